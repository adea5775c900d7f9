/*
 * Handles two dialog buttons on the splash screen. Kind 0 starts the login screen from the
 * SplashActivity, and kind 1 calls its proceed method. Neither branch reads which button was
 * pressed or dismisses the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import app.base.SystemStateActivity;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.splash.SplashActivity;

import java.util.Objects;

public final class SplashClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SplashClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 == 0) {
            SplashActivity splashActivity = (SplashActivity) this.target;
            String[] strArr = SplashActivity.PERMISSIONS;
            Objects.requireNonNull(splashActivity);
            // Starting login here does not finish the splash activity.
            splashActivity.startActivity(LoginActivity.createIntent(splashActivity));
        } else if (i2 == 1) {
            SplashActivity systemStateActivity = (SplashActivity) this.target;
            String[] strArr2 = SplashActivity.PERMISSIONS;
            systemStateActivity.proceed();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
