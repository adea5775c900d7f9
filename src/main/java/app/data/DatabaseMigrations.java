/*
 * Upgrades the app's local SQLite database one schema version at a time, from version 1 to version
 * 40, through a chain of Room Migration objects. Each Migration's migrate method runs raw SQL
 * against the SupportSQLiteDatabase it receives. Most steps rebuild a table: rename it to a name
 * ending in _old, create the new definition under the original name, copy the rows across with
 * INSERT ... SELECT using constants for added columns, then drop the _old copy. Statements go
 * either one at a time through execSQL or four at a time through StringUtils.executeSqlFour, and
 * later statements in a migrate method rely on tables that earlier ones renamed or created. The
 * migrations array at the bottom collects every step in version order.
 */
package app.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.util3.StringUtils;

/**
 * Holds only static Migration constants and has no instance state. After a migration chain runs,
 * Room compares the resulting columns, types, nullability and primary keys with its entity
 * definitions and throws if they differ, so every CREATE TABLE here must match the entities of its
 * target version exactly. Android's open helper runs the upgrade callback inside a transaction, so
 * if any statement throws, the upgrade is abandoned and the database stays at its previous version
 * instead of being left with half-renamed tables.
 */
public class DatabaseMigrations {

    /**
     * Moves the database from version 1 to version 2. It adds reason codes to the two attendance
     * tables and break-reason codes to txn_break by rebuilding those tables. It then creates five
     * new tables for day-off and leave data. Room runs this only when the stored version is
     * exactly 1, then goes on to migration2To3 if the target is higher.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds txn_attendance_in to add the NOT NULL reason column. SQLite's ALTER TABLE
            // ADD COLUMN rejects a NOT NULL column that has no default, so the table is recreated
            // instead. The rename must come first so that the original name is free for the
            // CREATE. INSERT ... SELECT without a column list matches columns by position, not by
            // name, so the constant 0 sits fifth and lands in reason. For example, an old row (7,
            // 3, 12, 5, 'late', ...) becomes (7, 3, 12, 5, 0, 'late', ...). Reordering either list
            // without the other would shift every later value into the wrong column.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE IF NOT EXISTS txn_attendance_in\n" +
                            "(\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'host_id' INTEGER NOT NULL,\n" +
                            "    'user_id' INTEGER NOT NULL,\n" +
                            "    'store_id' INTEGER NOT NULL,\n" +
                            "    'reason' INTEGER NOT NULL,\n" +
                            "    'comments' TEXT,\n" +
                            "    'attendance_type' INTEGER NOT NULL,\n" +
                            "    'location' TEXT,\n" +
                            "    'latitude' REAL,\n" +
                            "    'longitude' REAL,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    'modified_date' TEXT NOT NULL,\n" +
                            "    'new_entry' INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, user_id, store_id, 0, comments, attendance_type, location, latitude, longitude, status, created_date, modified_date, new_entry FROM txn_attendance_in_old",

                    "DROP TABLE txn_attendance_in_old"
            );


            // Applies the same rebuild to txn_attendance_out. Here reason is the sixth column
            // because attendance_in_id comes before it, so the literal 0 follows attendance_in_id
            // in the SELECT. The SELECT names the old columns explicitly, so the statement fails
            // if the version 1 table is missing any of them, for example attendance_in_id.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_out RENAME TO txn_attendance_out_old",

                    "CREATE TABLE IF NOT EXISTS txn_attendance_out\n" +
                            "(\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'host_id' INTEGER NOT NULL,\n" +
                            "    'user_id' INTEGER NOT NULL,\n" +
                            "    'store_id' INTEGER NOT NULL,\n" +
                            "    'attendance_in_id' INTEGER NOT NULL,\n" +
                            "    'reason' INTEGER NOT NULL,\n" +
                            "    'comments' TEXT,\n" +
                            "    'attendance_type' INTEGER NOT NULL,\n" +
                            "    'location' TEXT,\n" +
                            "    'latitude' REAL,\n" +
                            "    'longitude' REAL,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    'modified_date' TEXT NOT NULL,\n" +
                            "    'new_entry' INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",

                    "INSERT INTO txn_attendance_out SELECT id, host_id, user_id, store_id, attendance_in_id, 0, comments, attendance_type, location, latitude, longitude, status, created_date, modified_date, new_entry FROM txn_attendance_out_old",

                    "DROP TABLE txn_attendance_out_old"
            );


            // Rebuilds txn_break to add the two NOT NULL reason columns. The SELECT supplies 0 in
            // the ninth position (start_break_reason, after start_longitude) and again in the
            // fifteenth (end_break_reason, after end_longitude). An old row therefore keeps its
            // start and end times, locations and comments, with both reasons set to 0. Dropping
            // txn_break_old last means the copy finishes before the source table disappears.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_break RENAME TO txn_break_old",

                    "CREATE TABLE IF NOT EXISTS txn_break\n" +
                            "(\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'host_id' INTEGER NOT NULL,\n" +
                            "    'attendance_id' INTEGER NOT NULL,\n" +
                            "    'user_id' INTEGER NOT NULL,\n" +
                            "    'start_time' TEXT NOT NULL,\n" +
                            "    'start_location' TEXT,\n" +
                            "    'start_latitude' REAL,\n" +
                            "    'start_longitude' REAL,\n" +
                            "    'start_break_reason' INTEGER NOT NULL,\n" +
                            "    'start_comments' TEXT,\n" +
                            "    'end_time' TEXT,\n" +
                            "    'end_location' TEXT,\n" +
                            "    'end_latitude' REAL,\n" +
                            "    'end_longitude' REAL,\n" +
                            "    'end_break_reason' INTEGER NOT NULL,\n" +
                            "    'end_comments' TEXT,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    'modified_date' TEXT NOT NULL,\n" +
                            "    'new_entry' INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",

                    "INSERT INTO txn_break SELECT id, host_id, attendance_id, user_id, start_time, start_location, " +
                            "start_latitude, start_longitude, 0, start_comments, end_time, end_location, end_latitude, end_longitude, 0, " +
                            "end_comments, status, created_date, modified_date, new_entry FROM txn_break_old",

                    "DROP TABLE txn_break_old"
            );

            // Creates four new tables in one batch. None of them uses IF NOT EXISTS, so if a table
            // with one of these names already exists, that CREATE fails and the whole upgrade is
            // abandoned. app_dayoff spells its column userId in camel case, unlike the snake_case
            // columns elsewhere; the matching entity field name must use the same spelling for
            // Room's schema check to pass.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE 'app_dayoff' (\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'current_dayoff' TEXT NOT NULL,\n" +
                            "    'userId' INTEGER NOT NULL,\n" +
                            "    'modified_date' TEXT NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",


                    "CREATE TABLE 'app_leave_type' (\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'code' TEXT NOT NULL,\n" +
                            "    'description' TEXT,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",


                    "CREATE TABLE 'app_reason' (\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'description' TEXT NOT NULL,\n" +
                            "    'code' TEXT NOT NULL,\n" +
                            "    'type' INTEGER NOT NULL,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",


                    "CREATE TABLE 'txn_dayoff_request' (\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'host_id' INTEGER NOT NULL,\n" +
                            "    'current_dayoff_id' INTEGER NOT NULL,\n" +
                            "    'current_dayoff' TEXT NOT NULL,\n" +
                            "    'proposed_dayoff' TEXT NOT NULL,\n" +
                            "    'reason' INTEGER NOT NULL,\n" +
                            "    'remarks' TEXT,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'approved_by' TEXT,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    'modified_date' TEXT,\n" +
                            "    'posted_date' TEXT,\n" +
                            "    'new_entry' INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;");

            // Creates the fifth new table with a direct execSQL call after the four-statement
            // batch. It has the same status, approval and date columns as txn_dayoff_request, and
            // its leave_type and reason columns hold integer codes.
            database.execSQL("CREATE TABLE 'txn_leave' (\n" +
                    "    'id' INTEGER NOT NULL,\n" +
                    "    'host_id' INTEGER NOT NULL,\n" +
                    "    'leave_type' INTEGER NOT NULL,\n" +
                    "    'leave_start' TEXT NOT NULL,\n" +
                    "    'leave_end' TEXT NOT NULL,\n" +
                    "    'reason' INTEGER NOT NULL,\n" +
                    "    'remarks' TEXT,\n" +
                    "    'status' INTEGER NOT NULL,\n" +
                    "    'approved_by' TEXT,\n" +
                    "    'created_date' TEXT NOT NULL,\n" +
                    "    'modified_date' TEXT,\n" +
                    "    'posted_date' TEXT,\n" +
                    "    'new_entry' INTEGER NOT NULL,\n" +
                    "    PRIMARY KEY ('id')\n" +
                    ") ;");
        }
    };

    /**
     * Moves the database from version 2 to version 3. It adds store_status to app_store and
     * creates the txn_message and app_recipient tables.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds app_store to insert store_status between status and version. Every existing
            // store gets the constant 1 for store_status, so no copied row breaks its NOT NULL
            // constraint. latitude and longitude stay NOT NULL in this definition, so copying an
            // old row with a NULL coordinate would fail; migration10To11 later makes these two
            // columns nullable.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_store RENAME TO app_store_old",
                    "CREATE TABLE IF NOT EXISTS app_store\n" +
                            "(\n" +
                            "    'id' INTEGER NOT NULL,\n" +
                            "    'location' TEXT,\n" +
                            "    'latitude' REAL NOT NULL,\n" +
                            "    'longitude' REAL NOT NULL,\n" +
                            "    'name' TEXT NOT NULL,\n" +
                            "    'status' INTEGER NOT NULL,\n" +
                            "    'store_status' INTEGER NOT NULL,\n" +
                            "    'version' INTEGER NOT NULL,\n" +
                            "    'created_date' TEXT NOT NULL,\n" +
                            "    PRIMARY KEY ('id')\n" +
                            ") ;",
                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, status, 1, version, created_date FROM app_store_old",
                    "DROP TABLE app_store_old"
            );

            // Creates txn_message. thread_id is TEXT NOT NULL and is_read is an integer flag. This
            // column order is what migration18To19 later copies with SELECT *, so it must stay in
            // step with that statement.
            database.execSQL("CREATE TABLE 'txn_message' (\n" +
                    " 'id' INTEGER NOT NULL,\n" +
                    " 'host_id' INTEGER NOT NULL,\n" +
                    " 'to_id' INTEGER NOT NULL,\n" +
                    " 'from_id' INTEGER NOT NULL,\n" +
                    " 'thread_id' TEXT NOT NULL ,\n" +
                    " 'message' TEXT ,\n" +
                    " 'status' INTEGER NOT NULL ,\n" +
                    " 'is_read' INTEGER NOT NULL,\n" +
                    " 'created_date' TEXT NOT NULL ,\n" +
                    " 'new_entry' INTEGER NOT NULL ,\n" +
                    " PRIMARY KEY ('id')" +
                    ") ; ");

            // Creates app_recipient with an integer id and a nullable name.
            database.execSQL("CREATE TABLE 'app_recipient' (\n" +
                    " 'id' INTEGER NOT NULL,\n" +
                    " 'name' TEXT,\n" +
                    " PRIMARY KEY ('id')" +
                    ") ; ");

        }
    };

    /**
     * Moves the database from version 3 to version 4. It creates eight tables in two batches, then
     * renumbers one table_id value in txn_attachment.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The first batch creates app_activity, txn_activity_item, app_settings and
            // app_holiday. order is an SQL keyword, so it is quoted here, and every later SELECT
            // that reads it must quote it too. app_holiday alone uses IF NOT EXISTS and
            // AUTOINCREMENT, so re-running this statement on an existing app_holiday is skipped
            // rather than raising an error.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE 'app_activity' (\n" +
                            " 'id' INTEGER NOT NULL,\n" +
                            " 'code' TEXT NOT NULL,\n" +
                            " 'name' TEXT NOT NULL,\n" +
                            " 'order' INTEGER NOT NULL,\n" +
                            " 'is_required' INTEGER NOT NULL ,\n" +
                            " 'has_contacts' INTEGER NOT NULL,\n" +
                            " 'has_remarks' INTEGER NOT NULL ,\n" +
                            " 'has_pictures' INTEGER NOT NULL,\n" +
                            " 'min_picture_count' INTEGER NOT NULL ,\n" +
                            " 'max_picture_count' INTEGER NOT NULL ,\n" +
                            " 'status' INTEGER NOT NULL ,\n" +
                            " 'created_date' TEXT NOT NULL ,\n" +
                            " 'modified_date' TEXT NOT NULL ,\n" +
                            " PRIMARY KEY ('id')" +
                            ") ; ",

                    "CREATE TABLE 'txn_activity_item' (\n" +
                            " 'id' INTEGER NOT NULL,\n" +
                            " 'host_id' INTEGER NOT NULL,\n" +
                            " 'attendance_in_id' INTEGER NOT NULL,\n" +
                            " 'activity_id' INTEGER NOT NULL,\n" +
                            " 'contacts' TEXT ,\n" +
                            " 'remarks' TEXT ,\n" +
                            " 'status' INTEGER NOT NULL ,\n" +
                            " 'created_date' TEXT NOT NULL,\n" +
                            " 'modified_date' TEXT NOT NULL ,\n" +
                            " 'new_entry' INTEGER NOT NULL ,\n" +
                            " PRIMARY KEY ('id')" +
                            ") ; ",

                    "CREATE TABLE 'app_settings' (\n" +
                            " 'id' INTEGER NOT NULL,\n" +
                            " 'code' TEXT NOT NULL,\n" +
                            " 'description' TEXT NOT NULL,\n" +
                            " 'default_value' TEXT NOT NULL,\n" +
                            " 'type' TEXT NOT NULL,\n" +
                            " 'status' INTEGER NOT NULL,\n" +
                            " 'created_date' TEXT NOT NULL,\n" +
                            " 'modified_date' TEXT NOT NULL,\n" +
                            " PRIMARY KEY ('id')" +
                            ") ; ",

                    "CREATE TABLE IF NOT EXISTS 'app_holiday' ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "'date' TEXT NOT NULL, 'userId' INTEGER NOT NULL, 'modified_date' TEXT NOT NULL ); "
            );


            // The second batch creates txn_ot_approval, app_schedule, app_cutoff and
            // txn_itinerary, all with AUTOINCREMENT keys and IF NOT EXISTS. migration4To5 drops
            // and replaces txn_ot_approval and rebuilds txn_itinerary, so the column lists here
            // only hold between version 4 and version 5.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE IF NOT EXISTS 'txn_ot_approval' ('id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 'date' TEXT NOT NULL, 'userId' INTEGER NOT NULL, 'approver' TEXT NOT NULL, 'is_approved' INTEGER NOT NULL, 'reason' TEXT, 'modified_date' TEXT NOT NULL ); ",

                    "CREATE TABLE IF NOT EXISTS 'app_schedule' (" +
                            "'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "'effectivity_date' TEXT NOT NULL, " +
                            "'start_time' TEXT NOT NULL, " +
                            "'work_hours' TEXT NOT NULL, " +
                            "'user_id' INTEGER NOT NULL, " +
                            "'status' INTEGER NOT NULL, " +
                            "'created_date' TEXT NOT NULL, " +
                            "'modified_date' TEXT NOT NULL, " +
                            "'modified_by' TEXT, " +
                            "'is_regular' INTEGER NOT NULL ); ",

                    "CREATE TABLE IF NOT EXISTS 'app_cutoff' (" +
                            "'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "'date_from' TEXT NOT NULL, " +
                            "'date_to' TEXT NOT NULL, " +
                            "'status' INTEGER NOT NULL, " +
                            "'description' TEXT, " +
                            "'created_date' TEXT NOT NULL ); ",

                    "CREATE TABLE IF NOT EXISTS 'txn_itinerary' (" +
                            " 'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "'store_id' INTEGER NOT NULL, " +
                            "'agenda' TEXT NOT NULL, " +
                            "'start_date' TEXT NOT NULL, " +
                            "'end_date' TEXT NOT NULL, " +
                            "'remarks' TEXT, " +
                            "'is_enabled' INTEGER NOT NULL, " +
                            "'user_id' INTEGER NOT NULL, " +
                            "'status' INTEGER NOT NULL, " +
                            "'created_date' TEXT NOT NULL, " +
                            "'modified_date' TEXT NOT NULL, " +
                            "'new_entry' INTEGER NOT NULL ) ; ");

            // Renumbers every txn_attachment row whose table_id is 1 to table_id 2. txn_attachment
            // is not created in this migration, so it must already exist at version 3 or the
            // statement throws. After the update, rows that were 1 and rows that were already 2
            // cannot be told apart. For example, ids 1, 2, 1 become 2, 2, 2.
            database.execSQL("UPDATE txn_attachment SET table_id = 2 WHERE table_id = 1;");
        }
    };

    /**
     * Moves the database from version 4 to version 5. It replaces txn_ot_approval outright, and it
     * rebuilds txn_itinerary, txn_dayoff_request and txn_leave to change their columns. The four
     * batches share state: each one leaves an _old table that the next batch or call copies from
     * and then drops, so the calls must stay in this order.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The DROP throws away any txn_ot_approval rows saved under version 4. The new
            // definition has different columns (user_id, duration, night_differential,
            // approved_by) and no copy step. The batch then renames txn_itinerary and creates its
            // new form. txn_itinerary_old still exists when this call returns; the next batch
            // empties it and drops it.
            StringUtils.executeSqlFour(database,
                    //delete old version
                    "DROP TABLE IF EXISTS txn_ot_approval",

                    //create new approval
                    "CREATE TABLE IF NOT EXISTS txn_ot_approval " +
                            "(    " +
                            "'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    'user_id' INTEGER NOT NULL," +
                            "    'date' TEXT NOT NULL," +
                            "    'duration' TEXT NOT NULL," +
                            "    'night_differential' TEXT NOT NULL," +
                            "    'approved_by' TEXT," +
                            "    'remarks' TEXT," +
                            "    'status' INTEGER NOT NULL," +
                            "    'created_date' TEXT NOT NULL," +
                            "    'modified_date' TEXT NOT NULL " +
                            ") ;",

                    "ALTER TABLE txn_itinerary RENAME TO txn_itinerary_old",

                    "CREATE TABLE IF NOT EXISTS 'txn_itinerary' (" +
                            " 'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "'host_id' INTEGER NOT NULL, " +
                            "'store_id' INTEGER NOT NULL, " +
                            "'agenda' TEXT NOT NULL, " +
                            "'start_date' TEXT NOT NULL, " +
                            "'remarks' TEXT, " +
                            "'cancel_remarks' TEXT, " +
                            "'user_id' INTEGER NOT NULL, " +
                            "'status' INTEGER NOT NULL, " +
                            "'created_date' TEXT NOT NULL, " +
                            "'modified_date' TEXT NOT NULL, " +
                            "'new_entry' INTEGER NOT NULL ) ; "
            );

            // Copies the itinerary rows by position. host_id is filled with 0 and cancel_remarks
            // with null, and the old end_date and is_enabled values are left behind. For example,
            // old (4, 9, 'visit', '...', ..., 'note', 1, ...) becomes (4, 0, 9, 'visit', '...',
            // 'note', null, ...). The batch then starts the txn_dayoff_request rebuild, which adds
            // approval_remarks.
            StringUtils.executeSqlFour(database,
                    "INSERT INTO txn_itinerary SELECT id, 0, store_id, agenda, start_date, remarks, null, user_id, status, created_date, modified_date, new_entry FROM txn_itinerary_old",
                    "DROP TABLE txn_itinerary_old",

                    "ALTER TABLE txn_dayoff_request RENAME TO txn_dayoff_request_old",

                    "CREATE TABLE IF NOT EXISTS 'txn_dayoff_request' (" +
                            "   'id' INTEGER NOT NULL," +
                            "    'host_id' INTEGER NOT NULL," +
                            "    'current_dayoff_id' INTEGER NOT NULL," +
                            "    'current_dayoff' TEXT NOT NULL," +
                            "    'proposed_dayoff' TEXT NOT NULL," +
                            "    'reason' INTEGER NOT NULL," +
                            "    'remarks' TEXT," +
                            "    'status' INTEGER NOT NULL," +
                            "    'approved_by' TEXT," +
                            "    'approval_remarks' TEXT," +
                            "    'created_date' TEXT NOT NULL," +
                            "    'modified_date' TEXT," +
                            "    'posted_date' TEXT," +
                            "    'new_entry' INTEGER NOT NULL," +
                            "    PRIMARY KEY('id')" +
                            ");"
            );

            // Finishes the day-off request copy, with NULL in the tenth position for
            // approval_remarks between approved_by and created_date, and drops the old table. It
            // then starts the same approval_remarks rebuild for txn_leave. This CREATE has no IF
            // NOT EXISTS; that works only because the rename just before it freed the name.
            StringUtils.executeSqlFour(database,
                    "INSERT INTO txn_dayoff_request SELECT id, host_id, current_dayoff_id, current_dayoff, proposed_dayoff, reason, remarks, status, approved_by, NULL, created_date, modified_date, posted_date, new_entry FROM txn_dayoff_request_old",
                    "DROP TABLE txn_dayoff_request_old",

                    "ALTER TABLE txn_leave RENAME TO txn_leave_old",

                    "CREATE TABLE 'txn_leave' (" +
                            "   'id' INTEGER NOT NULL," +
                            "    'host_id' INTEGER NOT NULL," +
                            "    'leave_type' INTEGER NOT NULL," +
                            "    'leave_start' TEXT NOT NULL," +
                            "    'leave_end' TEXT NOT NULL," +
                            "    'reason' INTEGER NOT NULL," +
                            "    'remarks' TEXT," +
                            "    'status' INTEGER NOT NULL," +
                            "    'approved_by' TEXT," +
                            "    'approval_remarks' TEXT," +
                            "    'created_date' TEXT NOT NULL," +
                            "    'modified_date' TEXT," +
                            "    'posted_date' TEXT," +
                            "    'new_entry' INTEGER NOT NULL, " +
                            "    PRIMARY KEY('id') " +
                            ");"
            );

            // Copies the leave rows with NULL for approval_remarks, in the slot after approved_by.
            // The rebuilt txn_leave then holds all old rows with unchanged ids.
            database.execSQL("INSERT INTO txn_leave SELECT id, host_id, leave_type, leave_start, leave_end, reason, " +
                    "remarks, status, approved_by, NULL, created_date, modified_date, posted_date, new_entry FROM txn_leave_old");
            // Drops the source table only after the copy has run, so the row data survives the
            // rebuild.
            database.execSQL("DROP TABLE txn_leave_old");
        }
    };


    /**
     * Moves the database from version 5 to version 6 by moving the overtime rows from
     * txn_ot_approval into a new table named txn_overtime.
     */
    public static final Migration migration5To6 = new Migration(5,6){
        @Override
        public void migrate(SupportSQLiteDatabase database){
            // The new table has the same ten columns, in the same order and with the same
            // constraints, as txn_ot_approval as migration4To5 created it. The copy below depends
            // on that match.
            database.execSQL("CREATE TABLE IF NOT EXISTS txn_overtime (" +
                    "    'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    'user_id' INTEGER NOT NULL," +
                    "    'date' TEXT NOT NULL," +
                    "    'duration' TEXT NOT NULL," +
                    "    'night_differential' TEXT NOT NULL," +
                    "    'approved_by' TEXT," +
                    "    'remarks' TEXT," +
                    "    'status' INTEGER NOT NULL," +
                    "    'created_date' TEXT NOT NULL," +
                    "    'modified_date' TEXT NOT NULL " +
                    ") ;");


            // SELECT * matches columns by position, so this copy works only while both tables list
            // their columns in the same order. Explicit id values are copied, so each row keeps
            // its id; AUTOINCREMENT then continues numbering above the largest copied id.
            database.execSQL("INSERT INTO txn_overtime SELECT * FROM txn_ot_approval");

            // Removes the old table after its rows have been copied into txn_overtime.
            database.execSQL("DROP TABLE IF EXISTS txn_ot_approval");


        }
    };

    /**
     * Moves the database from version 6 to version 7 by adding app_historical_dayoff.
     */
    public static final Migration migration6To7 = new Migration(6,7){
        @Override
        public void migrate(SupportSQLiteDatabase database){
            // Creates app_historical_dayoff with an AUTOINCREMENT key and NOT NULL date, user_id,
            // current_dayoff, status and is_regular. The next two migrations rebuild it, so this
            // exact column list is only seen at version 7.
            database.execSQL("CREATE TABLE 'app_historical_dayoff' (" +
                    "   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "   'date' TEXT NOT NULL," +
                    "   'user_id' INTEGER NOT NULL," +
                    "   'current_dayoff' TEXT NOT NULL," +
                    "   'status' INTEGER NOT NULL," +
                    "   'is_regular' INTEGER NOT NULL " +
                    ") ;");

        }
    };

    /**
     * Moves the database from version 7 to version 8. It adds file-attachment limits to
     * app_activity and a next_dayoffs column to app_historical_dayoff, both by table rebuilds.
     */
    public final static Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Rebuilds app_activity with five file columns placed between max_picture_count and
            // status. The SELECT quotes order with backticks; unquoted, ORDER would be read as a
            // keyword and the statement would fail to parse. Existing activities get 0 for
            // min_file_count, max_file_count, max_file_size and file_total_size, and an empty text
            // value rather than NULL for file_type.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_activity RENAME TO app_activity_old",

                    "CREATE TABLE 'app_activity' (" +
                            "   'id' INTEGER NOT NULL PRIMARY KEY," +
                            "   'code' TEXT NOT NULL," +
                            "   'name' TEXT NOT NULL," +
                            "   'order' INTEGER NOT NULL," +
                            "   'is_required' INTEGER NOT NULL," +
                            "   'has_contacts' INTEGER NOT NULL," +
                            "   'has_remarks' INTEGER NOT NULL," +
                            "   'has_pictures' INTEGER NOT NULL," +
                            "   'min_picture_count' INTEGER NOT NULL," +
                            "   'max_picture_count' INTEGER NOT NULL," +
                            "   'min_file_count' INTEGER NOT NULL," +
                            "   'max_file_count' INTEGER NOT NULL," +
                            "   'max_file_size' INTEGER NOT NULL," +
                            "   'file_total_size' INTEGER NOT NULL," +
                            "   'file_type' TEXT," +
                            "   'status' INTEGER NOT NULL," +
                            "   'created_date' TEXT NOT NULL," +
                            "   'modified_date' TEXT NOT NULL  " +
                            ") ; ",

                    "INSERT INTO app_activity SELECT id, code, name, `order`, is_required, has_contacts, has_remarks, " +
                            "has_pictures, min_picture_count, max_picture_count, 0, 0, 0, 0, '', status, created_date, " +
                            "modified_date FROM app_activity_old",

                    "DROP TABLE app_activity_old"
            );


            // Rebuilds app_historical_dayoff to add the nullable next_dayoffs column. It sits
            // fifth, after current_dayoff, so the SELECT puts NULL fifth. An old row (1, d, 5,
            // 'SUN', 1, 0) becomes (1, d, 5, 'SUN', NULL, 1, 0).
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_historical_dayoff RENAME TO app_historical_dayoff_old",

                    "CREATE TABLE 'app_historical_dayoff' (" +
                            "   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "   'date' TEXT NOT NULL," +
                            "   'user_id' INTEGER NOT NULL," +
                            "   'current_dayoff' TEXT NOT NULL," +
                            "   'next_dayoffs' TEXT," +
                            "   'status' INTEGER NOT NULL," +
                            "   'is_regular' INTEGER NOT NULL " +
                            ") ;",

                    "INSERT INTO app_historical_dayoff SELECT id, date, user_id, current_dayoff, NULL, status, is_regular FROM app_historical_dayoff_old",

                    "DROP TABLE app_historical_dayoff_old"
            );
        }
    };


    /**
     * Moves the database from version 8 to version 9 with a single rebuild of
     * app_historical_dayoff.
     */
    public final static Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // Recreates app_historical_dayoff with the same column list that migration7To8
            // produced, copying every column, next_dayoffs included, by position. Row ids and
            // values carry over unchanged into a freshly created table under the same definition.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_historical_dayoff RENAME TO app_historical_dayoff_old",

                    "CREATE TABLE 'app_historical_dayoff' (" +
                            "   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "   'date' TEXT NOT NULL," +
                            "   'user_id' INTEGER NOT NULL," +
                            "   'current_dayoff' TEXT NOT NULL," +
                            "   'next_dayoffs' TEXT," +
                            "   'status' INTEGER NOT NULL," +
                            "   'is_regular' INTEGER NOT NULL " +
                            ") ;",

                    "INSERT INTO app_historical_dayoff SELECT id, date, user_id, current_dayoff, next_dayoffs, status, is_regular FROM app_historical_dayoff_old",

                    "DROP TABLE app_historical_dayoff_old"
            );
        }
    };

    /**
     * Moves the database from version 9 to version 10 by adding app_sync_date.
     */
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates app_sync_date, a table with an AUTOINCREMENT id and one NOT NULL text column
            // for the sync date.
            database.execSQL("CREATE TABLE 'app_sync_date' (" +
                    "   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "   'sync_date' TEXT NOT NULL " +
                    ") ;");
        }
    };

    /**
     * Moves the database from version 10 to version 11. It makes app_store coordinates nullable,
     * then turns the coordinate pair 0, 0 into NULLs.
     */
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds app_store with latitude and longitude no longer NOT NULL. The other
            // columns, including store_status from migration2To3, are copied in the same order
            // they had before.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_store RENAME TO app_store_old",
                    "CREATE TABLE `app_store` " +
                            "(   " +
                            "`id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `location` TEXT, " +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `name` TEXT NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `store_status` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL) ;",

                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, status, store_status, version, created_date FROM app_store_old",
                    "DROP TABLE app_store_old"
            );

            // This update has to run after the rebuild, because the old NOT NULL columns would
            // have rejected the NULLs. Only rows where both coordinates are exactly 0 change. For
            // example, (0, 0) becomes (NULL, NULL), while (0, 121.5) and (14.6, 0) keep their
            // values.
            database.execSQL("UPDATE app_store SET latitude = NULL, longitude = NULL WHERE latitude = 0 AND longitude = 0");

        }
    };

    /**
     * Moves the database from version 11 to version 12. It removes the user_id column from
     * txn_break, txn_attendance_in, txn_attendance_out and txn_itinerary, and gives the first
     * three AUTOINCREMENT keys. In each rebuild the SELECT simply leaves user_id out, so its
     * values are dropped.
     */
    public static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds txn_break without user_id and with an AUTOINCREMENT id. The SELECT copies
            // the remaining nineteen columns in the new order. Copied ids are kept, and
            // AUTOINCREMENT then assigns new rows ids above the largest id the table has ever
            // held.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_break RENAME TO txn_break_old",

                "CREATE TABLE `txn_break` (" +
                "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "    `host_id` INTEGER NOT NULL," +
                "    `attendance_id` INTEGER NOT NULL," +
                "    `start_time` TEXT NOT NULL," +
                "    `start_location` TEXT," +
                "    `start_latitude` REAL," +
                "    `start_longitude` REAL," +
                "    `start_break_reason` INTEGER NOT NULL," +
                "    `start_comments` TEXT," +
                "    `end_time` TEXT," +
                "    `end_location` TEXT," +
                "    `end_latitude` REAL," +
                "    `end_longitude` REAL," +
                "    `end_break_reason` INTEGER NOT NULL," +
                "    `end_comments` TEXT," +
                "    `status` INTEGER NOT NULL," +
                "    `created_date` TEXT NOT NULL," +
                "    `modified_date` TEXT NOT NULL," +
                "    `new_entry` INTEGER NOT NULL) ;",

                "INSERT INTO txn_break SELECT id, host_id, attendance_id, start_time, start_location, " +
                        "start_latitude, start_longitude, start_break_reason, start_comments, end_time, " +
                        "end_location, end_latitude, end_longitude, end_break_reason, end_comments, " +
                        "status, created_date, modified_date, new_entry FROM txn_break_old",

                "DROP TABLE txn_break_old"
            );

            // Rebuilds txn_attendance_in without user_id. The reason values added in migration1To2
            // are now copied from the old table instead of being set to 0.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                "CREATE TABLE `txn_attendance_in` (" +
                "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "    `host_id` INTEGER NOT NULL," +
                "    `store_id` INTEGER NOT NULL," +
                "    `reason` INTEGER NOT NULL," +
                "    `comments` TEXT," +
                "    `attendance_type` INTEGER NOT NULL," +
                "    `location` TEXT," +
                "    `latitude` REAL," +
                "    `longitude` REAL," +
                "    `status` INTEGER NOT NULL," +
                "    `created_date` TEXT NOT NULL," +
                "    `modified_date` TEXT NOT NULL," +
                "    `new_entry` INTEGER NOT NULL) ;",

                "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type, " +
                        "location, latitude, longitude, status, created_date, modified_date, new_entry " +
                        "FROM txn_attendance_in_old",

                "DROP TABLE txn_attendance_in_old"
            );

            // Rebuilds txn_attendance_out without user_id, keeping attendance_in_id fourth, right
            // after store_id, so each copied row still points to the same check-in id.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_out RENAME TO txn_attendance_out_old",

                "CREATE TABLE `txn_attendance_out` (" +
                "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "    `host_id` INTEGER NOT NULL," +
                "    `store_id` INTEGER NOT NULL," +
                "    `attendance_in_id` INTEGER NOT NULL," +
                "    `reason` INTEGER NOT NULL," +
                "    `comments` TEXT," +
                "    `attendance_type` INTEGER NOT NULL," +
                "    `location` TEXT," +
                "    `latitude` REAL," +
                "    `longitude` REAL," +
                "    `status` INTEGER NOT NULL," +
                "    `created_date` TEXT NOT NULL," +
                "    `modified_date` TEXT NOT NULL," +
                "    `new_entry` INTEGER NOT NULL) ;",

                "INSERT INTO txn_attendance_out SELECT id, host_id, store_id, attendance_in_id, reason, comments, " +
                        "attendance_type, location, latitude, longitude, status, created_date, modified_date, new_entry " +
                        "FROM txn_attendance_out_old",

                "DROP TABLE txn_attendance_out_old"
            );

            // Rebuilds txn_itinerary without user_id. The new definition repeats the AUTOINCREMENT
            // key from migration4To5, and host_id and cancel_remarks are copied as they are.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_itinerary RENAME TO txn_itinerary_old",

                "CREATE TABLE `txn_itinerary` (" +
                "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "    `host_id` INTEGER NOT NULL," +
                "    `store_id` INTEGER NOT NULL," +
                "    `agenda` TEXT NOT NULL," +
                "    `start_date` TEXT NOT NULL," +
                "    `remarks` TEXT," +
                "    `cancel_remarks` TEXT," +
                "    `status` INTEGER NOT NULL," +
                "    `created_date` TEXT NOT NULL," +
                "    `modified_date` TEXT NOT NULL," +
                "    `new_entry` INTEGER NOT NULL) ;",

                "INSERT INTO txn_itinerary SELECT id, host_id, store_id, agenda, start_date, remarks, " +
                        "cancel_remarks, status, created_date, modified_date, new_entry " +
                        "FROM txn_itinerary_old",

                "DROP TABLE txn_itinerary_old"
            );


        }
    };

    /**
     * Moves the database from version 12 to version 13 by adding app_sponsored_access_error.
     */
    public static final Migration migration12To13 = new  Migration(12, 13){
        @Override
        public void migrate(SupportSQLiteDatabase database){
            // Creates a table holding an error code, a count and a modified date, with an
            // AUTOINCREMENT id. All of its columns are NOT NULL.
            database.execSQL("CREATE TABLE `app_sponsored_access_error` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    `error_code` TEXT NOT NULL," +
                    "    `error_count` INTEGER NOT NULL," +
                    "    `modified_date` TEXT NOT NULL" +
                    ") ;");
        }
    };

    /**
     * Moves the database from version 13 to version 14. It adds NOT NULL mock-location flags to
     * both attendance tables and to both ends of txn_break. Existing rows get 0 for each flag.
     */
    public static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds is_mocked between longitude and status. The literal 0 sits tenth in the SELECT,
            // so an old row ends up with is_mocked 0 and its status moves one column to the right.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE `txn_attendance_in` (" +
                            "     `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "    `host_id` INTEGER NOT NULL, " +
                            "    `store_id` INTEGER NOT NULL, " +
                            "    `reason` INTEGER NOT NULL, " +
                            "    `comments` TEXT, " +
                            "    `attendance_type` INTEGER NOT NULL, " +
                            "    `location` TEXT, " +
                            "    `latitude` REAL, " +
                            "    `longitude` REAL, " +
                            "    `is_mocked` INTEGER NOT NULL, " +
                            "    `status` INTEGER NOT NULL, " +
                            "    `created_date` TEXT NOT NULL, " +
                            "    `modified_date` TEXT NOT NULL, " +
                            "    `new_entry` INTEGER NOT NULL " +
                            ") ; ",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type," +
                            " location, latitude, longitude, 0, status, created_date, modified_date, new_entry " +
                            "FROM txn_attendance_in_old",

                    "DROP TABLE txn_attendance_in_old"
            );

            // Applies the same change to txn_attendance_out, where the 0 follows longitude in the
            // eleventh position because attendance_in_id adds one column before it.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_out RENAME TO txn_attendance_out_old",

                    "CREATE TABLE `txn_attendance_out` (" +
                            "     `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "    `host_id` INTEGER NOT NULL, " +
                            "    `store_id` INTEGER NOT NULL, " +
                            "    `attendance_in_id` INTEGER NOT NULL, " +
                            "    `reason` INTEGER NOT NULL, " +
                            "    `comments` TEXT, " +
                            "    `attendance_type` INTEGER NOT NULL, " +
                            "    `location` TEXT, " +
                            "    `latitude` REAL, " +
                            "    `longitude` REAL, " +
                            "    `is_mocked` INTEGER NOT NULL, " +
                            "    `status` INTEGER NOT NULL, " +
                            "    `created_date` TEXT NOT NULL, " +
                            "    `modified_date` TEXT NOT NULL, " +
                            "    `new_entry` INTEGER NOT NULL " +
                            ") ; ",

                    "INSERT INTO txn_attendance_out SELECT id, host_id, store_id, attendance_in_id, reason," +
                            " comments, attendance_type, location, latitude, longitude, 0, status, created_date," +
                            " modified_date, new_entry FROM txn_attendance_out_old",

                    "DROP TABLE txn_attendance_out_old"
            );

            // Adds start_is_mocked after start_longitude and end_is_mocked after end_longitude.
            // The SELECT has two 0 literals in exactly those positions, the eighth and the
            // fifteenth; moving one of them would put a reason code into a mock flag.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_break RENAME TO txn_break_old",

                    "CREATE TABLE `txn_break` (" +
                            "    `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `attendance_id` INTEGER NOT NULL," +
                            "    `start_time` TEXT NOT NULL," +
                            "    `start_location` TEXT," +
                            "    `start_latitude` REAL," +
                            "    `start_longitude` REAL," +
                            "    `start_is_mocked` INTEGER NOT NULL," +
                            "    `start_break_reason` INTEGER NOT NULL," +
                            "    `start_comments` TEXT," +
                            "    `end_time` TEXT," +
                            "    `end_location` TEXT," +
                            "    `end_latitude` REAL," +
                            "    `end_longitude` REAL," +
                            "    `end_is_mocked` INTEGER NOT NULL," +
                            "    `end_break_reason` INTEGER NOT NULL," +
                            "    `end_comments` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ")",

                    "INSERT INTO txn_break SELECT id, host_id, attendance_id, start_time, start_location, start_latitude," +
                            " start_longitude, 0, start_break_reason, start_comments, end_time, end_location, " +
                            "end_latitude, end_longitude, 0, end_break_reason, end_comments, status, created_date, " +
                            "modified_date, new_entry FROM txn_break_old",

                    "DROP TABLE txn_break_old"
            );
        }
    };

    /**
     * Moves the database from version 14 to version 15. It adds NOT NULL is_server_time flags to
     * both attendance tables and to both ends of txn_break. Existing rows are marked with 1.
     */
    public static final Migration migration14To15 = new Migration(14, 15){
        @Override
        public void migrate(SupportSQLiteDatabase database){
            // Puts is_server_time between modified_date and new_entry, and fills 1 in that slot
            // for every copied check-in row. is_mocked, added in migration13To14, is now copied
            // from the old table instead of being a constant.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE `txn_attendance_in` (" +
                            "    `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `comments` TEXT," +
                            "    `attendance_type` INTEGER NOT NULL," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `is_mocked` INTEGER NOT NULL," +
                            "     `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `is_server_time` INTEGER NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",
                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type, " +
                            "location, latitude, longitude, is_mocked, status, created_date, modified_date, " +
                            "1, new_entry FROM txn_attendance_in_old",
                    "DROP TABLE txn_attendance_in_old"
            );

            // Applies the same change to txn_attendance_out. The 1 sits just before new_entry in
            // the SELECT.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_out RENAME TO txn_attendance_out_old",

                    "CREATE TABLE `txn_attendance_out` (" +
                            "    `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `attendance_in_id` INTEGER NOT NULL," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `comments` TEXT," +
                            "    `attendance_type` INTEGER NOT NULL," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `is_mocked` INTEGER NOT NULL," +
                            "     `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `is_server_time` INTEGER NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",
                    "INSERT INTO txn_attendance_out SELECT id, host_id, store_id, attendance_in_id, reason," +
                            " comments, attendance_type, location, latitude, longitude, is_mocked, status, created_date," +
                            " modified_date, 1, new_entry FROM txn_attendance_out_old",
                    "DROP TABLE txn_attendance_out_old"
            );

            // Adds start_is_server_time after start_comments and end_is_server_time after
            // end_comments. Both are filled with 1, in the eleventh and nineteenth positions of
            // the SELECT.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_break RENAME TO txn_break_old",

                    "CREATE TABLE `txn_break` ( " +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "   `host_id` INTEGER NOT NULL, " +
                            "   `attendance_id` INTEGER NOT NULL, " +
                            "   `start_time` TEXT NOT NULL, " +
                            "   `start_location` TEXT, " +
                            "   `start_latitude` REAL, " +
                            "   `start_longitude` REAL, " +
                            "   `start_is_mocked` INTEGER NOT NULL, " +
                            "   `start_break_reason` INTEGER NOT NULL, " +
                            "   `start_comments` TEXT, " +
                            "   `start_is_server_time` INTEGER NOT NULL, " +
                            "   `end_time` TEXT, " +
                            "   `end_location` TEXT, " +
                            "   `end_latitude` REAL, " +
                            "   `end_longitude` REAL, " +
                            "   `end_is_mocked` INTEGER NOT NULL, " +
                            "   `end_break_reason` INTEGER NOT NULL, " +
                            "   `end_comments` TEXT, " +
                            "   `end_is_server_time` INTEGER NOT NULL, " +
                            "   `status` INTEGER NOT NULL, " +
                            "   `created_date` TEXT NOT NULL, " +
                            "   `modified_date` TEXT NOT NULL, " +
                            "   `new_entry` INTEGER NOT NULL) ;",
                    "INSERT INTO txn_break SELECT id, host_id, attendance_id, start_time, start_location," +
                            " start_latitude, start_longitude, start_is_mocked, start_break_reason, start_comments," +
                            " 1, end_time, end_location, end_latitude, end_longitude, end_is_mocked, end_break_reason," +
                            " end_comments, 1, status, created_date, modified_date, new_entry FROM txn_break_old",
                    "DROP TABLE txn_break_old"
            );
        }
    };

    /**
     * Moves the database from version 15 to version 16. It creates five form-related tables and
     * adds computed_distance to both attendance tables. The work is split across three batches and
     * one final execSQL, and the _old attendance tables live on between calls, so the calls must
     * stay in order.
     */
    public static final Migration migration15To16 = new Migration(15, 16){
      @Override
      public void migrate(SupportSQLiteDatabase database){
          // Creates app_form, app_form_field, app_form_field_type and txn_form_transaction, all
          // with AUTOINCREMENT keys. txn_form_transaction carries both new_entry and for_sending
          // flags; migration23To24 later copies for_sending into two more columns.
          StringUtils.executeSqlFour(database,
                  "CREATE TABLE `app_form` ( " +
                          "  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                          "   `code` TEXT NOT NULL, " +
                          "   `name` TEXT NOT NULL, " +
                          "   `with_approval` INTEGER NOT NULL, " +
                          "   `status` INTEGER NOT NULL, " +
                          "   `modified_date` TEXT" +
                          ") ;",
                  "CREATE TABLE `app_form_field` ( " +
                          "  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                          "   `code` TEXT NOT NULL, " +
                          "   `form_id` INTEGER NOT NULL, " +
                          "   `field_type_id` INTEGER NOT NULL, " +
                          "   `name` TEXT NOT NULL, " +
                          "   `width` INTEGER NOT NULL, " +
                          "   `priority` INTEGER NOT NULL, " +
                          "   `required` INTEGER NOT NULL, " +
                          "   `minimum_length` INTEGER NOT NULL, " +
                          "   `maximum_length` INTEGER NOT NULL, " +
                          "   `validation` TEXT, " +
                          "   `group_id` INTEGER NOT NULL, " +
                          "   `status` INTEGER NOT NULL, " +
                          "   `modified_date` TEXT NOT NULL, " +
                          "   `modified_by` TEXT NOT NULL, " +
                          "   `is_editable` INTEGER NOT NULL, " +
                          "   `is_searchable` INTEGER NOT NULL" +
                          ") ;",
                  "CREATE TABLE `app_form_field_type` ( " +
                          "  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                          "   `code` TEXT NOT NULL, " +
                          "   `name` TEXT NOT NULL, " +
                          "   `status` TEXT NOT NULL, " +
                          "   `modified_date` TEXT NOT NULL, " +
                          "   `modified_by` TEXT NOT NULL" +
                          ") ;",
                  "CREATE TABLE `txn_form_transaction` (" +
                          "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                          "   `host_id` INTEGER NOT NULL, " +
                          "   `form_id` INTEGER NOT NULL, " +
                          "   `transaction_code` TEXT NOT NULL, " +
                          "   `status` INTEGER NOT NULL, " +
                          "   `version` INTEGER NOT NULL, " +
                          "   `approved_by` TEXT, " +
                          "   `approval_remarks` TEXT, " +
                          "   `approved_date` TEXT, " +
                          "   `created_date` TEXT NOT NULL, " +
                          "   `modified_date` TEXT, " +
                          "   `posted_date` TEXT, " +
                          "   `new_entry` INTEGER NOT NULL, " +
                          "   `for_sending` INTEGER NOT NULL" +
                          ") ;"
          );
            // Creates txn_form_transaction_details, then rebuilds txn_attendance_in with a NOT
            // NULL computed_distance placed between is_server_time and new_entry and filled with
            // 0.0 for existing rows. This batch ends after the copy. txn_attendance_in_old is
            // dropped by the first statement of the next batch.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `txn_form_transaction_details` " +
                            "(" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "   `form_txn_id` INTEGER NOT NULL, " +
                            "   `form_field_id` INTEGER NOT NULL, " +
                            "   `answer` TEXT NOT NULL, " +
                            "   `row_num` INTEGER NOT NULL, " +
                            "   `status` INTEGER NOT NULL, " +
                            "   `for_sending` INTEGER NOT NULL" +
                            ") ;",

                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",
                    "CREATE TABLE `txn_attendance_in` " +
                            "( " +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "   `host_id` INTEGER NOT NULL, " +
                            "   `store_id` INTEGER NOT NULL, " +
                            "   `reason` INTEGER NOT NULL, " +
                            "   `comments` TEXT, " +
                            "   `attendance_type` INTEGER NOT NULL, " +
                            "   `location` TEXT, " +
                            "   `latitude` REAL, " +
                            "   `longitude` REAL, " +
                            "   `is_mocked` INTEGER NOT NULL, " +
                            "    `status` INTEGER NOT NULL, " +
                            "   `created_date` TEXT NOT NULL, " +
                            "   `modified_date` TEXT NOT NULL, " +
                            "   `is_server_time` INTEGER NOT NULL, " +
                            "   `computed_distance` REAL NOT NULL, " +
                            "   `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type, " +
                            "location, latitude, longitude, is_mocked, status, created_date, modified_date, " +
                            "is_server_time, 0.0, new_entry FROM txn_attendance_in_old");

            // Drops the leftover txn_attendance_in_old, then starts the same computed_distance
            // rebuild for txn_attendance_out. The 0.0 again sits just before new_entry.
            StringUtils.executeSqlFour(database,
                    "DROP TABLE txn_attendance_in_old",

                    "ALTER TABLE txn_attendance_out RENAME TO txn_attendance_out_old",
                    "CREATE TABLE `txn_attendance_out` " +
                            "( " +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                            "   `host_id` INTEGER NOT NULL, " +
                            "   `store_id` INTEGER NOT NULL, " +
                            "   `attendance_in_id` INTEGER NOT NULL, " +
                            "   `reason` INTEGER NOT NULL, " +
                            "   `comments` TEXT, " +
                            "   `attendance_type` INTEGER NOT NULL, " +
                            "   `location` TEXT, " +
                            "   `latitude` REAL, " +
                            "   `longitude` REAL, " +
                            "   `is_mocked` INTEGER NOT NULL, " +
                            "    `status` INTEGER NOT NULL, " +
                            "   `created_date` TEXT NOT NULL, " +
                            "   `modified_date` TEXT NOT NULL, " +
                            "   `is_server_time` INTEGER NOT NULL, " +
                            "   `computed_distance` REAL NOT NULL, " +
                            "   `new_entry` INTEGER NOT NULL" +
                            ") ;",
                    "INSERT INTO txn_attendance_out SELECT id, host_id, store_id, attendance_in_id, reason," +
                            " comments, attendance_type, location, latitude, longitude, is_mocked, status, created_date," +
                            " modified_date, is_server_time, 0.0, new_entry FROM txn_attendance_out_old");
            // Removes the last _old table. Without this drop, a later migration that renames
            // txn_attendance_out to txn_attendance_out_old would fail because that name is already
            // taken.
            database.execSQL("DROP TABLE txn_attendance_out_old");
      }
    };

    /**
     * Moves the database from version 16 to version 17 by rebuilding txn_activity_item with an
     * AUTOINCREMENT id.
     */
    public static final Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // SELECT * works here because the new column list matches the one migration3To4
            // created: the same ten columns in the same order. Only the key definition changes, so
            // every row and id is copied unchanged.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_activity_item RENAME TO txn_activity_item_old",
                    "CREATE TABLE `txn_activity_item` " +
                            "(" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "   `host_id` INTEGER NOT NULL, " +
                            "   `attendance_in_id` INTEGER NOT NULL, " +
                            "   `activity_id` INTEGER NOT NULL, " +
                            "   `contacts` TEXT, " +
                            "   `remarks` TEXT, " +
                            "   `status` INTEGER NOT NULL, " +
                            "   `created_date` TEXT NOT NULL, " +
                            "   `modified_date` TEXT NOT NULL, " +
                            "   `new_entry` INTEGER NOT NULL" +
                            ") ;",
                    "INSERT INTO txn_activity_item SELECT * FROM txn_activity_item_old",
                    "DROP TABLE txn_activity_item_old");
        }
    };

    /**
     * Moves the database from version 17 to version 18. It creates an activity-to-channel mapping
     * table and adds a nullable channel_id to app_store.
     */
    public static final Migration migration17To18 = new Migration(17,18) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Creates app_activity_channel_mapping, then rebuilds app_store with channel_id
            // inserted after name. Existing stores get NULL for channel_id, which is allowed
            // because the column has no NOT NULL. The batch ends after the copy, with
            // app_store_old still present.
            StringUtils.executeSqlFour(db,
                    "CREATE TABLE IF NOT EXISTS app_activity_channel_mapping ( " +
                           "   'id' INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                           "   'activity_id' INTEGER NOT NULL, " +
                           "   'channel_id' INTEGER NOT NULL, " +
                           "   'status' INTEGER NOT NULL, " +
                           "   'created_date' TEXT NOT NULL, " +
                           "   'modified_date' TEXT NOT NULL " +
                           ") ;",
                    "ALTER TABLE app_store RENAME TO app_store_old",

                    "CREATE TABLE `app_store` (" +
                           "   `id` INTEGER NOT NULL PRIMARY KEY," +
                           "    `location` TEXT," +
                           "    `latitude` REAL," +
                           "    `longitude` REAL," +
                           "    `name` TEXT NOT NULL," +
                           "    `channel_id` INTEGER," +
                           "    `status` INTEGER NOT NULL," +
                           "    `store_status` INTEGER NOT NULL," +
                           "    `version` INTEGER NOT NULL," +
                           "    `created_date` TEXT NOT NULL" +
                           ") ;",

                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, NULL, status, store_status," +
                            " version, created_date FROM app_store_old"
            );
            // Drops the store table left by the batch above. migration28To29 drops
            // app_activity_channel_mapping again.
            db.execSQL("DROP TABLE app_store_old");
        }
    };

    /**
     * Moves the database from version 18 to version 19. It adds has_files to app_activity and
     * switches app_activity and txn_message to AUTOINCREMENT keys.
     */
    public static final Migration migration18To19 = new Migration(18,19) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Inserts has_files between max_picture_count and min_file_count and sets it to 0 for
            // existing activities. The file limits set in migration7To8 are copied as they are,
            // and order stays backtick-quoted in the SELECT.
            StringUtils.executeSqlFour(db,

                    "ALTER TABLE app_activity RENAME TO app_activity_old",
                    "CREATE TABLE `app_activity` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `order` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `has_contacts` INTEGER NOT NULL," +
                            "    `has_remarks` INTEGER NOT NULL," +
                            "    `has_pictures` INTEGER NOT NULL," +
                            "    `min_picture_count` INTEGER NOT NULL," +
                            "    `max_picture_count` INTEGER NOT NULL," +
                            "    `has_files` INTEGER NOT NULL," +
                            "    `min_file_count` INTEGER NOT NULL," +
                            "    `max_file_count` INTEGER NOT NULL," +
                            "    `max_file_size` INTEGER NOT NULL," +
                            "    `file_total_size` INTEGER NOT NULL," +
                            "    `file_type` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL" +
                            ") ;",

                    "INSERT INTO app_activity SELECT id, code, name, `order`, is_required, has_contacts, has_remarks, has_pictures, min_picture_count, max_picture_count, 0, min_file_count, max_file_count, max_file_size, file_total_size, file_type, status, created_date, modified_date FROM app_activity_old",
                    "DROP TABLE app_activity_old"
            );

            // Rebuilds txn_message with an AUTOINCREMENT id. SELECT * is valid because the ten
            // columns and their order match the table created in migration2To3.
            StringUtils.executeSqlFour(db,
                    "ALTER TABLE txn_message RENAME TO txn_message_old",
                    "CREATE TABLE `txn_message` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `to_id` INTEGER NOT NULL," +
                            "    `from_id` INTEGER NOT NULL," +
                            "    `thread_id` TEXT NOT NULL," +
                            "    `message` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `is_read` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_message SELECT * FROM txn_message_old",
                    "DROP TABLE txn_message_old"
            );
        }
    };

    /**
     * Moves the database from version 19 to version 20. It adds reliever fields to app_store and
     * txn_attendance_in and creates two schedule-request tables.
     */
    public static final Migration migration19To20 = new Migration(19,20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds app_store with is_reliever, start_date and end_date after channel_id.
            // Existing stores get is_reliever 0 and NULL dates. channel_id, added in
            // migration17To18, is copied through.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_store RENAME TO app_store_old",

                    "CREATE TABLE `app_store` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `name` TEXT NOT NULL," +
                            "    `channel_id` INTEGER," +
                            "    `is_reliever` INTEGER NOT NULL," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `store_status` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL " +
                            ") ;",

                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, channel_id, 0, NULL, NULL, status," +
                            " store_status, version, created_date FROM app_store_old",

                    "DROP TABLE app_store_old"
            );

            // Adds is_reliever to txn_attendance_in between is_mocked and status and fills it with
            // 0. computed_distance from migration15To16 is copied as it is.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE `txn_attendance_in` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `comments` TEXT," +
                            "    `attendance_type` INTEGER NOT NULL," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `is_mocked` INTEGER NOT NULL,"+
                            "    `is_reliever` INTEGER NOT NULL,"+
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `is_server_time` INTEGER NOT NULL," +
                            "    `computed_distance` REAL NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type, location," +
                            " latitude, longitude, is_mocked, 0, status, created_date, modified_date, is_server_time," +
                            " computed_distance, new_entry FROM txn_attendance_in_old",

                    "DROP TABLE txn_attendance_in_old"
            );

            // Creates txn_schedule_request with NOT NULL start and end dates and nullable
            // old_start_time and old_work_hours columns. migration22To23 later makes end_date
            // nullable.
            database.execSQL("CREATE TABLE `txn_schedule_request` (" +
                    "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "    `host_id` INTEGER NOT NULL," +
                    "    `start_date` TEXT NOT NULL," +
                    "    `end_date` TEXT NOT NULL," +
                    "    `start_time` TEXT NOT NULL," +
                    "    `work_hours` TEXT NOT NULL," +
                    "    `old_start_time` TEXT," +
                    "    `old_work_hours` TEXT," +
                    "    `remarks` TEXT," +
                    "    `approval_remarks` TEXT," +
                    "    `approved_status` INTEGER NOT NULL," +
                    "    `approved_by` TEXT," +
                    "    `status` INTEGER NOT NULL," +
                    "    `posted_date` TEXT," +
                    "    `created_date` TEXT NOT NULL," +
                    "    `modified_date` TEXT NOT NULL," +
                    "    `new_entry` INTEGER NOT NULL " +
                    ") ;");

            // Creates txn_swap_schedule_request, which pairs a from date and a to date, each with
            // its own day-off flag and nullable start time and work hours.
            database.execSQL("CREATE TABLE `txn_swap_schedule_request` (" +
                    "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "    `host_id` INTEGER NOT NULL," +
                    "    `from_date` TEXT NOT NULL," +
                    "    `is_from_dayoff` INTEGER NOT NULL," +
                    "    `from_start_time` TEXT," +
                    "    `from_work_hours` TEXT," +
                    "    `to_date` TEXT NOT NULL," +
                    "    `is_to_dayoff` INTEGER NOT NULL," +
                    "    `to_start_time` TEXT," +
                    "    `to_work_hours` TEXT," +
                    "    `remarks` TEXT," +
                    "    `approval_remarks` TEXT," +
                    "    `approved_status` INTEGER NOT NULL," +
                    "   `approved_by` TEXT," +
                    "    `status` INTEGER NOT NULL," +
                    "    `created_date` TEXT NOT NULL," +
                    "    `modified_date` TEXT NOT NULL," +
                    "    `new_entry` INTEGER NOT NULL " +
                    ") ;");
        }
    };

    /**
     * Moves the database from version 20 to version 21 by removing next_dayoffs from
     * app_historical_dayoff.
     */
    public static final Migration migration20To21 = new Migration(20,21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The SELECT leaves next_dayoffs out, so any values stored there are dropped. The
            // other six columns and the row ids are copied across.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_historical_dayoff RENAME TO app_historical_dayoff_old",

                    "CREATE TABLE `app_historical_dayoff` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `date` TEXT NOT NULL," +
                            "    `user_id` INTEGER NOT NULL," +
                            "    `current_dayoff` TEXT NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `is_regular` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO app_historical_dayoff SELECT id, date, user_id, current_dayoff, status, is_regular " +
                            "FROM app_historical_dayoff_old",
                    "DROP TABLE app_historical_dayoff_old");
        }
    };

    /**
     * Moves the database from version 21 to version 22 by adding effectivity_date to
     * txn_dayoff_request and giving the table an AUTOINCREMENT id.
     */
    public static final Migration migration21To22 = new Migration(21,22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // effectivity_date sits between approval_remarks and created_date, so NULL is the
            // eleventh value in the SELECT. approval_remarks from migration4To5 is copied through.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_dayoff_request RENAME TO txn_dayoff_request_old",

                    "CREATE TABLE `txn_dayoff_request` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `current_dayoff_id` INTEGER NOT NULL," +
                            "    `current_dayoff` TEXT NOT NULL," +
                            "    `proposed_dayoff` TEXT NOT NULL," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `remarks` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `approved_by` TEXT," +
                            "    `approval_remarks` TEXT," +
                            "    `effectivity_date` TEXT," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT," +
                            "    `posted_date` TEXT," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_dayoff_request SELECT id, host_id, current_dayoff_id, current_dayoff," +
                            " proposed_dayoff, reason, remarks, status, approved_by, approval_remarks, NULL," +
                            " created_date, modified_date, posted_date, new_entry FROM txn_dayoff_request_old",

                    "DROP TABLE txn_dayoff_request_old"
            );
        }
    };
    
    /**
     * Moves the database from version 22 to version 23 by making end_date in txn_schedule_request
     * nullable.
     */
    public static final Migration migration22To23 = new Migration(22,23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Only the NOT NULL on end_date is removed; the columns and their order are unchanged.
            // The SELECT therefore copies every column straight across, and existing rows keep
            // their dates.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_schedule_request RENAME TO txn_schedule_request_old",

                    "CREATE TABLE `txn_schedule_request` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `start_date` TEXT NOT NULL," +
                            "    `end_date` TEXT," +
                            "    `start_time` TEXT NOT NULL," +
                            "    `work_hours` TEXT NOT NULL," +
                            "    `old_start_time` TEXT," +
                            "    `old_work_hours` TEXT," +
                            "    `remarks` TEXT," +
                            "    `approval_remarks` TEXT," +
                            "    `approved_status` INTEGER NOT NULL," +
                            "    `approved_by` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `posted_date` TEXT," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL " +
                            ") ;",

                    "INSERT INTO txn_schedule_request SELECT id, host_id, start_date, end_date, start_time," +
                            " work_hours, old_start_time, old_work_hours, remarks, approval_remarks, " +
                            "approved_status, approved_by, status, posted_date, created_date, modified_date, " +
                            "new_entry FROM txn_schedule_request_old",

                    "DROP TABLE txn_schedule_request_old"
            );
        }
    };

    /**
     * Moves the database from version 23 to version 24 in four labelled batches and three execSQL
     * calls. app_form gains is_required (0) and start/end dates (NULL). txn_form_transaction gains
     * attendance_in_id (NULL) plus is_required_answered and is_finalized, both copied from
     * for_sending, so an old row with for_sending 1 ends up with 1 in all three flags.
     * txn_attachment is rebuilt with SELECT *, which requires its old table to have the same
     * thirteen columns in the same order. The last batch replaces the mapping tables and leaves
     * app_activity renamed for the calls that follow.
     */
    public static final Migration migration23To24 = new Migration(23,24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //app_form
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_form RENAME TO app_form_old",

                    "CREATE TABLE `app_form` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `with_approval` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `start_date` TEXT,"+
                            "    `end_date` TEXT," +
                            "    `status` INTEGER NOT NULL,"+
                            "    `modified_date` TEXT" +
                            ")",

                    "INSERT INTO app_form SELECT id, code, name, with_approval, 0, NULL, NULL, status, modified_date FROM app_form_old",

                    "DROP TABLE app_form_old");

            //form_transaction
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_form_transaction RENAME TO txn_form_transaction_old",

                    "CREATE TABLE `txn_form_transaction` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `form_id` INTEGER NOT NULL," +
                            "    `attendance_in_id` INTEGER,"+
                            "    `transaction_code` TEXT NOT NULL," +
                            "    `is_required_answered` INTEGER NOT NULL," +
                            "    `is_finalized` INTEGER NOT NULL,"+
                            "    `status` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `approved_by` TEXT," +
                            "    `approval_remarks` TEXT," +
                            "    `approved_date` TEXT," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT," +
                            "    `posted_date` TEXT," +
                            "    `new_entry` INTEGER NOT NULL," +
                            "    `for_sending` INTEGER NOT NULL" +
                            ")",

                    "INSERT INTO txn_form_transaction SELECT id, host_id, form_id, NULL, transaction_code, " +
                            "for_sending, for_sending, status, version, approved_by, approval_remarks," +
                            " approved_date, created_date, modified_date, posted_date, new_entry, for_sending " +
                            "FROM txn_form_transaction_old",

                    "DROP TABLE txn_form_transaction_old");

            //txn_attachment
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_attachment RENAME TO txn_attachment_old",

                    "CREATE TABLE `txn_attachment` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `table_id` INTEGER NOT NULL," +
                            "    `entry_id` INTEGER NOT NULL," +
                            "    `code` TEXT NOT NULL," +
                            "    `attendance_id` INTEGER NOT NULL," +
                            "    `s3_key` TEXT NOT NULL," +
                            "    `filename` TEXT NOT NULL," +
                            "    `type` INTEGER NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ")",

                    "INSERT INTO txn_attachment SELECT * FROM txn_attachment_old",
                    "DROP TABLE txn_attachment_old");

            //app_activity and app_form Mapping
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `app_form_mapping` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `form_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `status` INTEGER NOT NULL " +
                            ")",
                    "DROP TABLE IF EXISTS app_activity_mapping",
                    "CREATE TABLE IF NOT EXISTS `app_activity_mapping` (   " +
                            "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `activity_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `status` INTEGER NOT NULL )",
                    "ALTER TABLE app_activity RENAME TO app_activity_old");

            // Continues the app_activity rebuild started by the rename in the batch above. At this
            // point the original name is free and app_activity_old holds the rows. start_date and
            // end_date are new nullable columns placed after file_type.
            database.execSQL("CREATE TABLE `app_activity` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    `code` TEXT NOT NULL," +
                    "    `name` TEXT NOT NULL," +
                    "    `order` INTEGER NOT NULL," +
                    "    `is_required` INTEGER NOT NULL," +
                    "    `has_contacts` INTEGER NOT NULL," +
                    "    `has_remarks` INTEGER NOT NULL," +
                    "    `has_pictures` INTEGER NOT NULL," +
                    "    `min_picture_count` INTEGER NOT NULL," +
                    "    `max_picture_count` INTEGER NOT NULL," +
                    "    `has_files` INTEGER NOT NULL," +
                    "    `min_file_count` INTEGER NOT NULL," +
                    "    `max_file_count` INTEGER NOT NULL," +
                    "    `max_file_size` INTEGER NOT NULL," +
                    "    `file_total_size` INTEGER NOT NULL," +
                    "    `file_type` TEXT," +
                    "    `start_date` TEXT," +
                    "    `end_date` TEXT," +
                    "    `status` INTEGER NOT NULL," +
                    "    `created_date` TEXT NOT NULL," +
                    "    `modified_date` TEXT NOT NULL) ;");

            // Copies every activity column by position and puts NULL, NULL in the two new date
            // slots. has_files from migration18To19 is now copied rather than set to a constant.
            database.execSQL("INSERT INTO app_activity SELECT id, code, name, `order`, is_required, " +
                    "has_contacts, has_remarks, has_pictures, min_picture_count, max_picture_count, has_files, " +
                    "min_file_count, max_file_count, max_file_size, file_total_size, file_type, NULL, NULL, status, created_date, modified_date FROM app_activity_old");

            // Drops the renamed activity table. This is the last of three separate calls that
            // finish the rename started in the mapping batch.
            database.execSQL("DROP TABLE app_activity_old");
        }
    };

    /**
     * Moves the database from version 24 to version 25 by adding two tables. Neither one copies
     * existing data.
     */
    public static final Migration migration24To25 = new Migration(24,25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates app_store_area with IF NOT EXISTS, so an existing table of that name is left
            // as it is instead of causing an error.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_store_area` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    `code` TEXT NOT NULL," +
                    "    `name` TEXT NOT NULL," +
                    "    `status` INTEGER NOT NULL " + ")");

            // Creates txn_gps_tagging, which keeps local_id as a column separate from its
            // AUTOINCREMENT id. It also has the same is_mocked and is_server_time flags as the
            // attendance tables; here they are plain NOT NULL integers.
            database.execSQL("CREATE TABLE IF NOT EXISTS `txn_gps_tagging` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    `local_id` INTEGER NOT NULL," +
                    "    `user_id` INTEGER NOT NULL," +
                    "    `store_id` INTEGER NOT NULL," +
                    "    `latitude` REAL," +
                    "    `longitude` REAL," +
                    "    `location` TEXT," +
                    "    `store_area_id` INTEGER NOT NULL," +
                    "    `remarks` TEXT NOT NULL," +
                    "    `status` INTEGER NOT NULL," +
                    "    `created_date` TEXT NOT NULL," +
                    "    `modified_date` TEXT NOT NULL," +
                    "    `is_mocked` INTEGER NOT NULL," +
                    "    `is_server_time` INTEGER NOT NULL," +
                    "   `new_entry` INTEGER NOT NULL" +
                    ")");
        }
    };

    /**
     * Moves the database from version 25 to version 26. It adds single-select, multi-select and
     * numeric question settings to app_activity, and matching answer columns to txn_activity_item.
     */
    public static final Migration migration25To26 = new Migration(25,26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds nine columns after end_date. In the SELECT, each status flag gets 0 and each
            // label, choice list and single_select_final_status gets NULL: 0, NULL, NULL, NULL for
            // single-select, 0, NULL, NULL for multi-select, then 0, NULL for numeric. The total
            // of thirty columns must match the thirty values.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_activity RENAME TO app_activity_old",

                    "CREATE TABLE `app_activity` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `order` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `has_contacts` INTEGER NOT NULL," +
                            "    `has_remarks` INTEGER NOT NULL," +
                            "    `has_pictures` INTEGER NOT NULL," +
                            "    `min_picture_count` INTEGER NOT NULL," +
                            "    `max_picture_count` INTEGER NOT NULL," +
                            "    `has_files` INTEGER NOT NULL," +
                            "    `min_file_count` INTEGER NOT NULL," +
                            "    `max_file_count` INTEGER NOT NULL," +
                            "    `max_file_size` INTEGER NOT NULL," +
                            "    `file_total_size` INTEGER NOT NULL," +
                            "    `file_type` TEXT," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `single_select_status` INTEGER NOT NULL," +
                            "    `single_select_label` TEXT," +
                            "    `single_select_choices` TEXT," +
                            "    `single_select_final_status` INTEGER," +
                            "    `multi_select_status` INTEGER NOT NULL," +
                            "    `multi_select_label` TEXT," +
                            "    `multi_select_choices` TEXT," +
                            "    `numeric_status` INTEGER NOT NULL," +
                            "    `numeric_label` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL" +
                            ") ;"
                    ,

                    "INSERT INTO app_activity SELECT id, code, name, `order`, is_required, has_contacts," +
                            " has_remarks, has_pictures, min_picture_count, max_picture_count, has_files," +
                            " min_file_count, max_file_count, max_file_size, file_total_size, file_type," +
                            " start_date, end_date, 0, NULL, NULL, NULL," +
                            " 0, NULL, NULL, 0, NULL," +
                            " status, created_date, modified_date" +
                            " FROM app_activity_old",

                    "DROP TABLE app_activity_old"
                    );

            // Adds single_select_answer, multi_select_answers and numeric_answer after remarks.
            // All three are NULL for existing items, since no answer was recorded before this
            // version.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE txn_activity_item RENAME TO txn_activity_item_old",

                    "CREATE TABLE `txn_activity_item` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `attendance_in_id` INTEGER NOT NULL," +
                            "    `activity_id` INTEGER NOT NULL," +
                            "    `contacts` TEXT," +
                            "    `remarks` TEXT," +
                            "    `single_select_answer` INTEGER," +
                            "    `multi_select_answers` TEXT," +
                            "    `numeric_answer` REAL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_activity_item SELECT id, host_id, attendance_in_id, activity_id, contacts," +
                            " remarks, NULL, NULL, NULL, status, created_date, modified_date," +
                            " new_entry FROM txn_activity_item_old",

                    "DROP TABLE txn_activity_item_old"
            );
        }
    };

    /**
     * Moves the database from version 26 to version 27 by replacing app_user without copying its
     * rows.
     */
    public static final Migration migration26To27 = new Migration(26,27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The DROP has no IF EXISTS, so app_user must already exist at version 26 or the
            // upgrade throws. Every stored user row is discarded here.
            database.execSQL("DROP TABLE app_user");
            // Recreates app_user empty with schema_name, preferred_username and name NOT NULL.
            // Rows must be inserted again after the upgrade.
            database.execSQL("CREATE TABLE `app_user` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY," +
                    "    `user_type_id` INTEGER," +
                    "    `schema_name` TEXT NOT NULL," +
                    "    `user_type_code` TEXT," +
                    "    `with_gps_tagging` INTEGER," +
                    "    `preferred_username` TEXT NOT NULL," +
                    "    `name` TEXT NOT NULL " +
                    ") ;"
            );
        }
    };

    /**
     * Moves the database from version 27 to version 28 by adding app_failed_sync.
     */
    public static final Migration migration27To28 = new Migration(27,28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Keys the table on table_name, so it holds at most one row per table name. A second
            // plain INSERT with the same name would violate the primary key.
            database.execSQL("CREATE TABLE `app_failed_sync` (" +
                    "   `table_name` TEXT NOT NULL PRIMARY KEY," +
                    "    `version` INTEGER NOT NULL," +
                    "    `current_page` INTEGER NOT NULL," +
                    "    `max_page` INTEGER NOT NULL " +
                    ") ;"
            );
        }
    };

    /**
     * Moves the database from version 28 to version 29. It adds password-change tracking and
     * day-off and overtime permission fields to app_user, adds is_overtime to txn_attendance_in,
     * and replaces txn_overtime with txn_manual_overtime. It also adds store_channel_id to
     * app_store and replaces the activity mapping tables with app_activity_mapping_v2. Four
     * batches and two execSQL calls share _old tables across calls.
     */
    public static final Migration migration28To29 = new Migration(28,29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates txn_last_change_password, then rebuilds app_user with last_change_password,
            // allow_dod, dod_start, dod_end and allow_ot placed before name. The SELECT fills
            // NULL, 0, NULL, NULL, 0 and moves name to the last position, so the user's name lands
            // in the new final column.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE if not exists `txn_last_change_password` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `change_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL " +
                            ") ;",

                    "ALTER TABLE app_user RENAME TO app_user_old",

                    "CREATE TABLE `app_user` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `user_type_id` INTEGER," +
                            "    `schema_name` TEXT NOT NULL," +
                            "    `user_type_code` TEXT," +
                            "    `with_gps_tagging` INTEGER," +
                            "    `preferred_username` TEXT NOT NULL," +
                            "    `last_change_password` TEXT," +
                            "    `allow_dod` INTEGER NOT NULL," +
                            "    `dod_start` TEXT," +
                            "    `dod_end` TEXT," +
                            "    `allow_ot` INTEGER NOT NULL," +
                            "    `name` TEXT NOT NULL " +
                            ") ;"
                    ,

                    "INSERT INTO app_user SELECT id, user_type_id, schema_name, user_type_code, with_gps_tagging," +
                            " preferred_username, NULL, 0, NULL, NULL, 0, name FROM app_user_old"
            );

            // Drops app_user_old left by the previous batch, then rebuilds txn_attendance_in with
            // is_overtime after is_reliever. Existing check-ins get is_overtime 0. The copy ends
            // the batch, and the drop happens in the next call.
            StringUtils.executeSqlFour(database,
                    "DROP TABLE app_user_old",

                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE `txn_attendance_in` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `store_id` INTEGER NOT NULL," +
                            "    `reason` INTEGER NOT NULL," +
                            "    `comments` TEXT," +
                            "    `attendance_type` INTEGER NOT NULL," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `is_mocked` INTEGER NOT NULL,"+
                            "    `is_reliever` INTEGER NOT NULL,"+
                            "    `is_overtime` INTEGER NOT NULL,"+
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `is_server_time` INTEGER NOT NULL," +
                            "    `computed_distance` REAL NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, comments, attendance_type, " +
                            "location, latitude, longitude, is_mocked, is_reliever, 0, status, created_date, modified_date, " +
                            "is_server_time, computed_distance, new_entry FROM txn_attendance_in_old"
            );

            // Drops the leftover attendance table and then txn_overtime, whose rows are not copied
            // anywhere. It creates txn_manual_overtime, which is linked through attendance_in_id
            // instead of user_id, and starts the app_store rebuild by renaming it.
            StringUtils.executeSqlFour(database,
                    "DROP TABLE txn_attendance_in_old",

                    "DROP TABLE txn_overtime",

                    "CREATE TABLE `txn_manual_overtime` (" +
                            "   `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `date` TEXT NOT NULL," +
                            "    `attendance_in_id` INTEGER NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `approved_ot_duration` TEXT," +
                            "    `approved_night_differential` TEXT," +
                            "    `remarks` TEXT," +
                            "    `approved_by` TEXT," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `modified_by` TEXT " +
                            ") ;",

                    "ALTER TABLE app_store RENAME TO app_store_old"
            );

            // Creates the new app_store with store_channel_id after channel_id and fills it with
            // NULL for existing stores. It then drops the renamed copy and removes
            // app_activity_mapping if it exists.
            StringUtils.executeSqlFour(database,
                    "CREATE TABLE `app_store` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `location` TEXT," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `name` TEXT NOT NULL," +
                            "    `channel_id` INTEGER," +
                            "    `store_channel_id` INTEGER," +
                            "    `is_reliever` INTEGER NOT NULL," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `store_status` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL " +
                            ") ;",

                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, channel_id, NULL, is_reliever," +
                            " start_date, end_date, status, store_status, version, created_date FROM app_store_old",
                    "DROP TABLE app_store_old",

                    "DROP TABLE IF EXISTS app_activity_mapping"
            );

            // Creates app_activity_mapping_v2, where user_type_id, store_channel_id, channel_id
            // and store_id are all nullable. A mapping row can therefore leave any of these four
            // unset.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_activity_mapping_v2` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "    `activity_id` INTEGER NOT NULL," +
                    "    `row_number` INTEGER NOT NULL," +
                    "    `row_status` INTEGER NOT NULL," +
                    "    `is_required` INTEGER NOT NULL," +
                    "    `status` INTEGER NOT NULL," +
                    "    `user_type_id` INTEGER," +
                    "    `store_channel_id` INTEGER," +
                    "    `channel_id` INTEGER," +
                    "    `store_id` INTEGER " +
                    ")");

            // Removes the channel mapping table created in migration17To18. IF EXISTS keeps this
            // from throwing when the table is absent.
            database.execSQL("DROP TABLE IF EXISTS app_activity_channel_mapping");
        }
    };

    /**
     * Moves the database from version 29 to version 30 by adding app_user_matrix.
     */
    public static final Migration migration29To30 = new Migration(29,30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates a table with one row per id holding a module code, a name and three integer
            // permission flags for view, update and insert.
            database.execSQL("CREATE TABLE `app_user_matrix` (" +
                    "   `id` INTEGER NOT NULL PRIMARY KEY," +
                    "    `module_code` TEXT NOT NULL," +
                    "    `name` TEXT NOT NULL," +
                    "    `can_view` INTEGER NOT NULL," +
                    "    `can_update` INTEGER NOT NULL," +
                    "    `can_insert` INTEGER NOT NULL " +
                    ") ;");
        }
    };

    /**
     * Moves the database from version 30 to version 31 by replacing app_form_mapping with
     * app_form_mapping_v2.
     */
    public static final Migration migration30To31 = new Migration(30,31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Drops the version 24 form mapping table and its rows. IF EXISTS keeps this from
            // throwing when the table is absent.
            database.execSQL("DROP TABLE IF EXISTS app_form_mapping");

            // Creates app_form_mapping_v2 with the same columns as app_activity_mapping_v2 except
            // that form_id takes the place of activity_id. It starts empty.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_form_mapping_v2` (" +
                "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "    `form_id` INTEGER NOT NULL," +
                "    `row_number` INTEGER NOT NULL," +
                "    `row_status` INTEGER NOT NULL," +
                "    `is_required` INTEGER NOT NULL," +
                "    `status` INTEGER NOT NULL," +
                "    `user_type_id` INTEGER," +
                "    `store_channel_id` INTEGER," +
                "    `channel_id` INTEGER," +
                "    `store_id` INTEGER " +
                ")");
        }
    };

    /**
     * Moves the database from version 31 to version 32. It creates app_frequency and adds a NOT
     * NULL frequency_id to app_activity.
     */
    public static final Migration migration31To32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Creates app_frequency, then rebuilds app_activity with frequency_id placed between
            // numeric_label and status. Every existing activity gets frequency_id 1. The batch
            // ends after the copy, leaving app_activity_old for the next call.
            StringUtils.executeSqlFour(db,
                    //frequency
                    "CREATE TABLE `app_frequency` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `version` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL " +
                            ") ;",

                    //activity
                    "ALTER TABLE app_activity RENAME TO app_activity_old",

                    "CREATE TABLE `app_activity` (" +
                            "   `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `order` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `has_contacts` INTEGER NOT NULL," +
                            "    `has_remarks` INTEGER NOT NULL," +
                            "    `has_pictures` INTEGER NOT NULL," +
                            "    `min_picture_count` INTEGER NOT NULL," +
                            "    `max_picture_count` INTEGER NOT NULL," +
                            "    `has_files` INTEGER NOT NULL," +
                            "    `min_file_count` INTEGER NOT NULL," +
                            "    `max_file_count` INTEGER NOT NULL," +
                            "    `max_file_size` INTEGER NOT NULL," +
                            "    `file_total_size` INTEGER NOT NULL," +
                            "    `file_type` TEXT," +
                            "    `start_date` TEXT," +
                            "    `end_date` TEXT," +
                            "    `single_select_status` INTEGER NOT NULL," +
                            "    `single_select_label` TEXT," +
                            "    `single_select_choices` TEXT," +
                            "    `single_select_final_status` INTEGER," +
                            "    `multi_select_status` INTEGER NOT NULL," +
                            "    `multi_select_label` TEXT," +
                            "    `multi_select_choices` TEXT," +
                            "    `numeric_status` INTEGER NOT NULL," +
                            "    `numeric_label` TEXT," +
                            "    `frequency_id` INTEGER NOT NULL," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL" +
                            ") ;"
                    ,

                    "INSERT INTO app_activity SELECT id, code, name, `order`, is_required, has_contacts," +
                            " has_remarks, has_pictures, min_picture_count, max_picture_count, has_files," +
                            " min_file_count, max_file_count, max_file_size, file_total_size, file_type," +
                            " start_date, end_date, single_select_status, single_select_label, single_select_choices, single_select_final_status," +
                            " multi_select_status, multi_select_label, multi_select_choices, numeric_status, numeric_label, 1," +
                            " status, created_date, modified_date" +
                            " FROM app_activity_old"
            );
            // Drops the old activity table once its rows are in the rebuilt app_activity.
            db.execSQL("DROP TABLE app_activity_old");
        }
    };

    /**
     * Moves the database from version 32 to version 33 by adding a NOT NULL frequency_id to
     * app_form.
     */
    public static final Migration migration32To33 = new Migration(32,33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Inserts frequency_id between end_date and status and sets it to 2 for every existing
            // form. This differs from the 1 that migration31To32 gives activities. is_required and
            // the start and end dates from migration23To24 are copied through.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_form RENAME TO app_form_old",

                    "CREATE TABLE `app_form` (   " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `with_approval` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `start_date` TEXT,"+
                            "    `end_date` TEXT," +
                            "    `frequency_id` INTEGER NOT NULL,"+
                            "    `status` INTEGER NOT NULL,"+
                            "    `modified_date` TEXT" +
                            ")",

                    "INSERT INTO app_form SELECT id, code, name, with_approval, is_required, start_date, end_date, 2, status, modified_date FROM app_form_old",

                    "DROP TABLE app_form_old");
        }
    };

    /**
     * Moves the database from version 33 to version 34 with a single data update and no schema
     * change.
     */
    public static final Migration migration33To34 = new Migration(33,34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Renumbers txn_attachment rows whose table_id is 0 to table_id 32. Rows that already
            // had 32 are unchanged, so the two groups cannot be told apart afterwards.
            database.execSQL("UPDATE txn_attachment SET table_id = 32 WHERE table_id = 0");
        }
    };

    /**
     * Moves the database from version 34 to version 35 by adding sequence to app_form.
     */
    public static final Migration migration34To35 = new Migration(34,35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // sequence is nullable, but the SELECT sets it to 1 for every existing form instead of
            // NULL. It sits between frequency_id and status, so frequency_id values from
            // migration32To33 keep their place.
            StringUtils.executeSqlFour(database,
                    "ALTER TABLE app_form RENAME TO app_form_old",

                    "CREATE TABLE `app_form` (   " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `code` TEXT NOT NULL," +
                            "    `name` TEXT NOT NULL," +
                            "    `with_approval` INTEGER NOT NULL," +
                            "    `is_required` INTEGER NOT NULL," +
                            "    `start_date` TEXT,"+
                            "    `end_date` TEXT," +
                            "    `frequency_id` INTEGER NOT NULL,"+
                            "    `sequence` INTEGER ,"+
                            "    `status` INTEGER NOT NULL,"+
                            "    `modified_date` TEXT" +
                            ")",

                    "INSERT INTO app_form SELECT id, code, name, with_approval, is_required, start_date, " +
                            "end_date, frequency_id, 1, status, modified_date FROM app_form_old",

                    "DROP TABLE app_form_old");

        }
    };

    /**
     * Moves the database from version 35 to version 36 by adding read_date to txn_message.
     */
    public static final Migration migration35To36 = new Migration(35,36) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // read_date goes between is_read and created_date and is NULL for existing messages,
            // including ones whose is_read flag is already set.
            StringUtils.executeSqlFour(db,
                    "ALTER TABLE txn_message RENAME TO txn_message_old",

                    "CREATE TABLE `txn_message` (   " +
                            "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `to_id` INTEGER NOT NULL," +
                            "    `from_id` INTEGER NOT NULL," +
                            "    `thread_id` TEXT NOT NULL," +
                            "    `message` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `is_read` INTEGER NOT NULL," +
                            "    `read_date` TEXT," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_message SELECT id, host_id, to_id, from_id, thread_id, message, " +
                            "status, is_read, NULL, created_date, new_entry FROM txn_message_old",
                    "DROP TABLE txn_message_old"
            );
        }

    };

    /**
     * Moves the database from version 36 to version 37 by adding location fields to
     * txn_activity_item.
     */
    public static final Migration migration36To37 = new Migration(36,37) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Adds latitude, longitude and location after numeric_answer. All three are NULL for
            // existing items, and the answer columns from migration25To26 are copied through.
            StringUtils.executeSqlFour(db,
                    "ALTER TABLE txn_activity_item RENAME TO txn_activity_item_old",

                    "CREATE TABLE `txn_activity_item` (   " +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                            "    `host_id` INTEGER NOT NULL," +
                            "    `attendance_in_id` INTEGER NOT NULL," +
                            "    `activity_id` INTEGER NOT NULL," +
                            "    `contacts` TEXT," +
                            "    `remarks` TEXT," +
                            "    `single_select_answer` INTEGER," +
                            "    `multi_select_answers` TEXT," +
                            "    `numeric_answer` REAL," +
                            "    `latitude` REAL," +
                            "    `longitude` REAL," +
                            "    `location` TEXT," +
                            "    `status` INTEGER NOT NULL," +
                            "    `created_date` TEXT NOT NULL," +
                            "    `modified_date` TEXT NOT NULL," +
                            "    `new_entry` INTEGER NOT NULL" +
                            ") ;",

                    "INSERT INTO txn_activity_item SELECT id , host_id, attendance_in_id, activity_id, " +
                            "contacts, remarks, single_select_answer, multi_select_answers, numeric_answer, " +
                            "NULL, NULL, NULL, status, created_date, modified_date, new_entry FROM txn_activity_item_old",

                    "DROP TABLE txn_activity_item_old");
        }
    };

    /**
     * Moves the database from version 37 to version 38 by adding deviation_reason_id to
     * txn_attendance_in.
     */
    public static final Migration migration37To38 = new Migration(37,38) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // deviation_reason_id sits right after reason. It is nullable, but the SELECT fills it
            // with 0 rather than NULL for existing check-ins. The other seventeen columns,
            // including is_overtime from migration28To29, are copied in order.
            StringUtils.executeSqlFour(db,
                    "ALTER TABLE txn_attendance_in RENAME TO txn_attendance_in_old",

                    "CREATE TABLE `txn_attendance_in` (   " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "    `host_id` INTEGER NOT NULL," +
                    "    `store_id` INTEGER NOT NULL," +
                    "    `reason` INTEGER NOT NULL," +
                    "    `deviation_reason_id` INTEGER," +
                    "    `comments` TEXT," +
                    "    `attendance_type` INTEGER NOT NULL," +
                    "    `location` TEXT," +
                    "    `latitude` REAL," +
                    "    `longitude` REAL," +
                    "    `is_mocked` INTEGER NOT NULL,"+
                    "    `is_reliever` INTEGER NOT NULL,"+
                    "    `is_overtime` INTEGER NOT NULL,"+
                    "    `status` INTEGER NOT NULL," +
                    "    `created_date` TEXT NOT NULL," +
                    "    `modified_date` TEXT NOT NULL," +
                    "    `is_server_time` INTEGER NOT NULL," +
                    "    `computed_distance` REAL NOT NULL," +
                    "    `new_entry` INTEGER NOT NULL" +
                    ") ;",

                    "INSERT INTO txn_attendance_in SELECT id, host_id, store_id, reason, 0, comments, attendance_type, " +
                            "location, latitude, longitude, is_mocked, is_reliever, is_overtime, status, created_date, modified_date, " +
                            "is_server_time, computed_distance, new_entry FROM txn_attendance_in_old",

                    "DROP TABLE txn_attendance_in_old");

        }
    };

    /**
     * Moves the database from version 38 to version 39 by adding two plantilla columns to
     * app_store.
     */
    public static final Migration migration38To39 = new Migration(38,39) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Appends plantilla_count and plantilla_status after created_date as NOT NULL
            // integers. Both are set to 0 for existing stores, matching the two trailing 0
            // literals in the SELECT.
            StringUtils.executeSqlFour(db,
                    "ALTER TABLE app_store RENAME TO app_store_old",

                    "CREATE TABLE `app_store` ( " +
                            "  `id` INTEGER NOT NULL PRIMARY KEY, " +
                            "   `location` TEXT, " +
                            "   `latitude` REAL, " +
                            "   `longitude` REAL, " +
                            "   `name` TEXT NOT NULL, " +
                            "   `channel_id` INTEGER, " +
                            "   `store_channel_id` INTEGER, " +
                            "   `is_reliever` INTEGER NOT NULL, " +
                            "   `start_date` TEXT, " +
                            "   `end_date` TEXT, " +
                            "   `status` INTEGER NOT NULL, " +
                            "   `store_status` INTEGER NOT NULL, " +
                            "   `version` INTEGER NOT NULL, " +
                            "   `created_date` TEXT NOT NULL, " +
                            "   `plantilla_count` INTEGER NOT NULL, " +
                            "   `plantilla_status` INTEGER NOT NULL " +
                            ") ;",

                    "INSERT INTO app_store SELECT id, location, latitude, longitude, name, channel_id, " +
                            "store_channel_id, is_reliever, start_date, end_date, status, store_status, version, " +
                            "created_date, 0, 0 FROM app_store_old",

                    "DROP TABLE app_store_old");
        }
    };

    /**
     * Moves the database from version 39 to version 40 with a single data update on
     * txn_form_transaction.
     */
    public static final Migration migration39To40 = new Migration(39,40) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Only rows with status 4 that are also flagged new_entry = 1 change status, to 1. For
            // example, (status 4, new_entry 1) becomes status 1, while (status 4, new_entry 0) and
            // (status 2, new_entry 1) stay as they are.
            db.execSQL("UPDATE txn_form_transaction  SET status = 1 WHERE status = 4 AND new_entry = 1");
        }
    };

    /**
     * Lists all 39 migrations from 1To2 through 39To40 in version order with no gaps. A database
     * at version 5 opened for version 40 therefore has a path through 5To6, 6To7 and on to 39To40.
     * Room picks migrations by their start and end versions, not by their place in this array.
     * Java initialises static fields in source order, so this array must stay below the fields it
     * lists; placed above them, it would hold nulls.
     */
    public static final Migration migrations[] = {
            migration1To2,  migration2To3,  migration3To4, migration4To5, migration5To6, migration6To7,
            migration7To8,  migration8To9,  migration9To10,
            migration10To11,
            migration11To12, migration12To13, migration13To14, migration14To15, migration15To16,
            migration16To17, migration17To18, migration18To19, migration19To20, migration20To21,
            migration21To22, migration22To23, migration23To24, migration24To25, migration25To26,
            migration26To27, migration27To28, migration28To29, migration29To30, migration30To31,
            migration31To32, migration32To33, migration33To34, migration34To35, migration35To36,
            migration36To37, migration37To38, migration38To39,
            migration39To40
    };
}
