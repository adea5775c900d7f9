/*
 * Ignores the emitted String and calls refreshItems on its ItemListViewModel whenever the observed
 * text changes.
 */
package app.inventory.list;

public final  class SearchTextObserver implements androidx.lifecycle.Observer {
	public final ItemListViewModel owner;
	public SearchTextObserver(ItemListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ItemListViewModel this_ = this.owner;
		String it = (String) obj;

		this_.refreshItems();
	}
}
