/*
 * Ignores the emitted String and calls refresh on its TransactionItemViewModel, so each change of
 * the observed text redraws it.
 */
package app.inventory.list;

public final  class SecondaryReloadStringObserver implements androidx.lifecycle.Observer {
	public final TransactionItemViewModel owner;
	public SecondaryReloadStringObserver(TransactionItemViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		TransactionItemViewModel this_ = this.owner;
		String it = (String) obj;

		this_.refresh();
	}
}
