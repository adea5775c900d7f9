/*
 * Supplies the hooks that SyncObject's request flow calls for this sync. getBodyJson builds the
 * POST body from the owner DAO's default value, buildQuery forms the paged query, and saveData and
 * saveResponse parse server JSON with Gson and upsert the rows into InventoryModuleDatabase.
 * saveResponse returns metadata.max_page, which postRequest passes to SyncCallback.onPagesLoaded.
 */
package app.sync.task

import android.content.Context
import app.inventory.model.SelloutTarget
import app.inventory.model.UomConversion
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OwnerSyncObject(
    context: Context,
    authToken: String,
    version: Long,
    callback: SyncCallback,
) : SyncObject(context, authToken, version, callback) {

    override fun getBodyJson(): JSONObject? {
        val database = InventoryModuleDatabase.getInstance(context)
        val dao = database.getOwnerDao()
        val array = dao.getDefaultValue()
        return JSONObject().apply {
            try {
                // If put throws, the trace is printed and an empty JSONObject is still returned,
                // not null, so postRequest still sends a request.
                put("owners", array)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun saveData(json: String?) {
        val gson = Gson()
        val type = OwnerTypeToken().type

        val list = gson.fromJson<ArrayList<UomConversion>>(json, type)

        val database = InventoryModuleDatabase.getInstance(context)
        database.getUomConversionDao().upsertAll(list)
    }

    override fun saveResponse(list: List<*>?, page: Int, response: JSONArray): Int {
        val gson = Gson()
        var pageCount = 0
        try {
            // Only the first element of the response array is read.
            val obj = response.getJSONObject(0)

            val type = ItemTypeToken().type
            val reponseArray = obj.getJSONArray("data").toString()
            val list = gson.fromJson<ArrayList<SelloutTarget>>(reponseArray, type)
            val database = InventoryModuleDatabase.getInstance(context)
            database.getStockCountDetailDao().upsertAll(list)

            val metadata = obj.getJSONObject("metadata")
            // If any getter above throws, the catch leaves pageCount at 0, even when rows were
            // already upserted.
            pageCount = metadata.getInt("max_page")
        } catch (e: JSONException) {
            e.message
        }
        return pageCount
    }

    /**
     * For example, version 12, limit 50 and page 2 give version=12&limit=50&page=2.
     */
    override fun buildQuery(limit: Int, page: Int): String {
        return "version=$version&limit=$limit&page=$page"
    }

}
