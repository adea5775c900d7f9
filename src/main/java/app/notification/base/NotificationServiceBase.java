/*
 * Lets a Firebase messaging service lazily build its Hilt component and inject itself from it
 * once, in onCreate. The runtime instance must be a NotificationService, or the cast in onCreate
 * throws ClassCastException.
 */
package app.notification.base;

import com.peldato.pplus2.service.NotificationService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class NotificationServiceBase extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    public volatile ServiceComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check under the lock keeps two racing threads from creating two
                // managers.
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public boolean injected = false;

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((NotificationServiceInjector) generatedComponent()).injectNotificationService((NotificationService) this);
        }
        // Injection runs first, so the fields are set before the superclass onCreate runs.
        super.onCreate();
    }
}
