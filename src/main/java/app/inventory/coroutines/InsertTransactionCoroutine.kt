/*
 * Creates one transaction header, with its details, for every active inventory type that has a
 * module, for a given date and parent. A raw Room query reads the types into InventoryTypeBase
 * objects, ordered by their TYPE_SEQUENCE configuration value. User identity, one timestamp and
 * the current location are read once and stamped onto every header. Each header is inserted first
 * because insertTransactionDetails needs its returned id.
 */
package app.inventory.coroutines

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.data.dao.InventoryTypeDao as InventoryTypeDaoImpl
import app.inventory.model.InventoryTransaction
import app.inventory.model.InventoryTypeBase
import app.location.tracking.LocationTrackerManager
import com.peldato.pplus2.inventory.inventory.InventoryViewModel
import androidx.room.util.CursorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertTransactionCoroutine(
    viewModel: InventoryViewModel,
    dateLong: Long,
    parentId: Long
) {

    // Active inventory types that have a module, ordered by their configured sequence
    val typeDao = viewModel.inventoryDb.getInventoryTypeItemDao() as InventoryTypeDaoImpl
    // Types with no TYPE_SEQUENCE row get 0 from COALESCE, so they sort first. The CAST makes a
    // text value compare as a number, so 9 comes before 10 rather than after it. The query has no
    // bind arguments, hence the count of 0.
    val query = RoomSQLiteQuery.acquire(
        "SELECT types.*, COALESCE(sequence.value, 0) sequence FROM inventory_types types LEFT JOIN (SELECT code, type_id, value FROM type_configuration_mapping WHERE code = \"TYPE_SEQUENCE\") sequence ON types.id = sequence.type_id WHERE types.is_active = 1 AND types.has_module = 1 ORDER BY CAST(sequence AS INTEGER) ASC",
        0
    )
    // Fails fast if this blocking read runs inside a suspending Room transaction. The read stays
    // on the caller's dispatcher, because only the details insert below is moved to
    // Dispatchers.IO.
    typeDao.db.assertNotSuspendingTransaction()
    val cursor = DBUtil.query(typeDao.db, query, false, null)
    val types = try {
        // Any missing column throws here, and the finally block still closes the cursor and
        // releases the query.
        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
        val codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code")
        val descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description")
        val isComputedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_computed")
        val hasModuleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_module")
        val isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active")
        val isVisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_visible")
        val isEditableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_editable")
        val carryoverFromIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carryover_from_id")
        val versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version")
        val moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id")
        val modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by")
        val modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime")
        val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
        val list = ArrayList<InventoryTypeBase>(cursor.count)
        while (cursor.moveToNext()) {
            val type = InventoryTypeBase()
            type.id = cursor.getLong(idIndex)
            type.code = cursor.getString(codeIndex)
            type.description = cursor.getString(descriptionIndex)
            type.isComputed = cursor.getInt(isComputedIndex)
            type.hasModule = cursor.getInt(hasModuleIndex)
            type.isActive = cursor.getInt(isActiveIndex)
            type.isVisible = cursor.getInt(isVisibleIndex)
            type.isEditable = cursor.getInt(isEditableIndex)
            // carryover_from_id is the only column checked for SQL NULL; every other column is
            // read directly.
            type.carryoverFromId = if (cursor.isNull(carryoverFromIdIndex)) null else cursor.getLong(carryoverFromIdIndex)
            type.version = cursor.getLong(versionIndex)
            type.moduleId = cursor.getInt(moduleIdIndex)
            type.modifiedBy = cursor.getString(modifiedByIndex)
            type.modifiedDateTime = cursor.getString(modifiedDatetimeIndex)
            type.status = cursor.getInt(statusIndex)
            list.add(type)
        }
        list
    } finally {
        cursor.close()
        query.release()
    }

    types.let {
        // A missing USER_ID falls back to "-1", which gives a user id of -1. Any non-numeric
        // stored value makes toLong throw.
        val userId = viewModel.preferences.getString("USER_ID", "-1")!!.toLong()
        val createdBy = viewModel.preferences.getString("USERNAME", "")
        // Location, timestamp and names are fetched once, so every header from one call shares the
        // same values. A null location leaves address, latitude and longitude null.
        val modifiedLocation = LocationTrackerManager.getLocation(viewModel.app)
        val modifiedDate = viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss")
        val branch = 72L
        val modifiedBy = viewModel.preferences.getString("USER_FULL_NAME", "")
        it.forEach { type ->
            val entity = InventoryTransaction(
                userId,
                type.id,
                "",
                null,
                dateLong,
                parentId,
                createdBy,
                modifiedDate,
                modifiedDate,
                branch,
                createdBy,
                1,
                modifiedLocation?.address,
                modifiedLocation?.latitude,
                modifiedLocation?.longitude,
                modifiedBy,
                null,
                modifiedBy
            )
            entity.status = 1
            // Inside also, it is the new header's row id, not the type list. The header must exist
            // before its details are written under that id. An empty type list inserts nothing.
            viewModel.inventoryDb.transactionHeaderDao().insertAndReturnId(entity).also {
                withContext(Dispatchers.IO) {
                    insertTransactionDetails(viewModel, type.id, it, parentId)
                }
            }
        }
    }
}
