/*
 * Declares the service-level Hilt component contract; its injection methods come entirely from the
 * notification, inventory-update and sync service injector interfaces it implements.
 */
package app.base;

import app.notification.base.NotificationServiceInjector;
import app.sync.coroutines.InventoryUpdateServiceInjector;
import app.sync.coroutines.SyncServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SessionComponent implements NotificationServiceInjector, InventoryUpdateServiceInjector, SyncServiceInjector, ServiceComponent, GeneratedComponent {
}
