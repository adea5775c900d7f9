/*
 * Activity base class for CrashActivity: it lazily builds the Hilt activity component and injects
 * itself as a CrashActivity through CrashActivityInjector in onCreate.
 */
package app.crash;

import android.os.Bundle;

import com.peldato.pplus2.common.activity.CrashActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltAppCompatActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Lazily created under double-checked locking in generatedComponent(); volatile ensures other
     * threads see a fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag guards against a second injection if onCreate runs again on the same instance;
        // injection precedes super.onCreate so fields are set before the superclass restores
        // state.
        if (!injected) {
            injected = true;
            ((CrashActivityInjector) generatedComponent()).injectCrashActivity((CrashActivity) this);
        }
        super.onCreate(savedInstanceState);
    }

}
