package app.sync.task

import android.content.Context
import app.inventory.model.CycleSummary
import app.inventory.model.ItemEntity
import app.inventory.model.SelloutLine
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionEntity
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
     * Builds one summary per pending header, nesting its lines. Each line carries its
     * comma-separated entity values as separate entries.
     */
    override fun getItems(): List<*> {
        val list = mutableListOf<CycleSummary>()
        val database = InventoryModuleDatabase.getInstance(context)
        for (header in database.getItemExpiryDao().getPending()) {
            list.add(
                CycleSummary(
                    header.uid, header.tradePartnerCode, header.tradePartnerNmae, header.itemCode, header.itemName, header.sellInUd, header.sellInUn,
                    header.sellInOtherUom, header.sellInQty, header.periodCode, header.fiscalYear, header.periodStart, header.periodEnd, header.currencyCode, header.createdBy, header.imageFile, header.lat, header.long, header.quantity1, header.unitPrice1, header.unitCode1,
                    mutableListOf<SelloutLine>().also { details ->
                        for (c in InventoryModuleDatabase.getInstance(context).getItemCategoryDao().getByHeaderId(header.uid)) {
                            // Empty segments are dropped, so "a,,b" yields two entries, a and b.
                            details.add(SelloutLine(c.itemCode, c.id, c.itemName, c.quantity, c.unitCode, c.unitPrice, mutableListOf<ItemEntity>().also { stockCountLines ->
                                for (t in c.entityValues.split(",").filter { it.isNotEmpty() } ) {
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
     * Stores nothing; fetched data is not kept for this sync.
     */
    override fun saveData(json: String?) {

    }

    /**
     * Marks the returned headers as posted. Returns Int.MAX_VALUE while anything stays pending,
     * and 0 once none remain or on a JSON error.
     */
    override fun saveResponse(list: List<*>?, page: Int, response: JSONArray): Int {
        var pageCount = 0

        val gson = Gson()
        try {
            val obj = response.getJSONObject(0)

            val type = SelloutHeaderTypeToken().type
            val dao = InventoryModuleDatabase.getInstance(context).getItemExpiryDao()
            dao.markPosted(
                context,
                gson.fromJson(obj.getJSONArray("data").toString(), type),
                list as List<SelloutTransactionEntity>
            )

            // Ask for another round while transactions are still pending
            if (InventoryModuleDatabase.getInstance(context).getItemExpiryDao().getPending().isNotEmpty())
                pageCount = Int.MAX_VALUE

        } catch (e: JSONException) {
            e.message
        }

        return pageCount
    }

    override fun buildQuery(limit: Int, page: Int): String {
        // Ignores limit and page; the query never changes.
        return "is_utc=1"
    }

}
