/*
 * Application base class that owns the app-wide component, built from a DaggerAppComponent with an
 * ApplicationContextModule wrapping this application, and injects its own fields at the start of
 * onCreate.
 */
package app.base;

import android.app.Application;

import com.peldato.pplus2.base.PPlusApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * The supplier is only invoked when the manager first needs the component; the manager then
     * returns that same instance on later calls.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new DaggerAppComponent(new ApplicationContextModule(HiltApplication.this));
        }
    });

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).injectPPlusApplication((PPlusApplication) this);
        // Injection precedes super.onCreate so fields are ready for the rest of startup.
        super.onCreate();
    }

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }
}
