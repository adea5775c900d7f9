/*
 * Dialog button handler that opens the password-change screen from the host activity and then
 * closes the dialog.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.peldato.pplus2.login.activity.ChangePasswordActivity;

public final class ChangePasswordListener implements DialogInterface.OnClickListener {
    public final SystemStateActivity host;

    public ChangePasswordListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SystemStateActivity activity = this.host;
        // Request code 1999 routes the password screen's result back to the host's
        // onActivityResult under that code.
        activity.startActivityForResult(new Intent(activity, ChangePasswordActivity.class), 1999);
        dialogInterface.dismiss();
    }
}
