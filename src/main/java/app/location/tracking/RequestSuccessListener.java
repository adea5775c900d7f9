package app.location.tracking;

/**
 * Stateless no-op, so one shared INSTANCE serves every request.
 */
public final class RequestSuccessListener implements f.h.b.a.d {
    public static final RequestSuccessListener INSTANCE = new RequestSuccessListener();

    @Override
    public final void onSuccess(final Object o) {
    }
}
