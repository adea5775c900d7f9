package app.inventory.dao

import android.content.Context
import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.dao.CycleListQuery
import app.data.dao.TransactionOsaDetailDaoImpl
import app.data.dao.TransactionOsaHeaderDaoImpl
import app.data.dao.TransactionOsaHeaderCallable
import app.data.ui.OsaDetailsListItem
import app.data.ui.OsaHeaderListItem
import app.inventory.model.Category
import app.inventory.model.CodeLookup
import app.inventory.model.SequencedCodeLookup
import app.inventory.model.ShelfRule
import app.inventory.model.StockStatus
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

/**
 * The OSA screens' repository on the inventory database; DaggerAppComponent builds it from the
 * application context. Every call is a blocking query on the caller's thread; writes run in a
 * Room transaction so observers of the tables are told.
 *
 * Filter modes of the OSA screen: 0 every item, 1 items without a state yet, 5 owned items, 6
 * competitor items.
 */
class OsaTransactionDaoImpl(ctx: Context) : OsaTransactionDao {

    private val db = InventoryModuleDatabase.getInstance(ctx)
    private val headerDao get() = db.getOsaHeaderDao() as TransactionOsaHeaderDaoImpl
    private val detailDao get() = db.getOsaDetailDao() as TransactionOsaDetailDaoImpl

    private fun <T> query(sql: String, vararg args: Any?, map: (Cursor) -> T): List<T> {
        db.assertNotSuspendingTransaction()
        val cursor = db.query(SimpleSQLiteQuery(sql, arrayOf<Any?>(*args)))
        try {
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(map(cursor))
            }
            return result
        } finally {
            cursor.close()
        }
    }

    private fun execute(sql: String, vararg args: Any?) {
        db.runInTransaction { db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any?>(*args)) }
    }

    override fun getLatestHeaderId(cycleId: Long, ownerId: Long): Long {
        return query("SELECT id FROM transaction_osa_header WHERE cycle_id = ? AND owner_id = ? ORDER BY id DESC LIMIT 1",
            cycleId, ownerId) { it.getLong(0) }.firstOrNull() ?: -1L
    }

    override fun getHeader(id: Long): TransactionOsaHeader {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header WHERE id = ?", 1)
        statement.bindLong(1, id)
        return TransactionOsaHeaderCallable(headerDao, statement).call()
    }

    override fun getCycleById(id: Int): ShelfRule = db.getCycleDao().findByRef(id.toLong())

    override fun countAllHeaders(): Int =
        query("SELECT COUNT(*) FROM transaction_osa_header") { it.getInt(0) }.first()

    override fun countSettings(): Int = query("SELECT COUNT(*) FROM settings") { it.getInt(0) }.first()

    /**
     * The id the owner's next header on this cycle would take: one above the highest header id.
     */
    override fun getNextId(cycleId: Long, ownerId: Long): Long {
        return query("SELECT COALESCE(MAX(id), 0) + 1 FROM transaction_osa_header") { it.getLong(0) }.first()
    }

    /** INSERT OR REPLACE: id 0 adds a header, a known id overwrites it. */
    override fun insertHeader(h: TransactionOsaHeader): Long = headerDao.insert(h)

    override fun getWarehouseName(id: Long): String = db.getCycleDao().getNameById(id)

    override fun getBrands(headerId: Long, status: Int): List<CodeLookup> {
        return query("SELECT DISTINCT b.id, b.code, b.short_name, b.long_name, b.is_active FROM transaction_osa_detail d " +
                "JOIN inventory_items i ON i.id = d.item_id JOIN brand b ON b.id = i.brand_id " +
                "WHERE d.header_id = ? AND $FILTER ORDER BY b.short_name", headerId, status) {
            CodeLookup(it.getLong(0), it.getString(1), it.getString(2), it.getString(3), it.getInt(4))
        }
    }

    override fun getOsaStatuses(): List<StockStatus> = db.getOsaStatusDao().getAll()

    override fun deleteHeader(headerId: Long) {
        db.runInTransaction {
            db.openHelper.writableDatabase.execSQL("DELETE FROM transaction_osa_detail WHERE header_id = ?", arrayOf<Any?>(headerId))
            db.openHelper.writableDatabase.execSQL("DELETE FROM transaction_osa_header WHERE id = ?", arrayOf<Any?>(headerId))
        }
    }

    override fun getReasons(): List<Category> = db.getReasonDao().getActive()

    override fun getDetailsByCategory(cycleId: Long, ownerId: Long, search: String, osaFilter: Int): List<OsaDetailsListItem> =
        getDetails("i.category_id", cycleId, ownerId, search, osaFilter)

    /**
     * The owner's headers, newest cycle first, following later changes to them.
     */
    override fun getLiveHeaders(cycle: Long?): LiveData<List<OsaHeaderListItem>> {
        val statement = RoomSQLiteQuery.acquire("SELECT h.id, h.cycle_id, h.status, c.description AS cycle_name, h.modified_by, " +
                "h.modified_datetime AS modified_date, CASE WHEN h.device_modified_datetime != h.device_created_datetime THEN 1 ELSE 0 END AS is_modified " +
                "FROM transaction_osa_header h LEFT JOIN cycles c ON c.id = h.cycle_id WHERE h.owner_id = ? ORDER BY c.start_date DESC, h.id DESC", 1)
        if (cycle == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, cycle)
        }
        return db.invalidationTracker.createLiveData(arrayOf("transaction_osa_header", "cycles"), false, CycleListQuery(headerDao, statement))
    }

    override fun getHeaderForCycle(ownerId: Long, cycleId: Long?): TransactionOsaHeader? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header WHERE owner_id = ? AND cycle_id IS ? ORDER BY id DESC LIMIT 1", 2)
        statement.bindLong(1, ownerId)
        if (cycleId == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, cycleId)
        }
        return TransactionOsaHeaderCallable(headerDao, statement).call()
    }

    override fun getCategories(headerId: Long, status: Int): List<SequencedCodeLookup> {
        return query("SELECT DISTINCT c.id, c.code, c.short_name, c.long_name, c.sequence, c.is_active FROM transaction_osa_detail d " +
                "JOIN inventory_items i ON i.id = d.item_id JOIN category c ON c.id = i.category_id " +
                "WHERE d.header_id = ? AND $FILTER ORDER BY c.sequence", headerId, status) {
            SequencedCodeLookup(it.getLong(0), it.getString(1), it.getString(2), it.getString(3), it.getInt(4), it.getInt(5))
        }
    }

    /**
     * The OSA cycles a new transaction can be made on: the latest OSA_BACKDATE_RANGE (7 when unset)
     * active OSA cycles that have started.
     */
    override fun getAllCycles(): List<ShelfRule> {
        val range = db.getSettingsDao().getIntSetting("OSA_BACKDATE_RANGE", 7)
        return db.getCycleDao().getByModuleAndStatus(range, 1)
    }

    override fun getUnlistedItems(cycleId: Long, status: Long): LongArray =
        TransactionOsaDetailDaoImpl.findPendingItemIds(detailDao, cycleId, status)

    override fun getDetailsByBrand(cycleId: Long, ownerId: Long, search: String, osaFilter: Int): List<OsaDetailsListItem> =
        getDetails("i.brand_id", cycleId, ownerId, search, osaFilter)

    /** Sets a detail's state (is_out_of_stock) and reason. */
    override fun updateCycleId(headerId: Long, cycleId: Long, status: Long) {
        execute("UPDATE transaction_osa_detail SET is_out_of_stock = ?, reason_id = ? WHERE id = ?", cycleId, status, headerId)
    }

    override fun updateStatus(headerId: Long, status: Int) {
        execute("UPDATE transaction_osa_header SET status = ? WHERE id = ?", status, headerId)
    }

    override fun getPartnerName(id: Long): String =
        query("SELECT name FROM owner WHERE id = ?", id) { it.getString(0) }.firstOrNull() ?: ""

    override fun createDetails(headerId: Long, itemIds: LongArray, reasonId: Long) {
        val state = db.getSettingsDao().getIntSetting("OSA_DEFAULT_STATE", -1).toLong()
        detailDao.insertAll(itemIds.map { TransactionOsaDetail(0, headerId, it, state, reasonId) })
    }

    /**
     * The header's details of one category or brand (groupColumn) whose item name matches search
     * (a LIKE pattern), in item order. withReason is 1 when the detail's state asks for a reason.
     */
    private fun getDetails(groupColumn: String, headerId: Long, groupId: Long, search: String, filterMode: Int): List<OsaDetailsListItem> {
        return query("SELECT d.id, d.item_id, i.short_name, d.is_out_of_stock, CASE WHEN s.reason != 0 THEN 1 ELSE 0 END, r.description, h.status " +
                "FROM transaction_osa_detail d JOIN inventory_items i ON i.id = d.item_id " +
                "JOIN transaction_osa_header h ON h.id = d.header_id " +
                "LEFT JOIN osa_status s ON s.id = d.is_out_of_stock LEFT JOIN reasons r ON r.id = d.reason_id " +
                "WHERE d.header_id = ? AND $groupColumn = ? AND i.short_name LIKE ? AND $FILTER ORDER BY i.sequence",
            headerId, groupId, search, filterMode) {
            OsaDetailsListItem(it.getLong(0), it.getLong(1), it.getString(2) ?: "", it.getLong(3), it.getInt(4), it.getString(5), it.getInt(6))
        }
    }

    companion object {
        /** The filter mode, bound as the last argument, on the detail d and its item i. */
        private const val FILTER = "CASE ? WHEN 1 THEN d.is_out_of_stock = -1 WHEN 5 THEN i.is_owned = 1 WHEN 6 THEN i.is_owned = 0 ELSE 1 = 1 END"
    }
}
