/*
 * Receives the Play Core update check result and stores it on MainActivity for later clicks. It
 * then shows or hides the update banner according to the reported availability.
 */
package app.main.listeners;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import com.peldato.pplus2.main.MainActivity;

public final class AppUpdateSuccessListener implements OnSuccessListener<Object> {
    public final MainActivity activity;

    @Override
    public final void onSuccess(Object obj) {
        MainActivity activity = this.activity;
        activity.appUpdateInfo = (AppUpdateInfo) obj;
        // 2 means an update is available; any other state sets the banner to GONE, which also
        // frees its layout space.
        if (activity.appUpdateInfo.updateAvailability() == 2) {
            activity.updateBanner.setVisibility(View.VISIBLE);
        } else {
            activity.updateBanner.setVisibility(View.GONE);
        }
    }

    public AppUpdateSuccessListener(MainActivity activity) {
        this.activity = activity;
    }
}
