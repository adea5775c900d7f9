/*
 * Upgrades the app's Room SQLite schema one version at a time, from version 1 up to 15. Each
 * Migration constant has a migrate body that mostly rebuilds tables: it renames a table to a _old
 * name, creates the new layout under the original name, copies rows across with INSERT ... SELECT,
 * and drops the old copy. Other steps add empty tables or copy rows into new ones. Statements
 * reach the database through StringUtils.executeSqlFour, four per call, or directly through
 * execSQL. Each step assumes the layouts left by the steps before it, and ALL_MIGRATIONS lists all
 * fourteen steps in version order.
 */
package app.db.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util3.StringUtils;

/**
 * Holds only static Migration constants and has no instance state. The two numbers passed to each
 * constructor are the start and end versions, and Room matches them against the stored and target
 * database versions.
 */
public class DatabaseMigrations {

    /**
     * Rebuilds transaction_details with the twelve columns listed and keeps every row. The copy
     * uses SELECT *, so columns are matched by position, not by name. The version 1 table must
     * therefore hold exactly twelve columns in this same order, or the INSERT fails and the
     * upgrade stops. quantity is NOT NULL here, so any old row with a NULL quantity also makes the
     * copy fail.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Room calls this while opening a database stored at version 1. SQLiteOpenHelper runs the
        // upgrade inside a transaction, so an exception thrown here leaves the file at version 1
        // with none of these statements applied.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The four statements depend on this order. The RENAME frees the original name for the
            // CREATE, and the copy must run after the CREATE and before the DROP, or the rows are
            // lost. id is copied explicitly, so every row keeps its id and references to it stay
            // valid. AUTOINCREMENT then continues after the largest copied id.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_details RENAME TO transaction_details_old",
                    "CREATE TABLE `transaction_details` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `header_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL NOT NULL," +
                            "    `uom_id` INTEGER NOT NULL," +
                            "    `is_oos` INTEGER NOT NULL," +
                            "    `reason_id` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_details SELECT * FROM transaction_details_old",
                    "DROP TABLE transaction_details_old"
            );
        }
    };

    /**
     * Rebuilds six tables, each with the same rename, create, copy and drop sequence. Unlike the
     * version 1 step, every copy names its source columns, so the column order of the old tables
     * does not matter. Literals in each SELECT list fill new columns or overwrite old values. Each
     * block reads only its own _old table, so the blocks do not depend on one another's order.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // inventory_types gets carryover_from_id NULL and version 0 on every row.
        // transaction_details loses is_oos, and its quantity may now be NULL. conversion gets
        // item_id 0 and version 0 on every row. transaction_headers and transaction_osa get NULL
        // user_id and cycle_id, and their device_created_datetime is copied from
        // device_modified_datetime. cycles gets version 0 and a description built from its dates:
        // start 'A' and end 'B' give '( A - B )'. If either date is NULL, the whole description is
        // NULL, because || yields NULL.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // update inventory_types
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE inventory_types RENAME TO inventory_types_old",
                    "CREATE TABLE `inventory_types` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `code` TEXT," +
                            "    `description` TEXT," +
                            "    `is_computed` INTEGER NOT NULL," +
                            "    `has_module` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `carryover_from_id` INTEGER," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",
                    "INSERT INTO inventory_types SELECT id, code, description, is_computed, has_module, is_active, NULL, 0, module_id, modified_by, modified_datetime, status FROM inventory_types_old",
                    "DROP TABLE inventory_types_old"
            );

            // update transaction_details
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_details RENAME TO transaction_details_old",
                    "CREATE TABLE `transaction_details` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `header_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL," +
                            "    `uom_id` INTEGER NOT NULL," +
                            "    `reason_id` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_details SELECT id, header_id, item_id, quantity, uom_id, reason_id, version, module_id, modified_by, modified_datetime, status FROM transaction_details_old",
                    "DROP TABLE transaction_details_old"
            );

            // update conversion
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE conversion RENAME TO conversion_old",
                    "CREATE TABLE `conversion` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `from_uom_id` INTEGER NOT NULL," +
                            "    `to_uom_id` INTEGER NOT NULL," +
                            "    `value` REAL NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL ) ;",
                    "INSERT INTO conversion SELECT id, 0, from_uom_id, to_uom_id, value, is_active, 0, module_id, modified_by, modified_datetime, status FROM conversion_old",
                    "DROP TABLE conversion_old"
            );

            // update transaction_headers
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_headers RENAME TO transaction_headers_old",
                    "CREATE TABLE `transaction_headers` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "   `user_id` INTEGER," +
                            "   `type_id` INTEGER NOT NULL," +
                            "   `reference_number` TEXT," +
                            "   `date` TEXT," +
                            "   `owner_id` INTEGER NOT NULL," +
                            "   `cycle_id` INTEGER," +
                            "   `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "   `device_created_datetime` TEXT," +
                            "   `version` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "   `modified_by` TEXT," +
                            "   `modified_datetime` TEXT," +
                            "   `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_headers SELECT id, NULL, type_id, reference_number, date, owner_id, NULL, device_modified_by, device_modified_datetime, device_modified_datetime, version, module_id, modified_by, modified_datetime, status FROM transaction_headers_old",
                    "DROP TABLE transaction_headers_old"
            );

            // update transaction_osa
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_osa RENAME TO transaction_osa_old",
                    "CREATE TABLE `transaction_osa` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "   `user_id` INTEGER," +
                            "   `owner_id` INTEGER NOT NULL," +
                            "   `item_id` INTEGER NOT NULL," +
                            "   `date` TEXT," +
                            "   `cycle_id` INTEGER," +
                            "   `is_out_of_stock` INTEGER NOT NULL," +
                            "   `reason_id` INTEGER NOT NULL," +
                            "   `device_modified_by` TEXT," +
                            "   `device_modified_datetime` TEXT," +
                            "   `device_created_datetime` TEXT," +
                            "   `version` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "   `modified_by` TEXT," +
                            "   `modified_datetime` TEXT," +
                            "   `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_osa SELECT id, NULL, owner_id, item_id, date, NULL, is_out_of_stock, reason_id, device_modified_by, device_modified_datetime, " +
                            "device_modified_datetime, version, module_id, modified_by, modified_datetime, status  FROM transaction_osa_old",
                    "DROP TABLE transaction_osa_old"
            );

            // update cycles
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE cycles RENAME TO cycles_old",
                    "CREATE TABLE `cycles` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `description` TEXT," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL ) ;",
                    "INSERT INTO cycles SELECT id, '( '||start_date||' - '||end_date||' )', start_date, end_date, is_active, 0, module_id, modified_by, modified_datetime, status FROM cycles_old",
                    "DROP TABLE cycles_old"
            );
        }
    };

    /**
     * Creates the near expiry, settings, brand, category, transaction_not_carried and
     * historical_item_owner tables. It also rebuilds item_owner_mapping, cycles, inventory_items
     * and inventory_types. Every executeSqlFour call here passes exactly four statements, so a
     * rebuild often starts with the RENAME at the end of one call and finishes in the next. The
     * calls must stay in this order, because each one expects the _old table renamed by the call
     * before it.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // The first call creates three empty tables and ends by renaming item_owner_mapping. The
        // next call recreates that table and sets for_osa, for_inventory and for_near_expiry to 1
        // and both dates to NULL on every copied row. Dropping the old table also drops its
        // indexes, and DROP INDEX IF EXISTS frees the name in any case, so the unique index can be
        // created again in the following call.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // new table transaction_near_expiry_detail, transaction_near_expiry_header
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `transaction_near_expiry_detail` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `header_id` INTEGER," +
                            " `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL," +
                            " `uom_id` INTEGER NOT NULL," +
                            "    `expiry_period` TEXT)",
                    "CREATE TABLE `transaction_near_expiry_header` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            " `user_id` INTEGER," +
                            " `cycle_id` INTEGER," +
                            " `owner_id` INTEGER NOT NULL," +
                            " `device_modified_by` TEXT," +
                            " `device_modified_datetime` TEXT," +
                            " `device_created_datetime` TEXT," +
                            " `version` INTEGER NOT NULL," +
                            " `module_id` INTEGER NOT NULL," +
                            " `modified_by` TEXT," +
                            " `modified_datetime` TEXT," +
                            " `status` INTEGER NOT NULL)",
                    "CREATE TABLE `settings` (" +
                            "`id` INTEGER NOT NULL PRIMARY KEY," +
                            " `code` TEXT NOT NULL," +
                            " `value` TEXT NOT NULL," +
                            " `is_active` INTEGER NOT NULL," +
                            " `version` INTEGER NOT NULL," +
                            " `module_id` INTEGER NOT NULL," +
                            " `modified_by` TEXT," +
                            " `modified_datetime` TEXT," +
                            " `status` INTEGER NOT NULL)",
                    "ALTER TABLE item_owner_mapping RENAME TO item_owner_mapping_old"
            );

            // item_owner_mapping
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `item_owner_mapping` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `for_osa` INTEGER NOT NULL," +
                            "    `for_inventory` INTEGER NOT NULL," +
                            "    `for_near_expiry` INTEGER NOT NULL," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL ) ;",
                    "INSERT INTO item_owner_mapping SELECT id, item_id, owner_id, is_active, 1, 1, 1, NULL, NULL, version, module_id, modified_by, modified_datetime, status FROM item_owner_mapping_old",
                    "DROP TABLE item_owner_mapping_old",
                    "DROP INDEX IF EXISTS index_item_owner_mapping_item_id_owner_id"
            );

            // The unique index on (item_id, owner_id) is created only after the previous call
            // removed the index of the same name, because SQLite rejects a second index with that
            // name. If two copied rows share an item_id and owner_id pair, this statement fails
            // and the upgrade stops. cycles is then rebuilt with the three flags set to 1 and
            // version 0. Its description is recomputed from the dates, replacing the stored one.
            // The DROP of cycles_old falls into the next call.
            StringUtils.executeSqlFour(database,
                    "CREATE UNIQUE INDEX `index_item_owner_mapping_item_id_owner_id` ON `item_owner_mapping` (`item_id`, `owner_id`)",
                    "ALTER TABLE cycles RENAME TO cycles_old",
                    "CREATE TABLE `cycles` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `description` TEXT," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `for_osa` INTEGER NOT NULL," +
                            "    `for_inventory` INTEGER NOT NULL," +
                            "    `for_near_expiry` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL ) ;",
                    "INSERT INTO cycles SELECT id, '( '||start_date||' - '||end_date||' )', start_date, end_date, is_active, " +
                            "1, 1, 1, 0, module_id, modified_by, modified_datetime, status FROM cycles_old"
            );

            // Finishes the cycles rebuild started above and creates empty brand and category
            // tables with identical layouts. It then renames inventory_items so the next call can
            // rebuild it.
            StringUtils.executeSqlFour(database,
                    "DROP TABLE cycles_old",

                    "CREATE TABLE `brand` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT," +
                            "    `short_name` TEXT," +
                            "    `long_name` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL)",

                    "CREATE TABLE `category` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT," +
                            "    `short_name` TEXT," +
                            "    `long_name` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL)",

                    "ALTER TABLE inventory_items RENAME TO inventory_items_old"
            );

            // brand_id and category_id start as NULL for every item, since the old items have no
            // link to the brand and category tables just created. All other columns, version
            // included, keep their values. The trailing RENAME prepares inventory_types for the
            // next call.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `inventory_items` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `code` TEXT," +
                            " `brand_id` INTEGER," +
                            " `category_id` INTEGER," +
                            " `short_name` TEXT," +
                            " `long_name` TEXT," +
                            " `sequence` INTEGER NOT NULL," +
                            " `is_active` INTEGER NOT NULL," +
                            " `version` INTEGER NOT NULL," +
                            " `module_id` INTEGER NOT NULL," +
                            " `modified_by` TEXT," +
                            " `modified_datetime` TEXT," +
                            " `status` INTEGER NOT NULL)",
                    "INSERT INTO inventory_items SELECT id, code, NULL, NULL, short_name, long_name, sequence, is_active, version, module_id, modified_by, modified_datetime, status FROM inventory_items_old",
                    "DROP TABLE inventory_items_old",
                    "ALTER TABLE inventory_types RENAME TO inventory_types_old");

            // inventory_types gains is_visible and is_editable, set to 0 and 1 on every row.
            // carryover_from_id is reset to NULL and version to 0, so values stored since the
            // previous step are not kept. The call then creates an empty transaction_not_carried
            // table, which has nothing to do with the inventory_types rebuild.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `inventory_types` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `code` TEXT," +
                            "    `description` TEXT," +
                            "    `is_computed` INTEGER NOT NULL," +
                            "    `has_module` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `is_visible` INTEGER NOT NULL," +
                            "    `is_editable` INTEGER NOT NULL," +
                            "    `carryover_from_id` INTEGER," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",
                    "INSERT INTO inventory_types SELECT id, code, description, is_computed, has_module, is_active, 0, 1, NULL, 0, module_id, modified_by, modified_datetime, status FROM inventory_types_old",
                    "DROP TABLE inventory_types_old",
                    "CREATE TABLE `transaction_not_carried` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "    `user_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `is_not_carried` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;"
            );

            // Issued through execSQL directly because the call above already used its four
            // statements. historical_item_owner starts empty and has the same three flags as
            // item_owner_mapping, plus an effectivity_date.
            database.execSQL("CREATE TABLE `historical_item_owner` (" +
                    "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "    `effectivity_date` TEXT," +
                    "    `item_id` INTEGER NOT NULL," +
                    "    `owner_id` INTEGER NOT NULL," +
                    "    `is_active` INTEGER NOT NULL," +
                    "    `for_osa` INTEGER NOT NULL," +
                    "    `for_inventory` INTEGER NOT NULL," +
                    "    `for_near_expiry` INTEGER NOT NULL," +
                    "    `version` INTEGER NOT NULL," +
                    "    `module_id` INTEGER NOT NULL," +
                    "    `modified_by` TEXT," +
                    "    `modified_datetime` TEXT," +
                    "    `status` INTEGER NOT NULL); ");
        }
    };

    /**
     * Adds a for_sos flag to cycles, historical_item_owner and item_owner_mapping, set to 0 on
     * every existing row. Adds is_owned to inventory_items, set to 1 on every row. Creates the
     * share of shelf header and details tables and osa_status. The rebuilds chain across calls as
     * in the previous step: each call ends by renaming the table that the next call recreates.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        // Every rebuild in this step copies version unchanged. Cycle descriptions are also copied
        // as stored, unlike the two earlier cycles rebuilds, which recomputed them from the dates.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // update cycle
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE cycles RENAME TO cycles_old",
                    "CREATE TABLE `cycles` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `description` TEXT," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `for_osa` INTEGER NOT NULL," +
                            "    `for_inventory` INTEGER NOT NULL," +
                            "    `for_near_expiry` INTEGER NOT NULL," +
                            "    `for_sos` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL ) ;",
                    "INSERT INTO cycles SELECT id, description, start_date, end_date, is_active, " +
                            "for_osa, for_inventory, for_near_expiry, 0, version, module_id, modified_by, modified_datetime, status FROM cycles_old",
                    "DROP TABLE cycles_old"
            );
            // new tbls
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `transaction_share_of_shelf_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `user_id` INTEGER NOT NULL," +
                            "    `cycle_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",

                    "CREATE TABLE `transaction_share_of_shelf_details` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `header_id` INTEGER NOT NULL," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `facing` INTEGER NOT NULL," +
                            "    `quantity` REAL); ",

                    "CREATE TABLE `osa_status` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `description` TEXT," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `stock_status` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",

                    "ALTER TABLE inventory_items RENAME TO inventory_items_old");
            // The INSERT has no column list, so values are placed by position. The literal 1 must
            // stay in the fifth SELECT position to land in is_owned. brand_id and category_id are
            // copied unchanged.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `inventory_items` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT," +
                            "    `brand_id` INTEGER," +
                            "    `category_id` INTEGER," +
                            "    `is_owned` INTEGER," +
                            "    `short_name` TEXT," +
                            "    `long_name` TEXT," +
                            "    `sequence` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",

                    "INSERT INTO inventory_items SELECT id, code, brand_id, category_id, 1, short_name, long_name, " +
                            "sequence, is_active, version, module_id, modified_by, modified_datetime, status FROM inventory_items_old",
                    "DROP TABLE inventory_items_old",
                    "ALTER TABLE historical_item_owner RENAME TO historical_item_owner_old");
            // historical_item_owner is rebuilt with for_sos 0 and every other column copied, ids
            // included. The trailing RENAME hands item_owner_mapping to the next call.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `historical_item_owner` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `effectivity_date` TEXT," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `for_osa` INTEGER NOT NULL," +
                            "    `for_inventory` INTEGER NOT NULL," +
                            "    `for_near_expiry` INTEGER NOT NULL," +
                            "    `for_sos` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",

                    "INSERT INTO historical_item_owner SELECT id, effectivity_date, item_id, " +
                            "owner_id, is_active, for_osa, " +
                            "for_inventory, for_near_expiry, 0, version, module_id, modified_by, modified_datetime, " +
                            "status FROM historical_item_owner_old",
                    "DROP TABLE historical_item_owner_old",
                    "ALTER TABLE item_owner_mapping RENAME TO item_owner_mapping_old");
            // The copy keeps start_date and end_date and puts 0 in the eighth column, for_sos. The
            // closing DROP INDEX IF EXISTS makes sure the unique index name is free before the
            // CREATE that follows. Dropping the renamed table already removes that index.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `item_owner_mapping` (" +
                            "   `id` INTEGER PRIMARY KEY NOT NULL," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `for_osa` INTEGER NOT NULL," +
                            "    `for_inventory` INTEGER NOT NULL," +
                            "    `for_near_expiry` INTEGER NOT NULL," +
                            "    `for_sos` INTEGER NOT NULL," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",

                    "INSERT INTO item_owner_mapping SELECT id, item_id, owner_id, is_active, for_osa, for_inventory, " +
                            "for_near_expiry, 0, start_date, end_date, version, module_id, modified_by, modified_datetime, status FROM item_owner_mapping_old",
                    "DROP TABLE item_owner_mapping_old",
                    "DROP INDEX IF EXISTS index_item_owner_mapping_item_id_owner_id"
            );
            // Recreated last, after the old table and its index are gone. If two copied rows share
            // an (item_id, owner_id) pair, this fails and the upgrade stops.
            database.execSQL("CREATE UNIQUE INDEX `index_item_owner_mapping_item_id_owner_id` ON " +
                    "`item_owner_mapping` (`item_id`, `owner_id`)");
        }
    };

    /**
     * Rebuilds osa_status with the same ten columns but without AUTOINCREMENT on id. The SELECT *
     * copy relies on the layout created in the version 4 to 5 step, whose ten columns are in this
     * same order. Rows therefore move over unchanged, ids included.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        // Without AUTOINCREMENT, an insert that leaves id NULL gets one more than the current
        // largest id. The ids of deleted rows at the top of the range can therefore be handed out
        // again. Inserts that give an explicit id are unaffected.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // update osa_status
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE osa_status RENAME TO osa_status_old",
                    "CREATE TABLE `osa_status` (" +
                            "   `id` INTEGER PRIMARY KEY NOT NULL," +
                            "    `description` TEXT," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `stock_status` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL)",
                    "INSERT INTO osa_status SELECT * FROM osa_status_old",
                    "DROP TABLE osa_status_old"
            );
        }
    };

    /**
     * Adds only the app_failed_sync table and leaves every existing table and row as it is.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // table_name is the primary key, so the table holds at most one row per name. A plain
            // INSERT of a name already present fails. current_page and max_page are plain
            // integers, with no check on their range or on their order relative to each other.
            database.execSQL("CREATE TABLE `app_failed_sync` (" +
                    "   `table_name` TEXT NOT NULL PRIMARY KEY," +
                    "    `version` INTEGER NOT NULL," +
                    "    `current_page` INTEGER NOT NULL," +
                    "    `max_page` INTEGER NOT NULL ) ;");
        }
    };

    /**
     * Adds negative_computed to transaction_details and device_version to transaction_headers, and
     * copies every other column, ids included.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        // The two tables are rebuilt one after the other, and both keep their ids. A detail's
        // header_id therefore still points at the same header afterwards.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // negative_computed is NOT NULL with no default, so the copy supplies 0 for every
            // existing detail. The INSERT could not succeed without a value in that position.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_details RENAME TO transaction_details_old",
                    "CREATE TABLE `transaction_details` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `header_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL," +
                            "    `uom_id` INTEGER NOT NULL," +
                            "    `reason_id` INTEGER NOT NULL," +
                            "    `negative_computed` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_details SELECT id, header_id, item_id, quantity, uom_id, reason_id," +
                            " 0, version, module_id, modified_by, modified_datetime, status FROM transaction_details_old",
                    "DROP TABLE transaction_details_old"
            );
            // Every existing header gets device_version 60, the literal in the eleventh SELECT
            // position. user_id and cycle_id are now copied from the old table. The new
            // device_created_datetime is filled from the old device_modified_datetime column, not
            // from the old device_created_datetime.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_headers RENAME TO transaction_headers_old",
                    "CREATE TABLE `transaction_headers` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "   `user_id` INTEGER," +
                            "   `type_id` INTEGER NOT NULL," +
                            "   `reference_number` TEXT," +
                        "   `date` TEXT," +
                            "   `owner_id` INTEGER NOT NULL," +
                            "   `cycle_id` INTEGER," +
                            "   `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "   `device_created_datetime` TEXT," +
                            "   `device_version` INTEGER NOT NULL," +
                            "   `version` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "   `modified_by` TEXT," +
                            "   `modified_datetime` TEXT," +
                            "   `status` INTEGER NOT NULL) ;",
                    "INSERT INTO transaction_headers SELECT id, user_id, type_id, reference_number, date, owner_id, cycle_id, device_modified_by, " +
                            "device_modified_datetime, device_modified_datetime, 60, version, module_id, modified_by, modified_datetime, status FROM " +
                            "transaction_headers_old",
                    "DROP TABLE transaction_headers_old"
            );
        }
    };

    /**
     * Adds a nullable expiry_cycle column to transaction_near_expiry_detail. Every existing row
     * gets NULL there, and all other columns, ids included, are copied.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The text expiry_period is copied as stored, next to the new integer expiry_cycle.
            // Rename, create, copy and drop fill the four statements of this call exactly.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_near_expiry_detail RENAME TO transaction_near_expiry_detail_old",
                        "CREATE TABLE `transaction_near_expiry_detail` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `header_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL," +
                            "    `uom_id` INTEGER NOT NULL," +
                            "    `expiry_period` TEXT," +
                            "   `expiry_cycle` INTEGER )",
                    "INSERT INTO transaction_near_expiry_detail SELECT id, header_id, item_id, quantity, uom_id, expiry_period, NULL " +
                            "FROM transaction_near_expiry_detail_old",
                    "DROP TABLE transaction_near_expiry_detail_old"
            );
        }
    };

    /**
     * Creates empty module and module_owner_mapping tables. Rebuilds category with a new sequence
     * column, set to 1 on every row.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The call ends with the new category CREATE while category_old still exists. The copy
            // and the drop follow as separate execSQL calls because this call already holds four
            // statements.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `module` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT ) ;",
                    "CREATE TABLE `module_owner_mapping` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `is_new` INTEGER NOT NULL ) ;",
                    "ALTER TABLE category RENAME TO category_old",
                        "CREATE TABLE `category` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT," +
                            "    `short_name` TEXT," +
                            "    `long_name` TEXT," +
                            "    `sequence` INTEGER NOT NULL," +
                            "    `is_active` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL)"
            );

            // sequence is NOT NULL, so every existing category needs a value. All of them get 1
            // and stay tied in any ordering by sequence until they are changed.
            database.execSQL("INSERT INTO category SELECT id, code, short_name, long_name, 1, is_active, " +
                    "version, module_id, modified_by, modified_datetime, status  FROM category_old");
            // Reached only after the copy above succeeds. If the INSERT throws, this line never
            // runs and the upgrade stops.
            database.execSQL("DROP TABLE category_old");
        }
    };

    /**
     * Adds the sell-out header, detail, daily total, target and transaction type tables, and
     * rebuilds inventory_items with a current_price column.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        // The first call creates four sell-out tables and the header index. The second creates
        // sellout_target and rebuilds inventory_items. The leftover DROP and the sellout_txn_type
        // CREATE go through execSQL.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The unique index on (txn_code, user_id) lets each user hold only one header per
            // txn_code, and an insert that repeats a pair fails. user_id is declared TEXT in this
            // header, while the other transaction headers declare it INTEGER.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `transaction_sellout_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `txn_code` TEXT NOT NULL," +
                            "    `txn_type_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "    `user_id` TEXT NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `buyer_name` TEXT," +
                            "    `contact_number` TEXT," +
                            "    `remarks` TEXT," +
                            "    `s3_key_or` TEXT," +
                            "    `image_status` INTEGER NOT NULL ) ;",
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_transaction_sellout_header_txn_code_user_id ON" +
                            " `transaction_sellout_header` (`txn_code`, `user_id`)",
                    "CREATE TABLE `transaction_sellout_detail` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `header_id` INTEGER NOT NULL," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `item_srp` REAL NOT NULL," +
                            "    `quantity` INTEGER NOT NULL," +
                            "   `total_price` REAL NOT NULL," +
                            "    `sellout` TEXT NOT NULL ); ",
                "CREATE TABLE `sellout_transaction_daily` (" +
                        "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "    `owner_id` INTEGER NOT NULL," +
                        "    `transaction_date` TEXT NOT NULL," +
                        "    `total` REAL NOT NULL," +
                        "    `status` INTEGER NOT NULL," +
                        "    `modified_by` TEXT NOT NULL," +
                        "    `modified_datetime` TEXT NOT NULL," +
                        "    `module_id` INTEGER NOT NULL," +
                        "    `version` INTEGER NOT NULL ); "
                    );

            // The inventory_items copy sets is_owned to 1, version to 0 and current_price to 0 on
            // every item. Any is_owned or version values stored since the previous rebuild are
            // replaced. current_price is NOT NULL, so the trailing literal 0 is needed for the
            // INSERT to succeed.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `sellout_target` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `year` INTEGER NOT NULL," +
                            "    `month` INTEGER NOT NULL," +
                            "    `sellout_target` REAL NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_datetime` TEXT NOT NULL," +
                            "    `modified_by` TEXT NOT NULL," +
                            "    `version` INTEGER NOT NULL ); ",
                    "ALTER TABLE inventory_items RENAME TO inventory_items_old",
                    "CREATE TABLE `inventory_items` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            " `code` TEXT," +
                            " `brand_id` INTEGER," +
                            " `category_id` INTEGER," +
                            " `is_owned` INTEGER," +
                            " `short_name` TEXT," +
                            " `long_name` TEXT," +
                            " `sequence` INTEGER NOT NULL," +
                            " `is_active` INTEGER NOT NULL," +
                            " `version` INTEGER NOT NULL," +
                            " `module_id` INTEGER NOT NULL," +
                            " `modified_by` TEXT," +
                            " `modified_datetime` TEXT," +
                            " `status` INTEGER NOT NULL," +
                            " `current_price` REAL NOT NULL)",
                    "INSERT INTO inventory_items SELECT id, code, brand_id, category_id, 1, short_name, long_name," +
                            " sequence, is_active, 0, module_id, modified_by, modified_datetime, status, 0 FROM inventory_items_old");

            // Issued on its own because the call above already used its four statements.
            database.execSQL("DROP TABLE inventory_items_old");

            // sellout_txn_type starts empty and, unlike most tables here, has no module_id,
            // modified_by, modified_datetime or status columns.
            database.execSQL("CREATE TABLE `sellout_txn_type` (" +
                    "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "    `code` TEXT NOT NULL," +
                    "    `description` TEXT NOT NULL," +
                    "    `is_active` INTEGER NOT NULL," +
                    "    `version` INTEGER NOT NULL); ");
        }
    };

    /**
     * Rebuilds transaction_sellout_header with the same columns and index, and converts its three
     * datetime columns to UTC during the copy.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // After the RENAME, the unique index stays attached to the renamed table under its
            // original name. It is dropped before the new index is created. Otherwise IF NOT
            // EXISTS would silently skip the CREATE and leave the new table without the index.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_sellout_header RENAME TO transaction_sellout_header_old",
                    "DROP INDEX IF EXISTS index_transaction_sellout_header_txn_code_user_id",
                    "CREATE TABLE `transaction_sellout_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `txn_code` TEXT NOT NULL," +
                            "    `txn_type_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "    `user_id` TEXT NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `buyer_name` TEXT," +
                            "    `contact_number` TEXT," +
                            "    `remarks` TEXT," +
                            "    `s3_key_or` TEXT," +
                            "    `image_status` INTEGER NOT NULL ) ;",
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_transaction_sellout_header_txn_code_user_id ON" +
                            " `transaction_sellout_header` (`txn_code`, `user_id`)"
            );

            // Columns are listed by name in the order of the new table. SQLite's 'utc' modifier
            // reads each value as device-local time and shifts it to UTC, writing YYYY-MM-DD
            // HH:MM:SS. On a device eight hours ahead of UTC, 10:00:00 becomes 02:00:00. A NULL
            // value, or text SQLite cannot parse, comes out as NULL. The unique index is already
            // in place, so old rows must have distinct (txn_code, user_id) pairs, which the old
            // index already required.
            database.execSQL("INSERT INTO `transaction_sellout_header` SELECT " +
                    "`id`, " +
                    "`host_id`, " +
                    "`owner_id`, " +
                    "`txn_code`, " +
                    "`txn_type_id`, " +
                    "`device_modified_by`, " +
                    "datetime(device_modified_datetime, 'utc'), " +
                    "datetime(device_created_datetime, 'utc'), " +
                    "`modified_by`, " +
                    "datetime(modified_datetime, 'utc'), " +
                    "`status`, " +
                    "`module_id`, " +
                    "`user_id`, " +
                    "`version`, " +
                    "`buyer_name`, " +
                    "`contact_number`, " +
                    "`remarks`, " +
                    "`s3_key_or`, " +
                    "`image_status` " +
                    "FROM `transaction_sellout_header_old`");

            // Dropped last so the copy above could still read it.
            database.execSQL("DROP TABLE transaction_sellout_header_old");
        }
    };

    /**
     * Creates the transaction_osa_header and transaction_osa_detail tables. Adds latitude,
     * longitude and location to the sell-out header. Adds start and end location fields plus
     * updated_by, message_read, message_read_datetime and created_by to the transaction, near
     * expiry and share of shelf headers.
     */
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        // Every header rebuild here adds its new columns after status. The literals in each SELECT
        // therefore sit at the end of the list and must match the new columns in count and order.
        // A count mismatch makes SQLite reject the INSERT.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The call ends by dropping the sell-out header's unique index before renaming the
            // table. This frees the index name for the next call to recreate it on the new table.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `transaction_osa_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "   `cycle_id` INTEGER," +
                            "   `date` TEXT," +
                            "   `owner_id` INTEGER NOT NULL," +
                            "   `user_id` INTEGER," +
                            "   `device_modified_by` TEXT," +
                            "   `device_modified_datetime` TEXT," +
                            "   `device_created_datetime` TEXT," +
                            "   `version` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "   `modified_by` TEXT," +
                            "   `modified_datetime` TEXT," +
                            "   `status` INTEGER NOT NULL," +
                            "   `start_latitude` REAL," +
                            "   `start_longitude` REAL," +
                            "   `start_location` TEXT," +
                            "   `end_latitude` REAL," +
                            "   `end_longitude` REAL," +
                            "   `end_location` TEXT," +
                            "   `updated_by` TEXT," +
                            "   `message_read` INTEGER," +
                            "   `message_read_datetime` TEXT," +
                            "  `created_by` TEXT) ;",
                    "CREATE TABLE `transaction_osa_detail` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "   `header_id` INTEGER NOT NULL," +
                            "   `item_id` INTEGER NOT NULL," +
                            "   `is_out_of_stock` INTEGER NOT NULL," +
                            "   `reason_id` INTEGER NOT NULL)",
                    "DROP INDEX IF EXISTS index_transaction_sellout_header_txn_code_user_id",
                    "ALTER TABLE transaction_sellout_header RENAME TO transaction_sellout_header_old");

            // The three new location columns get null for every existing header. The unique index
            // is created before the copy, so a repeated (txn_code, user_id) pair in the old rows
            // would make the INSERT fail.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `transaction_sellout_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `txn_code` TEXT NOT NULL," +
                            "    `txn_type_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "    `user_id` TEXT NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `buyer_name` TEXT," +
                            "    `contact_number` TEXT," +
                            "    `remarks` TEXT," +
                            "    `s3_key_or` TEXT," +
                            "    `image_status` INTEGER NOT NULL ," +
                            "   `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `location` TEXT ) ;",
                    "CREATE UNIQUE INDEX IF NOT EXISTS index_transaction_sellout_header_txn_code_user_id ON" +
                            " `transaction_sellout_header` (`txn_code`, `user_id`)",
                    "INSERT INTO transaction_sellout_header SELECT id, host_id, owner_id, txn_code, txn_type_id," +
                            " device_modified_by, device_modified_datetime, device_created_datetime," +
                            " modified_by, modified_datetime, status, module_id, user_id, version, buyer_name," +
                            " contact_number, remarks, s3_key_or, image_status, null, null, null FROM transaction_sellout_header_old",
                    "DROP TABLE transaction_sellout_header_old"
            );

            // The ten added columns are filled in this order: six NULLs for the start and end
            // latitude, longitude and location, then NULL updated_by, 0 message_read, NULL
            // message_read_datetime and null created_by. device_created_datetime is copied from
            // its own old column here.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_headers RENAME TO transaction_headers_old",
                    "CREATE TABLE `transaction_headers` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "   `user_id` INTEGER," +
                            "   `type_id` INTEGER NOT NULL," +
                            "   `reference_number` TEXT," +
                            "   `date` TEXT," +
                            "   `owner_id` INTEGER NOT NULL," +
                            "   `cycle_id` INTEGER," +
                            "   `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "   `device_created_datetime` TEXT," +
                            "   `device_version` INTEGER NOT NULL," +
                            "   `version` INTEGER NOT NULL," +
                            "   `module_id` INTEGER NOT NULL," +
                            "   `modified_by` TEXT," +
                            "   `modified_datetime` TEXT," +
                            "   `status` INTEGER NOT NULL," +
                            "    `start_latitude` REAL," +
                            "    `start_longitude` REAL," +
                            "    `start_location` TEXT," +
                            "    `end_latitude` REAL," +
                            "    `end_longitude` REAL," +
                            "    `end_location` TEXT," +
                            "    `updated_by` TEXT," +
                            "    `message_read` INTEGER," +
                            "    `message_read_datetime` TEXT," +
                            "   `created_by` TEXT) ;",
                    "INSERT INTO transaction_headers SELECT id, user_id, type_id, reference_number, date, owner_id, cycle_id, device_modified_by, " +
                            "device_modified_datetime, device_created_datetime, device_version, version, module_id, modified_by, modified_datetime, status, " +
                            " NULL, NULL, NULL, NULL, NULL, NULL, " +
                            " NULL, 0, NULL, null FROM transaction_headers_old",
                    "DROP TABLE transaction_headers_old");

            // Adds the same ten columns with the same fill values as the transaction_headers
            // rebuild above, placed after status. All existing columns are copied, ids included.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_near_expiry_header RENAME TO transaction_near_expiry_header_old",
                    "CREATE TABLE `transaction_near_expiry_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "    `user_id` INTEGER," +
                            "    `cycle_id` INTEGER," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `start_latitude` REAL," +
                            "    `start_longitude` REAL," +
                            "    `start_location` TEXT," +
                            "    `end_latitude` REAL," +
                            "    `end_longitude` REAL," +
                            "    `end_location` TEXT," +
                            "    `updated_by` TEXT," +
                            "    `message_read` INTEGER," +
                            "    `message_read_datetime` TEXT," +
                            "    `created_by` TEXT) ;",
                    "INSERT INTO transaction_near_expiry_header SELECT id, user_id, cycle_id, owner_id, device_modified_by, " +
                            "device_modified_datetime, device_created_datetime, version, module_id, modified_by, modified_datetime, status, " +
                            "NULL, NULL, NULL, NULL, NULL, NULL, " +
                            " NULL, 0, NULL, null FROM transaction_near_expiry_header_old",
                    "DROP TABLE transaction_near_expiry_header_old");

            // INSERT OR REPLACE differs from a plain INSERT only when a constraint conflict
            // occurs. The copied ids are the old table's distinct primary keys, so no copied row
            // replaces another.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_share_of_shelf_header RENAME TO transaction_share_of_shelf_header_old",
                    "CREATE TABLE `transaction_share_of_shelf_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `user_id` INTEGER NOT NULL," +
                            "    `cycle_id` INTEGER NOT NULL," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `start_latitude` REAL," +
                            "    `start_longitude` REAL," +
                            "    `start_location` TEXT," +
                            "    `end_latitude` REAL," +
                            "    `end_longitude` REAL," +
                            "    `end_location` TEXT," +
                            "    `updated_by` TEXT," +
                            "    `message_read` INTEGER," +
                            "    `message_read_datetime` TEXT," +
                            "    `created_by` TEXT) ;",
                    "INSERT OR REPLACE INTO transaction_share_of_shelf_header SELECT id, user_id, cycle_id, owner_id, device_modified_by, " +
                            "device_modified_datetime, device_created_datetime, version, module_id, modified_by, modified_datetime, status, " +
                            "NULL, NULL, NULL, NULL, NULL, NULL, " +
                            " NULL, 0, NULL, null FROM transaction_share_of_shelf_header_old",
                    "DROP TABLE transaction_share_of_shelf_header_old");
        }
    };

    /**
     * Copies the per-item rows of transaction_osa into the header and detail tables created in the
     * previous step, grouping them by owner and cycle. transaction_osa itself is left in place.
     */
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        // Neither INSERT has a column list, so the SELECT lists must match the header's 23 columns
        // and the detail's 5 columns in order.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // GROUP BY owner_id, cycle_id produces one header per pair. The non-aggregated
            // columns, id included, come from a row of that group chosen by SQLite, so the header
            // takes the id, dates and status of one of its rows. For example, rows 7, 8 and 9 for
            // owner 5 and cycle 2 become one header whose id is 7, 8 or 9. The ten added columns
            // get null, except message_read, which gets 0.
            database.execSQL("INSERT INTO transaction_osa_header SELECT " +
                    "id, cycle_id, date, owner_id, user_id, device_modified_by, device_modified_datetime, device_created_datetime, version, " +
                    "module_id, modified_by, modified_datetime, status, " +
                    "null, null, null, null, null, null, null, 0, null, null FROM transaction_osa GROUP BY owner_id, cycle_id ");

            // Each old row becomes one detail that keeps its own id and points at the header with
            // the same owner_id and cycle_id. In the example above, details 7, 8 and 9 all get the
            // id chosen for that header. This must run after the header INSERT, because the join
            // reads the headers just written.
            database.execSQL("INSERT INTO transaction_osa_detail " +
                    "SELECT tosa.id, tosah.id, tosa.item_id, tosa.is_out_of_stock, tosa.reason_id " +
                    " FROM transaction_osa tosa " +
                    " JOIN transaction_osa_header tosah " +
                    " ON tosa.owner_id = tosah.owner_id " +
                    " AND tosa.cycle_id = tosah.cycle_id ");
        }
    };

    /**
     * Adds a transaction_code to near expiry headers and a sent flag to near expiry details, both
     * derived from existing data. Then resets every inventory_types version to 0.
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // transaction_code joins user_id, owner_id and the 14-digit strftime of
            // device_created_datetime with no separators, so user 12 and owner 345 give '12345'
            // followed by the timestamp digits. It is NULL when user_id is NULL. It is also NULL
            // when device_created_datetime is NULL or unparseable, because strftime then returns
            // NULL and || passes that on. message_read is set to 0 on every header instead of
            // being copied; the other columns keep their values.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_near_expiry_header RENAME TO transaction_near_expiry_header_old",
                    "CREATE TABLE `transaction_near_expiry_header` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "    `transaction_code` TEXT," +
                            "    `user_id` INTEGER," +
                            "    `cycle_id` INTEGER," +
                            "    `owner_id` INTEGER NOT NULL," +
                            "    `device_modified_by` TEXT," +
                            "    `device_modified_datetime` TEXT," +
                            "    `device_created_datetime` TEXT," +
                            "    `version` INTEGER NOT NULL," +
                            "    `module_id` INTEGER NOT NULL," +
                            "    `modified_by` TEXT," +
                            "    `modified_datetime` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `start_latitude` REAL," +
                            "    `start_longitude` REAL," +
                            "    `start_location` TEXT," +
                            "    `end_latitude` REAL," +
                            "    `end_longitude` REAL," +
                            "    `end_location` TEXT," +
                            "    `updated_by` TEXT," +
                            "    `message_read` INTEGER," +
                            "    `message_read_datetime` TEXT," +
                            "    `created_by` TEXT) ;",
                    "INSERT INTO transaction_near_expiry_header SELECT id, CASE WHEN user_id IS NOT NULL AND owner_id IS " +
                            "NOT NULL THEN  user_id || owner_id || strftime('%Y%m%d%H%M%S', device_created_datetime) ELSE NULL END transaction_code, " +
                            " user_id, cycle_id, owner_id, device_modified_by, device_modified_datetime, device_created_datetime, " +
                            "version, module_id, modified_by, modified_datetime, status, start_latitude, start_longitude, start_location, end_latitude, " +
                            "end_longitude, end_location,  updated_by, 0, message_read_datetime, created_by FROM transaction_near_expiry_header_old",
                    "DROP TABLE transaction_near_expiry_header_old");

            // sent is 1 when the detail's header has status 3, 7, 8 or 9, and 0 otherwise. The
            // inner join copies only details whose header_id matches a header, so this call must
            // follow the header rebuild above. Details with a NULL or unmatched header_id are not
            // carried into the new table.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE transaction_near_expiry_detail RENAME TO transaction_near_expiry_detail_old",
                    "CREATE TABLE `transaction_near_expiry_detail` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `header_id` INTEGER," +
                            "    `item_id` INTEGER NOT NULL," +
                            "    `quantity` REAL," +
                            "    `uom_id` INTEGER NOT NULL," +
                            "    `expiry_period` TEXT," +
                            "   `expiry_cycle` INTEGER," +
                            "    `sent` INTEGER NOT NULL)",
                    "INSERT INTO transaction_near_expiry_detail " +
                            " SELECT tned.id, tned.header_id, tned.item_id, tned.quantity, tned.uom_id, tned.expiry_period, tned.expiry_cycle, " +
                            " CASE WHEN tneh.status = 3 OR tneh.status = 7 OR tneh.status = 8 OR tneh.status = 9 THEN 1 ELSE 0 END sent " +
                            " FROM transaction_near_expiry_detail_old tned " +
                            " JOIN transaction_near_expiry_header tneh ON tneh.id = tned.header_id",
                    "DROP TABLE transaction_near_expiry_detail_old");

            // Has no WHERE clause, so every inventory_types row gets version 0. An empty table is
            // left unchanged.
            database.execSQL("UPDATE inventory_types SET version = 0");
        }
    };

    /**
     * Lists every step in ascending version order, each ending where the next begins, so a
     * database at any version from 1 to 14 has a chain of steps up to 15. Room picks steps by
     * their own start and end numbers, not by their position in this array. A new step added as a
     * constant is not part of this list until it is appended here.
     */
    public static final Migration[] ALL_MIGRATIONS = new Migration[]{
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
            MIGRATION_11_12,
            MIGRATION_12_13,
            MIGRATION_13_14,
            MIGRATION_14_15
    };
}
