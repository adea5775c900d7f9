/*
 * Pulls daily sellout records from the server and upserts them into the sellout daily table.
 * getBodyJson sends the default owners, buildQuery builds a version, limit and page string, and
 * both saveData and saveResponse deserialize a DailySellout list with Gson and pass it to
 * upsertAll, saveData from a raw JSON string and saveResponse from the data array of the first
 * response element.
 */
package app.sync.task

import android.content.Context
import app.inventory.model.DailySellout
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OwnerSyncObject2(
    context: Context,
    authToken: String,
    version: Long,
    callback: SyncCallback
) : SyncObject(context, authToken, version, callback) {

    override fun getBodyJson(): JSONObject {
        val database = InventoryModuleDatabase.getInstance(context)
        val ownerDao = database.getOwnerDao()
        val owners = ownerDao.getDefaultValue()
        val bodyJson = JSONObject()
        try {
            bodyJson.put("owners", owners)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bodyJson
    }

    override fun buildQuery(version: Int, pageNumber: Int): String {
        val query = StringBuilder()
        // e.g. object version 4 and buildQuery(100, 1) give version=4&limit=100&page=1; the Int
        // named version is the limit.
        query.append("version=")
            .append(this@OwnerSyncObject2.version)
            .append("&limit=")
            .append(version)
            .append("&page=")
            .append(pageNumber)
        return query.toString()
    }

    override fun saveData(jsonData: String?) {
        val example = Gson().fromJson<List<DailySellout>>(jsonData, object : TypeToken<List<DailySellout>>() {}.type)
        val database = InventoryModuleDatabase.getInstance(context)
        database.getSelloutTransactionDailyDao().upsertAll(example)
    }

    override fun saveResponse(
        items: List<*>?,
        pageNumber: Int,
        response: JSONArray
    ): Int {
        try {
            val jsonObject = response.getJSONObject(0)
            val gson = Gson()
            val data = gson.fromJson<List<DailySellout>>(
                jsonObject.getJSONArray("data").toString(),
                object : TypeToken<List<DailySellout>>() {}.type
            )
            val database = InventoryModuleDatabase.getInstance(context)
            database.getSelloutTransactionDailyDao().upsertAll(data)
        } catch (e: JSONException) {
            e.message
        }
        // Returns 0 on success and on a JSONException alike, so no page count comes from here.
        return 0
    }
}
