package app.base;

import android.os.Bundle;

import g0.v.r0_2;

public abstract class HiltActivityAlt extends g0.b.c.l implements i0.a.b.b {
    public volatile i0.a.a.c.c.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Injects at most once per instance. The cast needs an ActivityCallback component and a
     * HiltInjectTarget instance.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((ActivityCallback) generatedComponent()).onResult((HiltInjectTarget) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field makes sure only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new i0.a.a.c.c.a(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return f.g.d.y.l.h.q(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate.
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
