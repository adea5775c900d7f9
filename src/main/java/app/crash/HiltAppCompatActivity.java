package app.crash;

import android.os.Bundle;

import com.peldato.pplus2.common.activity.CrashActivity;

import f.g.d.y.l.h;

import g0.b.c.l;
import g0.v.r0_2;

public abstract class HiltAppCompatActivity extends l implements i0.a.b.b {

    public volatile i0.a.a.c.c.a componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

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
        return h.q(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast needs a CrashActivityInjector component and a CrashActivity instance, or it
        // throws ClassCastException. Injection runs before super.onCreate.
        if (!injected) {
            injected = true;
            ((CrashActivityInjector) generatedComponent()).injectCrashActivity((CrashActivity) this);
        }
        super.onCreate(savedInstanceState);
    }

}
