/*
 * Pulls unit conversion records for the default owners and upserts them locally. The request body
 * holds the owner DAO's default value under "owners", and the query carries version, limit and
 * page. saveResponse reads the first element of the response array, stores its "data" list and
 * returns its metadata max_page. saveData stores a bare JSON array of conversions the same way,
 * without paging metadata.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.UomConversion;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupSaveSync extends SyncObject {

    public LookupSaveSync(Context context, String url, long version, SyncCallback callback) {
        super(context, url, version, callback);
    }

    @Override
    public JSONObject getBodyJson() {
        // The owners value goes into the body as the single string the DAO returns; a
        // JSONException from put is only printed, and the body is still returned.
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
        return query.toString();
    }


    @Override
    public int saveResponse(List<?> sentItems, int currentPage, JSONArray response) {
        int maxPage = 0;
        try {
            Gson gson = new Gson();
            JSONObject object = response.getJSONObject(0);
            Type listType = new TypeToken<List<UomConversion>>() {
            }.getType();

            // Only element 0 of the response array is read; any further elements are ignored.
            List<UomConversion> fetchedItems = gson.fromJson(object.getJSONArray("data").toString(), listType);
            InventoryModuleDatabase.getInstance(context).getUomConversionDao().upsertAll(fetchedItems);

            fetchedItems.size();

            // max_page is read after the upsert, so when metadata is missing the rows are already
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
        Type listType = new TypeToken<List<UomConversion>>() {
        }.getType();
        List<UomConversion> fetchedItems = gson.fromJson(data, listType);
        InventoryModuleDatabase.getInstance(context).getUomConversionDao().upsertAll(fetchedItems);

        fetchedItems.size();
    }

}
