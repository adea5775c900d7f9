/*
 * Publishes the short name of a newly chosen category into the share-of-shelf view model's
 * filterText, then reloads categories and items. A null selectedCategoryId field on the owner
 * clears filterText and skips both reloads. An id of -1 shows "UNKNOWN CATEGORY". Any other id is
 * looked up with one query on the category table.
 */
package app.inventory.list;

import android.database.Cursor;

import app.data.dao.CategoryDaoBase;
import app.data.dao.CategoryDao;

import java.util.Objects;

public final  class CategoryNameLookupObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public CategoryNameLookupObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		Long it = (Long) obj;

		if (this_.selectedCategoryId == null) {
			this_.filterText.setValue(null);
		} else {
			if (it.longValue() == -1) {
				this_.filterText.setValue("UNKNOWN CATEGORY");
			} else {
				androidx.lifecycle.MutableLiveData<String> valueSupplier = this_.filterText;
				CategoryDaoBase brandDaoBase = this_.database.getCategoryDao();
				long myId = it.longValue();
				CategoryDao categoryDao = (CategoryDao) brandDaoBase;
				Objects.requireNonNull(categoryDao);
				// look up the category's short name directly
				androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT short_name FROM category WHERE id = ?", 1);
				query.bindLong(1, myId);
				// Guards the blocking query: Room throws here if the current thread holds a
				// suspending transaction.
				categoryDao.database.assertNotSuspendingTransaction();
				Cursor cursor = androidx.room.util.DBUtil.query(categoryDao.database, query, false, null);
				String name;
				try {
					// When no category row has this id, the published name is null.
					name = cursor.moveToFirst() ? cursor.getString(0) : null;
				} finally {
					cursor.close();
					query.release();
				}
				valueSupplier.setValue(name);
			}
			this_.loadCategories();
			this_.loadItems();
		}
	}
}
