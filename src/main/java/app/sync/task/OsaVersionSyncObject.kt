/*
 * Downloads versioned OSA transactions page by page and stores them with their nested items.
 * getBodyJson sends the default owners, buildQuery takes its version from the current count of
 * local OSA headers instead of the version field, and saveResponse writes each page through
 * saveNestedTransactions inside runInTransaction, flagging the last page.
 */
package app.sync.task

import app.data.dao.TransactionOsaHeaderDaoImpl
import android.content.Context
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.NestedOsaTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Sync object for versioned OSA transactions with nested items.
 */
class OsaVersionSyncObject(
    context: Context,
    authToken: String,
    version: Long,
    callback: SyncCallback,
    private val username: String,
    private val userId: Long,
    private val newFormat: Boolean
) : SyncObject(context, authToken, version, callback) {

    override fun saveData(jsonData: String?) {
    }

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
        val database = InventoryModuleDatabase.getInstance(context)
        // The header row count is sent as version=, so it changes as pages are saved; e.g. 120
        // stored headers, limit 50 and page 3 give version=120&limit=50&page=3&is-new-format=1.
        val currentVersion = database.getOsaHeaderDao().count().toString()

        return if (newFormat) {
            "version=$currentVersion&limit=$version&page=$pageNumber&is-new-format=1"
        } else {
            "version=$currentVersion&limit=$version&page=$pageNumber&is-new-format=1&username=${URLEncoder.encode(username, "UTF-8")}&&user_id=$userId"
        }
    }

    override fun saveResponse(
        items: List<*>?,
        pageNumber: Int,
        response: JSONArray
    ): Int {
        try {
            val jsonObject = response.getJSONObject(0)
            val metadataNode = jsonObject.getJSONObject("metadata")
            // max_page is read before the data, so a response without metadata saves nothing and
            // returns 0.
            val maxPage = metadataNode.getInt("max_page")

            val gson = Gson()
            val data = gson.fromJson<List<NestedOsaTransaction>>(
                jsonObject.getJSONArray("data").toString(),
                object : TypeToken<List<NestedOsaTransaction>>() {}.type
            )

            val db = InventoryModuleDatabase.getInstance(context)

            // Use @Transaction DAO method to save all items atomically
            db.runInTransaction(Runnable { TransactionOsaHeaderDaoImpl.saveNestedTransactions(db.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl, data, version, pageNumber == maxPage) })

            return maxPage
        } catch (e: JSONException) {
            e.message
        }
        return 0
    }
}
