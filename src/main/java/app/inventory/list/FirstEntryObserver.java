/*
 * Reloads the transaction items using the view model's current cycle, type, category, owner and
 * filter. It then sets brandId to the first scanned item's brand, or to null when none were
 * scanned. selectedIndex is reset to 0 only in the non-empty case, and refresh runs last.
 */
package app.inventory.list;

public final  class FirstEntryObserver implements androidx.lifecycle.Observer {
	public final TransactionItemViewModel owner;
	public FirstEntryObserver(TransactionItemViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		TransactionItemViewModel this_ = this.owner;
		Integer it = (Integer) obj;

		this_.loadItems(this_.getCycleId(), this_.getTypeId(),
				this_.getCategoryId(), this_.getOwnerId(), this_.getFilterType());
		if (this_.scannedItems.size() == 0) {
			this_.brandId.setValue(null);
		} else {
			this_.brandId.setValue(this_.scannedItems.get(0).getBrandId());
			this_.selectedIndex = 0;
		}
		this_.refresh();
	}
}
