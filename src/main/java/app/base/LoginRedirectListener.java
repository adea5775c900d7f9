/*
 * Dialog button handler that sends the user back to login: it starts the intent built by
 * LoginActivity.createIntent, finishes the host activity, then dismisses the dialog.
 */
package app.base;

import android.content.DialogInterface;

import com.peldato.pplus2.login.activity.LoginActivity;

public final class LoginRedirectListener implements DialogInterface.OnClickListener {
    public final SystemStateActivity host;
    public LoginRedirectListener(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.host.startActivity(LoginActivity.createIntent(this.host));
        this.host.finish();
        dialogInterface.dismiss();
    }
}
