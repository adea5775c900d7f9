/*
 * InventoryUpdateServiceBase.onCreate casts its component to this and passes itself here.
 */
package app.sync.coroutines;

import com.peldato.pplus2.sync.InventoryUpdateService;

public interface InventoryUpdateServiceInjector {
    void inject(InventoryUpdateService instance);
}
