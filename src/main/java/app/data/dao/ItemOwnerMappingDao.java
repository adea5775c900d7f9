/*
 * Stores ItemFlagSchedule rows in the item_owner_mapping table. Each row links an item id to an
 * owner id and carries four flag columns, an optional start and end date, and sync bookkeeping
 * fields. Two insertion adapters bind the same fifteen columns and differ only in IGNORE versus
 * REPLACE on conflict. Unlike the other tables here, the id is bound as given, with no nullif.
 * Each write runs in its own transaction. Besides a full-table read and delete by id,
 * getStatusById counts the active mappings for one owner.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.inventory.model.ItemFlagSchedule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ItemOwnerMappingDao extends ItemStatusDao {
    public final RoomDatabase db;
    /**
     * Backs insertAllIgnore and insertAndReturnId. An incoming row whose key already exists leaves
     * the stored row unchanged.
     */
    public final EntityInsertionAdapter<ItemFlagSchedule> insertIgnoreAdapter;
    /**
     * Backs upsertAll and upsertAndReturnId. An incoming row overwrites any stored row it
     * conflicts with.
     */
    public final EntityInsertionAdapter<ItemFlagSchedule> insertReplaceAdapter;

    public ItemOwnerMappingDao(RoomDatabase database) {
        super();
        this.db = database;
        // The id is bound directly, with no nullif. An entity with id 0 is therefore stored with
        // id 0, and two such entities conflict with each other instead of receiving generated
        // keys.
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                ItemFlagSchedule entity = (ItemFlagSchedule) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getItemId());
                statement.bindLong(3, entity.getOwnerId());
                statement.bindLong(4, entity.getIsActive());
                // The four flags are bound as plain integers in the order osa, inventory, near
                // expiry, sos. getAll reads them back in that same order.
                statement.bindLong(5, entity.getForOsa());
                statement.bindLong(6, entity.getForInventory());
                statement.bindLong(7, entity.getForNearExpiry());
                statement.bindLong(8, entity.getForSos());
                String startDate = entity.getStartDate();
                // The start and end dates are stored as text exactly as the entity holds them, and
                // no format is checked here. A null becomes SQL NULL.
                if (startDate == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, startDate);
                }
                String endDate = entity.getEndDate();
                if (endDate == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, endDate);
                }
                statement.bindLong(11, entity.getVersion());
                statement.bindLong(12, entity.getModuleId());
                String modifiedBy = entity.getModifiedBy();
                if (modifiedBy == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, modifiedBy);
                }
                String modifiedDatetime = entity.getModifiedDateTime();
                if (modifiedDatetime == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, modifiedDatetime);
                }
                // Status is bound last, at index 15. It must stay aligned with the fifteenth
                // placeholder in the statement below.
                statement.bindLong(15, entity.getStatus());
            }

            @Override
            public String createQuery() {
                // Fifteen placeholders match bind indexes 1 through 15 above. Adding a column
                // means changing the column list, the placeholders and both bind methods together.
                return "INSERT OR IGNORE INTO `item_owner_mapping` (`id`,`item_id`,`owner_id`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`start_date`,`end_date`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value0) {
                ItemFlagSchedule entity = (ItemFlagSchedule) value0;
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getItemId());
                statement.bindLong(3, entity.getOwnerId());
                statement.bindLong(4, entity.getIsActive());
                statement.bindLong(5, entity.getForOsa());
                statement.bindLong(6, entity.getForInventory());
                statement.bindLong(7, entity.getForNearExpiry());
                statement.bindLong(8, entity.getForSos());
                String startDate = entity.getStartDate();
                if (startDate == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, startDate);
                }
                String endDate = entity.getEndDate();
                if (endDate == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, endDate);
                }
                statement.bindLong(11, entity.getVersion());
                statement.bindLong(12, entity.getModuleId());
                String modifiedBy = entity.getModifiedBy();
                if (modifiedBy == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, modifiedBy);
                }
                String modifiedDatetime = entity.getModifiedDateTime();
                if (modifiedDatetime == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, modifiedDatetime);
                }
                statement.bindLong(15, entity.getStatus());
            }

            @Override
            public String createQuery() {
                // Identical to the IGNORE form apart from the conflict clause. Any change to the
                // column list must be made in both adapters.
                return "INSERT OR REPLACE INTO `item_owner_mapping` (`id`,`item_id`,`owner_id`,`is_active`,`for_osa`,`for_inventory`,`for_near_expiry`,`for_sos`,`start_date`,`end_date`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<ItemFlagSchedule> entities) {
        // This is Room's guard that this blocking call is not made from within a coroutine
        // (suspending) transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The batch is inserted in one transaction. An exception on any entity rolls back the
            // earlier ones, and an empty list writes nothing.
            this.insertIgnoreAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ItemFlagSchedule> entities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // In one transaction, each entity replaces any row it conflicts with. For example, an
            // incoming id 12 overwrites the stored row 12 entirely.
            this.insertReplaceAdapter.insert(entities);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<ItemFlagSchedule> getAll() {
        // Reads every row with no filter on is_active or the dates. Any filtering is left to the
        // caller.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM item_owner_mapping", 0);
        RoomDatabase roomDatabase = this.db;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "for_osa");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "for_inventory");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "for_near_expiry");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "for_sos");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Column indexes are resolved by name once, before the loop, and the capacity matches
            // the row count. An empty table returns an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ItemFlagSchedule itemFlagSchedule = new ItemFlagSchedule();
                itemFlagSchedule.setId(cursor.getLong(columnIndexOrThrow));
                itemFlagSchedule.setItemId(cursor.getLong(columnIndexOrThrow2));
                itemFlagSchedule.setOwnerId(cursor.getLong(columnIndexOrThrow3));
                itemFlagSchedule.setIsActive(cursor.getInt(columnIndexOrThrow4));
                itemFlagSchedule.setForOsa(cursor.getInt(columnIndexOrThrow5));
                itemFlagSchedule.setForInventory(cursor.getInt(columnIndexOrThrow6));
                itemFlagSchedule.setForNearExpiry(cursor.getInt(columnIndexOrThrow7));
                itemFlagSchedule.setForSos(cursor.getInt(columnIndexOrThrow8));
                // Dates and the text audit fields come back as null strings where the column is
                // NULL.
                itemFlagSchedule.setStartDate(cursor.getString(columnIndexOrThrow9));
                itemFlagSchedule.setEndDate(cursor.getString(columnIndexOrThrow10));
                itemFlagSchedule.setVersion(cursor.getLong(columnIndexOrThrow11));
                itemFlagSchedule.setModuleId(cursor.getInt(columnIndexOrThrow12));
                itemFlagSchedule.setModifiedBy(cursor.getString(columnIndexOrThrow13));
                itemFlagSchedule.setModifiedDateTime(cursor.getString(columnIndexOrThrow14));
                itemFlagSchedule.setStatus(cursor.getInt(columnIndexOrThrow15));
                arrayList.add(itemFlagSchedule);
            }
            return arrayList;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    // Counts the active mappings of the given owner.
    @Override
    public int getStatusById(long ownerId) {
        // is_active must be exactly 1 to count, so any other value is excluded. For example, owner
        // 7 with three mappings, two of them active, gives 2.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM item_owner_mapping a WHERE a.owner_id = ? AND a.is_active = 1 ", 1);
        // The owner id fills the single bind slot reserved by the second argument to acquire.
        acquire.bindLong(1, ownerId);
        RoomDatabase roomDatabase = this.db;
        roomDatabase.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase2 = roomDatabase;
        Cursor cursor = DBUtil.query(roomDatabase2, acquire, false, null);
        try {
            // COUNT(*) always yields one row, which is 0 when nothing matches. The moveToFirst
            // check keeps the result at 0 even if the cursor were empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // The cursor is closed before the pooled query is released, and both happen in finally
            // so they run even if reading throws.
            acquire.release();
        }
    }

    @Override
    public void delete(final ItemFlagSchedule entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A deletion adapter keyed only on id is built per call. Other fields of the entity
            // are ignored, and a missing id deletes nothing without raising an error.
            new EntityDeletionOrUpdateAdapter<ItemFlagSchedule>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `item_owner_mapping` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ItemFlagSchedule value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ItemFlagSchedule entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the new rowid, or -1 when IGNORE skipped the row because its key already
            // existed.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ItemFlagSchedule entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // With REPLACE the insert always writes a row unless a constraint other than the
            // conflict fails. The rowid of the written row is returned.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }
}
