/*
 * Ignores the emitted String and calls reloadItems on its InventoryViewModel2, which registers it
 * on the searchText source.
 */
package app.inventory.list;

public final  class SearchReloadStringObserver implements androidx.lifecycle.Observer {
	public final InventoryViewModel2 owner;
	public SearchReloadStringObserver(InventoryViewModel2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		InventoryViewModel2 this_ = this.owner;
		String it = (String) obj;

		this_.reloadItems();
	}
}
