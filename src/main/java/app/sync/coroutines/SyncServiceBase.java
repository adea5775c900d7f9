/*
 * Lazily creates a Hilt ServiceComponentManager for this Service, guarded by double-checked
 * locking. In onCreate it uses that component to inject the service as a SyncServiceV2 once,
 * before super.onCreate, and any other subclass type fails the cast.
 */
package app.sync.coroutines;

import android.app.Service;

import com.peldato.pplus2.sync.SyncServiceV2;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SyncServiceBase extends Service implements GeneratedComponentManager {
    private volatile ServiceComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again inside the lock, so concurrent first calls share one manager.
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    private boolean injected = false;

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((SyncServiceInjector) generatedComponent()).inject((SyncServiceV2) this);
        }
        super.onCreate();
    }
}
