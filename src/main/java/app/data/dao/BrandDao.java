/*
 * Data access over Room for the brand table. Two insertion adapters, built once in the
 * constructor, serve the batch and single-row insert methods. Reads acquire a pooled query, run it
 * through the database and map cursor rows into CodeLookup or ShortNameRef objects. Every write
 * runs inside its own transaction, which commits only after setTransactionSuccessful, so a failing
 * batch rolls back as a whole. Each read closes its cursor and releases its query in a finally
 * block. Several reads join through inventory_items to detail or header rows to find brands per
 * transaction or lines with no brand.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.inventory.model.CodeLookup;
import app.data.ui.ShortNameRef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BrandDao extends BrandDaoBase {
    /**
     * Shared by every method: writes open transactions on it and reads pass it to DBUtil.query.
     */
    public final RoomDatabase database;
    /**
     * Used by insertAllIgnore and insertAndReturnId.
     */
    public final EntityInsertionAdapter<CodeLookup> insertOrIgnoreAdapter;
    /**
     * Used by upsertAll and upsertAndReturnId.
     */
    public final EntityInsertionAdapter<CodeLookup> insertOrReplaceAdapter;

    public BrandDao(RoomDatabase database) {
        this.database = database;
        // Binds the ten placeholders of the statement below in column order: 1 is id, 2 to 4 the
        // code and two names, 5 to 7 is_active, version and module_id, 8 and 9 the audit strings
        // and 10 the status. A bind index that drifts from the column list would store values in
        // the wrong columns without any error.
        insertOrIgnoreAdapter = new EntityInsertionAdapter<CodeLookup>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CodeLookup brand) {
                statement.bindLong(1, brand.getId());
                // Nullable text fields are bound as SQL NULL explicitly, so a missing code, name
                // or audit value is stored as NULL.
                if (brand.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, brand.getCode());
                }
                if (brand.getShortName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, brand.getShortName());
                }
                if (brand.getLongName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, brand.getLongName());
                }
                statement.bindLong(5, brand.getIsActive());
                statement.bindLong(6, brand.getVersion());
                statement.bindLong(7, brand.getModuleId());
                if (brand.getModifiedBy() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, brand.getModifiedBy());
                }
                if (brand.getModifiedDateTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, brand.getModifiedDateTime());
                }
                statement.bindLong(10, brand.getStatus());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so for an integer primary key SQLite
                // assigns the key, while a nonzero id is written as given. OR IGNORE then skips
                // any row that clashes on the key or a unique constraint, e.g. inserting id 7
                // twice leaves the first row untouched.
                return "INSERT OR IGNORE INTO `brand` (`id`,`code`,`short_name`,`long_name`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        // Identical bindings to the ignoring adapter; only the conflict clause of its statement
        // differs.
        insertOrReplaceAdapter = new EntityInsertionAdapter<CodeLookup>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CodeLookup brand) {
                statement.bindLong(1, brand.getId());
                if (brand.getCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, brand.getCode());
                }
                if (brand.getShortName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, brand.getShortName());
                }
                if (brand.getLongName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, brand.getLongName());
                }
                statement.bindLong(5, brand.getIsActive());
                statement.bindLong(6, brand.getVersion());
                statement.bindLong(7, brand.getModuleId());
                if (brand.getModifiedBy() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, brand.getModifiedBy());
                }
                if (brand.getModifiedDateTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, brand.getModifiedDateTime());
                }
                statement.bindLong(10, brand.getStatus());
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that clashes on the key or a unique column and then
                // inserts this one, e.g. upserting id 7 with a new short name overwrites the old
                // row. An id of 0 again becomes NULL through nullif and is inserted as a new row.
                return "INSERT OR REPLACE INTO `brand` (`id`,`code`,`short_name`,`long_name`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<CodeLookup> codeLookupList) {
        // Refuses to run from inside a suspending transaction, then wraps the whole list in one
        // transaction, so an exception part way through rolls back the rows already inserted from
        // the list.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrIgnoreAdapter.insert(codeLookupList);
            // Marked successful only after the whole list is processed; endTransaction in finally
            // then commits, or rolls back when this line was not reached.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<CodeLookup> codeLookupList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Same transaction pattern as insertAllIgnore but through the replacing adapter, so
            // existing rows with clashing keys are overwritten.
            insertOrReplaceAdapter.insert(codeLookupList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<CodeLookup> getAll() {
        // Acquired from Room's query pool with zero bind arguments; it is released in the finally
        // block below so the pooled object can be reused.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM brand", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<CodeLookup> list;
        try {
            // Column positions are looked up by name once before the loop. The lookup throws if
            // the table lacks any of these ten columns, for example status.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int longNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Sized to the row count up front; an empty table yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row becomes a fresh CodeLookup filled through setters; NULL text columns
                // come back as null strings.
                CodeLookup brand = new CodeLookup();
                brand.setId(cursor.getLong(idIndex));
                brand.setCode(cursor.getString(codeIndex));
                brand.setShortName(cursor.getString(shortNameIndex));
                brand.setLongName(cursor.getString(longNameIndex));
                brand.setIsActive(cursor.getInt(isActiveIndex));
                brand.setVersion(cursor.getLong(versionIndex));
                brand.setModuleId(cursor.getInt(moduleIdIndex));
                brand.setModifiedBy(cursor.getString(modifiedByIndex));
                brand.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                brand.setStatus(cursor.getInt(statusIndex));
                list.add(brand);
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the query goes
            // back to the pool.
            cursor.close();
            query.release();
        }
        return list;
    }

    // True when a detail line of the header refers to an item without a brand.
    @Override
    public boolean hasUnassignedItems(long headerId) {
        // Left-joins each detail line of the header to its item, so a line whose item row is
        // missing has brand_id NULL and counts as unassigned, just like an item whose brand_id is
        // 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details td  LEFT JOIN inventory_items items ON items.id = td.item_id  WHERE td.header_id = ? AND (brand_id = 0 OR brand_id IS NULL ) ",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // False when no row matches. Otherwise it is true only when the first column of the
            // first matching row reads as a nonzero integer; with SELECT * that is the first
            // column of transaction_details.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean hasUnassignedNearExpiryItems(long headerId) {
        // Same test as hasUnassignedItems, run against the near-expiry detail lines of the header
        // instead of the regular transaction details.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_detail td  LEFT JOIN inventory_items items ON items.id = td.item_id  WHERE td.header_id = ? AND (brand_id = 0 OR brand_id IS NULL)  ",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean hasUnassignedOwnerItems(long ownerId, Long cycleId, String date) {
        // Headers are joined on owner plus either a matching date or a matching cycle. The WHERE
        // clause keeps only detail lines belonging to such a header, because a line with no
        // matching header has th.id NULL and fails td.header_id = th.id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_details td LEFT JOIN inventory_items items ON items.id = td.item_id LEFT JOIN transaction_headers th ON th.owner_id = ? AND (th.date = ? OR th.cycle_id = ?)WHERE td.header_id = th.id AND (brand_id = 0 OR brand_id IS NULL)  ",
                3);
        // Bind positions follow the SQL text, not the parameter list: 2 is the date and 3 the
        // cycle id, although the method takes cycleId before date.
        query.bindLong(1, ownerId);
        // A null date binds SQL NULL, and th.date = NULL is never true, so only the cycle
        // condition can match. With both null no header qualifies and the result is false.
        if (date == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, date);
        }
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ShortNameRef> getActiveByCategory(long categoryFilter) {
        // The inner join keeps brands that have at least one active item in the category, and
        // GROUP BY a.id collapses a brand with many such items to one row. NOCASE ordering puts
        // apple before Banana, where binary order would put Banana first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id, a.short_name FROM brand a JOIN inventory_items b ON a.id = b.brand_id AND b.category_id = ? WHERE a.is_active = 1 AND b.is_active = 1 GROUP BY a.id ORDER BY a.short_name COLLATE NOCASE ASC",
                1);
        query.bindLong(1, categoryFilter);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortNameRef> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only the id and short name are mapped; an empty result gives an empty list.
                ShortNameRef ref = new ShortNameRef();
                ref.recordId = cursor.getLong(idIndex);
                ref.shortName = cursor.getString(shortNameIndex);
                list.add(ref);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public List<ShortNameRef> getByTransactionHeader(long headerId) {
        // The subquery collects the brand ids of items on the header's detail lines, and IN
        // returns each brand once however many lines share it. A NULL brand_id from a missing item
        // matches no brand. There is no ORDER BY, so list order is whatever SQLite produces.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, short_name FROM brand WHERE id IN ( SELECT brand_id FROM transaction_details td LEFT JOIN inventory_items items ON items.id = td.item_id WHERE td.header_id = ? GROUP BY brand_id )",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortNameRef> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ShortNameRef ref = new ShortNameRef();
                ref.recordId = cursor.getLong(idIndex);
                ref.shortName = cursor.getString(shortNameIndex);
                list.add(ref);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public List<ShortNameRef> getByNearExpiryHeader(long headerId) {
        // Same lookup as getByTransactionHeader over the near-expiry detail lines.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, short_name FROM brand WHERE id IN ( SELECT brand_id FROM transaction_near_expiry_detail td LEFT JOIN inventory_items items ON items.id = td.item_id WHERE td.header_id = ? GROUP BY brand_id )",
                1);
        query.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortNameRef> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ShortNameRef ref = new ShortNameRef();
                ref.recordId = cursor.getLong(idIndex);
                ref.shortName = cursor.getString(shortNameIndex);
                list.add(ref);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public List<ShortNameRef> getByOwnerTransaction(long ownerId, Long cycleId, String date) {
        // Combines the header filter of hasUnassignedOwnerItems with the brand lookup of
        // getByTransactionHeader. The date and cycleId binding rules are the same, so null for
        // both returns an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, short_name FROM brand WHERE id IN ( SELECT brand_id FROM transaction_details td LEFT JOIN inventory_items items ON items.id = td.item_id LEFT JOIN transaction_headers th ON th.owner_id = ? AND (th.date = ? OR th.cycle_id = ?)WHERE td.header_id = th.id GROUP BY brand_id )",
                3);
        query.bindLong(1, ownerId);
        if (date == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, date);
        }
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<ShortNameRef> list;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ShortNameRef ref = new ShortNameRef();
                ref.recordId = cursor.getLong(idIndex);
                ref.shortName = cursor.getString(shortNameIndex);
                list.add(ref);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Inserts one row, skipping it when its key already exists; returns its row id, or -1 when it
     * was skipped.
     */
    @Override
    public long insertAndReturnId(CodeLookup entity) {
        // Single-row write wrapped in its own transaction like the batch methods; the row id is
        // captured inside try and returned once endTransaction has run.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long rowId = insertOrIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts or replaces one row; returns its row id.
     */
    @Override
    public long upsertAndReturnId(CodeLookup entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With OR REPLACE a clashing row is deleted first, so the returned row id belongs to
            // the newly inserted row. For an id of 0 and an integer primary key, that id is the
            // key SQLite assigned.
            long rowId = insertOrReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the stored row with the same id.
     */
    @Override
    public void delete(CodeLookup entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A new deletion adapter is built on every call rather than kept as a field. handle
            // binds the entity and runs the DELETE; its count of deleted rows is discarded.
            new EntityDeletionOrUpdateAdapter<CodeLookup>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `brand` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, CodeLookup value) {
                    // Only the id is bound, so the entity's other fields play no part, and an id
                    // with no stored row deletes nothing and raises no error.
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
