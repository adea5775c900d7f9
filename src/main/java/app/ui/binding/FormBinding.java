/*
 * Plain holder for the views of a form layout: the root ConstraintLayout, a submit button, a
 * comment input, an icon, a type spinner and two text views. The constructor stores the arguments
 * in order (bAdd, etComment, imageView2, spinner, textView, textView2) in the fields with readable
 * names, without checking any of them.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

public final class FormBinding {

    public final ConstraintLayout rootLayout;
    public final Button submitButton;
    public final TextInputEditText inputEditText;
    public final ImageView iconView;
    public final Spinner typeSpinner;
    public final TextView titleView;
    public final TextView hintView;

    public FormBinding(ConstraintLayout rootLayout, Button bAdd, TextInputEditText etComment,
            ImageView imageView2,
            Spinner spinner, TextView textView, TextView textView2) {
        this.rootLayout = rootLayout;
        this.submitButton = bAdd;
        this.inputEditText = etComment;
        this.iconView = imageView2;
        this.typeSpinner = spinner;
        this.titleView = textView;
        this.hintView = textView2;
    }
}
