/*
 * Syncs transaction cycles: buildQuery forms the version, limit and page string and saveData
 * upserts a Gson-parsed CycleEntity list, while saveResponse ignores its input and returns 0, so
 * paged responses store nothing here.
 */
package app.sync.task

import android.content.Context
import app.inventory.model.CycleEntity
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class VersionedSyncObject(
    context: Context,
    authToken: String,
    version: Long,
    callback: SyncCallback
) : SyncObject(context, authToken, version, callback) {

    override fun buildQuery(version: Int, pageNumber: Int): String {
        val query = StringBuilder()
        // The object's version goes into version= and the Int named version into limit=; e.g. 3
        // and 40 on page 1 give version=3&limit=40&page=1.
        query.append("version=")
            .append(this@VersionedSyncObject.version)
            .append("&limit=")
            .append(version)
            .append("&page=")
            .append(pageNumber)
        return query.toString()
    }

    override fun saveData(jsonData: String?) {
        val example = Gson().fromJson<List<CycleEntity>>(
            jsonData,
            object : TypeToken<List<CycleEntity>>() {}.type
        )
        val database = InventoryModuleDatabase.getInstance(context)
        database.getTransactionCycleDao().upsertAll(example)
    }

    override fun saveResponse(
        items: List<*>?,
        pageNumber: Int,
        response: JSONArray
    ): Int = 0
}
