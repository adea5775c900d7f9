/*
 * Syncs app.inventory.model.ItemFlagSchedule records into the getItemOwnerMappingDao DAO, sending
 * the owner DAO's default value under "owners". saveData upserts a raw JSON array string and
 * raises the INVENTORY_ITEM_OWNER_MAPPING_FOR_NEAR_EXPIRY_HAS_UPDATE preference when the batch
 * holds a near-expiry record. saveResponse upserts the first response object's "data" array and
 * returns its metadata.max_page.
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

public class NearExpiryOwnerSyncTask extends SyncObject
{
    public NearExpiryOwnerSyncTask(Context context, String url, long version, SyncCallback callback)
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

        Type type = new TypeToken<List<app.inventory.model.ItemFlagSchedule>>(){}.getType();

        List<app.inventory.model.ItemFlagSchedule> listDatas = gsonObj.fromJson(data, type);

        // A null parse result returns here, before the upsert, so neither the database nor the
        // preference is touched.
        if(listDatas == null)
        {
            return;
        }

        InventoryModuleDatabase
            .getInstance(context)
            .getItemOwnerMappingDao()
            .upsertAll(listDatas);

        // The flag needs version above 0 and a record whose getForNearExpiry() is 1, and the scan
        // stops at the first hit. Version 2 with values [0,1,0] sets the flag, version 0 never
        // does, and [0,0] leaves it as it was. commit writes synchronously.
        if(version > 0 && listDatas != null && listDatas.size() > 0)
        {
            boolean hasNearExpiry = false;
            for(app.inventory.model.ItemFlagSchedule itemFlagSchedule : listDatas)
            {
                if(itemFlagSchedule.getForNearExpiry() == 1)
                {
                    hasNearExpiry = true;
                    break;
                }
            }

            if(hasNearExpiry)
            {
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(
                        "INVENTORY_ITEM_OWNER_MAPPING_FOR_NEAR_EXPIRY_HAS_UPDATE",
                        true
                    )
                    .commit();
            }
        }

        listDatas.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        // Unlike saveData, this path never sets the near-expiry preference. maxPage stays 0 on a
        // JSONException, such as an empty responses array or missing metadata.
        int maxPage = 0;

        Gson gsonObj = new Gson();

        try
        {
            JSONObject json = responses.getJSONObject(0);

            Type type = new TypeToken<List<app.inventory.model.ItemFlagSchedule>>(){}.getType();

            List<app.inventory.model.ItemFlagSchedule> listDatas = gsonObj.fromJson(json.getJSONArray("data").toString(), type);

            InventoryModuleDatabase
                .getInstance(context)
                .getItemOwnerMappingDao()
                .upsertAll(listDatas);

            listDatas.size();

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
