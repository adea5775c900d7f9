/*
 * Checks the text typed into the developer password dialog. A match turns developer mode on; a
 * mismatch only shows an error message.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.content.DialogInterface;
import android.widget.EditText;

import com.peldato.pplus2.R;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

import app.util.helpers.AppUtils;

import java.util.List;

public final class PasswordCheckListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;
    public final EditText passwordInput;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whole-text, case-sensitive comparison.
        if (passwordInput.getText().toString().equals("<developer-password>")) {
            // DebugUnlockClickListener reads this stored flag on later taps and reports that
            // developer mode is already on.
            activity.prefs.put("DEBUG_ENABLED", Boolean.TRUE);
            AppUtils.showMessage(activity, activity.getString(R.string.developer_mode_enabled));
            // The dialog is dismissed explicitly on a match before logging is set up.
            dialog.dismiss();
            // Plants a debug logging tree.
            Timber.plant(new Timber.DebugTree());
        } else {
            // A mismatch leaves DEBUG_ENABLED unchanged.
            AppUtils.showMessage(activity, activity.getString(R.string.invalid_password));
        }
    }

    public PasswordCheckListener(ManageDatabaseActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }
}
