/*
 * Looks up a code for the selected id through getCodeById on the database's getInventoryTypeDao,
 * publishes it to itemCode, and then refreshes. A null id clears itemCode and skips the refresh.
 */
package app.inventory.list;

import app.data.dao.SkuDisplayDao;

public final  class SelectedItemNameObserver implements androidx.lifecycle.Observer {
	public final TransactionItemViewModel owner;
	public SelectedItemNameObserver(TransactionItemViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		TransactionItemViewModel this_ = this.owner;
		Long it = (Long) obj;

		if (it == null) {
			this_.itemCode.setValue(null);
		} else {
			androidx.lifecycle.MutableLiveData valueSupplier = this_.itemCode;
			SkuDisplayDao inventoryTypeDao = this_.database.getInventoryTypeDao();
			long myId = it.longValue();
			valueSupplier.setValue(inventoryTypeDao.getCodeById(myId));
			this_.refresh();
		}
	}
}
