/*
 * Copies each emitted list, without filtering or copying elements, into the share-of-shelf view
 * model's itemsResult with setValue.
 */
package app.inventory.list;

import java.util.List;

public final  class ItemListObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public ItemListObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		List it = (List) obj;

		this_.itemsResult.setValue(it);
	}
}
