/*
 * NotificationServiceBase.onCreate casts its generated component to this and passes itself here.
 */
package app.notification.base;

import com.peldato.pplus2.service.NotificationService;

public interface NotificationServiceInjector {
    void injectNotificationService(NotificationService instance);
}
