/*
 * Downloads share-of-shelf transactions with their details, page by page, for the default owners
 * and optionally for one user, and inserts them through the item barcode DAO. The query's version
 * comes from that DAO's last stored version, not from the constructor. insertAll gets the
 * constructor version and a flag that is set when the current page equals the server's max_page.
 * saveData does nothing.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.ShareOfShelfTransactionWithDetails;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedOwnerHeaderSync extends SyncObject {

	public final String username;
	public final long userId;
	public final boolean allUsers;

	public PagedOwnerHeaderSync(Context context, String url, long version, SyncCallback callback, String username, long userId, boolean showAllUserBarcode) {
		super(context, url, version, callback);
		this.username = username;
		this.userId = userId;
		this.allUsers = showAllUserBarcode;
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
		// This is read on every call, so each page request uses the latest version stored so far.
		long maxVersion = InventoryModuleDatabase.getInstance(context).getItemBarcodeDao().getLastVersion();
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
	public int saveResponse(List<?> items, int currentPage, JSONArray response) {
		int result = 0;
		try {
			Gson gson = new Gson();
			JSONObject object = response.getJSONObject(0);
			Type listType = new TypeToken<List<ShareOfShelfTransactionWithDetails>>() {
			}.getType();
			// metadata is read before data, so when the metadata key is missing nothing is
			// inserted and 0 is returned.
			JSONObject metadata = object.getJSONObject("metadata");
			int maxPage = metadata.getInt("max_page");
			List<ShareOfShelfTransactionWithDetails> fetchedItems = gson.fromJson(object.getJSONArray("data").toString(), listType);
			// With max_page 3, pages 1 and 2 pass false and page 3 passes true.
			InventoryModuleDatabase.getInstance(context).getItemBarcodeDao()
					.insertAll(fetchedItems, version, currentPage == maxPage);
			// The return value is the server's max_page.
			result = maxPage;

		} catch (JSONException ex) {
			ex.getMessage();
		}
		return result;
	}

	@Override
	public void saveData(String data) {

	}

}
