package app.data.dao;

import android.database.Cursor;

import app.inventory.model.StockStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores and reads stock status rows in the osa_status table.
 */
@SuppressWarnings("unchecked")
public final class OsaStatusDaoImpl extends BaseOsaStatusDao
{
    public final g0.c0.l db;
    public final g0.c0.f_2<StockStatus> __insertionAdapterOfStockStatus;
    public final g0.c0.f_2<StockStatus> __upsertionAdapterOfStockStatus;


    public OsaStatusDaoImpl(final g0.c0.l _db)
    {
        this.db = _db;
        // Uses INSERT OR IGNORE, so a row that hits a uniqueness conflict is skipped and the
        // stored row stays as it was.
        this.__insertionAdapterOfStockStatus = new g0.c0.f_2<StockStatus>(_db) {
            @Override
            public void d(final g0.f0.a.f_2 stmt, final StockStatus value)
            {
                // Bind positions 1 to 10 follow the column list in b(), so adding or moving a
                // column means changing both together. Null strings are bound as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                stmt.bindLong(3, value.getReason());
                stmt.bindLong(4, value.getStockStatus());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getVersion());
                stmt.bindLong(7, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModifiedDateTime());
                }
                stmt.bindLong(10, value.getStatus());
            }

            @Override
            public String b()
            {
                return "INSERT OR IGNORE INTO `osa_status` (`id`,`description`,`reason`,`stock_status`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same way as the insert adapter and only the SQL differs. INSERT OR REPLACE
        // deletes the conflicting row and writes the new one, so every column takes the new value.
        this.__upsertionAdapterOfStockStatus = new g0.c0.f_2<StockStatus>(_db) {
            @Override
            public void d(final g0.f0.a.f_2 stmt, final StockStatus value)
            {
                stmt.bindLong(1, value.getId());
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                stmt.bindLong(3, value.getReason());
                stmt.bindLong(4, value.getStockStatus());
                stmt.bindLong(5, value.getIsActive());
                stmt.bindLong(6, value.getVersion());
                stmt.bindLong(7, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModifiedDateTime());
                }
                stmt.bindLong(10, value.getStatus());
            }

            @Override
            public String b()
            {
                return "INSERT OR REPLACE INTO `osa_status` (`id`,`description`,`reason`,`stock_status`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(final List<StockStatus> statuses) {
        // The whole list is written between c() and m(). m() is reached only after every row is
        // written, and h() runs in finally even when a row throws.
        this.db.b();
        this.db.c();
        try {
            this.__insertionAdapterOfStockStatus.e(statuses);
            this.db.m();
        } finally {
            this.db.h();
        }
    }

    @Override
    public void upsertAll(final List<StockStatus> statuses) {
        // Follows the same order as insertAllIgnore, but with the replacing adapter.
        this.db.b();
        this.db.c();
        try {
            this.__upsertionAdapterOfStockStatus.e(statuses);
            this.db.m();
        } finally {
            this.db.h();
        }
    }

    @Override
    public List<StockStatus> getAll() {
        // SELECT * leaves the column order open, so each index is looked up by name.
        final String _sql = "SELECT * FROM osa_status";
        final g0.c0.n _statement = g0.c0.n.d(_sql, 0);
        this.db.b();
        final Cursor cursor = g0.c0.v.b.b(this.db, _statement, false, null);
        try {
            final int idIndex = g0.a0.b.f(cursor, "id");
            final int descIndex = g0.a0.b.f(cursor, "description");
            final int reasonIndex = g0.a0.b.f(cursor, "reason");
            final int statusIndex = g0.a0.b.f(cursor, "stock_status");
            final int activeIndex = g0.a0.b.f(cursor, "is_active");
            final int versionIndex = g0.a0.b.f(cursor, "version");
            final int moduleIndex = g0.a0.b.f(cursor, "module_id");
            final int modifiedByIndex = g0.a0.b.f(cursor, "modified_by");
            final int modDateIndex = g0.a0.b.f(cursor, "modified_datetime");
            final int recordStatusIndex = g0.a0.b.f(cursor, "status");
            final List<StockStatus> list = new ArrayList<StockStatus>(cursor.getCount());
            while (cursor.moveToNext()) {
                final StockStatus item_shelf_rule = new StockStatus();
                item_shelf_rule.setId (cursor.getLong(idIndex));
                item_shelf_rule.setDescription (cursor.getString(descIndex));
                item_shelf_rule.setReason (cursor.getLong(reasonIndex));
                item_shelf_rule.setStockStatus (cursor.getInt(statusIndex));
                item_shelf_rule.setIsActive (cursor.getInt(activeIndex));
                item_shelf_rule.setVersion (cursor.getLong(versionIndex));
                item_shelf_rule.setModuleId (cursor.getInt(moduleIndex));
                item_shelf_rule.setModifiedBy(cursor.getString(modifiedByIndex));
                item_shelf_rule.setModifiedDateTime(cursor.getString(modDateIndex));
                item_shelf_rule.setStatus(cursor.getInt(recordStatusIndex));

                list.add(item_shelf_rule);
            }
            return list;
        } finally {
            // The cursor closes first and then f() is called on the statement, on both normal
            // return and exception.
            cursor.close();
            _statement.f();
        }
    }
}
