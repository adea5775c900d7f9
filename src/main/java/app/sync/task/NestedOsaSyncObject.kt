/*
 * Collects pending OSA headers with their detail rows for upload and applies server results back
 * to those headers. getItems turns each pending header and its details into one
 * NestedOsaTransaction, buildQuery forms the paged query string, and saveResponse parses the first
 * response element and writes it through runInTransaction. After that write, saveResponse reads
 * the pending headers again, so its return value reflects the local state the update left behind.
 */
package app.sync.task

import app.data.dao.TransactionOsaHeaderDaoImpl
import android.content.Context
import app.mapper2.NestedOsaMapper
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.NestedOsaTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import java.net.URLEncoder
import java.util.ArrayList

/**
 * Sync object for nested OSA transactions with transaction items.
 */
class NestedOsaSyncObject(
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

    override fun getItems(): List<*> {
        val nestedTransactions = ArrayList<NestedOsaTransaction>()
        val db = InventoryModuleDatabase.getInstance(context)
        val pendingHeaders = db.getOsaHeaderDao().getPending()

        for (header in pendingHeaders) {
            // One detail query runs per pending header; an empty pending list yields an empty
            // result.
            val itemList = db.getOsaDetailDao().getDetailsByHeaderId(header.id)
            val nested = NestedOsaMapper.mapOsaToNested(header, itemList)
            nestedTransactions.add(nested)
        }
        return nestedTransactions
    }

    override fun buildQuery(version: Int, pageNumber: Int): String {
        // The object's own version goes into version=, while the Int parameter named version fills
        // limit=; e.g. object version 7 and buildQuery(50, 2) with newFormat give
        // version=7&limit=50&page=2&is-new-format=1.
        val versionStr = this@NestedOsaSyncObject.version.toString()
        return if (newFormat) {
            StringBuilder()
                .append("version=")
                .append(versionStr)
                .append("&limit=")
                .append(version)
                .append("&page=")
                .append(pageNumber)
                .append("&is-new-format=1")
                .toString()
        } else {
            "version=$versionStr&limit=$version&page=$pageNumber&is-new-format=1&username=${URLEncoder.encode(username, "UTF-8")}&&user_id=$userId"
        }
    }

    override fun saveResponse(
        items: List<*>?,
        pageNumber: Int,
        response: JSONArray
    ): Int {
        try {
            val jsonObject = response.getJSONObject(0)
            val gson = Gson()
            val data = gson.fromJson<List<NestedOsaTransaction>>(
                jsonObject.getJSONArray("data").toString(),
                object : TypeToken<List<NestedOsaTransaction>>() {}.type
            )

            val db = InventoryModuleDatabase.getInstance(context)

            // Use @Transaction DAO method to save all items atomically
            db.runInTransaction(Runnable { TransactionOsaHeaderDaoImpl.updateHeadersFromNested(db.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl, data) })

            // Check for pending items that still need syncing
            val pendingHeaders = db.getOsaHeaderDao().getPending()

            // Returns 0 when no header is still pending, otherwise Int.MAX_VALUE; a JSONException
            // while reading the response happens before the save, so nothing is written and 0 is
            // returned.
            return if (pendingHeaders.isEmpty()) 0 else Int.MAX_VALUE
        } catch (e: JSONException) {
            e.message
        }
        return 0
    }
}
