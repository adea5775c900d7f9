/*
 * Turns a JSON array of units of measure into Uom objects and upserts them into the local
 * inventory database. Each request query carries the constructor's version plus the limit and
 * page.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.Uom;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class ItemSaveSync extends SyncObject {

    public ItemSaveSync(Context context, String url, long version, SyncCallback callback) {
        super(context, url, version, callback);
    }


    @Override
    public String buildQuery(int limit, int page) {
        // Example: version 5, limit 100 and page 2 give "version=5&limit=100&page=2"; this class
        // never adds a user filter.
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
        // Ignores the sent items, the page and the response, and returns 0.
        return 0;
    }

    @Override
    public void saveData(String data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Uom> type that Gson needs to
        // build Uom elements.
        Type listType = new TypeToken<List<Uom>>() {
        }.getType();
        List<Uom> fetchedItems = gson.fromJson(data, listType);
        InventoryModuleDatabase.getInstance(context).getUomDao().upsertAll(fetchedItems);

        fetchedItems.size();
    }

}
