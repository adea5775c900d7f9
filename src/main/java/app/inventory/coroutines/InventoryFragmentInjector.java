/*
 * Declares the one injection call that fills the dependencies of an InventoryFragment.
 */
package app.inventory.coroutines;

import com.peldato.pplus2.inventory.inventory.InventoryFragment;

public interface InventoryFragmentInjector {
    void inject(InventoryFragment fragment);
}
