package app.main.listeners;

/**
 * It holds no state, so the one shared INSTANCE serves every caller.
 */
public final class MainBooleanHandler implements a0.v.b.l {
    public static final MainBooleanHandler INSTANCE = new MainBooleanHandler();

    // The value is ignored
    @Override
    public final Object m(Object obj) {
        return null;
    }
}
