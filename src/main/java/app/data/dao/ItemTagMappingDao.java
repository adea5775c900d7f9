/*
 * Data access over Room for the item_tag_mapping table, in the same pattern as the brand access
 * code. Two insertion adapters built in the constructor feed the batch and single-row writes, each
 * write runs in its own transaction, and getAll maps every row to an ItemTag. Unlike the brand
 * statements, the id is bound unchanged, so an id of 0 is stored as 0 rather than left for SQLite
 * to assign.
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

import app.inventory.model.AuditedEntity;
import app.inventory.model.ItemTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ItemTagMappingDao extends ItemTagMappingDaoBase {
    public final RoomDatabase database;
    /**
     * Used by insertAllIgnore and insertAndReturnId.
     */
    public final EntityInsertionAdapter<ItemTag> insertOrIgnoreAdapter;
    /**
     * Used by upsertAll and upsertAndReturnId.
     */
    public final EntityInsertionAdapter<ItemTag> insertOrReplaceAdapter;

    public ItemTagMappingDao(RoomDatabase database) {
        this.database = database;
        // Binds nine placeholders in column order: id, item_id, tag_id, is_active, version and
        // module_id, then the two nullable audit strings and status. Positions must stay aligned
        // with the column list in createQuery.
        insertOrIgnoreAdapter = new EntityInsertionAdapter<ItemTag>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ItemTag itemTag) {
                statement.bindLong(1, itemTag.getId());
                statement.bindLong(2, itemTag.getItemId());
                statement.bindLong(3, itemTag.getTagId());
                statement.bindLong(4, itemTag.getIsActive());
                statement.bindLong(5, itemTag.getVersion());
                statement.bindLong(6, itemTag.getModuleId());
                if (itemTag.getModifiedBy() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, itemTag.getModifiedBy());
                }
                if (itemTag.getModifiedDateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemTag.getModifiedDateTime());
                }
                statement.bindLong(9, itemTag.getStatus());
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that clashes with an existing key or unique constraint,
                // e.g. inserting id 3 when id 3 exists leaves the stored mapping unchanged. The
                // plain ? for id means 0 is inserted literally.
                return "INSERT OR IGNORE INTO `item_tag_mapping` (`id`,`item_id`,`tag_id`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same bindings as the ignoring adapter, paired with an OR REPLACE statement.
        insertOrReplaceAdapter = new EntityInsertionAdapter<ItemTag>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ItemTag itemTag) {
                statement.bindLong(1, itemTag.getId());
                statement.bindLong(2, itemTag.getItemId());
                statement.bindLong(3, itemTag.getTagId());
                statement.bindLong(4, itemTag.getIsActive());
                statement.bindLong(5, itemTag.getVersion());
                statement.bindLong(6, itemTag.getModuleId());
                if (itemTag.getModifiedBy() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, itemTag.getModifiedBy());
                }
                if (itemTag.getModifiedDateTime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemTag.getModifiedDateTime());
                }
                statement.bindLong(9, itemTag.getStatus());
            }

            @Override
            public String createQuery() {
                // A clashing row is deleted and this one inserted, so re-sending a mapping with
                // the same id overwrites item_id, tag_id and the audit fields.
                return "INSERT OR REPLACE INTO `item_tag_mapping` (`id`,`item_id`,`tag_id`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<ItemTag> itemTagList) {
        // The whole list goes in one transaction: if insert throws part way, endTransaction in
        // finally rolls back the rows already written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertOrIgnoreAdapter.insert(itemTagList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ItemTag> itemTagList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Replacing counterpart of insertAllIgnore with the same all-or-nothing transaction.
            insertOrReplaceAdapter.insert(itemTagList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<ItemTag> getAll() {
        // Takes no bind arguments and has no filter, so inactive mappings are returned as well.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM item_tag_mapping ", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList list;
        try {
            // Indices are resolved once by name; a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int tagIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag_id");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                long itemId = cursor.getLong(itemIdIndex);
                long tagId = cursor.getLong(tagIdIndex);
                int isActive = cursor.getInt(isActiveIndex);
                // Four columns go through the ItemTag constructor and the rest through
                // AuditedEntity setters, so a new audit column needs both a lookup above and a
                // setter call here.
                AuditedEntity entity = new ItemTag(id, itemId, tagId, isActive);
                entity.setVersion(cursor.getLong(versionIndex));
                entity.setModuleId(cursor.getInt(moduleIdIndex));
                entity.setModifiedBy(cursor.getString(modifiedByIndex));
                entity.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                entity.setStatus(cursor.getInt(statusIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void delete(final ItemTag entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Built fresh per call and binds only the id, so the DELETE removes the stored mapping
            // with that id whatever the other fields hold, and does nothing when none exists.
            new EntityDeletionOrUpdateAdapter<ItemTag>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `item_tag_mapping` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, ItemTag value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final ItemTag entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // -1 when OR IGNORE skipped the row because its key already exists, otherwise the new
            // row id.
            long _result = insertOrIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final ItemTag entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Row id of the inserted row, after any row clashing on the key has been deleted.
            long _result = insertOrReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }


}
