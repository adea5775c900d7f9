/*
 * Prunes a local Room database once posting ranges move on. It removes old transaction headers and
 * their detail rows, stale not-carried rows, expired sellout data, and inactive master rows such
 * as items, units, owner mappings and conversions. runCleanup is the entry point and calls the
 * static step methods in a fixed order, each in its own transaction, so later steps see what
 * earlier ones removed. The range steps read an enabled flag and an offset from the settings table
 * and turn the offset into a cutoff cycle start date through getCycleStartDateForType, with
 * getCycleStartDate as fallback. They then keep only headers that are latest per owner, current,
 * or recent enough. Fixed SQL lives in shared statements built in the constructor, while SQL with
 * variable-length IN lists is built and bound per call and run through deleteTransactional.
 */
package app.data.dao;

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
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the database handle, the not-carried insertion adapter and one shared statement per fixed
 * cleanup query; all cleanup logic is static and receives an instance through its dao parameter.
 */
public final class PostRangeCleanupDao extends DaoBase {

    /**
     * Every query, statement and transaction in this class runs against this handle; the static
     * helpers reach it through dao.database.
     */
    public final RoomDatabase database;
    /**
     * Writes ItemNotCarried rows with INSERT OR REPLACE; deleteNotCarriedBefore uses it to write
     * back the rows it saved before its delete.
     */
    public final EntityInsertionAdapter<ItemNotCarried> insertionAdapterOfItemNotCarried;
    /**
     * The four orphan statements delete detail rows whose header_id no longer matches any header,
     * so each must run after the header delete of its own range step.
     */
    public final SharedSQLiteStatement deleteOrphanDetailsStatement;
    public final SharedSQLiteStatement deleteOrphanNearExpiryDetailsStatement;
    public final SharedSQLiteStatement deleteOrphanShareOfShelfDetailsStatement;
    public final SharedSQLiteStatement deleteOrphanOsaDetailsStatement;
    /**
     * Takes one parameter, the cutoff date string, bound by deleteNotCarriedBefore before each
     * run.
     */
    public final SharedSQLiteStatement deleteExpiredNotCarriedStatement;
    public final SharedSQLiteStatement deleteOldSelloutDailyStatement;
    public final SharedSQLiteStatement deleteOldSelloutTargetStatement;
    public final SharedSQLiteStatement deleteAllTagsStatement;
    public final SharedSQLiteStatement deleteAllItemTagMappingsStatement;
    /**
     * Must run before deleteInactiveItemOwnerMappingsStatement so that mappings deactivated here
     * can be deleted in the same pass; cleanOwnerMappings keeps that order.
     */
    public final SharedSQLiteStatement deactivateExpiredItemOwnerMappingsStatement;
    public final SharedSQLiteStatement deleteInactiveItemOwnerMappingsStatement;
    public final SharedSQLiteStatement deleteInactiveItemUomMappingsStatement;
    public final SharedSQLiteStatement deleteInactiveConversionsStatement;

    /**
     * Builds the adapter and all shared statements once. Each SharedSQLiteStatement hands out a
     * reusable compiled statement through acquire, and callers give it back with release, as
     * executeSqlStatement and deleteNotCarriedBefore do.
     */
    public PostRangeCleanupDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfItemNotCarried = new EntityInsertionAdapter<ItemNotCarried>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ItemNotCarried value) {
                // Positions 1 to 13 follow the column list in createQuery. id, user_id and the
                // text columns may be null and are bound as SQL NULL, while the remaining getters
                // are bound as plain numbers.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserId());
                }
                stmt.bindLong(3, value.getItemId());
                stmt.bindLong(4, value.getIsNotCarried());
                stmt.bindLong(5, value.getOwnerId());
                if (value.getDeviceModifiedBy() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDeviceModifiedBy());
                }
                if (value.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceModifiedDatetime());
                }
                if (value.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceCreatedDatetime());
                }
                stmt.bindLong(9, value.getVersion());
                stmt.bindLong(10, value.getModuleId());
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getModifiedBy());
                }
                if (value.getModifiedDateTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getModifiedDateTime());
                }
                stmt.bindLong(13, value.getStatus());
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets a saved row be written back even when a row with the same key
                // still exists; the existing row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `transaction_not_carried` (`id`,`user_id`,`item_id`,`is_not_carried`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        deleteOrphanDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Runs after transaction_headers has been pruned. Any detail whose header was just
                // deleted falls outside the subquery and is removed.
                return "DELETE FROM transaction_details WHERE header_id NOT IN (   SELECT id FROM transaction_headers)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        deleteOrphanNearExpiryDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_near_expiry_detail WHERE header_id NOT IN (   SELECT id FROM transaction_near_expiry_header)";
            }
        };
        deleteOrphanShareOfShelfDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_share_of_shelf_details WHERE header_id NOT IN (   SELECT id FROM transaction_share_of_shelf_header)";
            }
        };
        deleteOrphanOsaDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_osa_detail WHERE header_id NOT IN (   SELECT id FROM transaction_osa_header)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        deleteExpiredNotCarriedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // DATE() drops the time of day, so a row created at any time on the cutoff day
                // itself is kept.
                return "DELETE FROM transaction_not_carried WHERE status = 3 AND DATE(device_created_datetime) < ?  ";
            }
        };
        deleteOldSelloutDailyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // strftime returns zero-padded months and four-digit years, so text comparison
                // orders them correctly. If today falls in month 05, rows dated months 01 to 04 of
                // this year go, as do all rows of earlier years, while the current month stays.
                return "  DELETE FROM sellout_transaction_daily WHERE (strftime('%m', transaction_date) < strftime('%m',date('now', 'localtime')) AND strftime('%Y', transaction_date) = strftime('%Y',date('now', 'localtime')) ) OR strftime('%Y', transaction_date) < strftime('%Y',date('now', 'localtime'))";
            }
        };
        deleteOldSelloutTargetStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Applies the same rule as the daily sellout delete to the stored month and year
                // columns: anything before the current month of the current year is removed.
                return "  DELETE FROM sellout_target WHERE ( month < strftime('%m',date('now', 'localtime'))           AND year = strftime('%Y',date('now', 'localtime')) )  OR year < strftime('%Y',date('now', 'localtime')) ";
            }
        };
        deleteAllTagsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row with no condition; runCleanup runs it as its own step.
                return "DELETE FROM tags";
            }
        };
        deleteAllItemTagMappingsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM item_tag_mapping";
            }
        };
        deactivateExpiredItemOwnerMappingsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deactivates every mapping whose date window does not contain today. With both
                // dates, today must lie between start and end inclusive; with only a start, the
                // start must be on or before today; with only an end, the end must be on or after
                // today; with neither, the CASE yields 1 and the row counts as in window. Rows
                // inside their window are not updated, so an in-window row that is already
                // inactive stays inactive.
                return "UPDATE item_owner_mapping SET is_active = 0    WHERE id NOT IN        (SELECT iom.id        FROM item_owner_mapping iom        WHERE CASE            WHEN iom.start_date IS NOT NULL AND iom.end_date IS NOT NULL THEN                DATE(iom.end_date) >= DATE('now', 'localtime') AND DATE(iom.start_date) <= DATE('now', 'localtime')            WHEN iom.start_date IS NOT NULL AND iom.end_date IS NULL THEN                DATE(iom.start_date) <= DATE('now', 'localtime')            WHEN iom.start_date IS NULL AND iom.end_date IS NOT NULL THEN                DATE(iom.end_date) >= DATE('now', 'localtime')            WHEN iom.start_date IS NULL AND iom.end_date IS NULL THEN 1        END)";
            }
        };
        deleteInactiveItemOwnerMappingsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes inactive mappings unless a transaction still uses them. Each UNION
                // branch keeps a mapping when its owner has a header in one module's tables and
                // its item appears in that header's details, limited to mappings flagged for that
                // module through for_inventory, for_osa, for_near_expiry or for_sos. Because it
                // joins the transaction tables, running it after the range steps lets mappings
                // used only by purged transactions go.
                return "DELETE FROM item_owner_mapping   WHERE id NOT IN    (SELECT iom.id     FROM item_owner_mapping iom     JOIN transaction_headers th ON th.owner_id = iom.owner_id     JOIN transaction_details td ON td.header_id = th.id     AND td.item_id = iom.item_id     AND iom.for_inventory = 1     AND is_active = 0     UNION      SELECT iom.id     FROM item_owner_mapping iom     JOIN transaction_osa_header toh ON toh.owner_id = iom.owner_id     JOIN transaction_osa_detail tod ON tod.header_id = toh.id     AND tod.item_id = iom.item_id     AND iom.for_osa = 1     AND iom.is_active = 0     UNION      SELECT iom.id     FROM item_owner_mapping iom     JOIN transaction_near_expiry_header tneh ON tneh.owner_id = iom.owner_id     JOIN transaction_near_expiry_detail tned ON tned.header_id = tneh.id     AND tned.item_id = iom.item_id     AND iom.for_near_expiry = 1     AND iom.is_active = 0     UNION      SELECT iom.id     FROM item_owner_mapping iom     JOIN transaction_share_of_shelf_header tsosh ON tsosh.owner_id = iom.owner_id     JOIN transaction_share_of_shelf_details tsosd ON tsosd.header_id = tsosh.id     AND tsosd.item_id = iom.item_id     AND iom.for_sos = 1     AND iom.is_active = 0)  AND is_active = 0";
            }
        };
        new AtomicBoolean(false);
        deleteInactiveItemUomMappingsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Default unit mappings are kept even when inactive.
                return "DELETE FROM item_uom_mapping WHERE is_active = 0 AND is_default = 0";
            }
        };
        deleteInactiveConversionsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM conversion WHERE is_active = 0";
            }
        };
    }

    /**
     * Runs every cleanup step in a fixed order, each in its own transaction. A finished step stays
     * committed even if a later one throws, and an exception leaves runCleanup at once and skips
     * the remaining steps. Item, unit and owner-mapping cleanup come after the transaction and
     * not-carried steps because their queries keep rows still referenced by detail or not-carried
     * rows. Removing those references first lets more master rows be deleted.
     */
    public static void runCleanup(PostRangeCleanupDao dao) {

        dao.database.beginTransaction();
        try {
            deleteOutOfRangeInventoryTransactions(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            deleteOutOfRangeOsaTransactions(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            deleteOutOfRangeNearExpiryTransactions(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            cleanNotCarriedByCycle(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            deleteOldSellouts(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            deleteOutOfRangeShareOfShelfTransactions(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        // Tags and item-tag mappings are cleared outright, each inside the transaction that
        // executeSqlStatement opens.
        executeSqlStatement(dao, dao.deleteAllTagsStatement);

        executeSqlStatement(dao, dao.deleteAllItemTagMappingsStatement);

        dao.database.beginTransaction();
        try {
            deleteInactiveItems(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            deleteInactiveUoms(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        dao.database.beginTransaction();
        try {
            cleanOwnerMappings(dao);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }

        // These two statements run last and on their own, outside any step transaction of
        // runCleanup.
        executeSqlStatement(dao, dao.deleteInactiveItemUomMappingsStatement);

        executeSqlStatement(dao, dao.deleteInactiveConversionsStatement);
    }

    /**
     * Prunes inventory headers when INVENTORY_POST_RANGE is enabled, then deletes detail rows left
     * without a header. A header survives if it is in any of three sets, each limited to ids from
     * the owner table. The first is headers sharing owner and cycle with the grouped row per owner
     * among statuses 3, 6 and 7. The second is headers whose cycle contains today, and the third
     * is headers whose cycle starts on or after the cutoff date. Everything else in
     * transaction_headers is deleted, including headers of owners absent from the owner table.
     */
    public static void deleteOutOfRangeInventoryTransactions(PostRangeCleanupDao dao) {

        // The setting is looked up twice. This query only tests the first column of the first
        // matching row for a nonzero value, and a second query further down reads value.
        String rangeSettingSql = "SELECT * FROM settings WHERE code = 'INVENTORY_POST_RANGE'";

        boolean inventoryPostRangeSettingEnabled = false;
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(rangeSettingSql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            // A missing setting row leaves the flag false, so the whole step is skipped.
            if (c.moveToFirst()) {
                int settingEnabled = c.getInt(0);
                if (settingEnabled != 0)
                    inventoryPostRangeSettingEnabled = true;
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        if (inventoryPostRangeSettingEnabled) {

            // The owner ids fill every owner IN list below. If the owner table is empty each list
            // becomes (), which SQLite treats as an empty set, so all three keep-sets are empty
            // and every header is deleted.
            long[] ownerIds = dao.getOwnerIds();
            String valueSql = "SELECT value FROM settings WHERE code = 'INVENTORY_POST_RANGE'";

            // Stays 0 when the value row is absent; offset 0 selects the most recent qualifying
            // cycle.
            int value = 0;

            sqLiteQuery = RoomSQLiteQuery.acquire(valueSql, 0);
            dao.database.assertNotSuspendingTransaction();
            c = DBUtil.query(dao.database, sqLiteQuery, false, null);
            try {
                if (c.moveToFirst()) {
                    value = c.getInt(0);
                }
            } finally {
                c.close();
                sqLiteQuery.release();
            }

            // Type 2 limits the cycle lookup to inventory cycles, and value is a skip count. With
            // value 2 the query returns the start date of the third most recent inventory cycle
            // whose start or end is on or before today. A null or blank result, for example when
            // fewer than three such cycles exist, falls back to the earliest qualifying active
            // cycle of any type.
            String cycleStartDate = dao.getCycleStartDateForType(value, 2);
            if (cycleStartDate == null || cycleStartDate.trim().length() == 0) {
                cycleStartDate = dao.getCycleStartDate();
            }

            dao.database.assertNotSuspendingTransaction();
            StringBuilder builder = new StringBuilder();
            // Built as text because the owner IN lists vary in length. Its placeholders appear in
            // the order owners, owners, cutoff date, owners, and the binding loops below must
            // follow exactly that order.
            builder.append("   DELETE FROM transaction_headers WHERE ID NOT IN(")
                    .append("      SELECT id FROM (")
                    .append("             SELECT * FROM transaction_headers th")
                    .append("             JOIN (SELECT th.*, cy.start_date FROM transaction_headers th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE th.owner_id IN (");
            // Writes one ? per owner, separated by commas; two owners give ?,?.
            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }
            // Closes set one, which groups headers with status 3, 6 or 7 by owner and joins the
            // grouped row back to all headers with the same owner and cycle, so every header of
            // that cycle is kept for the owner. Set two follows: headers whose cycle start and end
            // dates enclose today's local date.
            builder.append(")")
                    .append("             AND th.status IN (3, 6, 7)")
                    .append("             GROUP BY th.owner_id")
                    .append("             HAVING MAX(th.device_modified_datetime)")
                    .append("             ) th2 ON th2.owner_id = th.owner_id AND th2.cycle_id = th.cycle_id ")
                    .append(")     UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_headers th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE('now', 'localtime') >= DATE(cy.start_date)")
                    .append("             AND DATE('now', 'localtime') <= DATE(cy.end_date)")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            // Set three keeps headers whose cycle starts on or after the cutoff, which is the
            // single ? here. The ORDER BY inside these subqueries does not change which ids are in
            // the set.
            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("    )")
                    .append("    UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_headers th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE(cy.start_date) >= DATE(")
                    .append("?")
                    .append(")")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("     ))");

            // Compiled directly instead of through a shared statement because the SQL text changes
            // with the owner count.
            SupportSQLiteStatement headersStatement = dao.database.compileStatement(builder.toString());

            // With owners {5, 9} the bindings go 1=5, 2=9, 3=5, 4=9, 5=cutoff, 6=5, 7=9, matching
            // the 3n+1 placeholders written above.
            int ownerIdsParamStart = 1;
            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            // cycleStartDate is null only when no qualifying active cycle exists at all. A NULL
            // cutoff makes DATE(?) NULL, so set three keeps nothing.
            if (cycleStartDate == null) {
                headersStatement.bindNull(ownerIdsParamStart++);
            }
            else {
                headersStatement.bindString(ownerIdsParamStart++, cycleStartDate);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            // Headers go first. The orphan delete then catches details whose header was just
            // removed; swapping the two calls would leave those details in place until the next
            // run.
            deleteTransactional(dao, headersStatement);
            executeSqlStatement(dao, dao.deleteOrphanDetailsStatement);
        }
    }

    /**
     * Applies the inventory scheme to near-expiry headers, driven by NEAR_EXPIRY_POST_RANGE and
     * cycle type 3. The one difference is that set one keeps only the grouped row of each owner
     * and does not join back to every header of its cycle.
     */
    public static void deleteOutOfRangeNearExpiryTransactions(PostRangeCleanupDao dao) {

        String rangeSettingSql = "SELECT * FROM settings WHERE code = 'NEAR_EXPIRY_POST_RANGE'";

        boolean nearExpiryPostRangeSettingEnabled = false;
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(rangeSettingSql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            if (c.moveToFirst()) {
                int settingEnabled = c.getInt(0);
                if (settingEnabled != 0)
                    nearExpiryPostRangeSettingEnabled = true;
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        if (nearExpiryPostRangeSettingEnabled) {

            long[] ownerIds = dao.getOwnerIds();
            String valueSql = "SELECT value FROM settings WHERE code = 'NEAR_EXPIRY_POST_RANGE'";

            int value = 0;

            sqLiteQuery = RoomSQLiteQuery.acquire(valueSql, 0);
            dao.database.assertNotSuspendingTransaction();
            c = DBUtil.query(dao.database, sqLiteQuery, false, null);
            try {
                if (c.moveToFirst()) {
                    value = c.getInt(0);
                }
            } finally {
                c.close();
                sqLiteQuery.release();
            }

            // Type 3 limits the lookup to near-expiry cycles, with the same fallback to the
            // earliest qualifying cycle.
            String cycleStartDate = dao.getCycleStartDateForType(value, 3);
            if (cycleStartDate == null || cycleStartDate.trim().length() == 0) {
                cycleStartDate = dao.getCycleStartDate();
            }

            dao.database.assertNotSuspendingTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("   DELETE FROM transaction_near_expiry_header WHERE ID NOT IN(")
                    .append("      SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_near_expiry_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE th.owner_id IN (");
            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }
            // Set one ends here with no join back, so only the id of each owner's grouped row
            // among statuses 3, 6 and 7 survives through it.
            builder.append(")")
                    .append("             AND th.status IN (3, 6, 7)")
                    .append("             GROUP BY th.owner_id")
                    .append("             HAVING MAX(th.device_modified_datetime)")
                    .append("             )")
                    .append("     UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_near_expiry_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE('now', 'localtime') >= DATE(cy.start_date)")
                    .append("             AND DATE('now', 'localtime') <= DATE(cy.end_date)")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("    )")
                    .append("    UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_near_expiry_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE(cy.start_date) >= DATE(")
                    .append("?")
                    .append(")")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("     ))");

            // The binding order matches the placeholder order: owners for set one, owners for set
            // two, the cutoff, then owners for set three, 3n+1 values in all.
            SupportSQLiteStatement headersStatement = dao.database.compileStatement(builder.toString());

            int ownerIdsParamStart = 1;
            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            if (cycleStartDate == null) {
                headersStatement.bindNull(ownerIdsParamStart++);
            }
            else {
                headersStatement.bindString(ownerIdsParamStart++, cycleStartDate);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            // The detail cleanup has to follow the header delete so that details of just-removed
            // headers are caught.
            deleteTransactional(dao, headersStatement);
            executeSqlStatement(dao, dao.deleteOrphanNearExpiryDetailsStatement);
        }
    }

    /**
     * Share-of-shelf version of the range step, driven by SOS_POST_RANGE and cycle type 4. It uses
     * the same three keep-sets and the same grouped-row rule for set one as the near-expiry step.
     */
    public static void deleteOutOfRangeShareOfShelfTransactions(PostRangeCleanupDao dao) {

        String rangeSettingSql = "SELECT * FROM settings WHERE code = 'SOS_POST_RANGE'";

        boolean sosPostRangeSettingEnabled = false;
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(rangeSettingSql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            if (c.moveToFirst()) {
                int settingEnabled = c.getInt(0);
                if (settingEnabled != 0)
                    sosPostRangeSettingEnabled = true;
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        if (sosPostRangeSettingEnabled) {

            long[] ownerIds = dao.getOwnerIds();
            String valueSql = "SELECT value FROM settings WHERE code = 'SOS_POST_RANGE'";

            int value = 0;

            sqLiteQuery = RoomSQLiteQuery.acquire(valueSql, 0);
            dao.database.assertNotSuspendingTransaction();
            c = DBUtil.query(dao.database, sqLiteQuery, false, null);
            try {
                if (c.moveToFirst()) {
                    value = c.getInt(0);
                }
            } finally {
                c.close();
                sqLiteQuery.release();
            }

            // Type 4 limits the lookup to share-of-shelf cycles; a blank or missing result falls
            // back to the earliest qualifying cycle.
            String cycleStartDate = dao.getCycleStartDateForType(value, 4);
            if (cycleStartDate == null || cycleStartDate.trim().length() == 0) {
                cycleStartDate = dao.getCycleStartDate();
            }

            dao.database.assertNotSuspendingTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("   DELETE FROM transaction_share_of_shelf_header WHERE ID NOT IN(")
                    .append("      SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_share_of_shelf_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE th.owner_id IN (");
            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }
            // As in the near-expiry step, set one keeps only each owner's grouped row among
            // statuses 3, 6 and 7.
            builder.append(")")
                    .append("             AND th.status IN (3, 6, 7)")
                    .append("             GROUP BY th.owner_id")
                    .append("             HAVING MAX(th.device_modified_datetime)")
                    .append("             )")
                    .append("     UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_share_of_shelf_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE('now', 'localtime') >= DATE(cy.start_date)")
                    .append("             AND DATE('now', 'localtime') <= DATE(cy.end_date)")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("    )")
                    .append("    UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_share_of_shelf_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE(cy.start_date) >= DATE(")
                    .append("?")
                    .append(")")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("     ))");

            // Binds owners, owners, cutoff, owners in placeholder order, starting at position 1.
            SupportSQLiteStatement headersStatement = dao.database.compileStatement(builder.toString());

            int ownerIdsParamStart = 1;
            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            if (cycleStartDate == null) {
                headersStatement.bindNull(ownerIdsParamStart++);
            }
            else {
                headersStatement.bindString(ownerIdsParamStart++, cycleStartDate);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            // Removes share-of-shelf details whose header was deleted just above.
            deleteTransactional(dao, headersStatement);
            executeSqlStatement(dao, dao.deleteOrphanShareOfShelfDetailsStatement);
        }
    }

    /**
     * OSA version of the range step, driven by OSA_POST_RANGE and cycle type 1. It touches only
     * the OSA header and detail tables, so its place among the range steps in runCleanup does not
     * affect the other modules.
     */
    public static void deleteOutOfRangeOsaTransactions(PostRangeCleanupDao dao) {

        String rangeSettingSql = "SELECT * FROM settings WHERE code = 'OSA_POST_RANGE'";

        boolean osaPostRangeSettingEnabled = false;
        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(rangeSettingSql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            if (c.moveToFirst()) {
                int settingEnabled = c.getInt(0);
                if (settingEnabled != 0)
                    osaPostRangeSettingEnabled = true;
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        if (osaPostRangeSettingEnabled) {

            long[] ownerIds = dao.getOwnerIds();
            String valueSql = "SELECT value FROM settings WHERE code = 'OSA_POST_RANGE'";

            int value = 0;

            sqLiteQuery = RoomSQLiteQuery.acquire(valueSql, 0);
            dao.database.assertNotSuspendingTransaction();
            c = DBUtil.query(dao.database, sqLiteQuery, false, null);
            try {
                if (c.moveToFirst()) {
                    value = c.getInt(0);
                }
            } finally {
                c.close();
                sqLiteQuery.release();
            }

            // Type 1 limits the lookup to OSA cycles, with the usual fallback when nothing is
            // found.
            String cycleStartDate = dao.getCycleStartDateForType(value, 1);
            if (cycleStartDate == null || cycleStartDate.trim().length() == 0) {
                cycleStartDate = dao.getCycleStartDate();
            }

            dao.database.assertNotSuspendingTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append("   DELETE FROM transaction_osa_header WHERE ID NOT IN(")
                    .append("      SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_osa_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE th.owner_id IN (");
            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }
            // Set one keeps only each owner's grouped row, as in the near-expiry and
            // share-of-shelf steps.
            builder.append(")")
                    .append("             AND th.status IN (3, 6, 7)")
                    .append("             GROUP BY th.owner_id")
                    .append("             HAVING MAX(th.device_modified_datetime)")
                    .append("             )")
                    .append("     UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_osa_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE('now', 'localtime') >= DATE(cy.start_date)")
                    .append("             AND DATE('now', 'localtime') <= DATE(cy.end_date)")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("     ORDER BY cy.start_date DESC")
                    .append("    )")
                    .append("    UNION")
                    .append("     SELECT id FROM (")
                    .append("             SELECT th.*, cy.start_date FROM transaction_osa_header th")
                    .append("             JOIN cycles cy on th.cycle_id = cy.id")
                    .append("             WHERE DATE(cy.start_date) >= DATE(")
                    .append("?")
                    .append(")")
                    .append("             AND th.owner_id IN (");

            for (int i = 0; i < ownerIds.length; i++) {
                builder.append("?");

                if (i != ownerIds.length - 1) {
                    builder.append(",");
                }
            }

            builder.append(")")
                    .append("             ORDER BY cy.start_date DESC")
                    .append("     ))");

            SupportSQLiteStatement headersStatement = dao.database.compileStatement(builder.toString());

            // The counter runs through all 3n+1 placeholders in order; with three owners the
            // cutoff lands at position 7.
            int ownerIdsParamStart = 1;
            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            if (cycleStartDate == null) {
                headersStatement.bindNull(ownerIdsParamStart++);
            }
            else {
                headersStatement.bindString(ownerIdsParamStart++, cycleStartDate);
            }

            for (long ownerId : ownerIds) {
                headersStatement.bindLong(ownerIdsParamStart++, ownerId);
            }

            // Removes OSA details whose header was deleted just above.
            deleteTransactional(dao, headersStatement);
            executeSqlStatement(dao, dao.deleteOrphanOsaDetailsStatement);
        }
    }

    /**
     * Cleans not-carried rows using the largest offset among the four range settings, so
     * not-carried data is kept at least as long as the widest range needs. With OSA at 1 and
     * INVENTORY at 3 the offset is 3. The cutoff is then the start date of the fourth most recent
     * active cycle whose start or end is on or before today, regardless of module flags.
     */
    public static void cleanNotCarriedByCycle(PostRangeCleanupDao dao) {

        String sql = "SELECT MAX(value) FROM settings WHERE " +
                "code = 'OSA_POST_RANGE' OR " +
                "code = 'INVENTORY_POST_RANGE' OR " +
                "code = 'NEAR_EXPIRY_POST_RANGE' OR " +
                "code = 'SOS_POST_RANGE'";

        // Stays 0 if the cursor yields no row, which gives the most recent qualifying cycle.
        int value = 0;

        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(sql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            if (c.moveToFirst()) {
                value = c.getInt(0);
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        // Unlike getCycleStartDateForType this ignores the module flags, so every active cycle
        // counts toward the offset.
        String query = "SELECT start_date FROM cycles WHERE is_active = 1 AND (" +
                "   DATE('now', 'localtime') >= DATE(end_date) " +
                "   OR DATE('now', 'localtime') >= DATE(start_date)" +
                " )" +
                " ORDER BY start_date DESC LIMIT 1 OFFSET ?";


        String date = null;

        RoomSQLiteQuery cycleQuery = RoomSQLiteQuery.acquire(query, 1);
        cycleQuery.bindLong(1, value);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, cycleQuery, false, null);
        try {
            if (cursor.moveToFirst()) {
                date = cursor.getString(0);
            }
        } finally {
            cursor.close();
            cycleQuery.release();
        }

        // Falls back to the earliest qualifying cycle when the offset runs past the available
        // cycles. date can still be null if no active cycle qualifies, and deleteNotCarriedBefore
        // then reads and deletes nothing.
        if (date == null || date.trim().length() == 0)
            date = dao.getCycleStartDate();

        // Nested inside the step transaction opened by runCleanup, so the work commits only when
        // that outer transaction ends successfully.
        dao.database.beginTransaction();
        try {
            deleteNotCarriedBefore(dao, date);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * Deletes inactive items that no detail or not-carried row references, then the owner mappings
     * of those items. The LEFT JOINs with IS NULL checks act as an anti-join: an item is chosen
     * only when every join found no match, and GROUP BY removes duplicates. The id list is
     * collected first so the same ids drive both deletes.
     */
    public static void deleteInactiveItems(PostRangeCleanupDao dao) {

        String sqlQueryItemsToDelete = "SELECT " +
                    "items.id " +
                    "FROM inventory_items items " +
                    "LEFT JOIN transaction_details inventoryDetail " +
                    "ON inventoryDetail.item_id = items.id " +
                    "LEFT JOIN transaction_osa_detail osa " +
                    "ON osa.item_id = items.id " +
                    "LEFT JOIN transaction_near_expiry_detail nearExDetail  " +
                    "ON nearExDetail.item_id = items.id " +
                    "LEFT JOIN transaction_share_of_shelf_details sosDetail " +
                    "ON sosDetail.item_id = items.id " +
                    "LEFT JOIN transaction_not_carried notCarried " +
                    "ON notCarried.item_id = items.id " +
                    "WHERE items.is_active = 0 " +
                    "AND inventoryDetail.item_id IS NULL " +
                    "AND nearExDetail.item_id IS NULL " +
                    "AND osa.item_id IS NULL " +
                    "AND sosDetail.item_id IS NULL " +
                    "AND notCarried.item_id IS NULL " +
                    "GROUP BY items.id";

        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(sqlQueryItemsToDelete, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, sqLiteQuery, false, null);
        long[] idsToDelete;

        try {
            // The array is sized from the row count, so the loop fills it exactly.
            idsToDelete = new long[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                idsToDelete[index++] = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            sqLiteQuery.release();
        }

        dao.database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        // If no item qualifies the list is (), which SQLite accepts as an empty set, so both
        // deletes remove nothing.
        builder.append("DELETE FROM inventory_items WHERE id IN (");

        for (int i = 0; i < idsToDelete.length; i++) {
            builder.append("?");

            if (i != idsToDelete.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        SupportSQLiteStatement deleteItemsStatement = dao.database.compileStatement(builder.toString());

        int ownerIdsParamStart = 1;
        for (long ownerId : idsToDelete) {
            deleteItemsStatement.bindLong(ownerIdsParamStart++, ownerId);
        }

        // Items and their mappings are matched by the same id list, so the order of these two
        // deletes does not change the outcome.
        deleteTransactional(dao, deleteItemsStatement);

        dao.database.assertNotSuspendingTransaction();
        builder = new StringBuilder();
        builder.append("DELETE FROM item_owner_mapping WHERE item_id IN (");

        for (int i = 0; i < idsToDelete.length; i++) {
            builder.append("?");

            if (i != idsToDelete.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        SupportSQLiteStatement deleteItemOwnerMappingsStatement = dao.database.compileStatement(builder.toString());

        ownerIdsParamStart = 1;
        for (long ownerId : idsToDelete) {
            deleteItemOwnerMappingsStatement.bindLong(ownerIdsParamStart++, ownerId);
        }

        deleteTransactional(dao, deleteItemOwnerMappingsStatement);
    }

    /**
     * Deletes inactive units that no inventory or near-expiry detail refers to by uom_id. It then
     * deletes every item_uom_mapping row pointing at those units, whatever its is_active or
     * is_default value.
     */
    public static void deleteInactiveUoms(PostRangeCleanupDao dao) {

        String sqlQueryUomsToDelete = "SELECT " +
                "uoms.id " +
                "FROM uom uoms " +
                "LEFT JOIN transaction_details inventoryDetail " +
                "ON inventoryDetail.uom_id = uoms.id " +
                "LEFT JOIN transaction_near_expiry_detail nearExDetail  " +
                "ON nearExDetail.uom_id = uoms.id " +
                "WHERE uoms.is_active = 0 " +
                "AND inventoryDetail.uom_id IS NULL " +
                "AND nearExDetail.uom_id IS NULL " +
                "GROUP BY uoms.id";

        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(sqlQueryUomsToDelete, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, sqLiteQuery, false, null);
        long[] idsToDelete;

        try {
            // Sized from the row count so each id read below has a slot.
            idsToDelete = new long[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                idsToDelete[index++] = cursor.getLong(0);
            }
        } finally {
            cursor.close();
            sqLiteQuery.release();
        }

        dao.database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM uom WHERE id IN (");

        for (int i = 0; i < idsToDelete.length; i++) {
            builder.append("?");

            if (i != idsToDelete.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        SupportSQLiteStatement deleteUomStatement = dao.database.compileStatement(builder.toString());

        int ownerIdsParamStart = 1;
        for (long ownerId : idsToDelete) {
            deleteUomStatement.bindLong(ownerIdsParamStart++, ownerId);
        }

        // Each delete runs in its own nested transaction through deleteTransactional, inside the
        // step transaction of runCleanup.
        deleteTransactional(dao, deleteUomStatement);

        dao.database.assertNotSuspendingTransaction();
        builder = new StringBuilder();
        builder.append("DELETE FROM item_uom_mapping WHERE uom_id IN (");

        for (int i = 0; i < idsToDelete.length; i++) {
            builder.append("?");

            if (i != idsToDelete.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");

        SupportSQLiteStatement deleteItemUomMappingsStatement = dao.database.compileStatement(builder.toString());

        ownerIdsParamStart = 1;
        for (long ownerId : idsToDelete) {
            deleteItemUomMappingsStatement.bindLong(ownerIdsParamStart++, ownerId);
        }

        deleteTransactional(dao, deleteItemUomMappingsStatement);
    }

    /**
     * Deactivation has to come first so that mappings that left their date window on this run are
     * already inactive when the delete looks for inactive rows.
     */
    public static void cleanOwnerMappings(PostRangeCleanupDao dao) {

        executeSqlStatement(dao, dao.deactivateExpiredItemOwnerMappingsStatement);
        executeSqlStatement(dao, dao.deleteInactiveItemOwnerMappingsStatement);
    }

    /**
     * Reads SELLOUT_RETENTION as a number of days, with 0 when the setting is missing, and runs
     * the sellout purge in one transaction.
     */
    public static void deleteOldSellouts(PostRangeCleanupDao dao) {

        String sql = "SELECT value from settings WHERE code = 'SELLOUT_RETENTION'";

        int value = 0;

        RoomSQLiteQuery sqLiteQuery = RoomSQLiteQuery.acquire(sql, 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, sqLiteQuery, false, null);
        try {
            if (c.moveToFirst()) {
                value = c.getInt(0);
            }
        } finally {
            c.close();
            sqLiteQuery.release();
        }

        dao.database.beginTransaction();
        try {
            deleteSellouts(dao, value);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * Collects codes of sellout headers created on or before a date retentionPeriod days back
     * whose status and image_status both lie outside 2 and 6. It deletes their details, then the
     * headers, then old daily and target rows. With retentionPeriod 30 the bound value is -30, the
     * SQL joins it into '-30 days', and the cutoff is the local date 30 days before today.
     */
    public static void deleteSellouts(PostRangeCleanupDao dao, int retentionPeriod) {

        String query = "  SELECT txn_code FROM transaction_sellout_header " +
                " WHERE DATE(device_created_datetime) <= DATE('now', 'localtime', ?||' days') " +
                " AND status NOT IN (2, 6) " +
                " AND image_status NOT IN (2, 6) ";

        // Codes are read before any delete because the detail delete locates rows through the
        // header join, which finds nothing once the headers are gone.
        ArrayList<String> transactionCodes = new ArrayList<>();

        RoomSQLiteQuery codesQuery = RoomSQLiteQuery.acquire(query, 1);
        codesQuery.bindLong(1, retentionPeriod * -1);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, codesQuery, false, null);
        try {
            while (cursor.moveToNext()) {
                transactionCodes.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            codesQuery.release();
        }

        dao.database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        // Details must be removed while their headers still exist, since this subquery reaches
        // them through header.txn_code.
        builder.append("  DELETE FROM transaction_sellout_detail WHERE id IN(")
                .append("   SELECT detail.id FROM transaction_sellout_detail detail ")
                .append("   JOIN transaction_sellout_header header")
                .append("   ON header.id = detail.header_id ")
                .append("   WHERE header.txn_code IN (");

        for (int i = 0; i < transactionCodes.size(); i++) {
            builder.append("?");

            if (i != transactionCodes.size() - 1)
                builder.append(",");
        }

        builder.append("))");

        SupportSQLiteStatement statement = dao.database.compileStatement(builder.toString());

        int index = 1;
        for (String code : transactionCodes) {
            // A null code is bound as NULL. IN never matches NULL, so such a header and its
            // details stay.
            if (code == null) {
                statement.bindNull(index++);
            }
            else {
                statement.bindString(index++, code);
            }
        }

        deleteTransactional(dao, statement);

        dao.database.assertNotSuspendingTransaction();
        builder = new StringBuilder();
        // The headers go once their details are gone, selected by the same code list.
        builder.append("  DELETE FROM transaction_sellout_header WHERE txn_code IN (");

        for (int i = 0; i < transactionCodes.size(); i++) {
            builder.append("?");

            if (i != transactionCodes.size() - 1)
                builder.append(",");
        }

        builder.append(")");

        statement = dao.database.compileStatement(builder.toString());

        index = 1;
        for (String code : transactionCodes) {
            if (code == null) {
                statement.bindNull(index++);
            }
            else {
                statement.bindString(index++, code);
            }
        }

        deleteTransactional(dao, statement);

        // The daily and target purges depend only on the current month and year, not on the
        // retention setting.
        executeSqlStatement(dao, dao.deleteOldSelloutDailyStatement);
        executeSqlStatement(dao, dao.deleteOldSelloutTargetStatement);
    }

    /**
     * Returns every owner id in cursor order; an empty owner table gives an empty array, which the
     * range steps turn into empty IN lists.
     */
    public long[] getOwnerIds() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id from owner", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ownerIds;
        try {
            ownerIds = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ownerIds[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ownerIds;
    }

    /**
     * Returns the earliest start date among active cycles whose start or end is on or before
     * today, or null if there is none. The range steps and the not-carried cleanup use it when
     * their offset lookup finds nothing.
     */
    public String getCycleStartDate() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT start_date FROM cycles WHERE is_active = 1 AND (" +
                "   DATE('now', 'localtime') >= DATE(end_date) " +
                "   OR DATE('now', 'localtime') >= DATE(start_date)" +
                " )" +
                " ORDER BY start_date ASC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the start date of the active cycle at position offset, counted back from the newest
     * start date. Only cycles flagged for the given module type and whose start or end is on or
     * before today count. Type 1 checks for_osa, 2 for_inventory, 3 for_near_expiry and 4 for_sos;
     * any other type makes the CASE NULL, so no row matches and null is returned. Offset 0 is the
     * latest such cycle and offset 1 the one before it.
     */
    public String getCycleStartDateForType(int offset, int type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT start_date FROM cycles WHERE is_active = 1 AND CASE ?" +
                "    WHEN 1 THEN for_osa = 1" +
                "    WHEN 2 THEN for_inventory = 1" +
                "    WHEN 3 THEN for_near_expiry = 1" +
                "    WHEN 4 THEN for_sos = 1 END AND (" +
                "   DATE('now', 'localtime') >= DATE(end_date) " +
                "   OR DATE('now', 'localtime') >= DATE(start_date)" +
                " )" +
                " ORDER BY start_date DESC LIMIT 1 OFFSET ?", 2);
        // Placeholder 1 is the CASE selector and placeholder 2 the OFFSET, matching their order in
        // the SQL text.
        query.bindLong(1, type);
        query.bindLong(2, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Deletes not-carried rows with status 3 created before startDate while keeping the latest
     * flag per item and owner. It first reads, for each item and owner pair, the row with the
     * highest id when that row has is_not_carried = 1 and was created before startDate. It then
     * runs the status-3 delete and writes the saved rows back with INSERT OR REPLACE. A saved row
     * with status 3 is therefore deleted and restored unchanged, so the latest not-carried flag
     * survives.
     */
    public static void deleteNotCarriedBefore(PostRangeCleanupDao dao, String startDate) {

        ArrayList<ItemNotCarried> notCarriedList;

        // Subquery b holds max(id) per item and owner, and joining on id picks exactly that row. A
        // NULL startDate makes the date comparison NULL, so no row is read.
        String query = "SELECT a.* FROM transaction_not_carried a                 JOIN (                    SELECT item_id, owner_id, max(id) as id FROM transaction_not_carried                     GROUP BY item_id, owner_id                    ) b ON b.id = a.id AND a.owner_id = b.owner_id AND a.is_not_carried = 1                    AND DATE(device_created_datetime) < ? ";

        RoomSQLiteQuery notCarriedQuery = RoomSQLiteQuery.acquire(query, 1);
        if (startDate == null) {
            notCarriedQuery.bindNull(1);
        }
        else {
            notCarriedQuery.bindString(1, startDate);
        }
        dao.database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(dao.database, notCarriedQuery, false, null);
        try {
            // Columns are looked up by name because a.* returns them in table order, and
            // getColumnIndexOrThrow throws if one is missing.
            int idIndex = CursorUtil.getColumnIndexOrThrow(c, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(c, "user_id");
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(c, "item_id");
            int isNotCarriedIndex = CursorUtil.getColumnIndexOrThrow(c, "is_not_carried");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(c, "owner_id");
            int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(c, "device_modified_by");
            int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(c, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(c, "device_created_datetime");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(c, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(c, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(c, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(c, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(c, "status");

            // The count only sets the initial capacity; the list grows as rows are read.
            notCarriedList = new ArrayList<>(c.getCount());

            while (c.moveToNext()) {

                ItemNotCarried itemNotCarried = new ItemNotCarried();

                // id and user_id are read as nullable, mirroring the adapter's null binding, while
                // the other numeric columns are read as plain numbers.
                if (c.isNull(idIndex)) {
                    itemNotCarried.setId(null);
                }
                else {
                    itemNotCarried.setId(c.getLong(idIndex));
                }

                if (c.isNull(userIdIndex)) {
                    itemNotCarried.setUserId(null);
                }
                else {
                    itemNotCarried.setUserId(c.getLong(userIdIndex));
                }

                itemNotCarried.setItemId(c.getLong(itemIdIndex));
                itemNotCarried.setIsNotCarried(c.getLong(isNotCarriedIndex));
                itemNotCarried.setOwnerId(c.getLong(ownerIdIndex));
                itemNotCarried.setDeviceModifiedBy(c.getString(deviceModifiedByIndex));
                itemNotCarried.setDeviceModifiedDatetime(c.getString(deviceModifiedDatetimeIndex));
                itemNotCarried.setDeviceCreatedDatetime(c.getString(deviceCreatedDatetimeIndex));
                itemNotCarried.setVersion(c.getLong(versionIndex));
                itemNotCarried.setModuleId(c.getInt(moduleIdIndex));
                itemNotCarried.setModifiedBy(c.getString(modifiedByIndex));
                itemNotCarried.setModifiedDateTime(c.getString(modifiedDatetimeIndex));
                itemNotCarried.setStatus(c.getInt(statusIndex));

                notCarriedList.add(itemNotCarried);
            }
        } finally {
            c.close();
            notCarriedQuery.release();
        }

        dao.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // is handed back for reuse even if the delete throws.
        SupportSQLiteStatement statement = dao.deleteExpiredNotCarriedStatement.acquire();

        // A null startDate binds NULL, and DATE(x) < NULL is never true, so nothing is deleted.
        if (startDate == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, startDate);
        }

        dao.database.beginTransaction();
        try {
            // The delete has to follow the read above; reversing the two would lose the rows meant
            // to be restored.
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.deleteExpiredNotCarriedStatement.release(statement);
        }

        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            // Rows keep their original ids, so reinsertion recreates the same rows; an empty list
            // writes nothing.
            dao.insertionAdapterOfItemNotCarried.insert(notCarriedList);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    // Runs an already bound statement inside its own transaction.
    private static void deleteTransactional(PostRangeCleanupDao dao, SupportSQLiteStatement statement) {
        // When called from runCleanup this transaction is nested inside a step transaction, so its
        // work commits only when the outermost transaction ends successfully.
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    // Acquires a shared statement, runs it inside a transaction and releases it again.
    private static void executeSqlStatement(PostRangeCleanupDao dao, SharedSQLiteStatement sharedStatement) {
        dao.database.assertNotSuspendingTransaction();
        // Acquired outside the transaction so that the finally block below always has a statement
        // to release.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Released after endTransaction, inside finally, so the statement returns to the
            // shared statement even when execution fails.
            sharedStatement.release(statement);
        }
    }
}
