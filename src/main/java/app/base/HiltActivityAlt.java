/*
 * Activity base class that lazily creates its Hilt activity component and injects itself once, in
 * onCreate, through the ActivityCallback entry point.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltActivityAlt extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Created on the first generatedComponent() call with double-checked locking; volatile makes
     * the fully built manager visible to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The cast requires the component to implement ActivityCallback, as MainAppComponent does, and
     * requires this object to be a HiltInjectTarget, or a ClassCastException is thrown.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((ActivityCallback) generatedComponent()).onResult((HiltInjectTarget) this);
        }
    }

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
    public void onCreate(Bundle bundle) {
        injectIfNeeded();
        super.onCreate(bundle);
    }
}
