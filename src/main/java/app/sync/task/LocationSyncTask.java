/*
 * Syncs app.inventory.model.ConfigValue records. saveData parses a raw JSON array string with Gson
 * and upserts the resulting list through the getTypeConfigurationDao DAO, while buildQuery
 * supplies the version and paging parameters. saveResponse ignores its arguments and reports 0, so
 * this task stores data only through saveData.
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

public class LocationSyncTask extends SyncObject
{
    public LocationSyncTask(Context context, String url, long version, SyncCallback callback)
    {
        super(context, url, version, callback);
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

        Type type = new TypeToken<List<app.inventory.model.ConfigValue>>(){}.getType();

        List<app.inventory.model.ConfigValue> models = gsonObj.fromJson(data, type);

        InventoryModuleDatabase
            .getInstance(context)
            .getTypeConfigurationDao()
            .upsertAll(models);

        models.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        return 0;
    }
}
