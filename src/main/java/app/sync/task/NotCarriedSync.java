/*
 * Uploads locally stored not-carried records and pulls them from the server, optionally filtered
 * to one user. getItems supplies every local row for upload. saveResponse marks the sent ids as
 * status 3 with one SQL UPDATE inside a transaction, then reports whether any local rows remain.
 * saveData stores server records under new local ids and remaps their status.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.dao.TransactionNotCarriedDaoImpl;
import app.inventory.model.ItemNotCarried;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import androidx.sqlite.db.SupportSQLiteStatement;

public class NotCarriedSync extends SyncObject {

	public final String username;
	public final long userId;
	public final boolean allUsers;

	/**
	 * When showAllUserTransaction is true, buildQuery leaves out the username and user_id filter.
	 */
	public NotCarriedSync(Context context, String url, long version, SyncCallback callback, String username, long userId, boolean showAllUserTransaction) {
		super(context, url, version, callback);
		this.username = username;
		this.userId = userId;
		this.allUsers = showAllUserTransaction;
	}

	@Override
	public List<?> getItems() {
		return InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao().getAll();
	}

	@Override
	public String buildQuery(int limit, int page) {

		StringBuilder query = new StringBuilder()
				.append("version=")
				.append(version)
				.append("&limit=")
				.append(limit)
				.append("&page=")
				.append(page);
		if (!allUsers) {
			query.append("&username=")
					.append(android.net.Uri.encode(username))
					.append("&user_id=")
					.append(userId);
		}
		return query.toString();
	}

	@Override
	public int saveResponse(List<?> sentItems, int currentPage, JSONArray response) {
		ArrayList<Long> itemsUpdate = new ArrayList<>();

		// Each sent item is cast to ItemNotCarried, so any other element type throws
		// ClassCastException.
		for (Object item : sentItems) {
			itemsUpdate.add(((ItemNotCarried) item).getId());
		}

		TransactionNotCarriedDaoImpl dao = (TransactionNotCarriedDaoImpl) InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao();
		dao.db.assertNotSuspendingTransaction();
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE transaction_not_carried SET status = 3  WHERE id IN (");
		// appends one bind placeholder per id
		androidx.room.util.StringUtil.appendPlaceholders(builder, itemsUpdate.size());
		String sql = builder.append(")").toString();
		SupportSQLiteStatement statement = dao.db.compileStatement(sql);
		// SQLite bind indexes start at 1, so for ids 7 and 9, 7 is bound at index 1 and 9 at index
		// 2.
		int index = 1;
		for (Long ItemsUpdate : itemsUpdate) {
			if (ItemsUpdate == null) {
				statement.bindNull(index);
			} else {
				statement.bindLong(index, ItemsUpdate);
			}
			index++;
		}
		// The update commits only after setTransactionSuccessful. If executeUpdateDelete throws,
		// endTransaction runs without that mark and the update is rolled back.
		dao.db.beginTransaction();
		try {
			statement.executeUpdateDelete();
			dao.db.setTransactionSuccessful();
		} finally {
			dao.db.endTransaction();
		}
		List<ItemNotCarried> list = InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao().getAll();
		// Integer.MAX_VALUE keeps paging while local records remain
		if (list.size() > 0) {
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public void saveData(String data) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ItemNotCarried>>() {
		}.getType();
		List<ItemNotCarried> fetchedItems = gson.fromJson(data, listType);

		ArrayList<ItemNotCarried> notCarriedList = new ArrayList<>();

		// Ids start at getMaxId itself. If it returns 10, three kept records get ids 10, 11 and
		// 12. Status 0 records are skipped and use no id, status 1 becomes 3, and other nonzero
		// statuses are kept.
		long maxId = InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao().getMaxId();
		for (ItemNotCarried item : fetchedItems) {
			if (item.getStatus() != 0) {
				if (item.getStatus() == 1) {
					item.setStatus(3);
				}
				item.setId(maxId);
				notCarriedList.add(item);
				maxId = maxId + 1;
			}
		}

		InventoryModuleDatabase.getInstance(context).getTransactionNotCarriedDao().upsertAll(notCarriedList);
		fetchedItems.size();
	}

}
