package app.location.tracking;

public final class RequestFailureListener implements f.h.b.a.c {
    public final LocationTracker tracker;

    /**
     * A failed update request clears both location and address, so observers are not left with
     * stale values.
     */
    @Override
    public final void onFailure(final Exception ex) {
        this.tracker.lastLocation = null;
        this.tracker.locationData.j(null);
        this.tracker.address = null;
        this.tracker.addressData.j(null);
    }

    public RequestFailureListener(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
