/*
 * Restarts a LocationSourceController by stopping and then starting it; the manager posts it to
 * the main thread.
 */
package app.location.tracking;

public final class SecondaryRestartTask implements Runnable {
    public final LocationSourceController tracker;

    @Override
    public final void run() {
        this.tracker.stop();
        this.tracker.start();
    }

    public SecondaryRestartTask(LocationSourceController tracker) {
        this.tracker = tracker;
    }
}
