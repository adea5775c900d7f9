/*
 * Discards the received Long and calls refreshItems on its ItemListViewModel, so every emission,
 * including null, leads to a refresh.
 */
package app.inventory.list;

public final  class CategoryIdReloadObserver implements androidx.lifecycle.Observer {
	public final ItemListViewModel owner;
	public CategoryIdReloadObserver(ItemListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ItemListViewModel this_ = this.owner;
		Long it = (Long) obj;

		this_.refreshItems();
	}
}
