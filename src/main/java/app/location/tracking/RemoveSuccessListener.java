package app.location.tracking;

/**
 * Stateless no-op, so one shared INSTANCE serves every removal.
 */
public final class RemoveSuccessListener implements f.h.b.a.d {
    public static final RemoveSuccessListener INSTANCE = new RemoveSuccessListener();

    @Override
    public final void onSuccess(final Object o) {
    }
}
