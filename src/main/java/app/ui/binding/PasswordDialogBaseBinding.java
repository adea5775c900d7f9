/*
 * Base for password dialog bindings. A subclass constructor passes in the dialog's views, and the
 * confirm button, password field, its input layout and the toolbar are kept as public final
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PasswordDialogBaseBinding extends ViewDataBinding {

    public final Button confirmButton;

    public final TextInputEditText passwordInput;

    public final TextInputLayout passwordLayout;

    public final Toolbar toolbar;

    public PasswordDialogBaseBinding(Object bindingComponent, View view, int index,
            final Button confirmButton,
            final TextInputEditText passwordInput, final ImageView imageView,
            final TextInputLayout passwordLayout,
            final Toolbar toolbar, final TextView textView3, final TextView textView2) {
        super(bindingComponent, view, index);

        this.confirmButton = confirmButton;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.toolbar = toolbar;
    }
}
