package app.data.dao;

import app.inventory.model.InventoryTypeFormula;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InventoryTypeFormulaDaoImpl extends InventoryTypeFormulaDao {

    public final g0.c0.l database;

    public final g0.c0.f_2<InventoryTypeFormula> insertReplaceAdapter;

    public final g0.c0.f_2<InventoryTypeFormula> insertIgnoreAdapter;

    public final g0.c0.q deleteByTypeAdapter;

    public InventoryTypeFormulaDaoImpl(g0.c0.l database) {
        this.database = database;
        // All four values bind as longs. Positions follow the column order in b().
        this.insertIgnoreAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                InventoryTypeFormula vinventoryTypeModuleEntity = (InventoryTypeFormula) vboxed;
                stmt.bindLong(1, vinventoryTypeModuleEntity.getId());
                stmt.bindLong(2, vinventoryTypeModuleEntity.getTypeId());
                stmt.bindLong(3, vinventoryTypeModuleEntity.getTermTypeId());
                stmt.bindLong(4, vinventoryTypeModuleEntity.getBehavior());
            }

            @Override
            public String b() {
                // nullif(?, 0) turns an id of 0 into NULL. OR IGNORE keeps an existing row on
                // conflict.
                return "INSERT OR IGNORE INTO `inventory_type_formulae` (`id`,`type_id`,`term_type_id`,`behavior`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.insertReplaceAdapter = new g0.c0.f_2(database) {
            @Override
            public void d(g0.f0.a.f_2 stmt, Object vboxed) {
                InventoryTypeFormula vinventoryTypeModuleEntity = (InventoryTypeFormula) vboxed;
                stmt.bindLong(1, vinventoryTypeModuleEntity.getId());
                stmt.bindLong(2, vinventoryTypeModuleEntity.getTypeId());
                stmt.bindLong(3, vinventoryTypeModuleEntity.getTermTypeId());
                stmt.bindLong(4, vinventoryTypeModuleEntity.getBehavior());
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `inventory_type_formulae` (`id`,`type_id`,`term_type_id`,`behavior`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The single ? takes the type_id whose formulae are removed.
        this.deleteByTypeAdapter = new g0.c0.q(database) {
            @Override
            public String b() {
                return "DELETE FROM inventory_type_formulae WHERE type_id = ?";
            }
        };
    }

    @Override
    public void insertAllIgnore(List<InventoryTypeFormula> entities) {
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
    public long insertAndGetId(Object ventity) {
        InventoryTypeFormula vformula = (InventoryTypeFormula) ventity;
        this.database.b();
        this.database.c();
        try {
            long vinsertionResult = this.insertReplaceAdapter.g(vformula);
            this.database.m();
            return vinsertionResult;
        } finally {
            this.database.h();
        }
    }
}
