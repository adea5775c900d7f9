/*
 * Declares the data access behind OSA transactions: reading, inserting, updating and deleting
 * headers keyed by owner and cycle, loading lookups such as cycles, statuses, reasons, brands and
 * categories, and listing detail rows filtered by search text and an OSA filter. Only
 * getLiveHeaders returns LiveData; every other method returns its result directly, so callers get
 * blocking calls.
 */
package app.inventory.dao

import androidx.lifecycle.LiveData
import app.data.ui.OsaDetailsListItem
import app.data.ui.OsaHeaderListItem
import app.inventory.model.CodeLookup
import app.inventory.model.Category
import app.inventory.model.SequencedCodeLookup
import app.inventory.model.ShelfRule
import app.inventory.model.StockStatus
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

interface OsaTransactionDao {

    fun getLatestHeaderId(cycleId: Long, ownerId: Long): Long

    fun getHeader(id: Long): TransactionOsaHeader

    /**
     * Takes an Int id, while the other ids here are Long.
     */
    fun getCycleById(id: Int): ShelfRule

    fun countAllHeaders(): Int

    fun countSettings(): Int

    fun getNextId(cycleId: Long, ownerId: Long): Long

    fun insertHeader(h: TransactionOsaHeader): Long

    fun getWarehouseName(id: Long): String

    fun getBrands(headerId: Long,status: Int): List<CodeLookup>

    fun getOsaStatuses(): List<StockStatus>

    fun deleteHeader(headerId: Long)

    fun getReasons(): List<Category>

    fun getDetailsByCategory(cycleId: Long,ownerId: Long, search: String, osaFilter: Int): List<OsaDetailsListItem>

    fun getLiveHeaders(cycle: Long?): LiveData<List<OsaHeaderListItem>>

    /**
     * Both the result and cycleId are nullable, unlike getHeader, which declares a non-null
     * header.
     */
    fun getHeaderForCycle(ownerId: Long, cycleId: Long?): TransactionOsaHeader?

    fun getCategories(headerId: Long, status: Int): List<SequencedCodeLookup>

    fun getAllCycles(): List<ShelfRule>

    /**
     * Returns item ids as a LongArray, the same shape that createDetails takes.
     */
    fun getUnlistedItems(cycleId: Long, status: Long): LongArray

    fun getDetailsByBrand(cycleId: Long, ownerId: Long, search: String, osaFilter: Int): List<OsaDetailsListItem>

    fun updateCycleId(headerId: Long, cycleId: Long, status: Long)

    fun updateStatus(headerId: Long, status: Int)

    fun getPartnerName(id: Long): String

    /**
     * Inserts one detail row per item id under the header, in the given order, with the OSA
     * default state (setting OSA_DEFAULT_STATE, -1 "no state" when unset) and the given reason.
     */
    fun createDetails(headerId: Long, itemIds: LongArray, reasonId: Long)

}
