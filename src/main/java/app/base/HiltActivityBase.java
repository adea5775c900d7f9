/*
 * Activity base class that lazily builds its Hilt activity component and injects itself once, as a
 * SystemStateActivity, via ActivityListener.onBaseActivityReady.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * The flag is set before the call, so a throwing injection is not retried; the casts require
     * an ActivityListener component and a SystemStateActivity instance.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((ActivityListener) generatedComponent()).onBaseActivityReady((SystemStateActivity) this);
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
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are already set when the
        // superclass restores state and fragments.
        injectIfNeeded();
        super.onCreate(savedInstanceState);
    }
}
