/*
 * Singleton success handler for an update request; no action is taken because fixes arrive through
 * the location callback.
 */
package app.location.tracking;

import com.huawei.hmf.tasks.OnSuccessListener;

public final class RequestSuccessListener implements OnSuccessListener<Void> {
    public static final RequestSuccessListener INSTANCE = new RequestSuccessListener();

    @Override
    public final void onSuccess(final Void o) {
    }
}
