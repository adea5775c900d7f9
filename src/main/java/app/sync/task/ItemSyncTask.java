/*
 * Syncs app.inventory.model.ItemShelfRule records into the getHistoricalItemOwnerDao DAO.
 * getBodyJson sends the owner DAO's default value under "owners". Records are upserted either from
 * a raw JSON array string in saveData or from the first response object's "data" array in
 * saveResponse, which also returns that object's metadata.max_page.
 */
package app.sync.task;

import android.content.Context;

import app.util3.StringUtils;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSyncTask extends SyncObject
{
    public ItemSyncTask(Context context, String url, long version, SyncCallback callback)
    {
        super(context, url, version, callback);
    }

    @Override
    public JSONObject getBodyJson()
    {
        // The default value goes into the body as one string, not as a JSON array, and org.json
        // drops the key when the value is null.
        String listOwners =
                InventoryModuleDatabase
                        .getInstance(context)
                        .getOwnerDao()
                        .getDefaultValue();

        JSONObject bodyJson = new JSONObject();

        try
        {
            bodyJson.put("owners", listOwners);
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }

        return bodyJson;
    }

    @Override
    public String buildQuery(int limit, int currentPage)
    {
        // The query pieces, in the order passed, are version=, the version, &limit=, the limit,
        // &page= and the page number.
        StringBuilder builder = StringUtils.newBuilder("version=");
        StringUtils.appendLongStringInt(builder, version, "&limit=", limit);
        return StringUtils.appendStringAndInt(builder, "&page=", currentPage);
    }

    @Override
    public void saveData(String data)
    {
        Gson gsonObj = new Gson();

        Type type = new TypeToken<List<app.inventory.model.ItemShelfRule>>(){}.getType();

        List<app.inventory.model.ItemShelfRule> models = gsonObj.fromJson(data, type);

        InventoryModuleDatabase
            .getInstance(context)
            .getHistoricalItemOwnerDao()
            .upsertAll(models);

        models.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        // Stays 0 when a JSONException occurs, such as an empty responses array or a missing data
        // or metadata key. Records are upserted before max_page is read, so a response missing
        // only metadata still saves them and returns 0.
        int maxPage = 0;

        Gson gsonObj = new Gson();

        try
        {
            JSONObject json = responses.getJSONObject(0);

            Type type = new TypeToken<List<app.inventory.model.ItemShelfRule>>(){}.getType();

            List<app.inventory.model.ItemShelfRule> models = gsonObj.fromJson(json.getJSONArray("data").toString(), type);

            InventoryModuleDatabase
                .getInstance(context)
                .getHistoricalItemOwnerDao()
                .upsertAll(models);

            models.size();

            maxPage =
                json
                    .getJSONObject("metadata")
                    .getInt("max_page");
        }
        catch (JSONException je)
        {
            je.getMessage();
        }

        return maxPage;
    }
}
