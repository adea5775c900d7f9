/*
 * Chooses the sync task that handles one queued table, based on its table name. Settings are read
 * from the module database once per call. Each task gets the handler's context, the session name
 * and the handler itself. Delay-based tasks get a delay computed by a fresh ExpiryCalculator for
 * the entry. The other tasks receive the entry's lastModified value, and some of those also get
 * the username, sync id and carry-over flag. A name with no branch yields null.
 */
package inventory.sync.manager

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase
import app.cache2.CacheEntry
import app.sync.task.BrandSyncTask
import app.sync.task.CategorySyncTask
import app.sync.task.ItemSaveSync
import app.sync.task.ItemSyncTask
import app.sync.task.ItemUomSyncTask
import app.sync.task.LocationSyncTask
import app.sync.task.LookupSaveSync
import app.sync.task.NearExpiryListSync
import app.sync.task.NearExpirySettingSync
import app.sync.task.NearExpiryOwnerSyncTask
import app.sync.task.NearExpiryTransactionSync
import app.sync.task.NestedOsaSyncObject
import app.sync.task.NotCarriedSync
import app.sync.task.OsaVersionSyncObject
import app.sync.task.OwnerMappingSyncTask
import app.sync.task.OwnerSync
import app.sync.task.OwnerSyncObject
import app.sync.task.OwnerSyncObject2
import app.sync.task.PagedItemSync
import app.sync.task.PagedOwnerHeaderSync
import app.sync.task.PagedShareSync
import app.sync.task.ProductSyncTask
import app.sync.task.RemovalSyncTask
import app.sync.task.SelloutSyncObject
import app.sync.task.ShareOfShelfSync
import app.sync.task.StockSyncTask
import app.sync.task.SupplierSyncTask
import app.sync.task.SyncObject
import app.sync.task.TagSyncTask
import app.sync.task.TransactionSync
import app.sync.task.UnitSyncTask
import app.sync.task.UtcPagedSyncObject
import app.sync.task.VersionedSyncObject

/**
 * The lookup is an exact, case-sensitive string match, so a name such as "Cycles" gets null, which
 * the caller must handle.
 */
internal fun InventorySyncHandler.getSyncObject(syncTable: CacheEntry): SyncObject? {
    val database: InventoryModuleDatabase = InventoryModuleDatabase.getInstance(context)
    val settingsDao = database.getSettingsDao()
    // The flag is true only when ENABLE_PSM_CARRYOVER is stored as exactly 1. A missing setting
    // reads as the default 0, and a value such as 2 also gives false. It is read even when the
    // chosen task does not take it.
    val enablePSMCarryOver: Boolean = settingsDao.getIntSetting("ENABLE_PSM_CARRYOVER", 0) == 1
    // Only the branch that is taken is evaluated, so at most one delay is computed per call.
    val expiryCalculator = ExpiryCalculator()

    // These local copies are passed to the constructors below; username and syncId reach only the
    // tasks built with seven arguments.
    val context = this.context
    // syncRequest must already be set, as sync() does before starting; if it is null, the !!
    // throws a NullPointerException before any branch is chosen.
    val sessionName = syncRequest!!.sessionName
    val username = this.username
    val syncId = this.syncId
    // Tasks given this value get the entry's own lastModified, not the failed-sync version that
    // getVersion would return.
    val lastModified: Long = syncTable.lastModified

    // Names ending in _V2 have their own branches, separate from the names without it: for example
    // "transaction_osa" builds NestedOsaSyncObject, while "transaction_osa_V2" builds
    // OsaVersionSyncObject.
    return when (syncTable.tableName) {
        "type_configuration_mapping" -> LocationSyncTask(
            context,
            sessionName,
            expiryCalculator.computeDelay(syncTable),
            this
        )

        "transaction_sellout" -> SelloutSyncObject(
            context,
            sessionName,
            lastModified,
            this
        )

        "item_uom_mapping" -> ItemUomSyncTask(
            context,
            sessionName,
            expiryCalculator.computeDelay(syncTable),
            this
        )

        "historical_item_owner" -> ItemSyncTask(
            context,
            sessionName,
            expiryCalculator.computeDelay(syncTable),
            this
        )

        "sos_nested_transaction_V2" -> PagedOwnerHeaderSync(
            context,
            sessionName,
            lastModified,
            this,
            username,
            syncId,
            enablePSMCarryOver
        )

        "cycles" -> UnitSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "module" -> ProductSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "inventory_items" -> SupplierSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "nested_transaction_V2" -> PagedShareSync(
            context,
            sessionName,
            lastModified,
            this,
            username,
            syncId,
            enablePSMCarryOver
        )

        "sellout_target" -> OwnerSyncObject(
            context,
            sessionName,
            lastModified,
            this
        )

        "inventory_type_setting" -> RemovalSyncTask(
            context,
            sessionName,
            expiryCalculator.computeDelay(syncTable),
            this
        )

        "transaction_osa_V2" -> OsaVersionSyncObject(
            context,
            sessionName,
            lastModified,
            this,
            username,
            syncId,
            enablePSMCarryOver
        )

        "nested_transaction" -> PagedItemSync(
            context,
            sessionName,
            lastModified,
            this,
            username,
            syncId,
            enablePSMCarryOver
        )

        "sellout_transaction_daily" -> OwnerSyncObject2(
            context,
            sessionName,
            lastModified,
            this
        )

        "transaction_not_carried" -> NotCarriedSync(
            context,
            sessionName,
            lastModified,
            this,
            username,
            syncId,
            enablePSMCarryOver
        )

        "uom" -> ItemSaveSync(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "module_owner_mapping" -> OwnerSync(
            context,
            sessionName,
            expiryCalculator.computeDelay(syncTable),
            this
        )

        "category" -> StockSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "brand" -> OwnerMappingSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "item_tag_mapping" -> CategorySyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "sos_nested_transaction" -> ShareOfShelfSync(context, sessionName, lastModified, this, username, syncId, enablePSMCarryOver)
        "near_expiry_nested_transaction_V2" -> NearExpiryListSync(context, sessionName, lastModified, this, username, syncId, enablePSMCarryOver)
        "reasons" -> BrandSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "transaction_sellout_V2" -> UtcPagedSyncObject(context, sessionName, lastModified, this)
        "transaction_osa" -> NestedOsaSyncObject(context, sessionName, lastModified, this, username, syncId, enablePSMCarryOver)
        "transaction_not_carried_V2" -> TransactionSync(context, sessionName, lastModified, this, username, syncId, enablePSMCarryOver)
        "osa_status" -> TagSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "settings" -> NearExpirySettingSync(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "near_expiry_nested_transaction" -> NearExpiryTransactionSync(context, sessionName, lastModified, this, username, syncId, enablePSMCarryOver)
        "item_owner_mapping" -> NearExpiryOwnerSyncTask(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        "sellout_txn_type" -> VersionedSyncObject(context, sessionName, lastModified, this)
        "conversion" -> LookupSaveSync(context, sessionName, expiryCalculator.computeDelay(syncTable), this)
        else -> null
    }
}
