/*
 * Handles a failed update request by clearing the tracker's location and address, both the fields
 * and the LiveData, so observers see null instead of stale data.
 */
package app.location.tracking;

import com.huawei.hmf.tasks.OnFailureListener;

public final class RequestFailureListener implements OnFailureListener {
    public final LocationTracker tracker;

    @Override
    public final void onFailure(final Exception ex) {
        this.tracker.lastLocation = null;
        this.tracker.locationData.postValue(null);
        this.tracker.address = null;
        this.tracker.addressData.postValue(null);
    }

    public RequestFailureListener(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
