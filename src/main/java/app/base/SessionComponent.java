package app.base;

import app.notification.base.NotificationServiceInjector;
import app.sync.coroutines.InventoryUpdateServiceInjector;
import app.sync.coroutines.SyncServiceInjector;

/**
 * Abstract type that only combines the listed contracts.
 */
public abstract class SessionComponent implements NotificationServiceInjector, InventoryUpdateServiceInjector, SyncServiceInjector, i0.a.b.a {
}
