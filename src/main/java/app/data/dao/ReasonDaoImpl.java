package app.data.dao;

import android.database.Cursor;

import app.inventory.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores Category rows in the reasons table.
 */
public final class ReasonDaoImpl extends ReasonDao {

    public final g0.c0.l database;

    public final g0.c0.f_2<Category> insertReplaceAdapter;

    public final g0.c0.f_2<Category> insertIgnoreAdapter;

    public ReasonDaoImpl(g0.c0.l database) {
        this.database = database;
        // The eight bind positions follow the column list in b(). Description, modified_by and
        // modified_datetime bind NULL when absent.
        this.insertIgnoreAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                Category value = (Category) vboxed;
                stmt.bindLong(1, value.getId());
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                stmt.bindLong(3, value.getIsActive());
                stmt.bindLong(4, value.getVersion());
                stmt.bindLong(5, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModifiedDateTime());
                }
                stmt.bindLong(8, value.getStatus());
            }

            @Override
            public String b() {
                // There is no nullif here, so id is bound as given: an id of 0 is written as 0.
                // This differs from the sellout_txn_type and inventory_type_formulae inserts.
                return "INSERT OR IGNORE INTO `reasons` (`id`,`description`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                Category vcodeTypeEntity = (Category) vboxed;
                stmt.bindLong(1, vcodeTypeEntity.getId());
                if (vcodeTypeEntity.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, vcodeTypeEntity.getDescription());
                }
                stmt.bindLong(3, vcodeTypeEntity.getIsActive());
                stmt.bindLong(4, vcodeTypeEntity.getVersion());
                stmt.bindLong(5, vcodeTypeEntity.getModuleId());
                if (vcodeTypeEntity.getModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, vcodeTypeEntity.getModifiedBy());
                }
                if (vcodeTypeEntity.getModifiedDateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, vcodeTypeEntity.getModifiedDateTime());
                }
                stmt.bindLong(8, vcodeTypeEntity.getStatus());
            }

            @Override
            public String b() {
                // OR REPLACE lets a conflicting incoming row overwrite the stored one. upsertAll
                // relies on this statement.
                return "INSERT OR REPLACE INTO `reasons` (`id`,`description`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<Category> entities) {
        // m() runs only when every entity was written without throwing. h() always runs, so a
        // failure partway through leaves m() uncalled.
        this.database.b();
        this.database.c();
        try {
            this.insertIgnoreAdapter.e(entities);
            this.database.m();
        } finally {
            this.database.h();
        }
    }

    @Override
    public void upsertAll(List<Category> entities) {
        this.database.b();
        this.database.c();
        try {
            this.insertReplaceAdapter.e(entities);
            this.database.m();
        } finally {
            this.database.h();
        }
    }

    @Override
    public List<Category> getAll() {
        // There is no ORDER BY, so the order of rows is not fixed by the query.
        final g0.c0.n vroomQuery = g0.c0.n.d("SELECT * FROM reasons", 0);
        this.database.b();
        // The cursor and the query are both released in finally, so a failed row read still frees
        // them.
        final Cursor vquery = g0.c0.v.b.b(this.database, vroomQuery, false, null);
        try {
            final int vidIndexID = g0.a0.b.f(vquery, "id");
            final int vdescriptionIndexID = g0.a0.b.f(vquery, "description");
            final int visActiveIndexID = g0.a0.b.f(vquery, "is_active");
            final int vversionIndexID = g0.a0.b.f(vquery, "version");
            final int vmoduleIdIndexID = g0.a0.b.f(vquery, "module_id");
            final int vmodifiedByIndexID = g0.a0.b.f(vquery, "modified_by");
            final int vmodifiedDateTimeIndexID = g0.a0.b.f(vquery, "modified_datetime");
            final int vstatusIndexID = g0.a0.b.f(vquery, "status");
            // Sized to the row count. An empty table gives an empty list, not null.
            final List<Category> vresult = new ArrayList<Category>(vquery.getCount());
            while (vquery.moveToNext()) {
                final Category item = new Category();
                // No column is null-checked. A NULL id, flag, version, module_id or status reaches
                // the setter as whatever getLong or getInt returns.
                item.setId(vquery.getLong(vidIndexID));
                item.setDescription(vquery.getString(vdescriptionIndexID));
                item.setIsActive(vquery.getInt(visActiveIndexID));
                item.setVersion(vquery.getLong(vversionIndexID));
                item.setModuleId(vquery.getInt(vmoduleIdIndexID));
                item.setModifiedBy(vquery.getString(vmodifiedByIndexID));
                item.setModifiedDateTime(vquery.getString(vmodifiedDateTimeIndexID));
                item.setStatus(vquery.getInt(vstatusIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            vquery.close();
            vroomQuery.f();
        }
    }

    @Override
    public List<Category> getActive() {
        // Only rows whose is_active is exactly 1 are returned. Any other value, including NULL, is
        // left out.
        final g0.c0.n vroomQuery = g0.c0.n.d("SELECT * FROM reasons WHERE is_active = 1", 0);
        this.database.b();
        final Cursor vquery = g0.c0.v.b.b(this.database, vroomQuery, false, null);
        try {
            final int vidIndexID = g0.a0.b.f(vquery, "id");
            final int vdescriptionIndexID = g0.a0.b.f(vquery, "description");
            final int visActiveIndexID = g0.a0.b.f(vquery, "is_active");
            final int vversionIndexID = g0.a0.b.f(vquery, "version");
            final int vmoduleIdIndexID = g0.a0.b.f(vquery, "module_id");
            final int vmodifiedByIndexID = g0.a0.b.f(vquery, "modified_by");
            final int vmodifiedDateTimeIndexID = g0.a0.b.f(vquery, "modified_datetime");
            final int vstatusIndexID = g0.a0.b.f(vquery, "status");
            // Same mapping as getAll. No matching rows gives an empty list.
            final List<Category> vresult = new ArrayList<Category>(vquery.getCount());
            while (vquery.moveToNext()) {
                final Category item = new Category();
                item.setId(vquery.getLong(vidIndexID));
                item.setDescription(vquery.getString(vdescriptionIndexID));
                item.setIsActive(vquery.getInt(visActiveIndexID));
                item.setVersion(vquery.getLong(vversionIndexID));
                item.setModuleId(vquery.getInt(vmoduleIdIndexID));
                item.setModifiedBy(vquery.getString(vmodifiedByIndexID));
                item.setModifiedDateTime(vquery.getString(vmodifiedDateTimeIndexID));
                item.setStatus(vquery.getInt(vstatusIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            vquery.close();
            vroomQuery.f();
        }
    }
}
