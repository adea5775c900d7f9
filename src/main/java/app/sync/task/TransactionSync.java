/*
 * Pulls not-carried item records for the default owners, optionally filtered to one user, and
 * stores them in the not-carried table under fresh local ids. saveResponse handles a paged
 * response: it reads "data" from the first array element and returns the metadata max_page.
 * saveData handles a bare JSON array. Both apply one rule: status 0 records are dropped, status 1
 * becomes 3, and ids are assigned upward from the table's current max id.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.ItemNotCarried;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionSync extends SyncObject {

	public final String username;
	public final long userId;
	public final boolean allUsers;

	public TransactionSync(Context context, String url, long version, SyncCallback callback, String username, long userId, boolean showAllUserTransaction) {
		super(context, url, version, callback);
		this.username = username;
		this.userId = userId;
		this.allUsers = showAllUserTransaction;
	}

	@Override
	public JSONObject getBodyJson() {
		String owners = InventoryModuleDatabase.getInstance(context).getOwnerDao().getDefaultValue();
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("owners", owners);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodyJson;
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
		// With allUsers false, the URI-encoded username and the user_id are appended, for example
		// "&username=a%20b&user_id=7".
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
		int maxPage = 0;
		try {
			Gson gson = new Gson();
			JSONObject object = response.getJSONObject(0);
			Type listType = new TypeToken<List<ItemNotCarried>>() {}
					.getType();
			List<ItemNotCarried> fetchedItems = gson.fromJson(object.getJSONArray("data").toString(), listType);
			ArrayList<ItemNotCarried> notCarriedList = new ArrayList<>();

			// If getMaxId returns 20 and records arrive with statuses 1, 0 and 2, they are stored
			// as id 20 with status 3 and id 21 with status 2.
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

			// max_page is read only after the upsert, so when metadata is missing the page is
			// stored but 0 is returned.
			maxPage = object.getJSONObject("metadata").getInt("max_page");
		} catch (JSONException ex) {
			ex.getMessage();
		}
		return maxPage;
	}

	@Override
	public void saveData(String data) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ItemNotCarried>>() {}
				.getType();
		List<ItemNotCarried> fetchedItems = gson.fromJson(data, listType);

		ArrayList<ItemNotCarried> notCarriedList = new ArrayList<>();

		// Applies the same id and status rule as saveResponse to a whole JSON array that has no
		// metadata.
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
