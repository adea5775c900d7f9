package app.data.dao;

import android.database.Cursor;

import app.inventory.model.CycleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes the sellout_txn_type table as CycleEntity rows.
 */
public final class SelloutTxnTypeDaoImpl extends CycleDao {

    public final g0.c0.l database;

    public final g0.c0.f_2<CycleEntity> insertReplaceAdapter;

    public final g0.c0.f_2<CycleEntity> insertIgnoreAdapter;

    public SelloutTxnTypeDaoImpl(g0.c0.l database) {
        this.database = database;
        // Bind positions 1 to 5 follow the column order in b(), so reorder both together. Code and
        // description bind NULL when absent.
        this.insertIgnoreAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                CycleEntity value = (CycleEntity) vboxed;
                stmt.bindLong(1, value.getId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                stmt.bindLong(4, value.getIsActive());
                stmt.bindLong(5, value.getVersion());
            }

            @Override
            public String b() {
                // nullif(?, 0) stores an id of 0 as NULL: id 0 binds NULL, while id 12 binds 12.
                // OR IGNORE keeps the existing row on a key conflict.
                return "INSERT OR IGNORE INTO `sellout_txn_type` (`id`,`code`,`description`,`is_active`,`version`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.insertReplaceAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                CycleEntity vcycleTypeEntity = (CycleEntity) vboxed;
                stmt.bindLong(1, vcycleTypeEntity.getId());
                if (vcycleTypeEntity.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, vcycleTypeEntity.getCode());
                }
                if (vcycleTypeEntity.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, vcycleTypeEntity.getDescription());
                }
                stmt.bindLong(4, vcycleTypeEntity.getIsActive());
                stmt.bindLong(5, vcycleTypeEntity.getVersion());
            }

            @Override
            public String b() {
                // OR REPLACE deletes the conflicting row and writes the new one, so the incoming
                // row wins.
                return "INSERT OR REPLACE INTO `sellout_txn_type` (`id`,`code`,`description`,`is_active`,`version`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAllIgnore(List<CycleEntity> entities) {
        // m() is reached only if the whole batch is written without throwing. h() runs either way,
        // so a failure partway through leaves m() uncalled.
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
    public void upsertAll(List<CycleEntity> entities) {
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
    public List<CycleEntity> getAll() {
        // There is no ORDER BY, so row order is not fixed by the query.
        final g0.c0.n vroomQuery = g0.c0.n.d("SELECT * FROM sellout_txn_type", 0);
        this.database.b();
        final Cursor vquery = g0.c0.v.b.b(this.database, vroomQuery, false, null);
        try {
            final int vidIndexID = g0.a0.b.f(vquery, "id");
            final int vcodeIndexID = g0.a0.b.f(vquery, "code");
            final int vdescriptionIndexID = g0.a0.b.f(vquery, "description");
            final int visActiveIndexID = g0.a0.b.f(vquery, "is_active");
            final int vversionIndexID = g0.a0.b.f(vquery, "version");
            final List<CycleEntity> vresult = new ArrayList<CycleEntity>(vquery.getCount());
            while (vquery.moveToNext()) {
                final CycleEntity item = new CycleEntity(vquery.getLong(vidIndexID), vquery.getString(vcodeIndexID), vquery.getString(vdescriptionIndexID), vquery.getInt(visActiveIndexID), vquery.getLong(vversionIndexID));
                vresult.add(item);
            }
            return vresult;
        } finally {
            vquery.close();
            // This query is released here, right after the cursor closes, rather than in a
            // finalizer.
            vroomQuery.f();
        }
    }
}
