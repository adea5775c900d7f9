package app.base;

public final class RestartAction implements a0.v.b.a {
    public final SystemStateActivity host;

    public RestartAction(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final Object e() {
        // Always returns null after restarting the host.
        this.host.restart();
        return null;
    }
}
