/*
 * Builds one inventory sync session for the service and waits for it to finish. run reads the user
 * and host from prefs, and queues master-data pulls keyed by each table's highest stored version.
 * It then queues transaction pushes for each enabled device feature and may set a proxy. Finally
 * it hands the session to InventorySyncHandler on an IO coroutine and suspends until
 * SyncProgressBlock resumes it with an Outcome. queryLastVersion serves most master entries by
 * reading one Long from a single-column query, and returns 0 when the table has no rows.
 */
package app.sync.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.ModuleDaoImpl
import app.data.dao.ModuleOwnerMappingDaoImpl
import app.data.dao.SelloutTargetDao
import app.data.dao.SelloutTransactionDao
import app.data.dao.SelloutTxnTypeDaoImpl
import app.result.Outcome
import app.util.AnalyticsAction
import app.util.AppUtils
import app.util.CrashLogger
import com.peldato.pplus2.sync.SyncServiceV2
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import inventory.sync.manager.InventorySyncHandler
import inventory.sync.manager.Proxy
import inventory.sync.manager.SyncSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * Inventory sync of SyncServiceV2: enqueues the master data and transaction syncs
 * and suspends until the sync handler reports its outcome.
 */
class InventorySyncJob(private val service: SyncServiceV2) {

    /**
     * Returns true only when the Outcome reports success, and false otherwise. It suspends while
     * the handler works, and every session entry is queued before the handler starts, so nothing
     * added later reaches this run.
     */
    suspend fun run(): Boolean {
        // The start action is logged first, so the log shows it even if a pref read or a DAO call
        // below throws.
        CrashLogger.logAction(AnalyticsAction.INVENTORY_SYNC_START)
        val username = service.prefs.getString("USERNAME", "")
        // The stored id is read as text and converted with toLong, so a value that is not a number
        // throws NumberFormatException before any entry is queued. The default "-1" converts to
        // -1.
        val userId = service.prefs.getString("USER_ID", "-1").toLong()

        // A null authToken is replaced by the fallback, so the session is built either way.
        val session = SyncSession(service.authToken ?: "")
        session.host = service.prefs.getString("INVENTORY_HOST", SyncSession.DEFAULT_HOST)


        // -----------------------------------
        // INPUT REQUEST - Inventory master data
        // -----------------------------------
        if (service.shouldSyncMasterData()) {
            // Computed once for this block and passed as the flag argument to every
            // enqueueSyncWithFlag call below.
            val freeData = AppUtils.needsMigration(service)
            // Each block below fetches the database instance itself, because the earlier block's
            // local goes out of scope when it closes.
            val database = InventoryModuleDatabase.getInstance(service)

            // INVENTORY TYPE CONFIG
            session.enqueueSyncWithFlag(
                0,
                "inventory_type_setting",
                "/inventory/inventory-setting",
                freeData,
                queryLastVersion(database, "SELECT version FROM inventory_types ORDER BY version DESC LIMIT 1"),
                0
            )

            // CYCLE
            val cycleDao = database.cycleDao
            // Cycles send getLastVersion(), the highest stored version, as the neighbouring entries send a last
            // version.
            session.enqueueSyncWithFlag(
                0,
                "cycles",
                "/inventory/cycle/sync",
                freeData,
                cycleDao.getLastVersion(),
                0
            )

            // OSA STATUS
            session.enqueueSyncWithFlag(
                0,
                "osa_status",
                "/inventory/osa-status/sync",
                freeData,
                queryLastVersion(database, "SELECT version FROM osa_status ORDER BY version DESC LIMIT 1"),
                0
            )

            // REASON CODE
            session.enqueueSyncWithFlag(
                0,
                "reasons",
                "/inventory/reason/sync",
                freeData,
                queryLastVersion(database, "SELECT version FROM reasons ORDER BY version DESC LIMIT 1"),
                0
            )

            // SETTINGS
            session.enqueueSyncWithFlag(
                0,
                "settings",
                "/inventory/settings/sync",
                freeData,
                queryLastVersion(database, "SELECT version FROM settings ORDER BY version DESC LIMIT 1"),
                0
            )

            // UOM
            session.enqueueSyncWithFlag(
                0,
                "uom",
                "/items/uom/sync",
                freeData,
                queryLastVersion(database, "SELECT version FROM uom ORDER BY version DESC LIMIT 1"),
                0
            )

            // CONFIG
            session.enqueueSyncWithFlag(
                0,
                "type_configuration_mapping",
                "/inventory/config/sync",
                freeData,
                queryLastVersion(database, "SELECT version FROM type_configuration_mapping ORDER BY version DESC LIMIT 1"),
                0
            )

            // MODULES
            val moduleDao = database.moduleDao as ModuleDaoImpl
            // The `as` cast throws ClassCastException if moduleDao is not a ModuleDaoImpl. The
            // cast is needed to reach its lastVersion property.
            session.enqueueSyncWithFlag(
                0,
                "module",
                "/items/modules/sync",
                freeData,
                moduleDao.lastVersion,
                0
            )

            // SELLOUT TYPE
            val selloutTxnTypeDao = database.selloutTxnTypeDao as SelloutTxnTypeDaoImpl
            // Same cast rule as the module entry: any other implementation of selloutTxnTypeDao
            // throws here, before anything is synced.
            session.enqueueSyncWithFlag(
                0,
                "sellout_txn_type",
                "/inventory/sellout-txn-type/sync",
                freeData,
                selloutTxnTypeDao.lastVersion,
                0
            )

            // BRANDS
            session.enqueueSyncWithFlag(
                1,
                "brand",
                "/items/brand/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM brand ORDER BY version DESC LIMIT 1"),
                0
            )

            // CATEGORY
            session.enqueueSyncWithFlag(
                1,
                "category",
                "/items/category/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM category ORDER BY version DESC LIMIT 1"),
                0
            )

            // ITEM
            session.enqueueSyncWithFlag(
                1,
                "inventory_items",
                "/items/items/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM inventory_items ORDER BY version DESC LIMIT 1"),
                0
            )

            // OWNER
            session.enqueueSyncWithFlag(
                    1,
                    "historical_item_owner",
                    "/items/owner/historical/sync-v2",
                    freeData,
                    queryLastVersion(database, "SELECT version FROM historical_item_owner ORDER BY version DESC LIMIT 1"),
                    0
            )

            // CONVERSION
            session.enqueueSyncWithFlag(
                1,
                "conversion",
                "/items/conversion/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM conversion ORDER BY version DESC LIMIT 1"),
                0
            )

            // ITEM UOM MAP
            session.enqueueSyncWithFlag(
                1,
                "item_uom_mapping",
                "/items/uom-map/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM item_uom_mapping ORDER BY version DESC LIMIT 1"),
                0
            )

            // ITEM OWNER MAP
            session.enqueueSyncWithFlag(
                1,
                "item_owner_mapping",
                "/items/item-owner/sync-v2",
                freeData,
                queryLastVersion(database, "SELECT version FROM item_owner_mapping ORDER BY version DESC LIMIT 1"),
                0
            )
        }

        // -----------------------------------
        // OUTPUT REQUEST - transaction
        // -----------------------------------

        /* devices level */
        if (service.isFeatureEnabled("device_inventory_areas")) {
            // Each device block from here on queues a pair: a first endpoint with final argument 1
            // and a V2 endpoint with final argument 0. Both get the same value read from the DAO.
            val database = InventoryModuleDatabase.getInstance(service)
            // REGULAR COUNT
            session.enqueueSync(
                1,
                "nested_transaction",
                "/inventory/inventory-transaction",
                database.transactionHeaderDao.countPending(),
                1
            )
            // countPending() is called a second time rather than reused. If rows change between
            // the two calls, the pair can carry different counts.
            session.enqueueSync(
                1,
                "nested_transaction_V2",
                "/inventory/inventory-transaction-v2",
                database.transactionHeaderDao.countPending(),
                0
            )
        }

        // Runs only when the device_osa feature is on. Both entries take the OSA DAO's
        // getLastVersion().
        if (service.isFeatureEnabled("device_osa")) {
            val database = InventoryModuleDatabase.getInstance(service)
            // OSA
            session.enqueueSync(
                1,
                "transaction_osa",
                "/inventory/osa",
                database.transactionOsaDao.getLastVersion(),
                1
            )
            // A second getLastVersion() call, read separately from the one above.
            session.enqueueSync(
                1,
                "transaction_osa_V2",
                "/inventory/osa-v2",
                database.transactionOsaDao.getLastVersion(),
                0
            )
        }

        // Near-expiry entries pass countPending() from the near-expiry header DAO, the same way
        // the regular count block does.
        if (service.isFeatureEnabled("device_near_expiry")) {
            val database = InventoryModuleDatabase.getInstance(service)
            // NEAR EXPIRY
            session.enqueueSync(
                1,
                "near_expiry_nested_transaction",
                "/inventory/near-expiry/sync",
                database.transactionNearExpiryHeaderDao.countPending(),
                1
            )
            // Reads the pending count again for the V2 entry.
            session.enqueueSync(
                1,
                "near_expiry_nested_transaction_V2",
                "/inventory/near-expiry/sync-v2",
                database.transactionNearExpiryHeaderDao.countPending(),
                0
            )
        }

        // Runs only for device_carried_items, and queues the not-carried pair.
        if (service.isFeatureEnabled("device_carried_items")) {
            val database = InventoryModuleDatabase.getInstance(service)
            // NOT CARRIED
            session.enqueueSync(
                1,
                "transaction_not_carried",
                "/inventory/not-carried/sync",
                database.transactionNotCarriedDao.getLastVersion(),
                1
            )
            // The V2 entry reads getLastVersion() on its own.
            session.enqueueSync(
                1,
                "transaction_not_carried_V2",
                "/inventory/not-carried/sync-v2",
                database.transactionNotCarriedDao.getLastVersion(),
                0
            )
        }

        // Share-of-shelf pair, taking values from the header DAO's getLastVersion().
        if (service.isFeatureEnabled("device_sos")) {
            val database = InventoryModuleDatabase.getInstance(service)
            // SOS
            session.enqueueSync(
                1,
                "sos_nested_transaction",
                "/inventory/sos/sync",
                database.transactionShareOfShelfHeaderDao.getLastVersion(),
                1
            )
            // The V2 entry reads the version again rather than sharing the first read.
            session.enqueueSync(
                1,
                "sos_nested_transaction_V2",
                "/inventory/sos/sync-v2",
                database.transactionShareOfShelfHeaderDao.getLastVersion(),
                0
            )
        }

        // The sellout block queues four entries: the usual pair plus daily and target syncs. The
        // first path carries its own query string, is-utc=1.
        if (service.isFeatureEnabled("device_sellout")) {
            val database = InventoryModuleDatabase.getInstance(service)
            // SELLOUT
            session.enqueueSync(
                1,
                "transaction_sellout",
                "/inventory/sellout/sync?is-utc=1",
                database.transactionSelloutDao.getLastVersion(),
                1
            )
            // The V2 sellout entry uses the same DAO value as the entry above.
            session.enqueueSync(
                1,
                "transaction_sellout_V2",
                "/inventory/sellout/sync-v2",
                database.transactionSelloutDao.getLastVersion(),
                0
            )

            // SELLOUT - DAILY SYNC V2
            val selloutTransactionDao = database.selloutTransactionDailyDao as SelloutTransactionDao
            // Reads lastVersion after casting selloutTransactionDailyDao to SelloutTransactionDao.
            // A different implementation throws ClassCastException.
            session.enqueueSync(
                1,
                "sellout_transaction_daily",
                "/inventory/sellout/daily/sync-v2",
                selloutTransactionDao.lastVersion,
                0
            )

            // SELLOUT - TARGET
            val selloutTargetDao = database.selloutTargetDao as SelloutTargetDao
            // Target versions come from selloutTargetDao, which is cast in the same way and throws
            // the same way on a mismatch.
            session.enqueueSync(
                1,
                "sellout_target",
                "/inventory/sellout/target/sync-v2",
                selloutTargetDao.lastVersion,
                0
            )
        }

        /* master level */
        // MODULE OWNER MAPPING
        if (service.shouldSyncMasterData()) {
            // The master-data check is repeated so this entry is queued after every device
            // transaction entry rather than with the first master block. freeData is recomputed
            // here.
            val freeData = AppUtils.needsMigration(service)
            val database = InventoryModuleDatabase.getInstance(service)
            // Needs ModuleOwnerMappingDaoImpl for lastVersion, and any other implementation
            // throws.
            val moduleOwnerMappingDao = database.moduleOwnerMappingDao as ModuleOwnerMappingDaoImpl

            // Among master entries, only this one passes 1 as its final argument; all the others
            // above pass 0.
            session.enqueueSyncWithFlag(
                1,
                "module_owner_mapping",
                "/items/module-owner/sync",
                freeData,
                moduleOwnerMappingDao.lastVersion,
                1
            )
        }


        // ----------------------------------
        //  Sponsored access proxy
        // ----------------------------------
        val useSponsoredAccessSimProxy = service.prefs.getInt("USE_SPONSORED_ACCESS", 0)
        // Only 2 installs Proxy. The default 0 and every other value leave syncConfig null.
        if (useSponsoredAccessSimProxy == 2) {
            // Both host and port are fixed values passed straight to Proxy.
            session.syncConfig = Proxy("gateway.example", 8080)
        } else {
            // The null is set explicitly, so the session's syncConfig has a known value on every
            // run.
            session.syncConfig = null
        }

        // ------------------------------------------------------
        // SYNC PROCESS
        // ------------------------------------------------------
        val network = service.networkHelper()
        val netInfo = network.networkInfo()
        // Only connectionType() 0 gives true, and every other value gives false. This is separate
        // from freeData, which comes from needsMigration.
        val freeDataIsOn = if (netInfo.connectionType() == 0) true else false

        // Each callback overwrites the service's count and total, then refreshes the status text
        // with a fixed label. The same lambda goes both to SyncProgressBlock and to syncInventory.
        val progress: (Int, Int) -> Unit = { count, total ->
            service.progressCount = count
            service.progressTotal = total
            service.showSyncStatus("Syncing inventory")
        }

        // run stays suspended until the continuation is resumed. The continuation is given only to
        // SyncProgressBlock, so that block decides when run continues. If it never resumes, run
        // never returns; resuming a second time throws IllegalStateException.
        val result = suspendCoroutine<Outcome> { cont ->
            val syncHandler = InventorySyncHandler(
                service,
                username, userId,
                SyncProgressBlock(cont, service, username, userId, progress, session, freeDataIsOn)
            )

            // Launch separate coroutine to perform sync
            CoroutineScope(Dispatchers.IO).launch {
                // The new CoroutineScope is not a child of the caller's scope. suspendCoroutine
                // also does not react to cancellation, so cancelling run's caller neither stops
                // this work nor ends the wait.
                syncHandler.syncInventory(
                    service, username,
                    userId, progress, session, freeDataIsOn
                )
            }
        }


         // The success field alone picks the branch. Any error object is read only on the failure
         // side.
         return if (result.success) {
            CrashLogger.logAction(AnalyticsAction.INVENTORY_SYNC_FINISH)
             // This value is written only after a successful sync, so a failed run leaves the
             // previous value in prefs.
             service.prefs.put("PREVIOUS_APP_VERSION_CODE_INVENTORY", 72)

            true
        } else {
             CrashLogger.logAction(AnalyticsAction.INVENTORY_SYNC_FAILED)
             // The message comes from result.error. If the error or its message is null,
             // "inventory" is passed instead.
             service.reportSyncFailure(result.error?.message ?: "inventory")


             false
        }
    }

    // Highest stored version of a synced table, 0 when the table is empty
    private fun queryLastVersion(database: InventoryModuleDatabase, sql: String): Long {
        // Zero bind arguments, because every SQL string given here is a complete literal with no
        // placeholders.
        val query = RoomSQLiteQuery.acquire(sql, 0)
        // Room throws here if the calling thread is inside a suspending transaction, so the query
        // runs outside one.
        database.assertNotSuspendingTransaction()
        // maybeCopy is false and no cancellation signal is passed, so the cursor reads the
        // database directly and cannot be cancelled.
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Each query sorts by version descending and keeps one row, so column 0 holds the
            // maximum. For stored versions 3, 7 and 5 it returns 7. With no rows, moveToFirst is
            // false and the result is 0.
            return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } finally {
            // Closing happens in finally, so the cursor is closed even when getLong throws.
            cursor.close()
            // The query is released back to Room after the cursor closes, on both the success and
            // failure paths.
            query.release()
        }
    }
}
