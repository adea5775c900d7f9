/*
 * Downloads detailed transactions page by page for the default owners and optionally for one user,
 * and merges each page into the header DAO through sync. The body holds the owner DAO's default
 * value under "owners". saveData does nothing.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.DetailedTransaction;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedShareSync extends SyncObject {

	public final String username;
	public final long userId;
	public final boolean allUsers;

	public PagedShareSync(Context context, String url, long version, SyncCallback callback, String username, long userId, boolean showAllUserTransaction) {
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
		// The version parameter sent is the header DAO's countPending result, read on every call,
		// not the constructor's version field.
		long maxVersion = InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao()
				.countPending();
		StringBuilder query = new StringBuilder()
				.append("version=")
				.append(maxVersion)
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
		int maxPage = 0;
		try {
			Gson gson = new Gson();
			JSONObject object = response.getJSONObject(0);

			Type listType = new TypeToken<List<DetailedTransaction>>() {}.getType();
			JSONObject metadata = object.getJSONObject("metadata");
			// max_page is set before "data" is parsed, so it is still returned when reading or
			// parsing "data" then fails.
			maxPage = metadata.getInt("max_page");
			List<DetailedTransaction> fetchedItems = gson.fromJson(object.getJSONArray("data").toString(), listType);
			InventoryModuleDatabase.getInstance(context).getTransactionHeaderDao()
					.sync(context, fetchedItems, version, currentPage == maxPage);
		} catch (JSONException ex) {
			ex.getMessage();
		}
		return maxPage;
	}


	@Override
	public void saveData(String data) {

	}
}
