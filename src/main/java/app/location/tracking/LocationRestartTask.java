/*
 * Restarts a LocationTracker in one step: stop() removes updates and cancels the timer, then
 * start() requests updates and arms a fresh timer.
 */
package app.location.tracking;

public final class LocationRestartTask implements Runnable {
    public final LocationTracker tracker;

    @Override
    public final void run() {
        this.tracker.stop();
        this.tracker.start();
    }

    public LocationRestartTask(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
