/*
 * Click listener built with a CrashActivity reference whose onClick neither reads the view nor
 * touches the activity.
 */
package app.crash;

import android.view.View;

import com.peldato.pplus2.common.activity.CrashActivity;

public final class CrashActivityNoopListener implements View.OnClickListener {
    public final CrashActivity activity;

    public CrashActivityNoopListener(CrashActivity crashActivity) {
        this.activity = crashActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking has no effect.
    }
}
