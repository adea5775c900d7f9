package app.main.listeners;

import android.os.SystemClock;
import android.view.View;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import g0.v.g0_2;

public final class ProgressIndicatorObserver implements g0_2 {
    public final LinearProgressIndicator progressIndicator;

    // Shows the indicator on true, otherwise hides it, respecting its delays
    @Override
    public final void a(Object obj) {
        LinearProgressIndicator progressIndicator = this.progressIndicator;
        Boolean visible = (Boolean) obj;
        // A null value counts as false.
        if (visible != null && visible) {
            if (progressIndicator.e > 0) {
                // Cancelling first keeps at most one pending k when true arrives repeatedly.
                progressIndicator.removeCallbacks(progressIndicator.k);
                progressIndicator.postDelayed(progressIndicator.k, progressIndicator.e);
            } else {
                progressIndicator.k.run();
            }
        } else if (progressIndicator.getVisibility() != View.VISIBLE) {
            // The indicator is not visible yet, so only the pending k is cancelled.
            progressIndicator.removeCallbacks(progressIndicator.k);
        } else {
            progressIndicator.removeCallbacks(progressIndicator.l);
            // Milliseconds since g, measured on the uptime clock, which stops during deep sleep.
            long elapsed = SystemClock.uptimeMillis() - progressIndicator.g;
            long minShownTime = progressIndicator.f_4;
            if (elapsed >= minShownTime) {
                progressIndicator.l.run();
            } else {
                // For example, with elapsed 200 and minShownTime 500, l is posted to run after 300
                // ms.
                progressIndicator.postDelayed(progressIndicator.l, minShownTime - elapsed);
            }
        }
    }

    public ProgressIndicatorObserver(LinearProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }
}
