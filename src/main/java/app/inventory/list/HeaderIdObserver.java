/*
 * Ignores the emitted Long and calls refresh on its TransactionItemViewModel, so each new header
 * id redraws that view model.
 */
package app.inventory.list;

public final  class HeaderIdObserver implements androidx.lifecycle.Observer {
	public final TransactionItemViewModel owner;
	public HeaderIdObserver(TransactionItemViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		TransactionItemViewModel this_ = this.owner;
		Long it = (Long) obj;

		this_.refresh();
	}
}
