package app.data.dao;

import android.database.Cursor;

import app.inventory.model.AuditedEntity;
import app.inventory.model.ItemTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Access to the item-to-tag mapping table: batch inserts in two conflict modes and a full read.
 */
public final class ItemTagMappingDao extends CycleDao2 {
    public final g0.c0.l database;
    public final g0.c0.f_2<ItemTag> insertOrIgnoreAdapter;
    public final g0.c0.f_2<ItemTag> insertOrReplaceAdapter;

    public ItemTagMappingDao(g0.c0.l database) {
        this.database = database;
        // Unlike the brand adapters, the id has no nullif, so an id of 0 is stored as 0. The nine
        // parameters follow the column order in b(), and modified_by and modified_datetime are
        // bound as NULL when absent.
        insertOrIgnoreAdapter = new g0.c0.f_2<ItemTag>(database) {
            @Override
            public void d(g0.f0.a.f_2 statement, ItemTag itemTag) {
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
                if (itemTag.getModifiedDatetime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemTag.getModifiedDatetime());
                }
                statement.bindLong(9, itemTag.getStatus());
            }

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `item_tag_mapping` (`id`,`item_id`,`tag_id`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same bindings as the ignore adapter. OR REPLACE drops a conflicting row and inserts this
        // one, while OR IGNORE keeps the old row.
        insertOrReplaceAdapter = new g0.c0.f_2<ItemTag>(database) {
            @Override
            public void d(g0.f0.a.f_2 statement, ItemTag itemTag) {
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
                if (itemTag.getModifiedDatetime() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemTag.getModifiedDatetime());
                }
                statement.bindLong(9, itemTag.getStatus());
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `item_tag_mapping` (`id`,`item_id`,`tag_id`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertOrIgnore(List<ItemTag> itemTagList) {
        database.b();
        database.c();
        // h() runs in finally whatever happens; m() only follows a normal return from e().
        try {
            insertOrIgnoreAdapter.e(itemTagList);
            database.m();
        } finally {
            database.h();
        }
    }

    @Override
    public void insertOrReplace(List<ItemTag> itemTagList) {
        database.b();
        database.c();
        try {
            insertOrReplaceAdapter.e(itemTagList);
            database.m();
        } finally {
            database.h();
        }
    }

    @Override
    public List<ItemTag> getAll() {
        g0.c0.n query = g0.c0.n.d("SELECT * FROM item_tag_mapping ", 0);
        database.b();
        Cursor cursor = g0.c0.v.b.b(database, query, false, null);
        ArrayList list;
        try {
            // Column indices are resolved by name once, before the row loop.
            int idIndex = g0.a0.b.f(cursor, "id");
            int itemIdIndex = g0.a0.b.f(cursor, "item_id");
            int tagIdIndex = g0.a0.b.f(cursor, "tag_id");
            int isActiveIndex = g0.a0.b.f(cursor, "is_active");
            int versionIndex = g0.a0.b.f(cursor, "version");
            int moduleIdIndex = g0.a0.b.f(cursor, "module_id");
            int modifiedByIndex = g0.a0.b.f(cursor, "modified_by");
            int modifiedDatetimeIndex = g0.a0.b.f(cursor, "modified_datetime");
            int statusIndex = g0.a0.b.f(cursor, "status");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                long itemId = cursor.getLong(itemIdIndex);
                long tagId = cursor.getLong(tagIdIndex);
                int isActive = cursor.getInt(isActiveIndex);
                // The constructor takes id, item id, tag id and is_active. The other five fields
                // are set afterwards, so the row is complete only after all of those setters have
                // run.
                AuditedEntity entity = new ItemTag(id, itemId, tagId, isActive);
                entity.setVersion(cursor.getLong(versionIndex));
                entity.setModuleId(cursor.getInt(moduleIdIndex));
                entity.setModifiedBy(cursor.getString(modifiedByIndex));
                entity.setModifiedDatetime(cursor.getString(modifiedDatetimeIndex));
                entity.setStatus(cursor.getInt(statusIndex));
                list.add(entity);
            }
        } finally {
            cursor.close();
            query.f();
        }
        return list;
    }
}
