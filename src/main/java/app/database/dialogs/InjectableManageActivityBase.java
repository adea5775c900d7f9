package app.database.dialogs;

import android.os.Bundle;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

/**
 * Base of ManageDatabaseActivity. It creates the injection component lazily and injects once in
 * onCreate.
 */
public abstract class InjectableManageActivityBase
        extends g0.b.c.l implements i0.a.b.b {

    public boolean injected = false;

    @Override
    public g0.v.r0_2.b getDefaultViewModelProviderFactory() {
        return f.g.d.y.l.h.q(this);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // allow only one component manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new i0.a.a.c.c.a(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public volatile i0.a.a.c.c.a componentManager;

    public final Object componentLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects dependencies once, before the activity is created.
        if (!injected){
            // The flag is set before injecting, so this instance is never injected twice.
            injected = true;
            ((ManageDatabaseInjector) generatedComponent()).injectManageDatabaseActivity((ManageDatabaseActivity) this);
        }
        super.onCreate(savedInstanceState);
    }
}
