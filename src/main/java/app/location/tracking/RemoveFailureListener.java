package app.location.tracking;

/**
 * Failures while removing updates are ignored; stateless, so one INSTANCE is shared.
 */
public final class RemoveFailureListener implements f.h.b.a.c {
    public static final RemoveFailureListener INSTANCE = new RemoveFailureListener();

    @Override
    public final void onFailure(final Exception ex) {
    }
}
