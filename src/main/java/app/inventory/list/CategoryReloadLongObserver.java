/*
 * Ignores the emitted Long and calls reloadItems on its InventoryViewModel2, which attaches it to
 * the categoryId filter.
 */
package app.inventory.list;

public final  class CategoryReloadLongObserver implements androidx.lifecycle.Observer {
	public final InventoryViewModel2 owner;
	public CategoryReloadLongObserver(InventoryViewModel2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		InventoryViewModel2 this_ = this.owner;
		Long it = (Long) obj;

		this_.reloadItems();
	}
}
