/*
 * Uploads every local transaction header with its lines and merges server transactions back.
 * getItems pairs each header from the header DAO with the lines that the TransactionTypeFormulae
 * DAO returns for that header's id, building one DetailedTransaction per header. saveResponse
 * passes the returned "data" list to the header DAO's sync with the flag true, and saveData passes
 * it with false. Both pass the constructor's version. The query can limit results to one user.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.DetailedTransaction;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedItemSync extends SyncObject {

	public final String username;
	public final long userId;
	public final boolean allUsers;

	public PagedItemSync(Context context, String url, long version, SyncCallback callback, String username, long userId, boolean showAllUserTransaction) {
		super(context, url, version, callback);
		this.username = username;
		this.userId = userId;
		this.allUsers = showAllUserTransaction;
	}

	@Override
	public List<?> getItems() {
		List<DetailedTransaction> transactions = new ArrayList<>();
		// Lines are fetched with one query per header, so n headers cost n + 1 queries.
		for (InventoryTransaction header : InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao().getAll()) {
			List<InventoryTransactionLine> details = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().getEntriesByHeader(header.getId());
			// The arguments must follow the DetailedTransaction constructor's parameter order:
			// header fields are copied one by one, and the fetched lines come last.
			DetailedTransaction transaction = new DetailedTransaction(
					header.getId(),
					header.getUserId(),
					header.getInventoryTypeId(),
					header.getReferenceNumber(),
					header.getTransactionDate(),
					header.getCycleId(),
					header.getOwnerId(),
					header.getDeviceModifiedBy(),
					header.getDeviceModifiedDatetime(),
					header.getDeviceCreatedDatetime(),
					header.getDeviceVersion(),
					header.getModifiedBy(),
					header.getModifiedDateTime(),
					header.getModuleId(),
					header.getStatus(),
					header.getStartLocation(),
					header.getStartLatitude(),
					header.getStartLongitude(),
					header.getEndLocation(),
					header.getEndLatitude(),
					header.getEndLongitude(),
					header.getUpdatedBy(),
					header.getMessageRead(),
					header.getMessageReadDatetime(),
					header.getCreatedBy(),
					details);
			transactions.add(transaction);
		}
		return transactions;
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
		// When allUsers is false, the URI-encoded username and the user_id are appended, for
		// example "&username=a%20b&user_id=7".
		if (!allUsers) {
			query.append("&username=")
					.append(android.net.Uri.encode(username))
					.append("&user_id=")
					.append(userId);
		}
		return query.toString();
	}


	@Override
	public void saveData(String data) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<DetailedTransaction>>() {
		}.getType();
		List<DetailedTransaction> fetchedItems = gson.fromJson(data, listType);
		// This passes false where saveResponse passes true; the effect of that flag is decided
		// inside sync.
		InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao()
				.sync(context, fetchedItems, version, false);
	}


	@Override
	public int saveResponse(List<?> sentItems, int currentPage, JSONArray response) {
		int maxPage = 0;
		Gson gson = new Gson();
		sentItems.size();
		try {
			// Only the first element of the response array is read.
			JSONObject object = response.getJSONObject(0);
			Type listType = new TypeToken<List<DetailedTransaction>>() {
			}.getType();
			// A missing "data" key throws before sync is called, so nothing from that page is
			// merged.
			List<DetailedTransaction> fetchedItems = gson.fromJson(object.getJSONArray("data").toString(), listType);
			InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao()
					.sync(context, fetchedItems, version, true);
			// The header table is read again after sync, so the result depends on local state; no
			// server max_page is read here.
			List<InventoryTransaction> list = InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao().getAll();
			// Integer.MAX_VALUE keeps paging while local transactions remain
			if (list.size() > 0) {
				maxPage = Integer.MAX_VALUE;
			}
		} catch (JSONException ex) {
			ex.getMessage();
			throw new IllegalStateException("Malformed upload response", ex);
		}
		// A JSONException is rethrown unchecked rather than returned as 0.
		return maxPage;
	}

}
