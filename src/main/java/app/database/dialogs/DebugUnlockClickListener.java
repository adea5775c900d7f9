package app.database.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.util.helpers.AppUtils;

/**
 * Tap handler on the manage screen. It asks for the developer password after ten taps, unless
 * DEBUG_ENABLED is already stored.
 */
public final class DebugUnlockClickListener implements View.OnClickListener {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onClick(View v) {
        if (activity.prefs.getBoolean("DEBUG_ENABLED", false)) {
            AppUtils.showMessage(activity, activity.getString(R.string.developer_mode_enabled));
        } else if (++activity.debugTapCount < 10) {
            activity.tapCountHandler.handle(new DebugTapCountCallback(activity));
        } else {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.modal_text_input, null);
            EditText passwordInput = (EditText) dialogView.findViewById(R.id.etInput);
            TextInputLayout inputLayout = (TextInputLayout) dialogView.findViewById(R.id.tilInput);
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            passwordInput.setInputType(129);
            inputLayout.setPasswordVisibilityToggleEnabled(true);
            g0.b.c.k.a builder = new g0.b.c.k.a(activity);
            String title = activity.getString(R.string.enter_password);
            AlertController.b params = builder.a;
            params.e = title;
            params.v = dialogView;
            params.u = 0;
            params.n = false;
            builder.g(android.R.string.ok, new PasswordCheckListener(activity, passwordInput));
            builder.c(android.R.string.cancel, null);
            AppUtils.showDialog(activity, builder.a());
        }
    }

    public DebugUnlockClickListener(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}
