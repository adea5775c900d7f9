/*
 * Singleton failure handler for removing location updates; it ignores the failure, and stop() does
 * not wait for it.
 */
package app.location.tracking;

import com.huawei.hmf.tasks.OnFailureListener;

public final class RemoveFailureListener implements OnFailureListener {
    public static final RemoveFailureListener INSTANCE = new RemoveFailureListener();

    @Override
    public final void onFailure(final Exception ex) {
    }
}
