/*
 * Uploads pending sellout transactions and marks them as posted. getItems turns each pending
 * header from the sellout header DAO into a CycleSummary. Each summary nests its detail rows as
 * SelloutLine objects, and each line holds ItemEntity values split from a comma-separated sellout
 * string. saveResponse parses the CycleSummary list the server returns and hands it, together with
 * the sent list, to SelloutTransactionDaoImpl.markPosted. It then asks for another round while
 * headers are still pending.
 */
package app.sync.task

import android.content.Context
import app.inventory.model.CycleSummary
import app.inventory.model.ItemEntity
import app.inventory.model.SelloutLine
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import app.data.dao.SelloutTransactionDaoImpl
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class SelloutSyncObject (
    context: Context,
    authToken: String,
    version: Long,
    callback: SyncCallback,
) : SyncObject(context, authToken, version, callback) {

    /**
     * The list is rebuilt from the database on every call and nothing is cached.
     */
    override fun getItems(): List<*> {
        val list = mutableListOf<CycleSummary>()
        val database = InventoryModuleDatabase.getInstance(context)
        // getPending runs once, and each header then makes its own getByHeaderId lookup for its
        // detail rows.
        for (header in database.getSelloutHeaderDao().getPending()) {
            list.add(
                CycleSummary(
                    header.id, header.hostId, header.ownerId, header.txnCode, header.txnTypeId, header.status, header.deviceModifiedBy, header.deviceModifiedDatetime,
                    header.deviceCreatedDatetime, header.modifiedBy, header.modifiedDatetime, header.moduleId, header.userId, header.version, header.buyerName, header.contactNumber, header.remarks, header.s3KeyOr, header.imageStatus, header.location, header.latitude, header.longitude,
                    mutableListOf<SelloutLine>().also { details ->
                        for (c in InventoryModuleDatabase.getInstance(context).getSelloutDetailDao().getByHeaderId(header.id).orEmpty()) {
                            details.add(SelloutLine(c.id, c.headerId, c.itemId, c.itemSrp, c.quantity, c.totalPrice, mutableListOf<ItemEntity>().also { stockCountLines ->
                                for (t in c.sellout.split(",").filter { it.isNotEmpty() } ) {
                                    // For example, a sellout value of "A1,,B2," splits into A1,
                                    // "", B2 and ""; the filter drops the empty parts and leaves
                                    // two ItemEntity values.
                                    stockCountLines.add(ItemEntity(value = t))
                                }
                            }))
                        }
                    }
                )
            )
        }
        return list
    }

    /**
     * Does nothing, since this sync stores its results in saveResponse.
     */
    override fun saveData(json: String?) {

    }

    override fun saveResponse(list: List<*>?, page: Int, response: JSONArray): Int {
        var pageCount = 0

        val gson = Gson()
        try {
            val obj = response.getJSONObject(0)

            val type = SelloutHeaderTypeToken().type
            val dao = InventoryModuleDatabase.getInstance(context).getSelloutHeaderDao()
            // The DAO must really be a SelloutTransactionDaoImpl for this cast to succeed, and a
            // ClassCastException is not caught by the JSONException handler below.
            SelloutTransactionDaoImpl.markPosted(dao as SelloutTransactionDaoImpl,
                context,
                gson.fromJson<List<CycleSummary>>(obj.getJSONArray("data").toString(), type),
                list as List<SelloutTransactionHeader>
            )

            // Ask for another round while transactions are still pending
            if (InventoryModuleDatabase.getInstance(context).getSelloutHeaderDao().getPending().isNotEmpty())
                // postRequest passes this value to onPagesLoaded; when nothing is pending, the
                // default of 0 is returned instead.
                pageCount = Int.MAX_VALUE

        } catch (e: JSONException) {
            e.message
        }

        return pageCount
    }

    override fun buildQuery(limit: Int, page: Int): String {
        // The limit and page arguments are ignored, and every round sends only is_utc=1.
        return "is_utc=1"
    }

}
