/*
 * Ignores the emitted Integer and calls refreshItems on its ItemListViewModel whenever the
 * observed value changes.
 */
package app.inventory.list;

public final  class FilterTypeObserver implements androidx.lifecycle.Observer {
	public final ItemListViewModel owner;
	public FilterTypeObserver(ItemListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ItemListViewModel this_ = this.owner;
		Integer it = (Integer) obj;

		this_.refreshItems();
	}
}
