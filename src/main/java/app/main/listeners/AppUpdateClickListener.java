/*
 * Click handler that starts a Google Play in-app update from MainActivity, using the update info
 * that the activity stored earlier.
 */
package app.main.listeners;

import android.content.IntentSender;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import timber.log.Timber;

import com.peldato.pplus2.main.MainActivity;

public final class AppUpdateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        AppUpdateInfo updateInfo = activity.appUpdateInfo;
        // Starts the update flow only when an update has been reported as available
        if (updateInfo != null && updateInfo.updateAvailability() == 2) {
            try {
                // Type 1 is an immediate update, and the result returns to the activity under
                // request code 3. A new AppUpdateManager is created on each click.
                AppUpdateManagerFactory.create(activity).startUpdateFlowForResult(activity.appUpdateInfo, 1, activity, 3);
            } catch (IntentSender.SendIntentException e) {
                Timber.e(e, "Unable to check for updates");
            }
        }
    }

    public AppUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
