/*
 * Base for a binding with one password field and its input layout, plus a SelloutItem view model
 * held in the public viewModel field. Subclasses decide in setViewModel how a new model is
 * applied.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.sellout.ui.SelloutItem;

public abstract class TextInputBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_LAYOUT_ID = 0x0;

    public final TextInputEditText passwordInput;

    public final TextInputLayout passwordLayout;

    public SelloutItem viewModel;

    public TextInputBaseBinding(Object bindingComponent, View view, int index,
            final TextInputLayout passwordLayout,
            final TextInputEditText passwordInput) {
        super(bindingComponent, view, index);

        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
    }

    public abstract void setViewModel(SelloutItem aViewModel);
}
