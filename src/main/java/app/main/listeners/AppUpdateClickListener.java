package app.main.listeners;

import android.content.IntentSender;
import android.view.View;

import com.peldato.pplus2.main.MainActivity;

public final class AppUpdateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // This stays null until AppUpdateSuccessListener stores a result, so a click before then
        // does nothing.
        f.g.a.e.a.a.a updateInfo = activity.appUpdateInfo;
        // Starts the update flow only when an update has been reported as available
        if (updateInfo != null && updateInfo.o() == 2) {
            try {
                f.g.a.d.a.s(activity).b(activity.appUpdateInfo, 1, activity, 3);
            } catch (IntentSender.SendIntentException e) {
                // A failed send is only logged and nothing else changes, so a later tap tries
                // again.
                r0.a.a.d.e(e, "Unable to check for updates", new Object[0]);
            }
        }
    }

    public AppUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
