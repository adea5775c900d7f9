/*
 * Singleton success handler for removing location updates that takes no action on completion.
 */
package app.location.tracking;

import com.huawei.hmf.tasks.OnSuccessListener;

public final class RemoveSuccessListener implements OnSuccessListener<Void> {
    public static final RemoveSuccessListener INSTANCE = new RemoveSuccessListener();

    @Override
    public final void onSuccess(final Void o) {
    }
}
