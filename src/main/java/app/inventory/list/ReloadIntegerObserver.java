/*
 * Ignores the emitted Integer and calls reloadItems on its InventoryViewModel2, which registers it
 * on the filterType source.
 */
package app.inventory.list;

public final  class ReloadIntegerObserver implements androidx.lifecycle.Observer {
	public final InventoryViewModel2 owner;
	public ReloadIntegerObserver(InventoryViewModel2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		InventoryViewModel2 this_ = this.owner;
		Integer it = (Integer) obj;

		this_.reloadItems();
	}
}
