/*
 * Writes inventory type formula rows to the inventory_type_formulae table through Room. Two
 * insertion adapters share one four-column binding and differ only in what happens on a key clash:
 * one skips the row, the other replaces it. Each write method opens its own transaction and ends
 * it in finally, so a statement that throws leaves nothing of that call stored. Single-row deletes
 * build their adapter on each call, while a delete by type_id is prepared once in the constructor.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.model.InventoryTypeFormula;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InventoryTypeFormulaDaoImpl extends InventoryTypeFormulaDao {

    public final RoomDatabase database;

    /**
     * Backs insertAndGetId, upsertAndReturnId and upsertAll; a row whose key already exists is
     * removed and written again with the new values.
     */
    public final EntityInsertionAdapter<InventoryTypeFormula> insertReplaceAdapter;

    /**
     * Backs insertAllIgnore and insertAndReturnId; a row whose key already exists is left as
     * stored.
     */
    public final EntityInsertionAdapter<InventoryTypeFormula> insertIgnoreAdapter;

    /**
     * Deletes every formula row of one type_id; a SharedSQLiteStatement reuses one compiled
     * statement across calls.
     */
    public final SharedSQLiteStatement deleteByTypeAdapter;

    public InventoryTypeFormulaDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                InventoryTypeFormula vinventoryTypeModuleEntity = (InventoryTypeFormula) vboxed;
                // Placeholders 1 to 4 must follow the column order in createQuery: id, type_id,
                // term_type_id, behavior.
                stmt.bindLong(1, vinventoryTypeModuleEntity.getId());
                stmt.bindLong(2, vinventoryTypeModuleEntity.getTypeId());
                stmt.bindLong(3, vinventoryTypeModuleEntity.getTermTypeId());
                stmt.bindLong(4, vinventoryTypeModuleEntity.getBehavior());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns the key when id
                // is the rowid key. For example, ids 0 and 12 are stored as a new key and as 12.
                return "INSERT OR IGNORE INTO `inventory_type_formulae` (`id`,`type_id`,`term_type_id`,`behavior`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object vboxed) {
                InventoryTypeFormula vinventoryTypeModuleEntity = (InventoryTypeFormula) vboxed;
                stmt.bindLong(1, vinventoryTypeModuleEntity.getId());
                stmt.bindLong(2, vinventoryTypeModuleEntity.getTypeId());
                stmt.bindLong(3, vinventoryTypeModuleEntity.getTermTypeId());
                stmt.bindLong(4, vinventoryTypeModuleEntity.getBehavior());
            }

            @Override
            public String createQuery() {
                // Same columns and binding as the ignore adapter; only OR REPLACE differs, so an
                // existing row with the same key is deleted before the new one is inserted.
                return "INSERT OR REPLACE INTO `inventory_type_formulae` (`id`,`type_id`,`term_type_id`,`behavior`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteByTypeAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM inventory_type_formulae WHERE type_id = ?";
            }
        };
    }

    @Override
    public void insertAllIgnore(List<InventoryTypeFormula> entities) {
        // Room checks the calling context before the blocking transaction starts. The transaction
        // is marked successful only after every row is written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            // If an exception skipped setTransactionSuccessful, ending the transaction rolls it
            // back. A failure on the third of five rows leaves none of the five stored.
            this.database.endTransaction();
        }
    }

    /**
     * Untyped form of upsertAndReturnId. The cast runs before the transaction opens, so an
     * argument that is not an InventoryTypeFormula throws ClassCastException and nothing is
     * written.
     */
    public long insertAndGetId(Object ventity) {
        InventoryTypeFormula vformula = (InventoryTypeFormula) ventity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long vinsertionResult = this.insertReplaceAdapter.insertAndReturnId(vformula);
            this.database.setTransactionSuccessful();
            return vinsertionResult;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final InventoryTypeFormula entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A fresh adapter matches on id only. An id with no row deletes nothing and raises no
            // error.
            new EntityDeletionOrUpdateAdapter<InventoryTypeFormula>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `inventory_type_formulae` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, InventoryTypeFormula value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final InventoryTypeFormula entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id SQLite reports for the row just written, even when an older row
            // with that key was replaced.
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<InventoryTypeFormula> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Entities are written in list order inside one transaction; an empty list commits
            // without writing.
            insertReplaceAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final InventoryTypeFormula entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With OR IGNORE a clashing row is not written and the reported id is -1, which lets
            // callers tell a skipped insert from a new one.
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
