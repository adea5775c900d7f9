/*
 * Syncs app.inventory.model.ItemUom records into the getItemUomDao DAO, sending the owner DAO's
 * default value under "owners" in the request body. saveData upserts a raw JSON array string and
 * may raise the ITEM_UOM_MAPPING_HAS_UPDATE preference. saveResponse upserts the first response
 * object's "data" array and returns its metadata.max_page without touching the preference.
 */
package app.sync.task;

import android.content.Context;
import android.preference.PreferenceManager;

import app.util3.StringUtils;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemUomSyncTask extends SyncObject
{
    public ItemUomSyncTask(Context context, String url, long version, SyncCallback callback)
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
        StringBuilder builder = StringUtils.newBuilder("version=");
        // The query pieces, in the order passed, are version=, the version, &limit=, the limit,
        // &page= and the page number.
        StringUtils.appendLongStringInt(builder, version, "&limit=", limit);
        return StringUtils.appendStringAndInt(builder, "&page=", currentPage);
    }

    @Override
    public void saveData(String data)
    {
        Gson gsonObj = new Gson();

        Type type = new TypeToken<List<app.inventory.model.ItemUom>>(){}.getType();

        List<app.inventory.model.ItemUom> listMappings = gsonObj.fromJson(data, type);

        InventoryModuleDatabase
            .getInstance(context)
            .getItemUomDao()
            .upsertAll(listMappings);

        // The flag is set only when version is above 0 and at least one row arrived. Version 0
        // with 10 rows leaves the preference as it was, while version 7 with 1 row sets it to
        // true. commit writes synchronously, and nothing here resets the flag.
        if(version > 0 && listMappings != null && listMappings.size() > 0)
        {
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("ITEM_UOM_MAPPING_HAS_UPDATE", true)
                .commit();
        }

        listMappings.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        // Stays 0 on a JSONException, such as an empty responses array or a missing metadata key;
        // in the latter case the rows were already upserted.
        int maxPage = 0;

        Gson gsonObj = new Gson();

        try
        {
            JSONObject json = responses.getJSONObject(0);

            Type type = new TypeToken<List<app.inventory.model.ItemUom>>(){}.getType();

            List<app.inventory.model.ItemUom> listMappings = gsonObj.fromJson(json.getJSONArray("data").toString(), type);

            InventoryModuleDatabase
                .getInstance(context)
                .getItemUomDao()
                .upsertAll(listMappings);

            listMappings.size();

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
