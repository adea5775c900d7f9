/*
 * Syncs module–owner mappings from the server into local storage through
 * getTransactionTypeDao().upsertAll. getBodyJson sends the owner table's default value as
 * "owners". saveData takes a raw JSON array and saveResponse takes a paged reply; both upsert the
 * parsed list. saveResponse returns the reply's "max_page", or 0 when the reply cannot be read.
 */
package app.sync.task;

import android.content.Context;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.ModuleOwnerMapping;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSync extends SyncObject{

    public OwnerSync(Context context, String apiUrl, long version, SyncCallback callback) {
        super(context, apiUrl, version,callback);
    }

    @Override
    public JSONObject getBodyJson() {

        InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
        // The owners value is passed as one string field; the request body carries nothing else.
        String owners = db.getOwnerDao().getDefaultValue();
        JSONObject o = new JSONObject();
        try {
            o.put("owners",owners);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
    @Override
    public String buildQuery(int limit, int page) {
        return "version="+version+"&limit="+limit+"&page="+page;
    }

    @Override
    public void saveData(String data) {
        List<ModuleOwnerMapping> mappings=new Gson().fromJson(data,new TypeToken<List<ModuleOwnerMapping>>(){}.getType());
        // The cast holds because Gson builds an ArrayList when asked for a List type.
        InventoryModuleDatabase.getInstance(context).getTransactionTypeDao().upsertAll((ArrayList<ModuleOwnerMapping>) mappings);
        mappings.size();
    }

    @Override
    public int saveResponse(List<?> items, int page, JSONArray response) {

        Gson gson = new Gson();
        int lastPage=0;
        try {
            // Only the first element of the response array is read; the page argument is not used
            // when storing.
            JSONObject json = response.getJSONObject(0);
            Type itemType = new TypeToken<List<ModuleOwnerMapping>>() {}.getType();
            JSONArray dataArray = json.getJSONArray("data");
            String dataJSON = dataArray.toString();

            List<ModuleOwnerMapping> mappings = gson.fromJson(dataJSON, itemType);

            // The upsert runs before "metadata" is read, so a reply with valid "data" but missing
            // or malformed metadata is still stored while the method returns 0.
            InventoryModuleDatabase.getInstance(context).getTransactionTypeDao().upsertAll((ArrayList<ModuleOwnerMapping>) mappings);
            mappings.size();
            JSONObject metaData=json.getJSONObject("metadata");

            lastPage=metaData.getInt("max_page");
            return lastPage;

        } catch (JSONException e) {
            String err=e.getMessage();
        }
        return lastPage;
    }
}
