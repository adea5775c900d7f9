package app.ui.binding;

import android.widget.Button;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the change password screen (activity_change_password): one field for each view with an id, in the
 * order of ChangePasswordBinding's constructor.
 */
public abstract class PasswordBaseBinding extends ViewDataBinding {
    public final Button bClear;
    public final Button bConfirm;
    public final TextInputEditText etConfirmPassword;
    public final TextInputEditText etCurrentPassword;
    public final TextInputEditText etNewPassword;
    public final TextInputLayout tilConfirmPassword;
    public final TextInputLayout tilCurrentPassword;
    public final TextInputLayout tilNewPassword;
    public final Toolbar toolbar;
    public final TextView tvInstructions;

    protected PasswordBaseBinding(Object bindingComponent, View root, int localFieldCount,
            Button bClear,
            Button bConfirm,
            TextInputEditText etConfirmPassword,
            TextInputEditText etCurrentPassword,
            TextInputEditText etNewPassword,
            TextInputLayout tilConfirmPassword,
            TextInputLayout tilCurrentPassword,
            TextInputLayout tilNewPassword,
            Toolbar toolbar,
            TextView tvInstructions) {
        super(bindingComponent, root, localFieldCount);
        this.bClear = bClear;
        this.bConfirm = bConfirm;
        this.etConfirmPassword = etConfirmPassword;
        this.etCurrentPassword = etCurrentPassword;
        this.etNewPassword = etNewPassword;
        this.tilConfirmPassword = tilConfirmPassword;
        this.tilCurrentPassword = tilCurrentPassword;
        this.tilNewPassword = tilNewPassword;
        this.toolbar = toolbar;
        this.tvInstructions = tvInstructions;
    }
}
