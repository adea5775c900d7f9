/*
 * Counts taps toward unlocking developer mode. If debug is already on, it only says so. Each tap
 * under the limit schedules ResetCounterTask. Once the limit is reached, it opens a password
 * dialog whose OK is checked by PasswordCheckListener.
 */
package app.database.dialogs;


import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.util.helpers.AppUtils;

public final class DebugUnlockClickListener implements View.OnClickListener {
    public final ManageDatabaseActivity activity;

    @Override
    public final void onClick(View v) {
        // DEBUG_ENABLED reads as false when unset, so a fresh install goes to the counting branch.
        if (activity.prefs.getBoolean("DEBUG_ENABLED", false)) {
            AppUtils.showMessage(activity, activity.getString(R.string.developer_mode_enabled));
        } else if (++activity.retryCount < 10) {
            activity.cache.schedule(new ResetCounterTask(activity));
        } else {
            // A null parent is fine here because the view is attached through setView.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.modal_text_input, null);
            EditText passwordInput = (EditText) dialogView.findViewById(R.id.etInput);
            TextInputLayout inputLayout = (TextInputLayout) dialogView.findViewById(R.id.tilInput);
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            passwordInput.setInputType(129);
            inputLayout.setPasswordVisibilityToggleEnabled(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String title = activity.getString(R.string.enter_password);
            builder.setTitle(title);
            builder.setView(dialogView);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new PasswordCheckListener(activity, passwordInput));
            // Cancel has no listener, so pressing it only closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            AppUtils.showDialogSafely(activity, builder.create());
        }
    }

    public DebugUnlockClickListener(ManageDatabaseActivity activity) {
        this.activity = activity;
    }
}
