/*
 * Answers OSA rule questions by reading settings and running raw SQL on the inventory module's
 * Room database. Most probes cast a cached DAO to its generated class to reach its RoomDatabase,
 * acquire a pooled RoomSQLiteQuery, bind owner, cycle or header ids, read the cursor's first row,
 * then close the cursor and release the query in finally. validateCycle chains four private probes
 * in a fixed order. The other methods delegate to DAO calls or compare integer settings with a
 * default, and all of them block the calling thread.
 */
package app.inventory.dao

import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.OsaStatusDaoImpl
import app.data.dao.TransactionOsaDetailDaoImpl
import app.data.dao.TransactionOsaHeaderDaoImpl
import app.inventory.model.ShelfRule
import app.port.TimeProvider
import app.util.result.Outcome
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import com.zalvolia.inventorymoduleapi.exception.ApprovedPreviousTxnRequiredException
import com.zalvolia.inventorymoduleapi.exception.HasNoItemsException
import com.zalvolia.inventorymoduleapi.exception.HasTransactionAfterException
import com.zalvolia.inventorymoduleapi.exception.HasTransactionException

/**
 * ctx is used only to obtain the database instance and is not kept.
 */
class OsaRulesImpl(ctx: Context, private val timeProvider: TimeProvider) : OsaRules  {

    /**
     * The DAOs are taken once from the same database instance; the probes cast
     * transactionHeaderDao, osaDetailDao and osaStatusDao to their generated classes, so these
     * must be the implementations the database supplies.
     */
    private val db = InventoryModuleDatabase.getInstance(ctx)
    private val transactionHeaderDao = db.getOsaHeaderDao()
    private val osaDetailDao = db.getOsaDetailDao()
    private val osaCountDao = db.getItemOwnerMappingDao()
    private val headerListDao = db.getInventoryTypeDao()
    private val settingsDao = db.getSettingsDao()
    private val postRangeDao = db.getCycleDao()
    private val osaStatusDao = db.getOsaStatusDao()

    // The checks run in order; the first one that fails decides the outcome.
    override fun validateCycle(cycle: ShelfRule, ownerId: Long): Outcome<OsaCheckResult> {
        return when {
            // Example: an owner who already has a header on this cycle fails here with
            // HasTransactionException, even when later checks would also fail.
            hasTxnOnCycleOrAfterStart(ownerId, cycle.id) ->
                Outcome.OutcomeFailure(HasTransactionException()
                )

            hasTxnAfterCycleEnd(ownerId, cycle.id) ->
                Outcome.OutcomeFailure(HasTransactionAfterException())

            // The approval rule applies only when needsApproval is true; then the absence of a
            // status 7 header in the preceding OSA cycle fails the check.
            needsApproval(ownerId)
                    && !hasApprovedPreviousTxn(ownerId, cycle.id) ->
                Outcome.OutcomeFailure(ApprovedPreviousTxnRequiredException())

            // Reached only when every earlier check passes; an owner with no qualifying item gets
            // HasNoItemsException.
            !hasActiveItemsInOwner(cycle.id, ownerId) ->
                Outcome.OutcomeFailure(HasNoItemsException())

            else -> Outcome.OutcomeSuccess(OsaCheckResult.OK)
        }
    }

    // A query counts as a hit when its first row has a non-zero first column.
    private fun hasTxnOnCycleOrAfterStart(ownerId: Long, cycleId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Matches the owner's headers tied to this cycle by id or dated exactly on its start_date;
        // for an unknown cycle id the subquery is NULL, so only the cycle_id test can match.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header \n            WHERE owner_id = ? \n            AND (\n               cycle_id = ?\n               OR `date` = (\n                   SELECT start_date FROM cycles WHERE id = ?\n               )\n            )", 3)
        // Placeholders are positional, so the cycle id is bound twice: once for cycle_id and once
        // for the subquery.
        query.bindLong(1, ownerId)
        query.bindLong(2, cycleId)
        query.bindLong(3, cycleId)
        // Room throws here if called inside a suspending transaction, where this blocking query is
        // not allowed.
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        // false asks for the cursor without copying it, and null means the query cannot be
        // cancelled.
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            // The query goes back to Room's pool only after the cursor is done and must not be
            // touched afterwards.
            cursor.close()
            query.release()
        }
    }

    private fun hasTxnAfterCycleEnd(ownerId: Long, cycleId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Matches the owner's headers whose cycle is an active one starting on or after this
        // cycle's end_date, or whose DATE(date) is on or after this cycle's start_date, so a
        // header dated anywhere inside the cycle also counts.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header \n            WHERE owner_id = ? \n            AND (\n               cycle_id IN (\n                  SELECT id FROM cycles \n                  WHERE is_active = 1 \n                  AND start_date >= (\n                      SELECT end_date FROM cycles \n                      WHERE id = ? \n                  )\n               )\n               OR DATE(`date`) >= (\n                   SELECT start_date FROM cycles WHERE id = ?\n               )\n            )", 3)
        query.bindLong(1, ownerId)
        query.bindLong(2, cycleId)
        query.bindLong(3, cycleId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun hasApprovedPreviousTxn(ownerId: Long, cycleId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Looks for an owner header with status 7 in the single latest active for_osa cycle
        // starting before this one; with no such earlier cycle the subquery is NULL, cycle_id =
        // NULL never holds, and the method returns false.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header  \n            WHERE owner_id = ?  \n            AND status = 7 \n            AND cycle_id = ( \n            SELECT id FROM cycles  \n                  WHERE is_active = 1  AND for_osa = 1 \n                  AND start_date < ( \n                      SELECT start_date FROM cycles  \n                      WHERE id = ? \n                  ) ORDER BY start_date DESC LIMIT 1 \n              )", 2)
        query.bindLong(1, ownerId)
        query.bindLong(2, cycleId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun hasActiveItemsInOwner(cycleId: Long, ownerId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Finds active items mapped to the owner for OSA whose mapping window overlaps the cycle,
        // minus items whose latest not-carried record up to the cycle start (setting 0) or end
        // (setting 1) has is_not_carried = 1. A window with both dates must overlap, one with only
        // a start needs start <= cycle end, one with only an end needs end >= cycle start, and one
        // with no dates always qualifies.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM inventory_items a \n            LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 \n            LEFT JOIN cycles cy on cy.id =  ? \n            LEFT JOIN (\n                   SELECT a.* FROM transaction_not_carried a \n                   JOIN (\n                         SELECT aa.id, item_id, max(device_created_datetime) dcd FROM \n                           (  \n                               SELECT * FROM transaction_not_carried tnc\n                               LEFT JOIN cycles cy ON cy.id = ?  \n                               JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS' \n                               WHERE tnc.owner_id = ? AND  \n                               DATE(device_created_datetime) <=  \n                               CASE stg.value  \n                               WHEN 0 THEN DATE(cy.start_date)  \n                               WHEN 1 THEN DATE(cy.end_date)  \n                               END \n                               ORDER BY tnc.id DESC\n                         ) aa \n                         GROUP BY aa.item_id  \n                  ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd \n                 ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 \n            WHERE a.is_active = 1 \n            AND tnc.id IS NULL \n            AND c.is_active = 1 \n            AND c.for_osa = 1 \n            AND CASE \n                   WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL \n                       THEN \n                       DATE(c.end_date) >= DATE(cy.start_date) \n                       AND DATE(c.start_date) <= DATE(cy.end_date) \n                   WHEN c.start_date IS NOT NULL AND c.end_date IS NULL \n                       THEN DATE(c.start_date) <= DATE(cy.end_date) \n                   WHEN c.start_date IS NULL AND c.end_date IS NOT NULL \n                       THEN DATE(c.end_date) >= DATE(cy.start_date) \n                   WHEN c.start_date IS NULL AND c.end_date IS NULL \n                       THEN 1 END \n            ", 4)
        // Binds follow the placeholders: mapping owner, joined cycle, inner cycle, then
        // not-carried owner; if the NOT_CARRIED_CYCLE_BASIS row is missing or matches neither CASE
        // branch, no not-carried record qualifies and no item is excluded.
        query.bindLong(1, ownerId)
        query.bindLong(2, cycleId)
        query.bindLong(3, cycleId)
        query.bindLong(4, ownerId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun countHeaders(ownerId: Long): Int {
        return osaCountDao.getStatusById(ownerId)
    }

    override fun isDateAllowed(txnDate: Long?, fromDays: Int, toDays: Int): Boolean {
       // txnDate may be null and is passed on unchanged together with both day bounds.
       return postRangeDao.isRecentCycle(txnDate, fromDays, toDays)
    }

    override fun countOwnerHeaders(ownerId: Long): Int {
        // Counts by loading the whole list from the inventory type DAO and taking its size.
        return headerListDao.getByCycle(ownerId).size
    }

    /**
     * True only when the owner has a transaction type for the module with code osa, HAS_APPROVAL
     * is exactly 1 (unset reads as 0), and hasLink is false; all four lookups run on every call,
     * with no short-circuit.
     */
    override fun needsApproval(ownerId: Long): Boolean {
        val hasApproval = db.getSettingsDao().getIntSetting("HAS_APPROVAL", 0) ==1
        val moduleId = db.getModuleDao().findIdByCode("osa")
        val typeInUse = db.getTransactionTypeDao().hasLink(ownerId, moduleId)
        val hasType = db.getTransactionTypeDao().exists(ownerId, moduleId)
        return (
                hasType
                        &&hasApproval
                        && !typeInUse)
    }

    override fun countBackdateCycles(): Int {
        // Unset OSA_BACKDATE_RANGE reads as 7 here, and the cycle DAO result is used only for its
        // size.
        val range = settingsDao.getIntSetting("OSA_BACKDATE_RANGE",7)
        return postRangeDao.getByModuleAndStatus(range, 1).size
    }

    override fun isBackdateEnabled():Boolean{
        // Unset reads as 31 here, so backdating is on by default; only a stored value of 0 or
        // below turns it off.
        val backdate = settingsDao.getIntSetting("OSA_BACKDATE_RANGE",31)
        return backdate > 0

    }

    override fun hasPendingOutOfStock(headerId: Long): Boolean {
        val detailDao = osaDetailDao as TransactionOsaDetailDaoImpl
        // Matches detail rows of this header whose is_out_of_stock is -1.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_detail WHERE  is_out_of_stock = -1 AND header_id = ?", 1)
        query.bindLong(1, headerId)
        detailDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(detailDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun hasOpenHeaders(ownerId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Matches the owner's headers with status 1 or 5.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header WHERE owner_id = ? AND (status = 1 OR status = 5)", 1)
        query.bindLong(1, ownerId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun isDataHandlingEnabled():Boolean{
        // Unset reads as 1, so data handling is on unless a value of 0 or below is stored.
        val dataHandlingEnabled = settingsDao.getIntSetting("OSA_DATA_HANDLING",1)
        return dataHandlingEnabled > 0
    }

    override fun hasSingleCycle(ownerId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Counts distinct cycle_id groups for the owner, where headers with a NULL cycle_id form
        // one group. Example: headers in cycles 3, 3 and 4 give 2, so the result is false; no
        // headers give 0, also false.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM (SELECT * FROM transaction_osa_header WHERE owner_id = ? GROUP BY cycle_id)", 1)
        query.bindLong(1, ownerId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        val cycleCount: Int
        try {
            // Unlike the other probes, this reads the count itself, and an empty cursor counts as
            // 0.
            cycleCount = if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
        return cycleCount == 1
    }

    override fun hasUnreadMessages(ownerId: Long, userId: Long): Boolean {
        val headerDao = transactionHeaderDao as TransactionOsaHeaderDaoImpl
        // Unread headers of the owner count when their status is 9, 10 or 11 whoever created them,
        // or 3, 7 or 8 only when user_id differs from the given user; a NULL user_id never passes
        // the != test.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_osa_header \n            WHERE message_read = 0 \n            AND owner_id = ? \n            AND (status in (9,10,11) \n            OR (status IN (3, 7, 8) AND user_id != ?))", 2)
        query.bindLong(1, ownerId)
        query.bindLong(2, userId)
        headerDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(headerDao.roomDatabase, query, false, null)
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun hasDefaultStatus(): Boolean {
        val statusDao = osaStatusDao as OsaStatusDaoImpl
        // Unset OSA_DEFAULT_STATE reads as -1 and is looked up like any other id; if no osa_status
        // row has that id, the result is false.
        val osa = settingsDao.getIntSetting("OSA_DEFAULT_STATE",-1)
        val query = RoomSQLiteQuery.acquire("SELECT reason FROM osa_status WHERE id = ?", 1)
        query.bindLong(1, osa.toLong())
        statusDao.roomDatabase.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(statusDao.roomDatabase, query, false, null)
        try {
            // The reason column is read as an integer, so the result is true only when that value
            // is non-zero.
            return cursor.moveToFirst() && cursor.getInt(0) != 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    override fun isWithinPostRange(txnDate: Long): Boolean {
        // Unset OSA_POST_RANGE reads as 7; the range and the date go to the cycle DAO's setActive,
        // whose Boolean is returned as is.
        val postRange = db.getSettingsDao().getIntSetting("OSA_POST_RANGE",7)
        return postRangeDao.setActive(postRange, txnDate)
    }
}
