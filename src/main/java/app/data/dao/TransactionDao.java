/*
 * Reads and writes the inventory count tables for the repository layer it extends: transaction
 * headers, their detail lines, inventory types and their configuration, cycles and units. Cursor
 * rows are mapped into model and UI objects. Most reads follow one pattern: acquire a pooled
 * RoomSQLiteQuery, bind arguments by position, run it through DBUtil.query, copy the rows out,
 * then close the cursor and release the query in a finally block. Writes go through two insertion
 * adapters, reusable shared statements, or SQL built per call with one placeholder per array
 * element, and each write method opens its own transaction. Several overrides run an inherited
 * computation inside one transaction, so its reads see one state and its writes commit or roll
 * back together.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.ui.SummaryRow;
import app.data.ui.ExpiryEntry;
import app.data.ui.EntryItem;
import app.data.ui.EntryValues;
import app.data.ui.IdPair;
import app.data.ui.PeriodDetail;
import app.inventory.model.ShelfRule;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.InventoryTypeFormula;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All state is the database handle plus the adapters and statements built once in the constructor,
 * so one instance can serve every caller of the repository. The methods that call super.* rely on
 * the base class for their logic and add only the transaction around it.
 */
public final class TransactionDao extends InventoryCountRepository {
    /**
     * Every query, compiled statement and transaction in this class runs against this handle.
     * Transactions begun on it must be ended on it in the same method, which is why each begin is
     * paired with endTransaction in a finally block.
     */
    public final RoomDatabase database;
    /**
     * Inserts detail lines with INSERT OR IGNORE, so a line whose key already exists is skipped
     * and the stored row is left untouched.
     */
    public final EntityInsertionAdapter<InventoryTransactionLine> insertIgnoreAdapter;
    /**
     * Inserts detail lines with INSERT OR REPLACE, so a line whose key already exists takes the
     * place of the stored row. It is the adapter behind every upsert in this class.
     */
    public final EntityInsertionAdapter<InventoryTransactionLine> insertReplaceAdapter;
    /**
     * Deletes one detail row by id. It is shared by deleteByDetailId and delete, so both must
     * release it after use.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Sets negative_computed on every detail line of one header.
     */
    public final SharedSQLiteStatement updateNegativeComputedByHeaderStatement;
    /**
     * Sets negative_computed for one item across all headers of one owner and cycle.
     */
    public final SharedSQLiteStatement updateNegativeComputedByItemStatement;
    /**
     * Empties the quantity and resets reason_id to 0 for one item within one header.
     */
    public final SharedSQLiteStatement clearQuantityStatement;
    /**
     * Sets quantity to 0 and stores a reason for one item within one header.
     */
    public final SharedSQLiteStatement zeroQuantityStatement;

    /**
     * Builds the adapters and shared statements up front. Their SQL is held as text and compiled
     * when a method first acquires them, so building this object does not touch the database.
     */
    public TransactionDao(RoomDatabase database) {
        this.database = database;
        insertIgnoreAdapter = new EntityInsertionAdapter<InventoryTransactionLine>(database) {
            // Binding indexes follow the column order in createQuery: 1 id, 2 header_id, 3
            // item_id, 4 quantity, 5 uom_id, 6 reason_id, 7 negative_computed, 8 version, 9
            // module_id, 10 modified_by, 11 modified_datetime, 12 status. Adding or reordering a
            // column requires changing both places together. Boxed fields that are null (header
            // id, quantity, modified by and time) are bound as SQL NULL rather than unboxed.
            @Override
            public void bind(SupportSQLiteStatement stmt, InventoryTransactionLine line) {
                stmt.bindLong(1, line.getId());
                if (line.getHeaderId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, line.getHeaderId());
                }
                stmt.bindLong(3, line.getItemId());
                if (line.getQuantity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, line.getQuantity());
                }
                stmt.bindLong(5, line.getUomId());
                stmt.bindLong(6, line.getReasonId());
                stmt.bindLong(7, line.getNegativeComputed());
                stmt.bindLong(8, line.getVersion());
                stmt.bindLong(9, line.getModuleId());
                if (line.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, line.getModifiedBy());
                }
                if (line.getModifiedDateTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, line.getModifiedDateTime());
                }
                stmt.bindLong(12, line.getStatus());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new line built with id 0 gets its
                // key assigned by SQLite instead of colliding with a row whose id is 0. With OR
                // IGNORE, a conflict on any unique constraint makes the insert a no-op rather than
                // an error.
                return "INSERT OR IGNORE INTO `transaction_details` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`reason_id`,`negative_computed`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same column layout and binding as the ignore adapter, differing only in the conflict
        // clause of its SQL.
        insertReplaceAdapter = new EntityInsertionAdapter<InventoryTransactionLine>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, InventoryTransactionLine line) {
                // Must stay in step with the ignore adapter's bind, since both target the same
                // twelve columns in the same order.
                stmt.bindLong(1, line.getId());
                if (line.getHeaderId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, line.getHeaderId());
                }
                stmt.bindLong(3, line.getItemId());
                if (line.getQuantity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, line.getQuantity());
                }
                stmt.bindLong(5, line.getUomId());
                stmt.bindLong(6, line.getReasonId());
                stmt.bindLong(7, line.getNegativeComputed());
                stmt.bindLong(8, line.getVersion());
                stmt.bindLong(9, line.getModuleId());
                if (line.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, line.getModifiedBy());
                }
                if (line.getModifiedDateTime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, line.getModifiedDateTime());
                }
                stmt.bindLong(12, line.getStatus());
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any row that conflicts on a unique key and then
                // insert this one, so a line carrying an existing id overwrites that row
                // completely, including fields the caller left null.
                return "INSERT OR REPLACE INTO `transaction_details` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`reason_id`,`negative_computed`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // One bound argument, the detail id. Deleting an id that does not exist changes nothing
        // and raises no error.
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_details WHERE id = ?";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Argument 1 is the flag value, argument 2 the header id. A header with no lines updates
        // zero rows.
        updateNegativeComputedByHeaderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_details SET negative_computed = ? WHERE header_id = ?";
            }
        };
        new AtomicBoolean(false);
        updateNegativeComputedByItemStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Arguments in order: flag, item id, owner id, cycle id. The subquery limits the
                // update to lines whose header belongs to that owner and cycle, so the same item
                // under other owners or cycles keeps its flag.
                return "UPDATE transaction_details SET negative_computed = ? WHERE item_id = ? AND header_id IN (SELECT id FROM transaction_headers WHERE owner_id = ? AND cycle_id = ?)";
            }
        };
        // Arguments: item id, then header id. Every unit line of the item in that header is
        // cleared, not just one.
        clearQuantityStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_details SET quantity = NULL, reason_id = 0 WHERE item_id = ? AND header_id = ?";
            }
        };
        new AtomicBoolean(false);
        // Arguments: reason id, item id, header id. As with the clear statement, all unit lines of
        // the item within the header are set to zero.
        zeroQuantityStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_details SET quantity = 0, reason_id = ? WHERE item_id = ? AND header_id = ?";
            }
        };
    }

    /**
     * Loads one header by primary key, or null when no row has that id. The cursor is read at most
     * once, so a duplicate id would return only the first row SQLite yields.
     */
    @Override
    public InventoryTransaction getHeader(long id) {
        // acquire takes a pooled query sized for one argument. The matching release in finally
        // returns it to the pool, and a query that is never released is never reused.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE id = ?", 1);
        query.bindLong(1, id);
        // Room's guard that this blocking read is not being called from inside a coroutine
        // transaction, where it could deadlock.
        database.assertNotSuspendingTransaction();
        // The false flag keeps the cursor as SQLite returned it, without an in-memory copy, and
        // the null means no cancellation signal. The cursor must therefore be closed in finally.
        Cursor cursor = DBUtil.query(database, query, false, null);
        InventoryTransaction header;
        try {
            // Column indexes are resolved by name once before reading. getColumnIndexOrThrow
            // throws if the table lacks a column, so a schema change surfaces here rather than as
            // a silently wrong value.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int typeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int referenceNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int cycleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ownerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int deviceModifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int deviceVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int startLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int endLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int updatedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int messageReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int messageReadDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // moveToFirst is false on an empty result, which is the only way this method returns
            // null.
            if (cursor.moveToFirst()) {
                header = new InventoryTransaction();
                // Columns the model holds as boxed values are checked with isNull first, so SQL
                // NULL becomes Java null. Primitive setters such as type id and owner id take the
                // cursor's value directly.
                header.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                header.setUserId(cursor.isNull(userIdColumn) ? null : Long.valueOf(cursor.getLong(userIdColumn)));
                header.setTypeId(cursor.getLong(typeIdColumn));
                header.setReferenceNumber(cursor.getString(referenceNumberColumn));
                header.setDate(cursor.getString(dateColumn));
                header.setCycleId(cursor.isNull(cycleIdColumn) ? null : Long.valueOf(cursor.getLong(cycleIdColumn)));
                header.setOwnerId(cursor.getLong(ownerIdColumn));
                header.setDeviceModifiedBy(cursor.getString(deviceModifiedByColumn));
                header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeColumn));
                header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeColumn));
                header.setDeviceVersion(cursor.getLong(deviceVersionColumn));
                header.setStartLocation(cursor.getString(startLocationColumn));
                header.setStartLatitude(cursor.isNull(startLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLatitudeColumn)));
                header.setStartLongitude(cursor.isNull(startLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLongitudeColumn)));
                header.setEndLocation(cursor.getString(endLocationColumn));
                header.setEndLatitude(cursor.isNull(endLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLatitudeColumn)));
                header.setEndLongitude(cursor.isNull(endLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLongitudeColumn)));
                header.setUpdatedBy(cursor.getString(updatedByColumn));
                header.setMessageRead(cursor.isNull(messageReadColumn) ? null : Integer.valueOf(cursor.getInt(messageReadColumn)));
                header.setMessageReadDatetime(cursor.getString(messageReadDatetimeColumn));
                header.setCreatedBy(cursor.getString(createdByColumn));
                header.setVersion(cursor.getLong(versionColumn));
                header.setModuleId(cursor.getInt(moduleIdColumn));
                header.setModifiedBy(cursor.getString(modifiedByColumn));
                header.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                header.setStatus(cursor.getInt(statusColumn));
            } else {
                header = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return header;
    }

    /**
     * Lists active headers (status above 0) of one owner that match either a plain date or a cycle
     * id. Each header appears once.
     */
    @Override
    public List<InventoryTransaction> getHeadersByKey(String stringDate, Long cycleId, long ownerId) {
        // The LEFT JOIN keeps headers with no cycle, and GROUP BY th.id removes duplicates the
        // join could add. A null date or cycle id turns its side of the OR into NULL, so matching
        // then rests on the other side alone; with both null nothing is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT th.* FROM transaction_headers th LEFT JOIN cycles cy ON th.cycle_id = cy.id WHERE th.owner_id = ? AND th.status > 0 AND (    th.date = ?    OR cy.id = ? ) GROUP BY th.id ",
                3);
        query.bindLong(1, ownerId);
        if (stringDate == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, stringDate);
        }
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<InventoryTransaction> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int typeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int referenceNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int cycleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ownerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int deviceModifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int deviceVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int startLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int endLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int updatedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int messageReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int messageReadDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // The list is sized from the cursor's row count so adding each row does not grow it;
            // an empty result yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryTransaction header = new InventoryTransaction();
                header.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                header.setUserId(cursor.isNull(userIdColumn) ? null : Long.valueOf(cursor.getLong(userIdColumn)));
                header.setTypeId(cursor.getLong(typeIdColumn));
                header.setReferenceNumber(cursor.getString(referenceNumberColumn));
                header.setDate(cursor.getString(dateColumn));
                header.setCycleId(cursor.isNull(cycleIdColumn) ? null : Long.valueOf(cursor.getLong(cycleIdColumn)));
                header.setOwnerId(cursor.getLong(ownerIdColumn));
                header.setDeviceModifiedBy(cursor.getString(deviceModifiedByColumn));
                header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeColumn));
                header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeColumn));
                header.setDeviceVersion(cursor.getLong(deviceVersionColumn));
                header.setStartLocation(cursor.getString(startLocationColumn));
                header.setStartLatitude(cursor.isNull(startLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLatitudeColumn)));
                header.setStartLongitude(cursor.isNull(startLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLongitudeColumn)));
                header.setEndLocation(cursor.getString(endLocationColumn));
                header.setEndLatitude(cursor.isNull(endLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLatitudeColumn)));
                header.setEndLongitude(cursor.isNull(endLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLongitudeColumn)));
                header.setUpdatedBy(cursor.getString(updatedByColumn));
                header.setMessageRead(cursor.isNull(messageReadColumn) ? null : Integer.valueOf(cursor.getInt(messageReadColumn)));
                header.setMessageReadDatetime(cursor.getString(messageReadDatetimeColumn));
                header.setCreatedBy(cursor.getString(createdByColumn));
                header.setVersion(cursor.getLong(versionColumn));
                header.setModuleId(cursor.getInt(moduleIdColumn));
                header.setModifiedBy(cursor.getString(modifiedByColumn));
                header.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                header.setStatus(cursor.getInt(statusColumn));
                list.add(header);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns descriptions of types whose required area entries are still empty in one cycle. For
     * a type whose AREA_IS_REQUIRED value is 1, the type is listed when the sum of quantities over
     * all its lines is NULL. For value 2, the check is per item. SUM ignores NULLs and is NULL
     * only when every value is NULL. Example: quantities NULL and NULL give NULL and the type is
     * listed; NULL and 0 give 0 and it is not. UNION removes a type id found by both branches.
     */
    @Override
    public List<String> getItemCodes(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description from inventory_types WHERE id in(    SELECT type.id FROM transaction_details details    JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ?    JOIN inventory_types type ON header.type_id = type.id     JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'     WHERE details.header_id = header.id    AND config_area_required.value = 1    GROUP BY type.id     HAVING SUM(details.quantity) IS NULL    UNION      SELECT type.id FROM transaction_details details    JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ?    JOIN inventory_types type ON header.type_id = type.id     JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'     WHERE details.header_id = header.id    AND config_area_required.value = 2    GROUP BY type.id, details.item_id    HAVING SUM(details.quantity) IS NULL ) ",
                4);
        // ShelfRule and owner appear once in each UNION branch, so they are bound at 1 and 2 and again
        // at 3 and 4. A null cycleId makes header.cycle_id = NULL, which is never true, so the
        // list is empty.
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<String> list;
        try {
            // Column 0 is the only selected column, the type description; a description stored as
            // NULL is added as a null entry.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Looks up one type's code by id; null when the id is absent or the code is NULL.
     */
    @Override
    public String getTypeCode(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT code FROM inventory_types WHERE id = ?", 1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same lookup as getTypeCode but reads the description column; null when the id is absent.
     */
    @Override
    public String getTypeDescription(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description FROM inventory_types WHERE id = ?", 1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Loads a full type row by id, or null when none exists. All flag columns are read as ints,
     * and only carryover_from_id is nullable.
     */
    @Override
    public InventoryTypeBase getType(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM inventory_types WHERE id = ?", 1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        InventoryTypeBase type;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int isComputedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_computed");
            int hasModuleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "has_module");
            int isActiveColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int isVisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_visible");
            int isEditableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_editable");
            int carryoverFromIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "carryover_from_id");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            if (cursor.moveToFirst()) {
                type = new InventoryTypeBase();
                type.setId(cursor.getLong(idColumn));
                type.setCode(cursor.getString(codeColumn));
                type.setDescription(cursor.getString(descriptionColumn));
                type.setIsComputed(cursor.getInt(isComputedColumn));
                type.setHasModule(cursor.getInt(hasModuleColumn));
                type.setIsActive(cursor.getInt(isActiveColumn));
                type.setIsVisible(cursor.getInt(isVisibleColumn));
                type.setIsEditable(cursor.getInt(isEditableColumn));
                // carryover_from_id is the one column mapped to a boxed Long, so a type with no
                // carryover source keeps null rather than 0.
                type.setCarryoverFromId(cursor.isNull(carryoverFromIdColumn) ? null : Long.valueOf(cursor.getLong(carryoverFromIdColumn)));
                type.setVersion(cursor.getLong(versionColumn));
                type.setModuleId(cursor.getInt(moduleIdColumn));
                type.setModifiedBy(cursor.getString(modifiedByColumn));
                type.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                type.setStatus(cursor.getInt(statusColumn));
            } else {
                type = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return type;
    }

    /**
     * Returns the distinct item ids that have at least one active line (status above 0) in the
     * given header. Order is whatever SQLite yields, since the query has no ORDER BY.
     */
    @Override
    public long[] getLinkedIds(long headerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT item_id FROM transaction_details WHERE header_id = ? AND status > 0 ",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            // The array is sized from getCount before reading, and the index fills it in row
            // order. An empty result gives a zero-length array.
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Returns the ids of items that could still be added to the header, one entry per active
     * item-unit pair. An item with two active units can therefore appear twice. Pairs already
     * present as a detail line under that header are excluded, as are items marked not carried for
     * the owner.
     */
    @Override
    public long[] getAvailableItemIds(long headerId, long ownerId, Long cycleId) {
        // The join to type_configuration_mapping on DISPLAY_COMPETITOR is an inner join, so a
        // header whose type has no such row returns nothing. Its value picks items: 0 keeps
        // is_owned = 0, 1 keeps is_owned = 1, 2 keeps both; any other value makes the CASE NULL
        // and drops the row. The owner mapping's date window must overlap the header's cycle, and
        // an open start or end counts as unbounded. Rows are ordered by item sequence, then unit
        // id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id FROM inventory_items a CROSS JOIN item_uom_mapping b ON a.id = b.item_id AND b.is_active = 1 LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 AND c.for_inventory = 1 LEFT JOIN transaction_headers f ON f.id = ? LEFT JOIN transaction_details d ON a.id = d.item_id AND d.uom_id = b.uom_id AND d.header_id = f.id JOIN type_configuration_mapping config ON f.type_id = config.type_id AND config.code = 'DISPLAY_COMPETITOR' LEFT JOIN uom e ON b.uom_id = e.id LEFT JOIN cycles cy on cy.id =  f.cycle_id LEFT JOIN (               SELECT a.* FROM transaction_not_carried a                JOIN (                   SELECT aa.id, item_id, max(device_created_datetime) dcd FROM                      (                           SELECT * FROM transaction_not_carried tnc                         LEFT JOIN cycles cy ON cy.id = ?                           JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                          WHERE tnc.owner_id = ? AND                           DATE(device_created_datetime) <=                           CASE stg.value                           WHEN 0 THEN DATE(cy.start_date)                           WHEN 1 THEN DATE(cy.end_date)                           END                          ORDER BY tnc.id DESC                   ) aa                    GROUP BY aa.item_id              ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd            ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE a.is_active = 1 AND c.is_active = 1 AND tnc.id IS NULL AND d.id IS NULL AND e.is_active = 1 AND c.for_inventory = 1 AND CASE    WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL        THEN DATE(c.start_date) <= DATE(cy.end_date)        AND DATE(c.end_date) >= DATE(cy.start_date)    WHEN c.start_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date)    WHEN c.end_date IS NOT NULL THEN DATE(c.end_date) >= DATE(cy.start_date)    ELSE 1 = 1    END AND CASE    WHEN config.value = 0 THEN a.is_owned = 0    WHEN config.value = 1 THEN a.is_owned = 1    WHEN config.value = 2 THEN a.is_owned = 0 OR a.is_owned = 1   END ORDER BY a.sequence ASC, e.id",
                4);
        // Bind order follows the placeholders: 1 owner for the owner mapping, 2 header id, 3 cycle
        // id for the not-carried cutoff, 4 owner again for the not-carried records. A null cycle
        // id leaves the cutoff date NULL, so no not-carried record qualifies and none excludes an
        // item.
        query.bindLong(1, ownerId);
        query.bindLong(2, headerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Like getLinkedIds, but keeps only items whose active lines in the header carry
     * negative_computed = 1.
     */
    @Override
    public long[] getSiblingIds(long headerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT item_id FROM transaction_details WHERE header_id = ? AND status > 0 AND negative_computed = 1",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Builds a LiveData list of per-area rows for one item and owner, for a cycle given both as a
     * code (matched against header.date) and as an id. mode filters the header rows: 1 keeps lines
     * with a quantity, 2 keeps empty lines, 3 keeps headers where no matching header has a
     * non-null quantity for the item, and any other value keeps all. The UNION adds every visible,
     * active, computed type without a module, with header_id NULL and reason 0. filterPattern goes
     * to LIKE in both branches, so the caller supplies wildcards; null matches nothing.
     */
    @Override
    public LiveData<List<ExpiryEntry>> observeItemsByFilter(Long cycleId, String cycleCode, long itemId, long ownerId, int mode, String filterPattern) {
        // The three configuration joins on ALLOW_DECIMAL, DECIMAL_PLACE_NUM and
        // ALLOW_NEGATIVE_INPUT are inner joins on active rows, so a type missing any of them
        // contributes no header rows even though those columns are not selected. The
        // DISPLAY_COMPETITOR CASE applies the same 0, 1 or 2 ownership rule used elsewhere. UNION,
        // not UNION ALL, also drops exact duplicate rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ( \tSELECT detail.item_id, \t   header.type_id AS area_id, \t   header.id AS header_id, \t   type.description AS area_name, \t   detail.reason_id, \t   reason.description AS reason_name, \t   CAST(config_sequence.value AS INTEGER) AS sequence,\t   config_area_required.value AS area_is_required,      type.is_computed AS is_computed,      type.is_editable AS is_editable,      type.carryover_from_id AS carryover_from_id FROM transaction_headers header \tJOIN transaction_details detail ON header.id = detail.header_id AND detail.item_id = ? \tJOIN inventory_types type ON header.type_id = type.id    JOIN type_configuration_mapping config ON type.id = config.type_id AND config.code = 'DISPLAY_COMPETITOR' \tJOIN type_configuration_mapping config_sequence ON type.id = config_sequence.type_id AND config_sequence.code = 'TYPE_SEQUENCE' \tJOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'    JOIN type_configuration_mapping allowDecimal ON allowDecimal.code = 'ALLOW_DECIMAL' AND allowDecimal.type_id = header.type_id AND allowDecimal.is_active = 1    JOIN type_configuration_mapping decimalPlaceNum ON decimalPlaceNum.code = 'DECIMAL_PLACE_NUM' AND decimalPlaceNum.type_id = header.type_id AND decimalPlaceNum.is_active = 1    JOIN type_configuration_mapping allowNegative ON allowNegative.code = 'ALLOW_NEGATIVE_INPUT' AND allowNegative.type_id = header.type_id AND allowNegative.is_active = 1    JOIN inventory_items items ON items.id = ? \tLEFT JOIN reasons reason ON detail.reason_id = reason.id \tWHERE header.owner_id = ?    AND type.description LIKE ?\tAND (header.date = ? OR header.cycle_id = ?)    AND CASE ?        WHEN 1 THEN detail.quantity IS NOT NULL        WHEN 2 THEN detail.quantity IS NULL        WHEN 3 THEN header.id NOT IN (           SELECT a.id FROM transaction_headers a            JOIN transaction_details b ON a.id = b.header_id            WHERE b.item_id = ?            AND a.owner_id = ?            AND (a.date = ? OR a.cycle_id = ?)           AND b.quantity IS NOT NULL )        ELSE 1 = 1 END    AND CASE         WHEN config.value = 0 THEN items.is_owned = 0        WHEN config.value = 1 THEN items.is_owned = 1        WHEN config.value = 2 THEN items.is_owned = 0 OR items.is_owned = 1    END\tGROUP BY header.id ) result UNION  SELECT ? AS item_id,    type.id AS area_id,    NULL AS header_id,    type.description AS area_name,    0 AS reason_id,    NULL AS reason_name,    config.value AS sequence,    0 AS area_is_required,    type.is_computed AS is_computed,    type.is_editable AS is_editable,    type.carryover_from_id AS carryover_from_id FROM inventory_types type JOIN type_configuration_mapping config ON type.id = config.type_id AND config.code = 'TYPE_SEQUENCE' JOIN type_configuration_mapping config_display ON type.id = config_display.type_id AND config_display.code = 'DISPLAY_COMPETITOR' JOIN inventory_items items ON items.id = ? WHERE type.is_visible = 1 AND type.is_active = 1 AND type.has_module = 0 AND type.is_computed = 1 AND type.description LIKE ?    AND CASE         WHEN config_display.value = 0 THEN items.is_owned = 0        WHEN config_display.value = 1 THEN items.is_owned = 1        WHEN config_display.value = 2 THEN items.is_owned = 0 OR items.is_owned = 1    END GROUP BY type.id ORDER BY result.sequence ",
                14);
        // Fourteen positions: 1 detail item, 2 items join, 3 owner, 4 pattern, 5 cycle code, 6
        // cycle id, 7 mode, 8 to 11 item, owner, code and cycle id for the mode 3 subquery, 12 the
        // literal item id of the second branch, 13 its items join, 14 its pattern. Reordering the
        // SQL means renumbering all of these.
        query.bindLong(1, itemId);
        query.bindLong(2, itemId);
        query.bindLong(3, ownerId);
        if (filterPattern == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterPattern);
        }
        if (cycleCode == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, cycleCode);
        }
        if (cycleId == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, cycleId);
        }
        query.bindLong(7, mode);
        query.bindLong(8, itemId);
        query.bindLong(9, ownerId);
        if (cycleCode == null) {
            query.bindNull(10);
        } else {
            query.bindString(10, cycleCode);
        }
        if (cycleId == null) {
            query.bindNull(11);
        } else {
            query.bindLong(11, cycleId);
        }
        query.bindLong(12, itemId);
        query.bindLong(13, itemId);
        if (filterPattern == null) {
            query.bindNull(14);
        } else {
            query.bindString(14, filterPattern);
        }
        // The callable reruns whenever any listed table changes while the LiveData is observed. A
        // table read by the query but missing from this list would not trigger a refresh. The
        // false flag means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"transaction_headers", "transaction_details", "inventory_types",
                "type_configuration_mapping", "inventory_items", "reasons"}, false, new Callable<List<ExpiryEntry>>() {
            @Override
            public List<ExpiryEntry> call() throws Exception {
                // No assertNotSuspendingTransaction here, since Room runs this callable off the
                // caller's thread each time it refreshes.
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList<ExpiryEntry> list;
                try {
                    int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
                    int areaIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "area_id");
                    int headerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
                    int areaNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "area_name");
                    int reasonIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reason_id");
                    int reasonNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reason_name");
                    int sequenceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
                    int areaIsRequiredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "area_is_required");
                    int isComputedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_computed");
                    int isEditableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_editable");
                    int carryoverFromIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "carryover_from_id");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ExpiryEntry entry = new ExpiryEntry();
                        // Each field takes a column in this order: id gets item_id, headerId gets
                        // area_id (the header's type id), ownerId gets header_id, label gets
                        // area_name, cycleId gets reason_id, note gets reason_name, state gets
                        // sequence, type gets area_is_required, answerFlag gets is_computed, rank
                        // gets is_editable, sortKey gets carryover_from_id.
                        entry.id = cursor.getLong(itemIdColumn);
                        entry.headerId = cursor.getLong(areaIdColumn);
                        entry.ownerId = cursor.getLong(headerIdColumn);
                        entry.label = cursor.getString(areaNameColumn);
                        entry.cycleId = cursor.getLong(reasonIdColumn);
                        entry.note = cursor.getString(reasonNameColumn);
                        entry.state = cursor.getInt(sequenceColumn);
                        entry.type = cursor.getInt(areaIsRequiredColumn);
                        entry.answerFlag = cursor.getInt(isComputedColumn);
                        entry.rank = cursor.getInt(isEditableColumn);
                        entry.sortKey = cursor.isNull(carryoverFromIdColumn) ? null : Long.valueOf(cursor.getLong(carryoverFromIdColumn));
                        list.add(entry);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The query is released only when the callable is finalized, not after each call,
            // because every refresh reruns the same bound query object.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Returns ids of items mapped to the owner for inventory that have an active unit and no line
     * yet in the header. Items whose latest not-carried record flags them are excluded. SELECT *
     * puts item.id first, and GROUP BY item.id gives each item once.
     */
    @Override
    public long[] getAvailableIds(long headerId, long ownerId, Long cycleId) {
        // The owner-mapping date test passes when today is on or after its start, or on or before
        // its end, or both are NULL. With a start set and end NULL, the end comparison is NULL, so
        // the mapping passes only when today is on or after the start.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM inventory_items item JOIN item_owner_mapping owner_map ON item.id = owner_map.item_id AND owner_map.owner_id = ? JOIN item_uom_mapping uom_map ON item.id = uom_map.item_id AND uom_map.is_active = 1 LEFT JOIN transaction_details detail ON item.id = detail.item_id AND header_id = ? LEFT JOIN (               SELECT a.* FROM transaction_not_carried a                JOIN (                   SELECT aa.id, item_id, max(device_created_datetime) dcd FROM                      (                           SELECT * FROM transaction_not_carried tnc                         LEFT JOIN cycles cy ON cy.id = ?                           JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                          WHERE tnc.owner_id = ? AND                           DATE(device_created_datetime) <=                           CASE stg.value                           WHEN 0 THEN DATE(cy.start_date)                           WHEN 1 THEN DATE(cy.end_date)                           END                          ORDER BY tnc.id DESC                   ) aa                    GROUP BY aa.item_id              ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd            ) tnc ON item.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE owner_map.for_inventory = 1 AND owner_map.is_active = 1  AND item.is_active = 1 AND tnc.id IS NULL AND (    DATE('now') >= DATE(owner_map.start_date)    OR DATE('now') <= DATE(owner_map.end_date)    OR (owner_map.start_date IS NULL AND owner_map.end_date IS NULL) ) AND detail.id IS NULL GROUP BY item.id ",
                4);
        query.bindLong(1, ownerId);
        query.bindLong(2, headerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Returns distinct active computed types whose formula uses termTypeId as a term and whose
     * ALERT_IF_NEGATIVE_COMPUTED value is 1. Types without that configuration row are not
     * returned.
     */
    @Override
    public long[] getAlertNegativeTypeIds(long termTypeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT(a.type_id) FROM inventory_type_formulae a JOIN type_configuration_mapping b ON a.type_id = b.type_id AND b.code = 'ALERT_IF_NEGATIVE_COMPUTED' JOIN inventory_types c ON a.type_id = c.id AND c.is_computed = 1 WHERE a.term_type_id = ? AND b.value = 1 AND c.is_active = 1 ",
                1);
        query.bindLong(1, termTypeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Runs the inherited collection inside one transaction so its reads see one state. If it
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back anything it wrote.
     */
    @Override
    public long[] collectAffectedIds(long id) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = super.collectAffectedIds(id);
            // Marking success after the call, and before endTransaction in finally, is what
            // commits; any exception between begin and here leaves the transaction unmarked.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Mirrors getAlertNegativeTypeIds but selects types whose ALLOW_NEGATIVE_COMPUTED value is 0.
     */
    @Override
    public long[] getDisallowNegativeTypeIds(long termTypeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT(a.type_id) FROM inventory_type_formulae a JOIN type_configuration_mapping b ON a.type_id = b.type_id AND b.code = 'ALLOW_NEGATIVE_COMPUTED' JOIN inventory_types c ON a.type_id = c.id AND c.is_computed = 1 WHERE a.term_type_id = ? AND b.value = 0 AND c.is_active = 1 ",
                1);
        query.bindLong(1, termTypeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Builds the inherited summary inside one transaction; the result is returned only after the
     * transaction ends, and an exception rolls back and propagates.
     */
    @Override
    public String buildSummary(long id, long[] ids, ShelfRule cycle, long ownerId) {
        database.beginTransaction();
        String summary;
        try {
            summary = super.buildSummary(id, ids, cycle, ownerId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return summary;
    }

    /**
     * Returns descriptions of types in one cycle and owner whose ALLOW_NEGATIVE_INPUT value is 0
     * but which hold a line with a quantity below 0. A NULL quantity fails the comparison and is
     * ignored. A null cycle id matches no header.
     */
    @Override
    public List<String> getItemNames(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description from inventory_types where id in( SELECT DISTINCT(c.type_id) FROM transaction_details a JOIN transaction_headers c ON c.cycle_id = ? AND c.owner_id = ? JOIN type_configuration_mapping b ON b.code = 'ALLOW_NEGATIVE_INPUT' AND b.type_id = c.type_id WHERE a.header_id = c.id AND a.quantity < 0 AND b.value = 0 )",
                2);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<String> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns the lines of one header that hold data, meaning a quantity or a reason above 0, and
     * whose status is above -1, in ascending id order. A line with NULL quantity and reason 0 is
     * left out.
     */
    @Override
    public List<InventoryTransactionLine> getEntriesByHeader(long headerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details WHERE header_id = ? AND (quantity IS NOT NULL OR reason_id > 0) AND status > -1 ORDER BY id ASC",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<InventoryTransactionLine> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int headerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int quantityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            int uomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            int reasonIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reason_id");
            int negativeComputedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "negative_computed");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryTransactionLine line = new InventoryTransactionLine();
                line.setId(cursor.getLong(idColumn));
                line.setHeaderId(cursor.isNull(headerIdColumn) ? null : Long.valueOf(cursor.getLong(headerIdColumn)));
                line.setItemId(cursor.getLong(itemIdColumn));
                line.setQuantity(cursor.isNull(quantityColumn) ? null : Double.valueOf(cursor.getDouble(quantityColumn)));
                line.setUomId(cursor.getLong(uomIdColumn));
                line.setReasonId(cursor.getLong(reasonIdColumn));
                line.setNegativeComputed(cursor.getInt(negativeComputedColumn));
                line.setVersion(cursor.getLong(versionColumn));
                line.setModuleId(cursor.getInt(moduleIdColumn));
                line.setModifiedBy(cursor.getString(modifiedByColumn));
                line.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                line.setStatus(cursor.getInt(statusColumn));
                list.add(line);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Finds the single most recent header of a type and owner before the given cycle. The first
     * branch takes headers dated before the cycle's start. The second takes headers belonging to
     * earlier active cycles. Returns null when neither branch yields a row, which includes a null
     * cycle id.
     */
    @Override
    public InventoryTransaction getLatestHeader(long typeId, long ownerId, Long cycleId) {
        // Both branches must yield the same columns: the first adds date as trx_date, the second
        // adds the cycle's start_date in that position, so cycle-based headers sort by their
        // cycle's start. ORDER BY trx_date DESC LIMIT 1 keeps the newest. Bind order repeats type,
        // owner and cycle for each branch.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, user_id, type_id, reference_number, `date`, owner_id, cycle_id, device_modified_by, device_modified_datetime, device_created_datetime, device_version, version, module_id, modified_by, modified_datetime, status FROM ( \tSELECT *, `date` as trx_date FROM transaction_headers \tWHERE type_id = ? \tAND owner_id = ? \tAND DATE(`date`) < DATE((SELECT start_date FROM cycles WHERE id = ?)) \t \tUNION ALL \t \tSELECT a.*, b.start_date FROM transaction_headers a \tJOIN cycles b ON a.cycle_id = b.id \tWHERE type_id = ? \tAND owner_id = ? \tAND cycle_id IN ( \t\tSELECT id FROM cycles \t\tWHERE start_date < ( \t\t\tSELECT start_date FROM cycles WHERE id = ? \t\t) \t\tAND is_active = 1 \t\tORDER BY start_date DESC    ) ) ORDER BY trx_date DESC LIMIT 1 ",
                6);
        query.bindLong(1, typeId);
        query.bindLong(2, ownerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, typeId);
        query.bindLong(5, ownerId);
        if (cycleId == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        InventoryTransaction header;
        try {
            // The outer SELECT lists only sixteen columns, so location, message and created-by
            // fields are never set on the returned header and keep whatever InventoryTransaction
            // defaults to.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int typeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int referenceNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int ownerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int cycleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int deviceModifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int deviceVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            if (cursor.moveToFirst()) {
                header = new InventoryTransaction();
                header.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                header.setUserId(cursor.isNull(userIdColumn) ? null : Long.valueOf(cursor.getLong(userIdColumn)));
                header.setTypeId(cursor.getLong(typeIdColumn));
                header.setReferenceNumber(cursor.getString(referenceNumberColumn));
                header.setDate(cursor.getString(dateColumn));
                header.setOwnerId(cursor.getLong(ownerIdColumn));
                header.setCycleId(cursor.isNull(cycleIdColumn) ? null : Long.valueOf(cursor.getLong(cycleIdColumn)));
                header.setDeviceModifiedBy(cursor.getString(deviceModifiedByColumn));
                header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeColumn));
                header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeColumn));
                header.setDeviceVersion(cursor.getLong(deviceVersionColumn));
                header.setVersion(cursor.getLong(versionColumn));
                header.setModuleId(cursor.getInt(moduleIdColumn));
                header.setModifiedBy(cursor.getString(modifiedByColumn));
                header.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                header.setStatus(cursor.getInt(statusColumn));
            } else {
                header = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return header;
    }

    /**
     * Lists active lines (status above 0) for one item in one header, ordered by unit id.
     * filterMode 1 keeps lines with a quantity, 2 and 3 both keep lines without one, and any other
     * value keeps all.
     */
    @Override
    public List<PeriodDetail> getItemsPage(long transactionId, long itemId, int filterMode) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id AS detail_id, a.uom_id, b.short_name AS uom_name, a.quantity FROM transaction_details a LEFT JOIN uom b ON a.uom_id = b.id WHERE a.header_id = ? AND a.item_id = ? AND a.status > 0 AND CASE ?    WHEN 1 THEN a.quantity IS NOT NULL    WHEN 2 THEN a.quantity IS NULL    WHEN 3 THEN a.quantity IS NULL    ELSE 1 = 1 END ORDER BY b.id ASC",
                3);
        query.bindLong(1, transactionId);
        query.bindLong(2, itemId);
        query.bindLong(3, filterMode);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<PeriodDetail> list;
        try {
            int detailIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "detail_id");
            int uomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            int uomNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_name");
            int quantityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PeriodDetail row = new PeriodDetail();
                row.id = cursor.getLong(detailIdColumn);
                // itemId receives the line's uom_id and label the unit's short name; the unit is
                // LEFT JOINed, so a line with an unknown unit gets a null label.
                row.itemId = cursor.getLong(uomIdColumn);
                row.label = cursor.getString(uomNameColumn);
                row.quantity = cursor.isNull(quantityColumn) ? null : Double.valueOf(cursor.getDouble(quantityColumn));
                list.add(row);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Reads the quantity stored for one header, item and unit. It returns null both when no line
     * exists and when the line's quantity is NULL, so callers cannot tell those cases apart.
     */
    @Override
    public Double getTotal(long transactionId, long itemId, long uomId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT quantity FROM transaction_details WHERE header_id = ? AND item_id = ? AND uom_id = ?",
                3);
        query.bindLong(1, transactionId);
        query.bindLong(2, itemId);
        query.bindLong(3, uomId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Only the first matching row is read; the isNull check keeps a NULL quantity from
            // being returned as 0.0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Double.valueOf(cursor.getDouble(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Lists active headers of an owner that contain a line for the item and whose date equals
     * stringDate or whose cycle description equals it. GROUP BY collapses the one row per matching
     * line back to one per header.
     */
    @Override
    public List<InventoryTransaction> getHeadersByCode(String stringDate, long itemId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT th.* FROM transaction_headers th JOIN transaction_details td ON td.header_id = th.id LEFT JOIN cycles cy ON th.cycle_id = cy.id WHERE td.item_id = ? AND th.owner_id = ? AND th.status > 0 AND (    th.date = ?    OR cy.description = ? ) GROUP BY th.id ",
                4);
        query.bindLong(1, itemId);
        query.bindLong(2, ownerId);
        if (stringDate == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, stringDate);
        }
        // The same string fills both placeholders, so one value can match either a header date or
        // a cycle description; null matches neither.
        if (stringDate == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, stringDate);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<InventoryTransaction> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int typeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int referenceNumberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reference_number");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int cycleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ownerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int deviceModifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int deviceVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "device_version");
            int startLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int endLocationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int updatedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int messageReadColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int messageReadDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int createdByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryTransaction header = new InventoryTransaction();
                header.setId(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)));
                header.setUserId(cursor.isNull(userIdColumn) ? null : Long.valueOf(cursor.getLong(userIdColumn)));
                header.setTypeId(cursor.getLong(typeIdColumn));
                header.setReferenceNumber(cursor.getString(referenceNumberColumn));
                header.setDate(cursor.getString(dateColumn));
                header.setCycleId(cursor.isNull(cycleIdColumn) ? null : Long.valueOf(cursor.getLong(cycleIdColumn)));
                header.setOwnerId(cursor.getLong(ownerIdColumn));
                header.setDeviceModifiedBy(cursor.getString(deviceModifiedByColumn));
                header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeColumn));
                header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeColumn));
                header.setDeviceVersion(cursor.getLong(deviceVersionColumn));
                header.setStartLocation(cursor.getString(startLocationColumn));
                header.setStartLatitude(cursor.isNull(startLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLatitudeColumn)));
                header.setStartLongitude(cursor.isNull(startLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(startLongitudeColumn)));
                header.setEndLocation(cursor.getString(endLocationColumn));
                header.setEndLatitude(cursor.isNull(endLatitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLatitudeColumn)));
                header.setEndLongitude(cursor.isNull(endLongitudeColumn) ? null : Double.valueOf(cursor.getDouble(endLongitudeColumn)));
                header.setUpdatedBy(cursor.getString(updatedByColumn));
                header.setMessageRead(cursor.isNull(messageReadColumn) ? null : Integer.valueOf(cursor.getInt(messageReadColumn)));
                header.setMessageReadDatetime(cursor.getString(messageReadDatetimeColumn));
                header.setCreatedBy(cursor.getString(createdByColumn));
                header.setVersion(cursor.getLong(versionColumn));
                header.setModuleId(cursor.getInt(moduleIdColumn));
                header.setModifiedBy(cursor.getString(modifiedByColumn));
                header.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                header.setStatus(cursor.getInt(statusColumn));
                list.add(header);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Builds the inherited item tree within one transaction, so all its reads come from one
     * consistent state.
     */
    @Override
    public List<SummaryRow> buildItemTree(long headerId, long itemId) {
        database.beginTransaction();
        List<SummaryRow> list;
        try {
            list = super.buildItemTree(headerId, itemId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * Sums an item's quantities for one type and owner, across active headers dated between
     * startDate and endDate or in the given cycle, converted to the item's default unit. Returns
     * 0.0 when nothing matches.
     */
    @Override
    public double getAmount(long itemId, long typeId, long ownerId, Long cycleId, String startDate, String endDate) {
        // Each quantity is multiplied by the first factor present: a direct conversion from the
        // line's unit to the default unit, else the reciprocal of the reverse conversion, else 1.
        // Example: 2 boxes with a direct factor of 12 add 24, while a line already in the default
        // unit adds its quantity unchanged. NULL quantities drop out of SUM, and COALESCE turns an
        // empty SUM into 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(td.quantity * COALESCE(conv_1.value, 1 / conv_2.value, 1)), 0) FROM transaction_details td LEFT JOIN transaction_headers th ON td.header_id = th.id LEFT JOIN item_uom_mapping uom_map ON td.item_id = uom_map.item_id AND td.uom_id = uom_map.uom_id AND uom_map.is_active = 1 LEFT JOIN item_uom_mapping default_value ON td.item_id = default_value.item_id AND default_value.is_active = 1 AND default_value.is_default = 1 LEFT JOIN conversion conv_1 ON conv_1.item_id = td.item_id AND conv_1.from_uom_id = td.uom_id AND conv_1.is_active = 1 AND conv_1.to_uom_id = default_value.uom_id LEFT JOIN conversion conv_2 ON conv_2.item_id = td.item_id AND conv_2.to_uom_id = td.uom_id AND conv_2.is_active = 1 AND conv_2.from_uom_id = default_value.uom_id WHERE th.type_id = ? AND th.owner_id = ? AND td.item_id = ? AND th.status > 0 AND (   th.date BETWEEN DATE(?) AND DATE(?)   OR th.cycle_id = ?)",
                6);
        query.bindLong(1, typeId);
        query.bindLong(2, ownerId);
        query.bindLong(3, itemId);
        if (startDate == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, startDate);
        }
        if (endDate == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, endDate);
        }
        if (cycleId == null) {
            query.bindNull(6);
        } else {
            query.bindLong(6, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // An aggregate without GROUP BY always yields one row, so the 0.0 fallback covers only
            // an unexpected empty cursor.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the unit ids of all active unit mappings for an item, in the order SQLite yields
     * them.
     */
    @Override
    public long[] getRootIds(long itemId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uom_id FROM item_uom_mapping WHERE item_id = ? AND is_active = 1 ", 1);
        query.bindLong(1, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Reads one unit's short name; null when the id is absent.
     */
    @Override
    public String getUomShortName(long uomId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT short_name FROM uom WHERE id = ?", 1);
        query.bindLong(1, uomId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same availability rules as getAvailableItemIds, narrowed to the given item ids, and returns
     * the item and unit of each available pair. The SQL is assembled per call because the IN list
     * length varies.
     */
    @Override
    public IdPair[] getAvailablePairs(long headerId, long ownerId, Long cycleId, long[] itemIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT a.id AS item_id, b.uom_id FROM inventory_items a CROSS JOIN item_uom_mapping b ON a.id = b.item_id AND b.is_active = 1 LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ");
        builder.append("?");
        builder.append(" AND c.is_active = 1 AND c.for_inventory = 1 LEFT JOIN transaction_headers f ON f.id = ");
        builder.append("?");
        builder.append(" LEFT JOIN transaction_details d ON a.id = d.item_id AND d.uom_id = b.uom_id AND d.header_id = f.id JOIN type_configuration_mapping config ON f.type_id = config.type_id AND config.code = 'DISPLAY_COMPETITOR' LEFT JOIN uom e ON b.uom_id = e.id LEFT JOIN cycles cy on cy.id =  f.cycle_id LEFT JOIN (               SELECT a.* FROM transaction_not_carried a                JOIN (                   SELECT aa.id, item_id, max(device_created_datetime) dcd FROM                      (                           SELECT * FROM transaction_not_carried tnc                         LEFT JOIN cycles cy ON cy.id = ");
        builder.append("?");
        builder.append("                           JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                          WHERE tnc.owner_id = ");
        builder.append("?");
        builder.append(" AND                           DATE(device_created_datetime) <=                           CASE stg.value                           WHEN 0 THEN DATE(cy.start_date)                           WHEN 1 THEN DATE(cy.end_date)                           END                          ORDER BY tnc.id DESC                   ) aa                    GROUP BY aa.item_id              ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd            ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE a.is_active = 1 AND c.is_active = 1 AND tnc.id IS NULL AND d.id IS NULL AND e.is_active = 1 AND c.for_inventory = 1 AND a.id IN (");
        // appendPlaceholders writes one "?" per id, separated by commas. An empty array leaves IN
        // (), which SQLite treats as matching nothing, so the result is empty.
        int length = itemIds.length;
        StringUtil.appendPlaceholders(builder, length);
        builder.append(") AND CASE    WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL        THEN DATE(c.start_date) <= DATE(cy.end_date)        AND DATE(c.end_date) >= DATE(cy.start_date)    WHEN c.start_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date)    WHEN c.end_date IS NOT NULL THEN DATE(c.end_date) >= DATE(cy.start_date)    ELSE 1 = 1    END AND CASE    WHEN config.value = 0 THEN a.is_owned = 0    WHEN config.value = 1 THEN a.is_owned = 1    WHEN config.value = 2 THEN a.is_owned = 0 OR a.is_owned = 1   END ORDER BY a.sequence ASC, e.id");
        // Four fixed arguments precede the list, so the count is length + 4. Example: three ids
        // give seven arguments, with the ids at positions 5, 6 and 7.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), length + 4);
        query.bindLong(1, ownerId);
        query.bindLong(2, headerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, ownerId);
        int argIndex = 5;
        int rowIndex = 0;
        // Ids are bound from position 5 in array order, after owner, header, cycle and owner take
        // positions 1 to 4.
        for (long itemId : itemIds) {
            query.bindLong(argIndex, itemId);
            argIndex++;
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        IdPair[] pairs;
        try {
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int uomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            pairs = new IdPair[cursor.getCount()];
            // Each row becomes an IdPair stored at rowIndex, and the array is sized from the row
            // count, so every slot is filled.
            while (cursor.moveToNext()) {
                IdPair pair = new IdPair();
                pair.firstId = cursor.getLong(itemIdColumn);
                pair.secondId = cursor.getLong(uomIdColumn);
                pairs[rowIndex] = pair;
                rowIndex++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return pairs;
    }

    /**
     * Tells whether the owner has any item that passes the availability rules for a cycle,
     * ignoring any header. It drops the existing-line and ownership checks used by
     * getAvailableItemIds.
     */
    @Override
    public boolean hasAvailableItems(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id AS item_id, b.uom_id FROM inventory_items a CROSS JOIN item_uom_mapping b ON a.id = b.item_id AND b.is_active = 1 LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 AND c.for_inventory = 1 LEFT JOIN uom e ON b.uom_id = e.id LEFT JOIN cycles cy on cy.id = ? LEFT JOIN (   SELECT a.* FROM transaction_not_carried a    JOIN (         SELECT aa.id, item_id, max(device_created_datetime) dcd FROM            (                 SELECT * FROM transaction_not_carried tnc               LEFT JOIN cycles cy ON cy.id = ?                 JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                WHERE tnc.owner_id = ? AND                 DATE(device_created_datetime) <=                 CASE stg.value                 WHEN 0 THEN DATE(cy.start_date)                 WHEN 1 THEN DATE(cy.end_date)                 END                ORDER BY tnc.id DESC         ) aa          GROUP BY aa.item_id     ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE a.is_active = 1 AND tnc.id IS NULL AND e.is_active = 1 AND c.for_inventory = 1 AND CASE    WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL        THEN DATE(c.end_date) >= DATE(cy.start_date) AND DATE(c.start_date) <= DATE(cy.end_date)   WHEN c.start_date IS NOT NULL AND c.end_date IS NULL        THEN DATE(c.start_date) <= DATE(cy.end_date)    WHEN c.start_date IS NULL AND c.end_date IS NOT NULL        THEN DATE(c.end_date) >= DATE(cy.start_date)    WHEN c.start_date IS NULL AND c.end_date IS NULL        THEN 1 END ORDER BY a.sequence ASC, e.id",
                4);
        query.bindLong(1, ownerId);
        // Both placeholders take the cycle: one joins the cycle for the date window, the other
        // sets the not-carried cutoff. A null cycle leaves both NULL.
        if (cycleId == null) {
            query.bindNull(2);
            query.bindNull(3);
        } else {
            query.bindLong(2, cycleId);
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Reads the first row's item_id, so the answer is true when at least one row exists
            // and its item id is nonzero.
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts the whole list in one transaction: lines whose key already exists are skipped
     * silently, and a failure rolls back every line of this call.
     */
    @Override
    public void insertAllIgnore(List<InventoryTransactionLine> details) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnoreAdapter.insert(details);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Checks one type for an item in the cycle whose lines all have NULL quantity, where the
     * type's AREA_IS_REQUIRED value is 2. Returns true when such a group exists and its type id is
     * nonzero.
     */
    @Override
    public boolean isItemAreaIncomplete(Long cycleId, long ownerId, long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT type.id FROM transaction_details details    JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ? AND header.type_id = ?     JOIN inventory_types type ON header.type_id = type.id     JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'     WHERE details.header_id = header.id    AND config_area_required.value = 2    GROUP BY type.id, details.item_id     HAVING SUM(details.quantity) IS NULL ",
                3);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        query.bindLong(3, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Like isItemAreaIncomplete, but for AREA_IS_REQUIRED value 1 and grouped by type alone, so it
     * is true only when every line of the type in the cycle has a NULL quantity.
     */
    @Override
    public boolean isAreaIncomplete(Long cycleId, long ownerId, long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT type.id FROM transaction_details details    JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ? AND header.type_id = ?     JOIN inventory_types type ON header.type_id = type.id     JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'     WHERE details.header_id = header.id    AND config_area_required.value = 1    GROUP BY type.id     HAVING SUM(details.quantity) IS NULL ",
                3);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        query.bindLong(3, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the row id of the inserted or replaced row.
     */
    @Override
    public long upsertAndReturnId(InventoryTransactionLine o) {
        // The database work runs in its own transaction; the returned value is the row id SQLite
        // reports for the inserted row.
        InventoryTransactionLine detail = (InventoryTransactionLine) o;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long rowId;
        try {
            rowId = insertReplaceAdapter.insertAndReturnId(detail);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    /**
     * True when the owner, cycle and item have a line flagged negative_computed = 1. SELECT * puts
     * td.id first, so the test reads that id from the first matching row.
     */
    @Override
    public boolean hasNegativeComputed(long itemId, long ownerId, long cycleId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details td  JOIN transaction_headers th ON th.id = td.header_id WHERE th.owner_id = ? AND th.cycle_id = ? AND td.item_id = ? AND td.negative_computed = 1",
                3);
        query.bindLong(1, ownerId);
        query.bindLong(2, cycleId);
        query.bindLong(3, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counterpart of hasNegativeComputed for lines whose flag is 0; both can be true at once when
     * an item has lines with each flag.
     */
    @Override
    public boolean hasNonNegativeComputed(long itemId, long ownerId, long cycleId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details td  JOIN transaction_headers th ON th.id = td.header_id WHERE th.owner_id = ? AND th.cycle_id = ? AND td.item_id = ? AND td.negative_computed = 0",
                3);
        query.bindLong(1, ownerId);
        query.bindLong(2, cycleId);
        query.bindLong(3, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the inherited validation in one transaction; its boolean result is returned after
     * commit, and an exception rolls everything back.
     */
    @Override
    public boolean validateEntries(Context context, String date, Long cycleId, long ownerId) {
        database.beginTransaction();
        boolean result;
        try {
            result = super.validateEntries(context, date, cycleId, ownerId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * True when the owner has a header in the cycle with status 7; SELECT * makes column 0 the
     * header id, read from the first matching row. A null cycle id matches nothing.
     */
    @Override
    public boolean hasStatusSevenHeader(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_headers WHERE cycle_id = ? AND owner_id = ? AND status = 7",
                2);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the inherited processing in one transaction, committing only if it returns normally.
     */
    @Override
    public boolean processEntries(long first, long second) {
        database.beginTransaction();
        boolean result;
        try {
            result = super.processEntries(first, second);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Runs the inherited save in one transaction, so a failure partway leaves no partial writes.
     */
    @Override
    public boolean saveEntries(Context context, long first, long second, boolean flag) {
        database.beginTransaction();
        boolean result;
        try {
            result = super.saveEntries(context, first, second, flag);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Reads the first row's type id, so the answer is true when the query yields a row whose id is
     * nonzero.
     */
    @Override
    public boolean isTypeApplicable(Long cycleId, long ownerId, long itemId, long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT types.id            FROM inventory_types types  JOIN inventory_items items ON items.id = ? JOIN type_configuration_mapping config ON types.id = config.type_id AND config.code = 'DISPLAY_COMPETITOR'            LEFT JOIN transaction_headers headers              ON types.id = headers.type_id              AND headers.owner_id = ?  \tAND (         headers.cycle_id = ? \t) AND CASE  WHEN config.value = 0 THEN items.is_owned = 0 WHEN config.value = 1 THEN items.is_owned = 1 WHEN config.value = 2 THEN items.is_owned = 0 OR items.is_owned = 1 END AND types.id = ?             GROUP BY types.id  ",
                4);
        query.bindLong(1, itemId);
        query.bindLong(2, ownerId);
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        query.bindLong(4, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Sets quantity 0 with a reason, stamping modified time and user, for a batch of detail ids in
     * one statement. The statement is compiled per call because the IN list length varies.
     */
    @Override
    public void setZeroQuantityWithReason(long[] detailIds, long reasonId, String modifiedDatetime, String modifiedBy) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE transaction_details SET modified_datetime = ");
        builder.append("?");
        builder.append(",    modified_by = ");
        builder.append("?");
        builder.append(",    reason_id = ");
        builder.append("?");
        builder.append(",    quantity = 0 WHERE id IN (");
        StringUtil.appendPlaceholders(builder, detailIds.length);
        builder.append(")");
        String sql = builder.toString();
        // compileStatement is not pooled like the shared statements, so it needs no release.
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        stmt.bindString(1, modifiedDatetime);
        if (modifiedBy == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, modifiedBy);
        }
        stmt.bindLong(3, reasonId);
        // The three SET values take positions 1 to 3, so detail ids start at 4. Example: two ids
        // bind at 4 and 5. modifiedBy may be null and is then stored as NULL.
        int argIndex = 4;
        for (long detailId : detailIds) {
            stmt.bindLong(argIndex, detailId);
            argIndex++;
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * True when the owner has any line under a header in the cycle; the first column of SELECT *
     * is td.id, read from the first row. A null cycle id matches no header.
     */
    @Override
    public boolean hasDetails(long ownerId, Long cycleId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details td JOIN transaction_headers th ON th.owner_id = ? AND th.cycle_id = ? WHERE td.header_id = th.id",
                2);
        query.bindLong(1, ownerId);
        if (cycleId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) != 0 : false;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Zeroes every unit line of an item in one header and sets their reason. Bind order must
     * follow the shared statement's SQL: reason, item, header.
     */
    @Override
    public void updateOneQuantity(long reasonId, long itemId, long headerId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = zeroQuantityStatement.acquire();
        stmt.bindLong(1, reasonId);
        stmt.bindLong(2, itemId);
        stmt.bindLong(3, headerId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, in finally, so it returns to
            // the shared slot even when the update throws.
            zeroQuantityStatement.release(stmt);
        }
    }

    /**
     * Deletes every line belonging to any of the given headers in one statement; an empty array
     * builds IN () and deletes nothing.
     */
    @Override
    public void clearDetails(long[] headerIds) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM transaction_details WHERE header_id IN (");
        StringUtil.appendPlaceholders(builder, headerIds.length);
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        int argIndex = 1;
        for (long headerId : headerIds) {
            stmt.bindLong(argIndex, headerId);
            argIndex++;
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties quantity and resets reason to 0 for every unit line of one item in one header, using
     * the shared clear statement.
     */
    @Override
    public void updateStatus(long itemId, long headerId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = clearQuantityStatement.acquire();
        stmt.bindLong(1, itemId);
        stmt.bindLong(2, headerId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearQuantityStatement.release(stmt);
        }
    }

    /**
     * Deletes one line by id through the shared statement; a missing id changes nothing.
     */
    @Override
    public void deleteByDetailId(long detailId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        stmt.bindLong(1, detailId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    /**
     * Batch counterpart of updateStatus by detail id: clears quantity and reason and stamps
     * modified time and user. Ids start at position 3, after the two stamp values.
     */
    @Override
    public void clearQuantities(long[] detailIds, String modifiedDatetime, String modifiedBy) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder().append("UPDATE transaction_details SET modified_datetime = ")
                .append("?").append(",    modified_by = ").append("?")
                .append(",    reason_id = 0,    quantity = NULL WHERE id IN (");
        StringUtil.appendPlaceholders(builder, detailIds.length);
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        stmt.bindString(1, modifiedDatetime);
        if (modifiedBy == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, modifiedBy);
        }
        int argIndex = 3;
        for (long detailId : detailIds) {
            stmt.bindLong(argIndex, detailId);
            argIndex++;
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the smallest ALERT_IF_NEGATIVE_COMPUTED value configured for the type. COALESCE
     * makes it 0 when the type has no such row, and the aggregate always yields a row.
     */
    @Override
    public int getAlertIfNegativeComputed(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(value), 0) FROM type_configuration_mapping WHERE code = 'ALERT_IF_NEGATIVE_COMPUTED' AND type_id = ? LIMIT 1",
                1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns how many lines of the header had their flag set, as reported by executeUpdateDelete;
     * a header with no lines gives 0.
     */
    @Override
    public int updateNegativeComputed(int negativeComputed, long headerId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateNegativeComputedByHeaderStatement.acquire();
        stmt.bindLong(1, negativeComputed);
        stmt.bindLong(2, headerId);
        database.beginTransaction();
        int updated;
        try {
            updated = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNegativeComputedByHeaderStatement.release(stmt);
        }
        return updated;
    }

    /**
     * Runs the inherited lookup in one transaction, so any reads it makes share one consistent
     * view.
     */
    @Override
    public long[] collectRelatedIds(long id) {
        database.beginTransaction();
        long[] ids;
        try {
            ids = super.collectRelatedIds(id);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Returns the number of lines updated for the item across the owner's headers in the cycle.
     * The cycle id is primitive here, so it can never be bound as NULL.
     */
    @Override
    public int updateNegativeComputedForItem(int negativeComputed, long itemId, long ownerId, long cycleId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateNegativeComputedByItemStatement.acquire();
        stmt.bindLong(1, negativeComputed);
        stmt.bindLong(2, itemId);
        stmt.bindLong(3, ownerId);
        stmt.bindLong(4, cycleId);
        database.beginTransaction();
        int updated;
        try {
            updated = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNegativeComputedByItemStatement.release(stmt);
        }
        return updated;
    }

    /**
     * Reads every line in the table with no filter, including rows of any status; the list grows
     * with the table.
     */
    @Override
    public List<InventoryTransactionLine> getAllDetails() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<InventoryTransactionLine> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int headerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int quantityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            int uomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            int reasonIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reason_id");
            int negativeComputedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "negative_computed");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryTransactionLine line = new InventoryTransactionLine();
                line.setId(cursor.getLong(idColumn));
                line.setHeaderId(cursor.isNull(headerIdColumn) ? null : Long.valueOf(cursor.getLong(headerIdColumn)));
                line.setItemId(cursor.getLong(itemIdColumn));
                line.setQuantity(cursor.isNull(quantityColumn) ? null : Double.valueOf(cursor.getDouble(quantityColumn)));
                line.setUomId(cursor.getLong(uomIdColumn));
                line.setReasonId(cursor.getLong(reasonIdColumn));
                line.setNegativeComputed(cursor.getInt(negativeComputedColumn));
                line.setVersion(cursor.getLong(versionColumn));
                line.setModuleId(cursor.getInt(moduleIdColumn));
                line.setModifiedBy(cursor.getString(modifiedByColumn));
                line.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                line.setStatus(cursor.getInt(statusColumn));
                list.add(line);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Sets the flag to count on lines of one header whose item is in the list. The flag takes
     * position 1, the header position 2, and items start at 3.
     */
    @Override
    public int trackRelatives(int count, Long[] itemIds, long header) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder().append("UPDATE transaction_details SET negative_computed = ")
                .append("?").append(" WHERE header_id = ").append("?").append(" AND item_id IN (");
        StringUtil.appendPlaceholders(builder, itemIds.length);
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        stmt.bindLong(1, count);
        stmt.bindLong(2, header);
        int argIndex = 3;
        for (Long itemId : itemIds) {
            // A null entry is bound as NULL, and item_id IN (NULL) matches no row, so nulls in the
            // array update nothing.
            if (itemId == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, itemId);
            }
            argIndex++;
        }
        database.beginTransaction();
        int updated;
        try {
            updated = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Like getAlertIfNegativeComputed but for ALLOW_NEGATIVE_COMPUTED, defaulting to 1 through
     * COALESCE when the type has no such row; the aggregate's single row means the 0 fallback is
     * not reached in practice.
     */
    @Override
    public int getAllowNegativeComputed(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COALESCE(MIN(value), 1) FROM type_configuration_mapping WHERE code = 'ALLOW_NEGATIVE_COMPUTED' AND type_id = ? LIMIT 1",
                1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Sets the flag for lines of the listed items across all headers of the owner in the cycle,
     * and returns the count updated.
     */
    @Override
    public int trackRelativesInRange(int count, Long[] itemIds, long ownerId, long cycleId) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE transaction_details SET negative_computed = ");
        builder.append("?");
        builder.append(" WHERE item_id IN (");
        int length = itemIds.length;
        StringUtil.appendPlaceholders(builder, length);
        String sql = builder.append(") AND header_id IN (SELECT id FROM transaction_headers WHERE owner_id = ")
                .append("?").append(" AND cycle_id = ").append("?").append(")").toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        stmt.bindLong(1, count);
        int argIndex = 2;
        for (Long itemId : itemIds) {
            if (itemId == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, itemId);
            }
            argIndex++;
        }
        // Items fill positions 2 to length + 1, so owner goes at length + 2 and cycle at length +
        // 3. Example: three items sit at 2 to 4, owner at 5 and cycle at 6.
        stmt.bindLong(length + 2, ownerId);
        length += 3;
        stmt.bindLong(length, cycleId);
        database.beginTransaction();
        int updated;
        try {
            updated = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Loads one line by id, or null when absent; boxed header id and quantity stay null for NULL
     * columns.
     */
    @Override
    public InventoryTransactionLine getEntry(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details WHERE id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        InventoryTransactionLine line;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int headerIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            int itemIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int quantityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            int uomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            int reasonIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reason_id");
            int negativeComputedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "negative_computed");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            if (cursor.moveToFirst()) {
                line = new InventoryTransactionLine();
                line.setId(cursor.getLong(idColumn));
                line.setHeaderId(cursor.isNull(headerIdColumn) ? null : Long.valueOf(cursor.getLong(headerIdColumn)));
                line.setItemId(cursor.getLong(itemIdColumn));
                line.setQuantity(cursor.isNull(quantityColumn) ? null : Double.valueOf(cursor.getDouble(quantityColumn)));
                line.setUomId(cursor.getLong(uomIdColumn));
                line.setReasonId(cursor.getLong(reasonIdColumn));
                line.setNegativeComputed(cursor.getInt(negativeComputedColumn));
                line.setVersion(cursor.getLong(versionColumn));
                line.setModuleId(cursor.getInt(moduleIdColumn));
                line.setModifiedBy(cursor.getString(modifiedByColumn));
                line.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                line.setStatus(cursor.getInt(statusColumn));
            } else {
                line = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return line;
    }

    /**
     * Inserts or replaces all lines in one transaction; the returned row ids follow the order of
     * the input list.
     */
    @Override
    public long[] batchInsertOrReplace(List<InventoryTransactionLine> data) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long[] rowIds;
        try {
            rowIds = insertReplaceAdapter.insertAndReturnIdsArray(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowIds;
    }

    /**
     * Runs the inherited total inside one transaction and returns it after commit.
     */
    @Override
    public double computeTotal(long first, long second, ShelfRule cycle, long third) {
        database.beginTransaction();
        double total;
        try {
            total = super.computeTotal(first, second, cycle, third);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return total;
    }

    /**
     * Loads a cycle by id; a null id binds NULL, matches nothing and returns null.
     */
    @Override
    public ShelfRule getCycle(Long cycleId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cycles WHERE id = ?", 1);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ShelfRule cycle;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int isActiveColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int forOsaColumn = CursorUtil.getColumnIndexOrThrow(cursor, "for_osa");
            int forInventoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "for_inventory");
            int forNearExpiryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "for_near_expiry");
            int forSosColumn = CursorUtil.getColumnIndexOrThrow(cursor, "for_sos");
            int versionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            if (cursor.moveToFirst()) {
                cycle = new ShelfRule();
                cycle.setId(cursor.getLong(idColumn));
                cycle.setDescription(cursor.getString(descriptionColumn));
                cycle.setStartDate(cursor.getString(startDateColumn));
                cycle.setEndDate(cursor.getString(endDateColumn));
                cycle.setIsActive(cursor.getInt(isActiveColumn));
                cycle.setForOsa(cursor.getInt(forOsaColumn));
                cycle.setForInventory(cursor.getInt(forInventoryColumn));
                cycle.setForNearExpiry(cursor.getInt(forNearExpiryColumn));
                cycle.setForSos(cursor.getInt(forSosColumn));
                cycle.setVersion(cursor.getLong(versionColumn));
                cycle.setModuleId(cursor.getInt(moduleIdColumn));
                cycle.setModifiedBy(cursor.getString(modifiedByColumn));
                cycle.setModifiedDateTime(cursor.getString(modifiedDatetimeColumn));
                cycle.setStatus(cursor.getInt(statusColumn));
            } else {
                cycle = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return cycle;
    }

    /**
     * Reads the cycle inside a transaction. When no row exists, a ShelfRule built from cycleId and
     * description is returned without being stored.
     */
    @Override
    public ShelfRule getOrCreateCycle(Long cycleId, String description) {
        database.beginTransaction();
        ShelfRule cycle;
        try {
            // The read joins this method's transaction, so the lookup and the fallback object come
            // from one view of the table.
            cycle = getCycle(cycleId);
            if (cycle == null) {
                // Unboxing cycleId requires it to be non-null. A null id always misses in
                // getCycle, so callers must pass a real id.
                cycle = new ShelfRule(cycleId.longValue(), description);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return cycle;
    }

    /**
     * Returns the id of a cycle whose start and end bracket the date, or null when none does. The
     * comparison is on the stored values as SQLite orders them, without DATE().
     */
    @Override
    public Long getCycleIdByDate(String date) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM cycles WHERE ? BETWEEN start_date AND end_date", 1);
        if (date == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, date);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // When several cycles contain the date, only the first row SQLite yields is used.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns, newest first, a label for each header of the owner holding a line for the item: the
     * cycle description when the header has a cycle, otherwise its date. The WHERE on td.item_id
     * keeps only headers that have such a line.
     */
    @Override
    public List<String> getItemCodesInHeader(long itemId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT COALESCE(cy.description, th.date) FROM transaction_headers th LEFT JOIN transaction_details td ON th.id = td.header_id LEFT JOIN cycles cy ON th.cycle_id = cy.id WHERE th.owner_id = ? AND td.item_id = ? GROUP BY COALESCE(th.date, cy.start_date) ORDER BY COALESCE(th.date, cy.start_date) DESC",
                2);
        query.bindLong(1, ownerId);
        query.bindLong(2, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<String> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns descriptions of types in one cycle whose lines hold more decimals than allowed. With
     * ALLOW_DECIMAL 0, any fraction counts: 2.5 rounds to 3 and differs, so it is listed.
     * Otherwise the quantity is rounded to DECIMAL_PLACE_NUM places: with 2 places, 1.234 becomes
     * 1.23 and is listed, while 1.23 is not. NULL quantities fail the comparison.
     */
    @Override
    public List<String> getItemNamesInHeader(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description from inventory_types where id in( SELECT DISTINCT(d.type_id) FROM transaction_details a  JOIN transaction_headers d ON d.cycle_id = ? AND d.owner_id = ? JOIN type_configuration_mapping b ON b.code = 'ALLOW_DECIMAL' AND b.type_id = d.type_id AND b.is_active = 1  JOIN type_configuration_mapping c ON c.code = 'DECIMAL_PLACE_NUM' AND c.type_id = d.type_id AND c.is_active = 1  WHERE a.header_id = d.id AND CASE b.VALUE      WHEN 0 THEN quantity != ROUND(quantity, 0)      ELSE quantity != ROUND(quantity, c.value)  END)",
                2);
        if (cycleId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, cycleId);
        }
        query.bindLong(2, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<String> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Runs the inherited quantity computation in one transaction; its result may be null and is
     * passed through unchanged.
     */
    @Override
    public Double computeQuantity(long first, long second, long third, long fourth, Long cycleId, String date) {
        database.beginTransaction();
        Double quantity;
        try {
            quantity = super.computeQuantity(first, second, third, fourth, cycleId, date);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return quantity;
    }

    /**
     * Returns an item's default active unit id, or 0 when the item has none; LIMIT 1 picks one if
     * several are marked default.
     */
    @Override
    public long getRootId(long itemId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uom_id FROM item_uom_mapping WHERE item_id = ? AND is_default = 1 AND is_active = 1 LIMIT 1",
                1);
        query.bindLong(1, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns ids of the item's lines for the owner whose header has the given date or cycle. The
     * WHERE on b turns the LEFT JOIN into a match only on existing headers, and GROUP BY a.id
     * gives each line once.
     */
    @Override
    public long[] getIdsByCode(String stringDate, Long cycleId, long itemId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id FROM transaction_details a LEFT JOIN transaction_headers b ON a.header_id = b.id WHERE a.item_id = ? AND b.owner_id = ? AND (    b.date = ?    OR b.cycle_id = ? )GROUP BY a.id",
                4);
        query.bindLong(1, itemId);
        query.bindLong(2, ownerId);
        if (stringDate == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, stringDate);
        }
        if (cycleId == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    /**
     * Returns all formula rows of a type, meaning each term type and its behavior value, in the
     * order SQLite yields them.
     */
    @Override
    public List<InventoryTypeFormula> getDetailsByType(long typeId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM inventory_type_formulae WHERE type_id = ?", 1);
        query.bindLong(1, typeId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<InventoryTypeFormula> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int typeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
            int termTypeIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "term_type_id");
            int behaviorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "behavior");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryTypeFormula formula = new InventoryTypeFormula();
                formula.setId(cursor.getLong(idColumn));
                formula.setTypeId(cursor.getLong(typeIdColumn));
                formula.setTermTypeId(cursor.getLong(termTypeIdColumn));
                formula.setBehavior(cursor.getInt(behaviorColumn));
                list.add(formula);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts one line, skipping it when its key already exists; returns its row id, or -1 when
     * it was skipped.
     */
    @Override
    public long insertAndReturnId(InventoryTransactionLine line) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The return inside try still runs finally, so the transaction ends after success has
            // been marked and commits.
            long rowId = insertIgnoreAdapter.insertAndReturnId(line);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts or replaces all lines in one transaction.
     */
    @Override
    public void upsertAll(List<InventoryTransactionLine> lines) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A failure on any line rolls back all lines written by this call.
            insertReplaceAdapter.insert(lines);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the stored line with the same id.
     */
    @Override
    public void delete(InventoryTransactionLine line) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        // Only the line's id is read; every other field of the object is ignored.
        stmt.bindLong(1, line.getId());
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    /**
     * Returns a flat list for display: one row naming each new header date, followed by one row
     * per line under it with the reference number, unit and quantity. Only active headers (status
     * above 0) of the owner that contain the item are read.
     */
    @Override
    public List<EntryValues> getEntryValues(long itemId, long ownerId) {
        // Sorting by date first is what lets the loop start a new date row only when the date
        // changes. Within a date, rows follow header id, then unit id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT th.date AS date, th.reference_number AS reference_number, u.short_name AS unit, td.quantity AS quantity FROM transaction_details td JOIN transaction_headers th ON th.id = td.header_id LEFT JOIN uom u ON u.id = td.uom_id WHERE td.item_id = ? AND th.owner_id = ? AND th.status > 0 ORDER BY th.date DESC, th.id, td.uom_id",
                2);
        query.bindLong(1, itemId);
        query.bindLong(2, ownerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Example: lines (first date, ref A, pcs, 3), (first date, ref B, box, 1) and (second
            // date, ref C, pcs, 5) yield a row for the first date, then lines A and B, then a row
            // for the second date, then line C.
            List<EntryValues> rows = new ArrayList<>();
            String lastDate = null;
            boolean first = true;
            while (cursor.moveToNext()) {
                // Each column is checked with isNull, so NULL reference, unit or quantity reach
                // the row as null instead of a default value.
                String date = cursor.isNull(0) ? null : cursor.getString(0);
                // A date row opens each new date; a null date still gets one (shown as empty).
                if (first || (date == null ? lastDate != null : !date.equals(lastDate))) {
                    EntryValues header = new EntryValues();
                    header.name = date == null ? "" : date;
                    rows.add(header);
                    lastDate = date;
                    first = false;
                }
                EntryValues line = new EntryValues();
                line.code = cursor.isNull(1) ? null : cursor.getString(1);
                line.unit = cursor.isNull(2) ? null : cursor.getString(2);
                line.amount = cursor.isNull(3) ? null : Double.valueOf(cursor.getDouble(3));
                rows.add(line);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
