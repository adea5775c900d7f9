/*
 * Reacts to a new brand id on the share-of-shelf view model by publishing that brand's short name
 * into codeFilter, then reloading brands and items. When the owner's selectedBrandId field is
 * null, codeFilter is cleared and nothing reloads. An id of -1 maps to the fixed label "UNKNOWN
 * BRAND". Any other id is resolved with a single-row query on the brand table.
 */
package app.inventory.list;

import android.database.Cursor;

import app.data.dao.BrandDao;
import app.data.dao.BrandDaoBase;

import java.util.Objects;

public final  class BrandNameLookupObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public BrandNameLookupObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		Long it = (Long) obj;

		if (this_.selectedBrandId == null) {
			this_.codeFilter.setValue(null);
		} else {
			if (it.longValue() == -1) {
				this_.codeFilter.setValue("UNKNOWN BRAND");
			} else {
				androidx.lifecycle.MutableLiveData<String> valueSupplier = this_.codeFilter;
				BrandDaoBase itemDao2 = this_.database.getBrandDao();
				long myId = it.longValue();
				BrandDao brandDao = (BrandDao) itemDao2;
				Objects.requireNonNull(brandDao);
				// look up the brand's short name directly
				androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT short_name FROM brand WHERE id = ?", 1);
				query.bindLong(1, myId);
				// Throws if the thread is inside a suspending Room transaction, because the
				// blocking query below must not run there.
				brandDao.database.assertNotSuspendingTransaction();
				Cursor cursor = androidx.room.util.DBUtil.query(brandDao.database, query, false, null);
				String name;
				try {
					// An id with no matching row gives null, and that null is published as is.
					name = cursor.moveToFirst() ? cursor.getString(0) : null;
				} finally {
					cursor.close();
					query.release();
				}
				valueSupplier.setValue(name);
			}
			this_.loadBrands();
			this_.loadItems();
		}
	}
}
