/*
 * Countdown for LocationTracker that clears its location and address when timeoutMs passes without
 * a reset, then replaces itself in tracker.timer with a fresh one. It is created with an interval
 * equal to its duration, so onTick does no work and the cycle repeats every timeoutMs.
 */
package app.location.tracking;

import android.os.CountDownTimer;

import app.util.AppUtils;

public class TrackerTimer extends CountDownTimer {
    public final LocationTracker tracker;

    public TrackerTimer(LocationTracker tracker, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tracker = tracker;
    }

    @Override
    public void onFinish() {
        // clear data
        tracker.lastLocation = null;
        tracker.address = null;
        tracker.locationData.postValue(null);
        tracker.addressData.postValue(null);
        // restart timer
        AppUtils.prepareLooper();
        tracker.timer = new TrackerTimer(tracker, tracker.timeoutMs, tracker.timeoutMs);
        tracker.timer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
