/*
 * Receives lookup-value settings as a JSON array and upserts them into the settings table. When
 * the sync is incremental (version above 0) and any received code is one of the three near-expiry
 * settings, it also sets the EXPIRY_SETTING_HAS_UPDATE preference to true. saveResponse does no
 * work and returns 0.
 */
package app.sync.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.inventory.model.LookupValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NearExpirySettingSync extends SyncObject{

    public NearExpirySettingSync(Context context, String apiUrl, long version, SyncCallback callback) {
        super(context, apiUrl, version,callback);
    }

    @Override
    public String buildQuery(int limit, int page) {
        return "version="+version+"&limit="+limit+"&page="+page;
    }

    @Override
    public void saveData(String data) {

        List<LookupValue> lookupValues = new Gson().fromJson(data, new TypeToken<List<LookupValue>>() {
        }.getType());
        // Gson returns null for empty or "null" input, so null is replaced with an empty list and
        // the upsert and loop below never see null.
        if (lookupValues == null) {
            lookupValues = new ArrayList<>();
        }
        InventoryModuleDatabase.getInstance(context).getSettingsDao().upsertAll((ArrayList<LookupValue>) lookupValues);

        if(version>0 && lookupValues!=null && lookupValues.size()>0){

            for(LookupValue data1: lookupValues){

                // Codes are compared case-insensitively, so "near_expiry_start_cycle" also
                // matches.
                if(data1.getCode().equalsIgnoreCase("NEAR_EXPIRY_START_CYCLE") ||
                        data1.getCode().equalsIgnoreCase("NEAR_EXPIRY_ROLLING_CYCLE") ||
                        data1.getCode().equalsIgnoreCase("NEAR_EXPIRY_DATA_HANDLING")
                ){

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // commit() writes the flag synchronously before returning; this method only
                    // ever sets it to true.
                    preferences.edit().putBoolean("EXPIRY_SETTING_HAS_UPDATE",true).commit();
                }
            }

        }
        lookupValues.size();
    }

    @Override
    public int saveResponse(List<?> items, int page, JSONArray response) {
        return 0;
    }
}
