/*
 * Syncs app.inventory.model.SequencedCodeLookup records into the getCategoryDao DAO, sending the
 * owner DAO's default value under "owners". Records are upserted either from a raw JSON array
 * string in saveData or from the first response object's "data" array in saveResponse, which also
 * returns that object's metadata.max_page.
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

public class StockSyncTask extends SyncObject
{
    public StockSyncTask(Context context, String url, long version, SyncCallback callback)
    {
        super(context, url, version, callback);
    }

    @Override
    public JSONObject getBodyJson()
    {
        // Sent as one string under "owners"; a null default value leaves the key out, because
        // org.json drops null values.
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

        Type type = new TypeToken<List<app.inventory.model.SequencedCodeLookup>>(){}.getType();

        List<app.inventory.model.SequencedCodeLookup> models = gsonObj.fromJson(data, type);

        InventoryModuleDatabase
            .getInstance(context)
            .getCategoryDao()
            .upsertAll(models);

        models.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        // Starts at -1, not 0, so a JSONException such as an empty responses array or a missing
        // data or metadata key returns -1. When only metadata is missing, the records are already
        // upserted. Only the first element of responses is read.
        int maxPage = -1;

        Gson gsonObj = new Gson();

        try
        {
            JSONObject json = responses.getJSONObject(0);

            Type type = new TypeToken<List<app.inventory.model.SequencedCodeLookup>>(){}.getType();

            List<app.inventory.model.SequencedCodeLookup> models = gsonObj.fromJson(json.getJSONArray("data").toString(), type);

            InventoryModuleDatabase
                .getInstance(context)
                .getCategoryDao()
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
