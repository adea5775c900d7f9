/*
 * Ignores the emitted Long and calls refreshItems on its ItemListViewModel each time the observed
 * value changes.
 */
package app.inventory.list;

public final  class ReloadOnLongObserver implements androidx.lifecycle.Observer {
	public final ItemListViewModel owner;
	public ReloadOnLongObserver(ItemListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ItemListViewModel this_ = this.owner;
		Long it = (Long) obj;

		this_.refreshItems();
	}
}
