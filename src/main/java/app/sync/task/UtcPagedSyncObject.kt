/*
 * Downloads cycle summaries page by page. getBodyJson sends the default owners, buildQuery adds
 * is-utc=1 to the version, limit and page parameters, and saveData and saveResponse both
 * deserialize CycleSummary lists with Gson and hand them to saveSummaries along with the context.
 */
package app.sync.task

import android.content.Context
import app.inventory.model.CycleSummary
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UtcPagedSyncObject(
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
            // owners holds whatever getDefaultValue returns; a JSONException leaves the body
            // empty.
            bodyJson.put("owners", owners)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bodyJson
    }

    override fun buildQuery(version: Int, pageNumber: Int): String {
        val query = StringBuilder()
        // e.g. object version 9 and buildQuery(25, 3) give version=9&limit=25&page=3&is-utc=1; the
        // Int named version is the limit.
        query.append("version=")
            .append(this@UtcPagedSyncObject.version)
            .append("&limit=")
            .append(version)
            .append("&page=").append(pageNumber).append("&is-utc=1")
        return query.toString()
    }

    override fun saveData(response: String?) {
        val example = Gson().fromJson<List<CycleSummary>>(response, object : TypeToken<List<CycleSummary>>() {}.type)
        InventoryModuleDatabase.getInstance(context).getSelloutHeaderDao().saveSummaries(context, example)
    }

    override fun saveResponse(
        items: List<*>?,
        pageNumber: Int,
        response: JSONArray
    ): Int {
        try {
            val jsonObject = response.getJSONObject(0)
            val gson = Gson()
            val data = gson.fromJson<List<CycleSummary>>(
                jsonObject.getJSONArray("data").toString(),
                object : TypeToken<List<CycleSummary>>() {}.type
            )
            InventoryModuleDatabase.getInstance(context).getSelloutHeaderDao().saveSummaries(context, data)
            // The page data is saved before metadata is read, so a response lacking metadata or
            // max_page still stores its summaries but returns 0 through the catch.
            return jsonObject.getJSONObject("metadata").getInt("max_page")
        } catch (e: JSONException) {
            e.message
        }
        return 0
    }
}
