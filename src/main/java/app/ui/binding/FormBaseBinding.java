/*
 * Abstract data-binding base for a form layout. It exposes the form's buttons, text input, image,
 * container, progress bar, toolbar and text views as public final fields, each assigned once in
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBaseBinding extends ViewDataBinding {
    public FormBaseBinding(Object dataBindingComponent, View root, int localFieldCount,
                           Button cancelButton, Button confirmButton, TextInputEditText etInput,
                           ImageView ivIcon, LinearLayout llContainer, ProgressBar pbWait,
                           TextInputLayout inputContainer, Toolbar tbMain, TextView tvBody,
                           TextView tvCancelButton, TextView tvHeader, TextView tvMessage) {
        super(dataBindingComponent, root, localFieldCount);
        // The roles are mapped here: the cancelButton argument becomes primaryButton and
        // confirmButton becomes secondaryButton. Callers must pick the field by this mapping, not
        // by the argument names.
        this.primaryButton = cancelButton;
        this.secondaryButton = confirmButton;
        // The TextInputEditText becomes inputField and the ProgressBar becomes progressBar, for
        // showing a wait state.
        this.inputField = etInput;
        this.imageView = ivIcon;
        this.containerLayout = llContainer;
        this.progressBar = pbWait;
        this.toolbar = tbMain;
        // The four text views map in order (body, cancel-button text, header, message) to
        // firstText through fourthText.
        this.firstText = tvBody;
        this.secondText = tvCancelButton;
        this.thirdText = tvHeader;
        this.fourthText = tvMessage;

    }

    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextInputEditText inputField;
    public final ImageView imageView;
    public final LinearLayout containerLayout;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

}
