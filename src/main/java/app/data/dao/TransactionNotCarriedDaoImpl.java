/*
 * Reads and writes the transaction_not_carried table through Room. Two insert adapters bind the
 * same thirteen columns but differ on key conflicts: one keeps the stored row and the other
 * replaces it. Four shared delete statements remove an item's detail rows from the owner's open
 * headers in the current cycle, in other transaction tables. Every write method asserts that no
 * suspending transaction is active, begins a transaction, marks it successful only after the
 * adapter call returns, and ends it in finally, so a throw rolls the whole call back. Read methods
 * acquire a pooled query, read one cursor and release both in finally.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.ItemNotCarried;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TransactionNotCarriedDaoImpl extends UserItemDao {
    /**
     * The Room database that every method here reads and writes through. The adapters and
     * statements are bound to the same instance.
     */
    public final RoomDatabase db;
    /** The same database as db, under the name the inventory listeners read. */
    public final RoomDatabase database;

    /**
     * INSERT OR IGNORE: a row whose key already exists is skipped and the stored row is kept.
     */
    public final EntityInsertionAdapter<ItemNotCarried> insertAdapter;

    /**
     * INSERT OR REPLACE: a conflicting row is deleted and the new values are written in its place.
     */
    public final EntityInsertionAdapter<ItemNotCarried> replaceAdapter;

    /**
     * Compiled once and shared. Per Room's SharedSQLiteStatement contract, callers acquire it,
     * bind parameter 1 to owner_id and parameter 2 to item_id, run it and release it.
     */
    public final SharedSQLiteStatement deleteNearExpiryDetailQuery;

    public final SharedSQLiteStatement deleteDetailQuery;

    public final SharedSQLiteStatement deleteShelfDetailQuery;

    public final SharedSQLiteStatement deleteOsaDetailQuery;

    /** The four delete statements above under the names the not-carried listeners use. */
    public final SharedSQLiteStatement deleteNearExpiryDetailStatement, deleteDetailStatement, deleteShelfDetailStatement, deleteOsaDetailStatement;

    /**
     * Stores the database under both field names, then builds the adapters and delete statements.
     * None of them compiles its SQL until first acquired.
     */
    public TransactionNotCarriedDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<ItemNotCarried>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `transaction_not_carried` (`id`,`user_id`,`item_id`,`is_not_carried`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ItemNotCarried transactionNotCarried) {
                // A null id or user_id binds SQL NULL instead of throwing. What the table then
                // stores for id depends on its schema.
                Long l = transactionNotCarried.getId();
                if (l == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, l);
                }
                l = transactionNotCarried.getUserId();
                if (l == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, l);
                }
                // These getters are bound with no null check, unlike id, user_id and the string
                // columns.
                supportSQLiteStatement.bindLong(3, transactionNotCarried.getItemId());
                supportSQLiteStatement.bindLong(4, transactionNotCarried.getIsNotCarried());
                supportSQLiteStatement.bindLong(5, transactionNotCarried.getOwnerId());
                String str = transactionNotCarried.getDeviceModifiedBy();
                if (str == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, str);
                }
                str = transactionNotCarried.getDeviceModifiedDatetime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, str);
                }
                str = transactionNotCarried.getDeviceCreatedDatetime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, str);
                }
                supportSQLiteStatement.bindLong(9, transactionNotCarried.getVersion());
                supportSQLiteStatement.bindLong(10, transactionNotCarried.getModuleId());
                str = transactionNotCarried.getModifiedBy();
                if (str == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, str);
                }
                str = transactionNotCarried.getModifiedDateTime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, str);
                }
                supportSQLiteStatement.bindLong(13, transactionNotCarried.getStatus());
            }
        };
        // Binds exactly like insertAdapter. Any column added to one query and bind must be added
        // to the other in the same position.
        this.replaceAdapter = new EntityInsertionAdapter<ItemNotCarried>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transaction_not_carried` (`id`,`user_id`,`item_id`,`is_not_carried`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ItemNotCarried transactionNotCarried) {
                Long l = transactionNotCarried.getId();
                if (l == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, l);
                }
                l = transactionNotCarried.getUserId();
                if (l == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, l);
                }
                supportSQLiteStatement.bindLong(3, transactionNotCarried.getItemId());
                supportSQLiteStatement.bindLong(4, transactionNotCarried.getIsNotCarried());
                supportSQLiteStatement.bindLong(5, transactionNotCarried.getOwnerId());
                String str = transactionNotCarried.getDeviceModifiedBy();
                if (str == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, str);
                }
                str = transactionNotCarried.getDeviceModifiedDatetime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, str);
                }
                str = transactionNotCarried.getDeviceCreatedDatetime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, str);
                }
                supportSQLiteStatement.bindLong(9, transactionNotCarried.getVersion());
                supportSQLiteStatement.bindLong(10, transactionNotCarried.getModuleId());
                str = transactionNotCarried.getModifiedBy();
                if (str == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, str);
                }
                str = transactionNotCarried.getModifiedDateTime();
                if (str == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, str);
                }
                supportSQLiteStatement.bindLong(13, transactionNotCarried.getStatus());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteNearExpiryDetailQuery = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // Deletes near-expiry detail rows for the item in parameter 2 whose header belongs
                // to the owner in parameter 1, has status 1 and lies in a cycle whose start and
                // end dates include today's local date. Although it is written as a LEFT JOIN, the
                // WHERE tests on tneh make it act as an inner join, so a detail with no matching
                // header is kept. Example: owner 3 and item 7 delete an item-7 detail under an
                // open owner-3 header in today's cycle, but not one under a header with status 0.
                return "DELETE FROM transaction_near_expiry_detail WHERE id IN (SELECT tned.id FROM transaction_near_expiry_detail tned             LEFT JOIN transaction_near_expiry_header tneh ON tneh.owner_id = ?              AND tneh.cycle_id IN (SELECT id FROM cycles WHERE DATE('now', 'localtime') BETWEEN DATE(start_date) AND DATE(end_date))             WHERE tned.item_id = ? AND tneh.status = 1 AND tned.header_id = tneh.id )";
            }
        };

        this.deleteDetailQuery = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // Applies the same rule as the near-expiry delete to transaction_details and
                // transaction_headers. Parameter 1 is owner_id and parameter 2 is item_id, and
                // only headers with status 1 in a current cycle count.
                return "DELETE FROM transaction_details WHERE id IN (SELECT td.id FROM transaction_details td             LEFT JOIN transaction_headers th ON th.owner_id = ?              AND th.cycle_id IN (SELECT id FROM cycles WHERE DATE('now', 'localtime') BETWEEN DATE(start_date) AND DATE(end_date))             WHERE td.item_id = ? AND th.status = 1 AND td.header_id = th.id )";
            }
        };

        this.deleteShelfDetailQuery = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // Applies the same rule to share-of-shelf details and headers, with the same
                // parameter order.
                return "DELETE FROM transaction_share_of_shelf_details WHERE id IN (SELECT tsosd.id FROM transaction_share_of_shelf_details tsosd             LEFT JOIN transaction_share_of_shelf_header tsosh ON tsosh.owner_id = ?              AND tsosh.cycle_id IN (SELECT id FROM cycles WHERE DATE('now', 'localtime') BETWEEN DATE(start_date) AND DATE(end_date))             WHERE tsosd.item_id = ? AND tsosh.status = 1 AND tsosd.header_id = tsosh.id )";
            }
        };

        this.deleteOsaDetailQuery = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                // Uses an inner JOIN with the owner test in WHERE, but keeps the same parameter
                // order: owner_id first, item_id second. Cycle bounds compare DATE parts only, so
                // a cycle that ends today still counts.
                return "DELETE FROM transaction_osa_detail  " +
                       "WHERE id in ( SELECT tod.id FROM transaction_osa_header toh JOIN transaction_osa_detail tod ON tod.header_id = toh.id WHERE toh.owner_id = ? AND tod.item_id = ? AND toh.status = 1 " +
		                "AND toh.cycle_id in (SELECT id FROM cycles WHERE DATE('now', 'localtime')  BETWEEN DATE(start_date) AND DATE(end_date)))";
            }
        };
        // Each alias points to the same object as its query field, so acquiring through one name
        // and releasing through the other refers to one statement.
        this.deleteNearExpiryDetailStatement = deleteNearExpiryDetailQuery;
        this.deleteDetailStatement = deleteDetailQuery;
        this.deleteShelfDetailStatement = deleteShelfDetailQuery;
        this.deleteOsaDetailStatement = deleteOsaDetailQuery;
    }

    @Override
    public void insertAllIgnore(List<ItemNotCarried> list) {
        // Throws when called from inside a suspending (coroutine) transaction of this database.
        this.db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. An exception from any row ends it without success
        // and rolls back the rows already inserted, while rows skipped by the conflict rule do not
        // throw.
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(ItemNotCarried entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        long val;
        try {
            // Returns the row id of the row just written, whether that row was new or replaced an
            // existing one.
            val = replaceAdapter.insertAndReturnId(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return val;
    }

    @Override
    public void upsertAll(List<ItemNotCarried> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Each conflicting row in the list is replaced, all inside one transaction. An empty
            // list commits nothing, and a failure leaves the table as it was.
            this.replaceAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<ItemNotCarried> getAll() {
        // Returns only status 1 rows, at most 100 of them. There is no ORDER BY, so when more rows
        // match, SQLite decides which 100 come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_not_carried WHERE status = 1 LIMIT 100", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int adjustColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int adjustColumnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int adjustColumnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "is_not_carried");
            int adjustColumnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int adjustColumnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int adjustColumnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int adjustColumnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int adjustColumnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int adjustColumnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int adjustColumnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int adjustColumnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int adjustColumnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Long valueOf;
                ItemNotCarried transactionNotCarried = new ItemNotCarried();
                // id and user_id keep NULL as null. The other numeric columns are read as
                // primitives, so a NULL there arrives as 0.
                if (cursor.isNull(columnIndex)) {
                    valueOf = null;
                } else {
                    valueOf = Long.valueOf(cursor.getLong(columnIndex));
                }
                transactionNotCarried.setId(valueOf);
                transactionNotCarried.setUserId(cursor.isNull(adjustColumnIndex) ? null : Long.valueOf(cursor.getLong(adjustColumnIndex)));
                transactionNotCarried.setItemId(cursor.getLong(adjustColumnIndex2));
                transactionNotCarried.setIsNotCarried(cursor.getLong(adjustColumnIndex3));
                transactionNotCarried.setOwnerId(cursor.getLong(adjustColumnIndex4));
                transactionNotCarried.setDeviceModifiedBy(cursor.getString(adjustColumnIndex5));
                transactionNotCarried.setDeviceModifiedDatetime(cursor.getString(adjustColumnIndex6));
                transactionNotCarried.setDeviceCreatedDatetime(cursor.getString(adjustColumnIndex7));
                transactionNotCarried.setVersion(cursor.getLong(adjustColumnIndex8));
                transactionNotCarried.setModuleId(cursor.getInt(adjustColumnIndex9));
                transactionNotCarried.setModifiedBy(cursor.getString(adjustColumnIndex10));
                transactionNotCarried.setModifiedDateTime(cursor.getString(adjustColumnIndex11));
                transactionNotCarried.setStatus(cursor.getInt(adjustColumnIndex12));
                arrayList.add(transactionNotCarried);
            }
            return arrayList;
        } finally {
            // The cursor is closed first, then the query goes back to Room's pool. Neither may be
            // used after this.
            cursor.close();
            query.release();
        }
    }

    // Highest stored version, or 0 when the table is empty.
    @Override
    public long getMinId() {
        // Runs the same query as getLastVersion: the single version column of the row with the
        // largest version.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT version FROM transaction_not_carried ORDER BY version DESC LIMIT 1", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            long j = cursor.moveToFirst() ? cursor.getLong(0) : 0;
            return j;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Next free id: highest id plus one.
    @Override
    public long getMaxId() {
        // MAX over an empty table is NULL and COALESCE turns it into 0, so an empty table gives 1;
        // with ids up to 41 it gives 42. An aggregate with no GROUP BY always returns one row, so
        // the 0 fallback below is not reached.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0) + 1) FROM transaction_not_carried", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            long j = cursor.moveToFirst() ? cursor.getLong(0) : 0;
            return j;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void delete(final ItemNotCarried entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<ItemNotCarried>(db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_not_carried` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ItemNotCarried value) {
                    // A null id binds NULL, and id = NULL matches no row, so nothing is deleted.
                    if (value.getId() == null) {
                        stmt.bindNull(1);
                    } else {
                        stmt.bindLong(1, value.getId());
                    }
                }
            }.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ItemNotCarried entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long _result = insertAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Highest stored version of transaction_not_carried, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    @Override
    public long getLastVersion() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM transaction_not_carried ORDER BY version DESC LIMIT 1", 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // The top row under version DESC holds the largest version, because SQLite sorts NULLs
            // last in descending order.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The rows sync has still to send (getAll: status 1), re-read whenever the table changes.
     */
    @Override
    public androidx.lifecycle.LiveData<List<ItemNotCarried>> observeUnsent() {
        // Room reruns getAll on its query executor each time transaction_not_carried is
        // invalidated, outside a transaction (false). The emitted list is therefore still limited
        // to status 1 and 100 rows, and writes to other tables do not trigger it.
        return db.getInvalidationTracker().createLiveData(new String[] {"transaction_not_carried"}, false, this::getAll);
    }
}
