/*
 * Defines the concrete Room database for 40 tables and connects it to SQLite through a
 * RoomOpenHelper. createOpenHelper gives that helper a delegate with four jobs: it creates the
 * tables on a new file, drops them, compares each existing table with an expected column layout,
 * and on open stores the database and starts invalidation tracking before notifying callbacks.
 * createInvalidationTracker, clearAllTables, dropAllTables and onValidateSchema each name the same
 * tables, so the list has to stay aligned in all of them. Each DAO getter builds its object once
 * under the instance lock and caches it in a volatile field for every later caller.
 */
package com.peldato.data.cache;

import android.content.Context;

import com.peldato.data.cache.room.dao.ActivityDao;
import com.peldato.data.cache.room.dao.ActivityDaoImpl;
import com.peldato.data.cache.room.dao.ActivityItemDao;
import com.peldato.data.cache.room.dao.ActivityItemDaoImpl;
import com.peldato.data.cache.room.dao.ActivityMappingDao;
import com.peldato.data.cache.room.dao.ActivityMappingDaoImpl;
import app.attendance.dao.EntryDao;
import app.attendance.dao.AttachmentDaoImpl;
import com.peldato.data.cache.room.dao.AttendanceBreakDao;
import com.peldato.data.cache.room.dao.AttendanceBreakDaoImpl;
import com.peldato.data.cache.room.dao.AttendanceInDao;
import com.peldato.data.cache.room.dao.AttendanceInDaoImpl;
import com.peldato.data.cache.room.dao.AttendanceOutDao;
import com.peldato.data.cache.room.dao.AttendanceOutDaoImpl;
import com.peldato.data.cache.room.dao.CutoffDao;
import com.peldato.data.cache.room.dao.CutoffDaoImpl;
import com.peldato.data.cache.room.dao.DataVersionDao;
import com.peldato.data.cache.room.dao.DataVersionDaoImpl;
import app.attendance.dao.DayOffDao;
import app.attendance.dao.DayoffDaoImpl;
import com.peldato.data.cache.room.dao.DayoffRequestDao;
import com.peldato.data.cache.room.dao.DayoffRequestDaoImpl;
import com.peldato.data.cache.room.dao.FailedSyncDao;
import com.peldato.data.cache.room.dao.FailedSyncDaoImpl;
import app.attendance.dao.FormDao;
import com.peldato.data.cache.room.dao.FormFieldDao;
import com.peldato.data.cache.room.dao.FormFieldDaoImpl;
import com.peldato.data.cache.room.dao.FormFieldTypeDao;
import com.peldato.data.cache.room.dao.FormFieldTypeDaoImpl;
import com.peldato.data.cache.room.dao.FormMappingDao;
import com.peldato.data.cache.room.dao.FormMappingDaoImpl;
import app.attendance.dao.FormTransactionDao;
import com.peldato.data.cache.room.dao.FormTransactionDetailsDao;
import com.peldato.data.cache.room.dao.FormTransactionDetailsDaoImpl;
import app.attendance.dao.FrequencyDao;
import com.peldato.data.cache.room.dao.HistoricalDayoffDao;
import com.peldato.data.cache.room.dao.HistoricalDayoffDaoImpl;
import app.attendance.dao.ItineraryScheduleDao;
import app.attendance.dao.DashboardDaoImpl;
import app.attendance.dao.StatisticsDao;
import app.attendance.dao.ScheduleRequestDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Overrides the database accessors of PplusDb with 22 getters that fill the 22 volatile fields
 * below. No DAO is built in a constructor, so a getter that is never called never creates its
 * object. Every getter locks on this same instance, which makes that monitor the one lock the
 * fields share. Only the getters assign these fields, and nothing in the class sets one back to
 * null, not even clearAllTables, which removes rows but leaves the cached objects in place.
 */
public final class PplusDb_Impl extends PplusDb {
    /**
     * Declared as ItineraryScheduleDao, and getScheduleRequestDao fills it with a
     * ScheduleRequestDaoImpl. volatile lets the unlocked first read in that getter see a fully
     * built object once another thread has stored one. A plain field would allow that read to
     * observe the reference before the constructor's writes became visible.
     */
    public volatile ItineraryScheduleDao _scheduleRequestDao;
    /**
     * Filled once by getDataVersionDao with a DataVersionDaoImpl. It stays null until that getter
     * is first called, and from then on the getter returns the cached object without locking.
     */
    public volatile DataVersionDao _dataVersionDao;
    /**
     * Filled only by getFormTransactionDao. getFormDao builds its own FormTransactionDao and keeps
     * it in _formDao, so these two fields end up holding two separate instances of one class.
     */
    public volatile FormTransactionDao _formTransactionDao;
    public volatile FormTransactionDetailsDao _formTransactionDetailsDao;
    /**
     * Holds an object created straight from the FrequencyDao class, with no separate Impl type in
     * between, so FrequencyDao is a concrete class here rather than an interface.
     */
    public volatile FrequencyDao _frequencyDao;
    /**
     * Cached HistoricalDayoffDaoImpl, set on the first call to getHistoricalDayoffDao and reused
     * after that.
     */
    public volatile HistoricalDayoffDao _historicalDayoffDao;

    public volatile ActivityDao _activityDao;
    public volatile ActivityItemDao _activityItemDao;
    public volatile ActivityMappingDao _activityMappingDao;
    /**
     * The declared type is EntryDao, which is also what getAttachmentDao returns. The stored
     * object is an AttachmentDaoImpl, so callers see only the EntryDao methods unless they cast.
     */
    public volatile EntryDao _attachmentDao;
    public volatile AttendanceBreakDao _attendanceBreakDao;
    public volatile AttendanceInDao _attendanceInDao;
    public volatile AttendanceOutDao _attendanceOutDao;
    public volatile CutoffDao _cutoffDao;
    /**
     * Typed DayOffDao with a capital O and filled with a DayoffDaoImpl by getDayoffDao. The two
     * spellings differ only in case, and the imports name both exactly as written here.
     */
    public volatile DayOffDao _dayoffDao;
    public volatile DayoffRequestDao _dayoffRequestDao;
    /**
     * Cached FailedSyncDaoImpl. Like every field in this list, it is public, so any code that can
     * reach the instance can read it directly without going through the getter.
     */
    public volatile FailedSyncDao _failedSyncDao;
    /**
     * Holds what getFormDao returns: a FormTransactionDao object stored under the FormDao type.
     */
    public volatile FormDao _formDao;
    public volatile FormFieldDao _formFieldDao;
    public volatile FormFieldTypeDao _formFieldTypeDao;
    public volatile FormMappingDao _formMappingDao;
    /**
     * Named _dashboardDao but typed StatisticsDao. dashboardDao(), the one getter here whose name
     * has no get prefix, fills it with a DashboardDaoImpl.
     */
    public volatile StatisticsDao _dashboardDao;

    /**
     * Returns the object built from the table list. The two maps are empty and the array names
     * each of the 40 tables that `createAllTables` creates, in the same order.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // A table added to `createAllTables` has to be added to this array as well.
        // room_master_table is not listed here, and `dropAllTables` never drops it.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[]{"app_activity", "txn_activity_item", "app_activity_mapping_v2", "txn_attachment", "txn_break", "txn_attendance_in", "txn_attendance_out", "txn_schedule_request", "app_cutoff", "app_data_version", "app_dayoff", "txn_dayoff_request", "app_failed_sync", "txn_form_transaction", "app_form", "app_form_field", "app_form_field_type", "app_form_mapping_v2", "txn_form_transaction_details", "app_frequency", "app_historical_dayoff", "app_holiday", "txn_itinerary", "txn_last_change_password", "txn_leave", "app_leave_type", "txn_message", "txn_manual_overtime", "app_reason", "app_recipient", "app_schedule", "app_settings", "app_store", "app_store_area", "txn_gps_tagging", "app_sponsored_access_error", "txn_swap_schedule_request", "app_sync_date", "app_user", "app_user_matrix"});
    }

    /**
     * Empties every table of the list in createInvalidationTracker inside one transaction, then
     * checkpoints and vacuums the file unless a transaction is still open.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        // The 40 deletes, the checkpoint and VACUUM below all block on disk work.
        super.assertNotMainThread();
        // The writable handle is taken once, before the transaction, and used again after it ends.
        // The checkpoint and VACUUM in the finally block therefore run on the same database object
        // that did the deletes.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // If any DELETE throws, setTransactionSuccessful is never reached, so endTransaction rolls
        // back every delete made so far and all tables keep their rows. The finally block still
        // runs its checkpoint and VACUUM before the exception leaves the method.
        try {
            // Room's beginTransaction brings the invalidation tracker's triggers up to date before
            // it opens the SQLite transaction. Calling _db.beginTransaction() directly would skip
            // that step, and observers could miss the deletes.
            super.beginTransaction();
            // The deletes follow the order of the tracker array. No table declares a foreign key,
            // so this order has no effect on constraints. DELETE FROM leaves an AUTOINCREMENT
            // table's counter in sqlite_sequence, so new ids continue past the old maximum: if
            // app_activity held ids up to 12, the first insert after clearing gets 13.
            _db.execSQL("DELETE FROM `app_activity`");
            _db.execSQL("DELETE FROM `txn_activity_item`");
            _db.execSQL("DELETE FROM `app_activity_mapping_v2`");
            _db.execSQL("DELETE FROM `txn_attachment`");
            _db.execSQL("DELETE FROM `txn_break`");
            _db.execSQL("DELETE FROM `txn_attendance_in`");
            _db.execSQL("DELETE FROM `txn_attendance_out`");
            _db.execSQL("DELETE FROM `txn_schedule_request`");
            // app_cutoff has no AUTOINCREMENT. After this delete, an id that SQLite assigns starts
            // again at 1, because the new rowid is one more than the largest row left, and none is
            // left.
            _db.execSQL("DELETE FROM `app_cutoff`");
            _db.execSQL("DELETE FROM `app_data_version`");
            _db.execSQL("DELETE FROM `app_dayoff`");
            _db.execSQL("DELETE FROM `txn_dayoff_request`");
            _db.execSQL("DELETE FROM `app_failed_sync`");
            _db.execSQL("DELETE FROM `txn_form_transaction`");
            _db.execSQL("DELETE FROM `app_form`");
            _db.execSQL("DELETE FROM `app_form_field`");
            _db.execSQL("DELETE FROM `app_form_field_type`");
            _db.execSQL("DELETE FROM `app_form_mapping_v2`");
            _db.execSQL("DELETE FROM `txn_form_transaction_details`");
            _db.execSQL("DELETE FROM `app_frequency`");
            _db.execSQL("DELETE FROM `app_historical_dayoff`");
            _db.execSQL("DELETE FROM `app_holiday`");
            _db.execSQL("DELETE FROM `txn_itinerary`");
            _db.execSQL("DELETE FROM `txn_last_change_password`");
            _db.execSQL("DELETE FROM `txn_leave`");
            _db.execSQL("DELETE FROM `app_leave_type`");
            _db.execSQL("DELETE FROM `txn_message`");
            _db.execSQL("DELETE FROM `txn_manual_overtime`");
            _db.execSQL("DELETE FROM `app_reason`");
            _db.execSQL("DELETE FROM `app_recipient`");
            _db.execSQL("DELETE FROM `app_schedule`");
            _db.execSQL("DELETE FROM `app_settings`");
            _db.execSQL("DELETE FROM `app_store`");
            _db.execSQL("DELETE FROM `app_store_area`");
            _db.execSQL("DELETE FROM `txn_gps_tagging`");
            _db.execSQL("DELETE FROM `app_sponsored_access_error`");
            _db.execSQL("DELETE FROM `txn_swap_schedule_request`");
            _db.execSQL("DELETE FROM `app_sync_date`");
            _db.execSQL("DELETE FROM `app_user`");
            _db.execSQL("DELETE FROM `app_user_matrix`");
            // Reached only after all 40 deletes succeed. The flag it sets makes the endTransaction
            // in the finally block commit rather than roll back.
            super.setTransactionSuccessful();
        } finally {
            // When this ends the outermost transaction, Room's endTransaction also schedules a
            // refresh of the invalidation tracker. Observers of the emptied tables are then told
            // that their data changed.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If clearAllTables was called inside an outer transaction, the endTransaction above
            // only closed the nested level and the connection is still inside a transaction.
            // SQLite refuses VACUUM there, so the step is skipped and the file keeps its current
            // size.
            if (!_db.inTransaction()) {
                // VACUUM rewrites the whole file to give back the space the deletes freed. It
                // takes time in proportion to what remains, and on an emptied database that is
                // little.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Hands out the single FormDao (a FormTransactionDao) for this database. The first call creates it and every
     * later call returns that same object.
     */
    @Override
    public FormDao getFormDao() {
        FormDao formDao;
        // Fast path with no lock. After _formDao has been set once, every later call costs one
        // volatile read and never enters the synchronized block.
        if (this._formDao != null) {
            return this._formDao;
        }
        // Locks on the database object itself. Every DAO getter in this class uses this same
        // monitor, so a thread building one DAO briefly holds up a thread building a different
        // one.
        synchronized (this) {
            // Second check under the lock. Two threads can both see null on the fast path, and
            // without this test each would build and publish its own FormTransactionDao.
            if (this._formDao == null) {
                // A FormTransactionDao can be stored in a FormDao field only because it is a
                // subtype of FormDao. The object receives this database as its one constructor
                // argument.
                this._formDao = new FormTransactionDao(this);
            }
            // Read back under the lock, so this thread returns either the object it just stored or
            // the one another thread stored first, never a second copy.
            formDao = this._formDao;
        }
        return formDao;
    }

    /**
     * Caches one FormFieldDaoImpl in _formFieldDao. Trace with two threads: both read null at the
     * first check; A takes the lock, builds object X, stores it and leaves; B then takes the lock,
     * finds X, skips the constructor and returns X as well. The local variable carries the value
     * read under the lock out past the end of the synchronized block.
     */
    @Override
    public FormFieldDao getFormFieldDao() {
        FormFieldDao formFieldDao;
        if (this._formFieldDao != null) {
            return this._formFieldDao;
        }
        synchronized (this) {
            if (this._formFieldDao == null) {
                this._formFieldDao = new FormFieldDaoImpl(this);
            }
            formFieldDao = this._formFieldDao;
        }
        return formFieldDao;
    }

    /**
     * Same one-time build, for FormFieldTypeDaoImpl. If its constructor throws, _formFieldTypeDao
     * stays null and the exception reaches the caller. The next call simply tries again, because
     * nothing records the failure.
     */
    @Override
    public FormFieldTypeDao getFormFieldTypeDao() {
        FormFieldTypeDao formFieldTypeDao;
        if (this._formFieldTypeDao != null) {
            return this._formFieldTypeDao;
        }
        synchronized (this) {
            if (this._formFieldTypeDao == null) {
                this._formFieldTypeDao = new FormFieldTypeDaoImpl(this);
            }
            formFieldTypeDao = this._formFieldTypeDao;
        }
        return formFieldTypeDao;
    }

    /**
     * Caches a FormMappingDaoImpl built with this database as its only argument. Nothing in this
     * class resets the field, so the same object is handed out for as long as this instance is
     * used.
     */
    @Override
    public FormMappingDao getFormMappingDao() {
        FormMappingDao formMappingDao;
        if (this._formMappingDao != null) {
            return this._formMappingDao;
        }
        synchronized (this) {
            if (this._formMappingDao == null) {
                this._formMappingDao = new FormMappingDaoImpl(this);
            }
            formMappingDao = this._formMappingDao;
        }
        return formMappingDao;
    }

    /**
     * The getter and field say schedule request, but the declared return type is
     * ItineraryScheduleDao. The object built is a ScheduleRequestDaoImpl, which therefore has to
     * implement or extend ItineraryScheduleDao.
     */
    @Override
    public ItineraryScheduleDao getScheduleRequestDao() {
        ItineraryScheduleDao scheduleRequestDao;
        if (this._scheduleRequestDao != null) {
            return this._scheduleRequestDao;
        }
        synchronized (this) {
            if (this._scheduleRequestDao == null) {
                this._scheduleRequestDao = new ScheduleRequestDaoImpl(this);
            }
            scheduleRequestDao = this._scheduleRequestDao;
        }
        return scheduleRequestDao;
    }

    /**
     * Same create-once pattern. FormTransactionDao from app.attendance.dao is itself the Room
     * implementation, as FrequencyDao is below.
     */
    @Override
    public FormTransactionDao getFormTransactionDao() {
        FormTransactionDao formTransactionDao;
        if (this._formTransactionDao != null) {
            return this._formTransactionDao;
        }
        synchronized (this) {
            if (this._formTransactionDao == null) {
                // Builds its own FormTransactionDao instead of reusing _formDao. A call to
                // getFormDao followed by this getter yields two different objects of the same
                // class.
                this._formTransactionDao = new FormTransactionDao(this);
            }
            formTransactionDao = this._formTransactionDao;
        }
        return formTransactionDao;
    }

    /**
     * Caches a DataVersionDaoImpl. After the first call, each call returns the same object at the
     * cost of one volatile read, so a caller may keep the reference or fetch it again with the
     * same result.
     */
    @Override
    public DataVersionDao getDataVersionDao() {
        DataVersionDao dataVersionDao;
        if (this._dataVersionDao != null) {
            return this._dataVersionDao;
        }
        synchronized (this) {
            if (this._dataVersionDao == null) {
                this._dataVersionDao = new DataVersionDaoImpl(this);
            }
            dataVersionDao = this._dataVersionDao;
        }
        return dataVersionDao;
    }

    /**
     * One FormTransactionDetailsDaoImpl per database instance, built lazily under the shared lock.
     * Until some caller asks for it, the field stays null.
     */
    @Override
    public FormTransactionDetailsDao getFormTransactionDetailsDao() {
        FormTransactionDetailsDao formTransactionDetailsDao;
        if (this._formTransactionDetailsDao != null) {
            return this._formTransactionDetailsDao;
        }
        synchronized (this) {
            if (this._formTransactionDetailsDao == null) {
                this._formTransactionDetailsDao = new FormTransactionDetailsDaoImpl(this);
            }
            formTransactionDetailsDao = this._formTransactionDetailsDao;
        }
        return formTransactionDetailsDao;
    }

    /**
     * Same create-once pattern. FrequencyDao from app.attendance.dao is itself the Room
     * implementation.
     */
    @Override
    public FrequencyDao getFrequencyDao() {
        FrequencyDao frequencyDao;
        if (this._frequencyDao != null) {
            return this._frequencyDao;
        }
        synchronized (this) {
            if (this._frequencyDao == null) {
                // Constructs the FrequencyDao class directly, the same way FormTransactionDao is
                // constructed, rather than through a separate implementation class.
                this._frequencyDao = new FrequencyDao(this);
            }
            frequencyDao = this._frequencyDao;
        }
        return frequencyDao;
    }

    /**
     * Caches a HistoricalDayoffDaoImpl. The getter runs no SQL itself; it only constructs the
     * object the first time and hands it back.
     */
    @Override
    public HistoricalDayoffDao getHistoricalDayoffDao() {
        HistoricalDayoffDao historicalDayoffDao;
        if (this._historicalDayoffDao != null) {
            return this._historicalDayoffDao;
        }
        synchronized (this) {
            if (this._historicalDayoffDao == null) {
                this._historicalDayoffDao = new HistoricalDayoffDaoImpl(this);
            }
            historicalDayoffDao = this._historicalDayoffDao;
        }
        return historicalDayoffDao;
    }

    /**
     * Builds the open helper for this database. Context must be set in configuration, otherwise
     * this method throws before anything is created from configuration.sqliteOpenHelperFactory.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string passed after the delegate is the same literal that `createAllTables` writes into
        // room_master_table. Any schema change here has to keep the two equal.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(40) {
            // Creates every table and stores the schema identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // 31 columns. `order` is a reserved word in SQL, so its backquotes are required
                // and removing them breaks this CREATE. IF NOT EXISTS means that rerunning against
                // an existing table changes nothing: a column edit here never reaches a table that
                // already exists, and the check in `onValidateSchema` then reports a mismatch.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `is_required` INTEGER NOT NULL, `has_contacts` INTEGER NOT NULL, `has_remarks` INTEGER NOT NULL, `has_pictures` INTEGER NOT NULL, `min_picture_count` INTEGER NOT NULL, `max_picture_count` INTEGER NOT NULL, `has_files` INTEGER NOT NULL, `min_file_count` INTEGER NOT NULL, `max_file_count` INTEGER NOT NULL, `max_file_size` INTEGER NOT NULL, `file_total_size` INTEGER NOT NULL, `file_type` TEXT, `start_date` TEXT, `end_date` TEXT, `single_select_status` INTEGER NOT NULL, `single_select_label` TEXT, `single_select_choices` TEXT, `single_select_final_status` INTEGER, `multi_select_status` INTEGER NOT NULL, `multi_select_label` TEXT, `multi_select_choices` TEXT, `numeric_status` INTEGER NOT NULL, `numeric_label` TEXT, `frequency_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL)");
                // txn_activity_item has 16 columns and an AUTOINCREMENT key. attendance_in_id and
                // activity_id are plain NOT NULL integers with no REFERENCES clause, so SQLite
                // never checks them against txn_attendance_in or app_activity. Any link between
                // those rows is kept only by the code that writes them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_activity_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `attendance_in_id` INTEGER NOT NULL, `activity_id` INTEGER NOT NULL, `contacts` TEXT, `remarks` TEXT, `single_select_answer` INTEGER, `multi_select_answers` TEXT, `numeric_answer` REAL, `latitude` REAL, `longitude` REAL, `location` TEXT, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // 10 columns. The four id columns at the end may be null, and the expected
                // description in `onValidateSchema` marks the same four as nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_activity_mapping_v2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_id` INTEGER NOT NULL, `row_number` INTEGER NOT NULL, `row_status` INTEGER NOT NULL, `is_required` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user_type_id` INTEGER, `store_channel_id` INTEGER, `channel_id` INTEGER, `store_id` INTEGER)");
                // txn_attachment has 13 columns, all NOT NULL, so every insert must supply values
                // such as s3_key, filename and code or it fails. table_id and entry_id carry no
                // REFERENCES clause, so SQLite does not check them against any other table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_attachment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `table_id` INTEGER NOT NULL, `entry_id` INTEGER NOT NULL, `code` TEXT NOT NULL, `attendance_id` INTEGER NOT NULL, `s3_key` TEXT NOT NULL, `filename` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_break has 23 columns in a start group and an end group. start_time is NOT
                // NULL, but end_time and the end location fields may be null, so a row can be
                // written with only its start values. Even then, the end flags end_is_mocked,
                // end_break_reason and end_is_server_time still need values, because they are NOT
                // NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_break` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `attendance_id` INTEGER NOT NULL, `start_time` TEXT NOT NULL, `start_location` TEXT, `start_latitude` REAL, `start_longitude` REAL, `start_is_mocked` INTEGER NOT NULL, `start_break_reason` INTEGER NOT NULL, `start_comments` TEXT, `start_is_server_time` INTEGER NOT NULL, `end_time` TEXT, `end_location` TEXT, `end_latitude` REAL, `end_longitude` REAL, `end_is_mocked` INTEGER NOT NULL, `end_break_reason` INTEGER NOT NULL, `end_comments` TEXT, `end_is_server_time` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_attendance_in has 19 columns. location, latitude and longitude may be null,
                // but computed_distance is REAL NOT NULL, so a row with no coordinates still needs
                // a distance value such as 0.0. deviation_reason_id is the only nullable integer
                // in this table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_attendance_in` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `store_id` INTEGER NOT NULL, `reason` INTEGER NOT NULL, `deviation_reason_id` INTEGER, `comments` TEXT, `attendance_type` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL, `is_mocked` INTEGER NOT NULL, `is_reliever` INTEGER NOT NULL, `is_overtime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `is_server_time` INTEGER NOT NULL, `computed_distance` REAL NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_attendance_out has the layout of txn_attendance_in without
                // deviation_reason_id, is_reliever and is_overtime, and with attendance_in_id
                // added: 19 - 3 + 1 = 17 columns. That count matches the size of its map in
                // onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_attendance_out` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `store_id` INTEGER NOT NULL, `attendance_in_id` INTEGER NOT NULL, `reason` INTEGER NOT NULL, `comments` TEXT, `attendance_type` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL, `is_mocked` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `is_server_time` INTEGER NOT NULL, `computed_distance` REAL NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_schedule_request has 17 columns. start_date, start_time and work_hours are
                // required, while end_date and the old_start_time and old_work_hours pair may be
                // null. approved_status and status are two separate NOT NULL integers, and both
                // must be set on every insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_schedule_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT, `start_time` TEXT NOT NULL, `work_hours` TEXT NOT NULL, `old_start_time` TEXT, `old_work_hours` TEXT, `remarks` TEXT, `approval_remarks` TEXT, `approved_status` INTEGER NOT NULL, `approved_by` TEXT, `status` INTEGER NOT NULL, `posted_date` TEXT, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // The key comes from the trailing PRIMARY KEY clause, with no AUTOINCREMENT. A
                // single INTEGER key is still SQLite's rowid, so lookups by id go straight to the
                // row, but an id freed by a delete can be handed out again, which the
                // AUTOINCREMENT tables never do.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_cutoff` (`id` INTEGER NOT NULL, `date_from` TEXT NOT NULL, `date_to` TEXT NOT NULL, `status` INTEGER NOT NULL, `description` TEXT, `created_date` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by table_id rather than id, with three columns, all NOT NULL. The check in
                // onValidateSchema puts key position 1 on table_id, so renaming the column means
                // changing both places.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_data_version` (`table_id` INTEGER NOT NULL, `table_name` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`table_id`))");
                // This table uses the camelCase column `userId`, while other tables use user_id.
                // The spelling in `onValidateSchema` must match exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_dayoff` (`id` INTEGER NOT NULL, `current_dayoff` TEXT NOT NULL, `userId` INTEGER NOT NULL, `modified_date` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // txn_dayoff_request has 15 columns and a table-level key with no AUTOINCREMENT.
                // Unlike txn_schedule_request, its modified_date may be null, and the matching
                // entry in onValidateSchema is marked false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_dayoff_request` (`id` INTEGER NOT NULL, `host_id` INTEGER NOT NULL, `current_dayoff_id` INTEGER NOT NULL, `current_dayoff` TEXT NOT NULL, `proposed_dayoff` TEXT NOT NULL, `reason` INTEGER NOT NULL, `remarks` TEXT, `status` INTEGER NOT NULL, `approved_by` TEXT, `approval_remarks` TEXT, `effectivity_date` TEXT, `created_date` TEXT NOT NULL, `modified_date` TEXT, `posted_date` TEXT, `new_entry` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The key is the TEXT column table_name. A TEXT key is not a rowid alias, so
                // SQLite keeps a separate unique index for it. A second row with the same
                // table_name fails with a constraint error unless the insert uses a conflict
                // clause such as REPLACE.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_failed_sync` (`table_name` TEXT NOT NULL, `version` INTEGER NOT NULL, `current_page` INTEGER NOT NULL, `max_page` INTEGER NOT NULL, PRIMARY KEY(`table_name`))");
                // txn_form_transaction has 17 columns. Its attendance_in_id may be null, whereas
                // txn_activity_item declares attendance_in_id NOT NULL, so a form transaction row
                // can be stored with that column null. version, new_entry and for_sending are NOT
                // NULL integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_form_transaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `form_id` INTEGER NOT NULL, `attendance_in_id` INTEGER, `transaction_code` TEXT NOT NULL, `is_required_answered` INTEGER NOT NULL, `is_finalized` INTEGER NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `approved_by` TEXT, `approval_remarks` TEXT, `approved_date` TEXT, `created_date` TEXT NOT NULL, `modified_date` TEXT, `posted_date` TEXT, `new_entry` INTEGER NOT NULL, `for_sending` INTEGER NOT NULL)");
                // app_form has 11 columns and an AUTOINCREMENT key. start_date, end_date, sequence
                // and modified_date are its four nullable columns; every other column, including
                // frequency_id, must be given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_form` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `with_approval` INTEGER NOT NULL, `is_required` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, `frequency_id` INTEGER NOT NULL, `sequence` INTEGER, `status` INTEGER NOT NULL, `modified_date` TEXT)");
                // app_form_field has 17 columns, and validation is the only nullable one. Apart
                // from the AUTOINCREMENT id, every insert must supply the other fifteen, including
                // modified_by and the two is_ flags.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_form_field` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `form_id` INTEGER NOT NULL, `field_type_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `width` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `required` INTEGER NOT NULL, `minimum_length` INTEGER NOT NULL, `maximum_length` INTEGER NOT NULL, `validation` TEXT, `group_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `modified_date` TEXT NOT NULL, `modified_by` TEXT NOT NULL, `is_editable` INTEGER NOT NULL, `is_searchable` INTEGER NOT NULL)");
                // status is TEXT NOT NULL in this table, while the other tables use INTEGER. `onValidateSchema`
                // expects TEXT as well, so changing it in only one place makes the check fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_form_field_type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `modified_by` TEXT NOT NULL)");
                // Same ten-column shape as app_activity_mapping_v2, with form_id in place of
                // activity_id. The four trailing ids are nullable here too, and the map in
                // onValidateSchema marks the same four false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_form_mapping_v2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `form_id` INTEGER NOT NULL, `row_number` INTEGER NOT NULL, `row_status` INTEGER NOT NULL, `is_required` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user_type_id` INTEGER, `store_channel_id` INTEGER, `channel_id` INTEGER, `store_id` INTEGER)");
                // txn_form_transaction_details has 7 columns. answer is TEXT NOT NULL, so a row
                // cannot record a missing answer as null. form_txn_id and form_field_id have no
                // REFERENCES clause tying them to txn_form_transaction or app_form_field.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_form_transaction_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `form_txn_id` INTEGER NOT NULL, `form_field_id` INTEGER NOT NULL, `answer` TEXT NOT NULL, `row_num` INTEGER NOT NULL, `status` INTEGER NOT NULL, `for_sending` INTEGER NOT NULL)");
                // app_frequency has seven columns, all NOT NULL. SQLite fills the AUTOINCREMENT id
                // when an insert leaves it out or passes null, so callers only supply the other
                // six.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_frequency` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL)");
                // app_historical_dayoff spells its user column user_id, while app_dayoff and
                // app_holiday use userId. Each spelling appears again in onValidateSchema and has
                // to stay the same per table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_historical_dayoff` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `current_dayoff` TEXT NOT NULL, `status` INTEGER NOT NULL, `is_regular` INTEGER NOT NULL)");
                // app_holiday has the same camelCase userId and modified_date columns as
                // app_dayoff. It uses an AUTOINCREMENT key, though, whereas app_dayoff declares
                // its key at table level without AUTOINCREMENT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `userId` INTEGER NOT NULL, `modified_date` TEXT NOT NULL)");
                // txn_itinerary has 11 columns. agenda and start_date are required; remarks and
                // cancel_remarks may be null. store_id is a plain NOT NULL integer with no
                // REFERENCES clause to app_store.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_itinerary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `store_id` INTEGER NOT NULL, `agenda` TEXT NOT NULL, `start_date` TEXT NOT NULL, `remarks` TEXT, `cancel_remarks` TEXT, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_last_change_password has three columns and a table-level key with no
                // AUTOINCREMENT, so an insert may give its own id, and reusing an id that exists
                // fails unless a conflict clause replaces the row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_last_change_password` (`id` INTEGER NOT NULL, `change_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // txn_leave has 14 columns and a table-level key. leave_start and leave_end are
                // both TEXT NOT NULL, and nothing in the schema orders one against the other.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_leave` (`id` INTEGER NOT NULL, `host_id` INTEGER NOT NULL, `leave_type` INTEGER NOT NULL, `leave_start` TEXT NOT NULL, `leave_end` TEXT NOT NULL, `reason` INTEGER NOT NULL, `remarks` TEXT, `status` INTEGER NOT NULL, `approved_by` TEXT, `approval_remarks` TEXT, `created_date` TEXT NOT NULL, `modified_date` TEXT, `posted_date` TEXT, `new_entry` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_leave_type` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `description` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // txn_message has 11 columns. thread_id is TEXT NOT NULL, while to_id and from_id
                // are integers; message and read_date may be null, and is_read is a NOT NULL
                // integer.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `to_id` INTEGER NOT NULL, `from_id` INTEGER NOT NULL, `thread_id` TEXT NOT NULL, `message` TEXT, `status` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `read_date` TEXT, `created_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // txn_manual_overtime has no host_id and no new_entry, unlike most txn_ tables.
                // modified_by may be null, but modified_date may not.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_manual_overtime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `attendance_in_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `approved_ot_duration` TEXT, `approved_night_differential` TEXT, `remarks` TEXT, `approved_by` TEXT, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `modified_by` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_reason` (`id` INTEGER NOT NULL, `description` TEXT NOT NULL, `code` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // app_recipient has only two columns, and name may be null, so a row can hold
                // nothing but its id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_recipient` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `effectivity_date` TEXT NOT NULL, `start_time` TEXT NOT NULL, `work_hours` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `modified_by` TEXT, `is_regular` INTEGER NOT NULL)");
                // All eight columns of app_settings are NOT NULL. type is TEXT in this table,
                // while app_reason stores its type as INTEGER, and each table's check expects its
                // own type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `default_value` TEXT NOT NULL, `type` TEXT NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // app_store has 16 columns with a table-level key. location, the coordinates, both
                // channel ids and the start and end dates may be null. plantilla_count,
                // plantilla_status, version and store_status are NOT NULL integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_store` (`id` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL, `name` TEXT NOT NULL, `channel_id` INTEGER, `store_channel_id` INTEGER, `is_reliever` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, `status` INTEGER NOT NULL, `store_status` INTEGER NOT NULL, `version` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `plantilla_count` INTEGER NOT NULL, `plantilla_status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_store_area` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL)");
                // In txn_gps_tagging, remarks is TEXT NOT NULL, while every other remarks column
                // in this schema may be null. The table also has local_id and user_id where the
                // other txn_ tables carry host_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_gps_tagging` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `store_id` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `location` TEXT, `store_area_id` INTEGER NOT NULL, `remarks` TEXT NOT NULL, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `is_mocked` INTEGER NOT NULL, `is_server_time` INTEGER NOT NULL, `new_entry` INTEGER NOT NULL)");
                // Four columns, all NOT NULL. error_count is an INTEGER, and error_code is TEXT
                // with no unique constraint, so two rows may share the same code.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_sponsored_access_error` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `error_code` TEXT NOT NULL, `error_count` INTEGER NOT NULL, `modified_date` TEXT NOT NULL)");
                // txn_swap_schedule_request has 18 columns in from_ and to_ groups. The dates and
                // the two is_..._dayoff flags are required, while the start times and work hours
                // of each side may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `txn_swap_schedule_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `from_date` TEXT NOT NULL, `is_from_dayoff` INTEGER NOT NULL, `from_start_time` TEXT, `from_work_hours` TEXT, `to_date` TEXT NOT NULL, `is_to_dayoff` INTEGER NOT NULL, `to_start_time` TEXT, `to_work_hours` TEXT, `remarks` TEXT, `approval_remarks` TEXT, `approved_status` INTEGER NOT NULL, `approved_by` TEXT, `status` INTEGER NOT NULL, `created_date` TEXT NOT NULL, `modified_date` TEXT NOT NULL, `new_entry` INTEGER NOT NULL)");
                // app_sync_date has just the AUTOINCREMENT id and a NOT NULL sync_date, so each
                // insert adds a new row rather than replacing an earlier one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_sync_date` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync_date` TEXT NOT NULL)");
                // app_user has 12 columns and a table-level key. user_type_id, user_type_code,
                // with_gps_tagging, last_change_password, dod_start and dod_end may be null, while
                // allow_dod and allow_ot are NOT NULL integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_user` (`id` INTEGER NOT NULL, `user_type_id` INTEGER, `schema_name` TEXT NOT NULL, `user_type_code` TEXT, `with_gps_tagging` INTEGER, `preferred_username` TEXT NOT NULL, `last_change_password` TEXT, `allow_dod` INTEGER NOT NULL, `dod_start` TEXT, `dod_end` TEXT, `allow_ot` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // app_user_matrix has six columns, and the three can_ flags are NOT NULL integers,
                // so every row sets a view, update and insert value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_user_matrix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module_code` TEXT NOT NULL, `name` TEXT NOT NULL, `can_view` INTEGER NOT NULL, `can_update` INTEGER NOT NULL, `can_insert` INTEGER NOT NULL)");
                // This table is created after all data tables and is not in the array returned by
                // createInvalidationTracker().
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row. Running `createAllTables` again
                // replaces that row instead of adding another. The hash literal must equal the
                // first string passed with the delegate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff00be682e3a05d0a994a997af18c7e9')");
            }

            // Drops every table, then walks the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops run in creation order, and IF EXISTS keeps each statement harmless when
                // its table is absent, so a partly created file can still be dropped in full.
                // Unlike clearAllTables, dropping an AUTOINCREMENT table also removes its row from
                // sqlite_sequence, so after a drop and a new createAllTables the ids start again
                // at 1.
                db.execSQL("DROP TABLE IF EXISTS `app_activity`");
                db.execSQL("DROP TABLE IF EXISTS `txn_activity_item`");
                db.execSQL("DROP TABLE IF EXISTS `app_activity_mapping_v2`");
                db.execSQL("DROP TABLE IF EXISTS `txn_attachment`");
                db.execSQL("DROP TABLE IF EXISTS `txn_break`");
                db.execSQL("DROP TABLE IF EXISTS `txn_attendance_in`");
                db.execSQL("DROP TABLE IF EXISTS `txn_attendance_out`");
                db.execSQL("DROP TABLE IF EXISTS `txn_schedule_request`");
                db.execSQL("DROP TABLE IF EXISTS `app_cutoff`");
                db.execSQL("DROP TABLE IF EXISTS `app_data_version`");
                db.execSQL("DROP TABLE IF EXISTS `app_dayoff`");
                db.execSQL("DROP TABLE IF EXISTS `txn_dayoff_request`");
                db.execSQL("DROP TABLE IF EXISTS `app_failed_sync`");
                db.execSQL("DROP TABLE IF EXISTS `txn_form_transaction`");
                db.execSQL("DROP TABLE IF EXISTS `app_form`");
                db.execSQL("DROP TABLE IF EXISTS `app_form_field`");
                db.execSQL("DROP TABLE IF EXISTS `app_form_field_type`");
                db.execSQL("DROP TABLE IF EXISTS `app_form_mapping_v2`");
                db.execSQL("DROP TABLE IF EXISTS `txn_form_transaction_details`");
                db.execSQL("DROP TABLE IF EXISTS `app_frequency`");
                db.execSQL("DROP TABLE IF EXISTS `app_historical_dayoff`");
                db.execSQL("DROP TABLE IF EXISTS `app_holiday`");
                db.execSQL("DROP TABLE IF EXISTS `txn_itinerary`");
                db.execSQL("DROP TABLE IF EXISTS `txn_last_change_password`");
                db.execSQL("DROP TABLE IF EXISTS `txn_leave`");
                db.execSQL("DROP TABLE IF EXISTS `app_leave_type`");
                db.execSQL("DROP TABLE IF EXISTS `txn_message`");
                db.execSQL("DROP TABLE IF EXISTS `txn_manual_overtime`");
                db.execSQL("DROP TABLE IF EXISTS `app_reason`");
                db.execSQL("DROP TABLE IF EXISTS `app_recipient`");
                db.execSQL("DROP TABLE IF EXISTS `app_schedule`");
                db.execSQL("DROP TABLE IF EXISTS `app_settings`");
                db.execSQL("DROP TABLE IF EXISTS `app_store`");
                db.execSQL("DROP TABLE IF EXISTS `app_store_area`");
                db.execSQL("DROP TABLE IF EXISTS `txn_gps_tagging`");
                db.execSQL("DROP TABLE IF EXISTS `app_sponsored_access_error`");
                db.execSQL("DROP TABLE IF EXISTS `txn_swap_schedule_request`");
                db.execSQL("DROP TABLE IF EXISTS `app_sync_date`");
                db.execSQL("DROP TABLE IF EXISTS `app_user`");
                db.execSQL("DROP TABLE IF EXISTS `app_user_matrix`");
                // mCallbacks may be null, and then the loop is skipped.
                if (PplusDb_Impl.this.mCallbacks != null) {
                    int _size = PplusDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // A null entry in mCallbacks makes requireNonNull throw
                        // NullPointerException, which leaves dropAllTables only after all 40 drops
                        // have already run.
                        Objects.requireNonNull(PplusDb_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Like the end of `dropAllTables`, this only null-checks each entry of mCallbacks and calls nothing on it,
            // unlike `onOpen`.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this after createAllTables on a new file. Because the loop
                // below makes no call on any entry, no callback's onCreate is reached from here.
                if (PplusDb_Impl.this.mCallbacks != null) {
                    int _size = PplusDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(PplusDb_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Keeps the opened database and hands it to every registered callback.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The field is set before internalInitInvalidationTracker(db) and the loop, so any read of mDatabase made during
                // either one sees this db.
                PplusDb_Impl.this.mDatabase = db;
                // internalInitInvalidationTracker(db) runs before any entry of mCallbacks is called with db.
                PplusDb_Impl.this.internalInitInvalidationTracker(db);
                if (PplusDb_Impl.this.mCallbacks != null) {
                    int _size = PplusDb_Impl.this.mCallbacks.size();
                    // The size is read once, as in `dropAllTables`, so entries added during the loop are
                    // skipped.
                    for (int _i = 0; _i < _size; _i++) {
                        // Each callback receives the same db object that this method stored in
                        // mDatabase. A null entry throws NullPointerException at this call, and
                        // the callbacks after it in the list are not called.
                        PplusDb_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // RoomOpenHelper calls this before it runs migrations.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes the triggers that Room names for FTS content sync. Every table created
                // above is a plain table, so on this schema the call finds no such trigger.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table in the database with the expected schema.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected layout of app_activity: 31 entries, matching the 31 columns in `createAllTables`. In
                // each entry, true or false follows NOT NULL in the CREATE statement, and 1 in the
                // fourth position appears only on the key column. The capacity 31 is only a sizing
                // hint.
                HashMap<String, TableInfo.Column> _columnsActivity = new HashMap(31);
                // Each Column takes, in order, a name, a type, a not-null flag, a key position, a
                // default value and an origin. The null default matches CREATE statements that
                // have no DEFAULT clause, so a DEFAULT added to a column there would need the same
                // text here.
                _columnsActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsActivity.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsActivity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsActivity.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("has_contacts", new TableInfo.Column("has_contacts", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("has_remarks", new TableInfo.Column("has_remarks", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("has_pictures", new TableInfo.Column("has_pictures", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("min_picture_count", new TableInfo.Column("min_picture_count", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("max_picture_count", new TableInfo.Column("max_picture_count", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("has_files", new TableInfo.Column("has_files", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("min_file_count", new TableInfo.Column("min_file_count", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("max_file_count", new TableInfo.Column("max_file_count", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("max_file_size", new TableInfo.Column("max_file_size", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("file_total_size", new TableInfo.Column("file_total_size", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, 1));
                _columnsActivity.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, 1));
                _columnsActivity.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
                _columnsActivity.put("single_select_status", new TableInfo.Column("single_select_status", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("single_select_label", new TableInfo.Column("single_select_label", "TEXT", false, 0, null, 1));
                _columnsActivity.put("single_select_choices", new TableInfo.Column("single_select_choices", "TEXT", false, 0, null, 1));
                _columnsActivity.put("single_select_final_status", new TableInfo.Column("single_select_final_status", "INTEGER", false, 0, null, 1));
                _columnsActivity.put("multi_select_status", new TableInfo.Column("multi_select_status", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("multi_select_label", new TableInfo.Column("multi_select_label", "TEXT", false, 0, null, 1));
                _columnsActivity.put("multi_select_choices", new TableInfo.Column("multi_select_choices", "TEXT", false, 0, null, 1));
                _columnsActivity.put("numeric_status", new TableInfo.Column("numeric_status", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("numeric_label", new TableInfo.Column("numeric_label", "TEXT", false, 0, null, 1));
                _columnsActivity.put("frequency_id", new TableInfo.Column("frequency_id", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsActivity.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsActivity.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                // Left empty to match `createAllTables`, which declares no foreign keys or indices on any table.
                HashSet _foreignKeysActivity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesActivity = new HashSet(0);
                // The expected TableInfo combines the name, the 31-entry map and the two empty
                // sets. Map equality does not depend on the order of the put calls, only on each
                // entry's content.
                TableInfo _infoActivity = new TableInfo("app_activity", _columnsActivity, _foreignKeysActivity, _indicesActivity);
                TableInfo _existingActivity = TableInfo.read(db, "app_activity");
                // On the first table that differs, the method returns at once and later tables are
                // not checked. The table order follows the creation order in `createAllTables`.
                if (!_infoActivity.equals(_existingActivity)) {
                    // The text before the parenthesis names the table, the text inside names the
                    // model class, and both layouts follow. RoomOpenHelper turns a false result
                    // into an exception carrying this text, so the first mismatching table stops
                    // the database from opening.
                    return new RoomOpenHelper.ValidationResult(false, "app_activity(com.peldato.data.cache.room.model.Activity).\n Expected:\n" + _infoActivity + "\n Found:\n" + _existingActivity);
                }
                // txn_activity_item, 16 entries. The nullable flags here must match the nullable
                // columns in `createAllTables`, for example numeric_answer.
                HashMap<String, TableInfo.Column> _columnsActivityItem = new HashMap(16);
                _columnsActivityItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsActivityItem.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsActivityItem.put("attendance_in_id", new TableInfo.Column("attendance_in_id", "INTEGER", true, 0, null, 1));
                _columnsActivityItem.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", true, 0, null, 1));
                _columnsActivityItem.put("contacts", new TableInfo.Column("contacts", "TEXT", false, 0, null, 1));
                _columnsActivityItem.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsActivityItem.put("single_select_answer", new TableInfo.Column("single_select_answer", "INTEGER", false, 0, null, 1));
                _columnsActivityItem.put("multi_select_answers", new TableInfo.Column("multi_select_answers", "TEXT", false, 0, null, 1));
                _columnsActivityItem.put("numeric_answer", new TableInfo.Column("numeric_answer", "REAL", false, 0, null, 1));
                _columnsActivityItem.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsActivityItem.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsActivityItem.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsActivityItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsActivityItem.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsActivityItem.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsActivityItem.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysActivityItem = new HashSet(0);
                HashSet<TableInfo.Index> _indicesActivityItem = new HashSet(0);
                TableInfo _infoActivityItem = new TableInfo("txn_activity_item", _columnsActivityItem, _foreignKeysActivityItem, _indicesActivityItem);
                TableInfo _existingActivityItem = TableInfo.read(db, "txn_activity_item");
                if (!_infoActivityItem.equals(_existingActivityItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_activity_item(com.peldato.data.cache.room.model.ActivityItem).\n Expected:\n" + _infoActivityItem + "\n Found:\n" + _existingActivityItem);
                }
                // app_activity_mapping_v2, 10 entries. The last four are marked nullable, as in
                // `createAllTables`.
                HashMap<String, TableInfo.Column> _columnsActivityMap = new HashMap(10);
                _columnsActivityMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsActivityMap.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", true, 0, null, 1));
                _columnsActivityMap.put("row_number", new TableInfo.Column("row_number", "INTEGER", true, 0, null, 1));
                _columnsActivityMap.put("row_status", new TableInfo.Column("row_status", "INTEGER", true, 0, null, 1));
                _columnsActivityMap.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, 1));
                _columnsActivityMap.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsActivityMap.put("user_type_id", new TableInfo.Column("user_type_id", "INTEGER", false, 0, null, 1));
                _columnsActivityMap.put("store_channel_id", new TableInfo.Column("store_channel_id", "INTEGER", false, 0, null, 1));
                _columnsActivityMap.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0, null, 1));
                _columnsActivityMap.put("store_id", new TableInfo.Column("store_id", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysActivityMap = new HashSet(0);
                HashSet<TableInfo.Index> _indicesActivityMap = new HashSet(0);
                TableInfo _infoActivityMap = new TableInfo("app_activity_mapping_v2", _columnsActivityMap, _foreignKeysActivityMap, _indicesActivityMap);
                TableInfo _existingActivityMap = TableInfo.read(db, "app_activity_mapping_v2");
                if (!_infoActivityMap.equals(_existingActivityMap)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_activity_mapping_v2(com.peldato.data.cache.room.model.ActivityMap).\n Expected:\n" + _infoActivityMap + "\n Found:\n" + _existingActivityMap);
                }
                // Thirteen entries, each marked true, because every column of txn_attachment is
                // NOT NULL in createAllTables. Removing NOT NULL from one column there without
                // flipping its flag here makes this check fail.
                HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap(13);
                _columnsAttachment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAttachment.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("table_id", new TableInfo.Column("table_id", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsAttachment.put("attendance_id", new TableInfo.Column("attendance_id", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("s3_key", new TableInfo.Column("s3_key", "TEXT", true, 0, null, 1));
                _columnsAttachment.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsAttachment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsAttachment.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsAttachment.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsAttachment.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttachment = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAttachment = new HashSet(0);
                TableInfo _infoAttachment = new TableInfo("txn_attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
                TableInfo _existingAttachment = TableInfo.read(db, "txn_attachment");
                if (!_infoAttachment.equals(_existingAttachment)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_attachment(com.peldato.data.cache.room.model.Attachment).\n Expected:\n" + _infoAttachment + "\n Found:\n" + _existingAttachment);
                }
                // txn_break, 23 entries. end_is_mocked, end_break_reason and end_is_server_time
                // are marked not null, so they must keep NOT NULL in `createAllTables`.
                HashMap<String, TableInfo.Column> _columnsAttendanceBreak = new HashMap(23);
                _columnsAttendanceBreak.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAttendanceBreak.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("attendance_id", new TableInfo.Column("attendance_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, 1));
                _columnsAttendanceBreak.put("start_location", new TableInfo.Column("start_location", "TEXT", false, 0, null, 1));
                _columnsAttendanceBreak.put("start_latitude", new TableInfo.Column("start_latitude", "REAL", false, 0, null, 1));
                _columnsAttendanceBreak.put("start_longitude", new TableInfo.Column("start_longitude", "REAL", false, 0, null, 1));
                _columnsAttendanceBreak.put("start_is_mocked", new TableInfo.Column("start_is_mocked", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("start_break_reason", new TableInfo.Column("start_break_reason", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("start_comments", new TableInfo.Column("start_comments", "TEXT", false, 0, null, 1));
                _columnsAttendanceBreak.put("start_is_server_time", new TableInfo.Column("start_is_server_time", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, 1));
                _columnsAttendanceBreak.put("end_location", new TableInfo.Column("end_location", "TEXT", false, 0, null, 1));
                _columnsAttendanceBreak.put("end_latitude", new TableInfo.Column("end_latitude", "REAL", false, 0, null, 1));
                _columnsAttendanceBreak.put("end_longitude", new TableInfo.Column("end_longitude", "REAL", false, 0, null, 1));
                _columnsAttendanceBreak.put("end_is_mocked", new TableInfo.Column("end_is_mocked", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("end_break_reason", new TableInfo.Column("end_break_reason", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("end_comments", new TableInfo.Column("end_comments", "TEXT", false, 0, null, 1));
                _columnsAttendanceBreak.put("end_is_server_time", new TableInfo.Column("end_is_server_time", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsAttendanceBreak.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsAttendanceBreak.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsAttendanceBreak.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendanceBreak = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAttendanceBreak = new HashSet(0);
                TableInfo _infoAttendanceBreak = new TableInfo("txn_break", _columnsAttendanceBreak, _foreignKeysAttendanceBreak, _indicesAttendanceBreak);
                TableInfo _existingAttendanceBreak = TableInfo.read(db, "txn_break");
                if (!_infoAttendanceBreak.equals(_existingAttendanceBreak)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_break(com.peldato.data.cache.room.model.AttendanceBreak).\n Expected:\n" + _infoAttendanceBreak + "\n Found:\n" + _existingAttendanceBreak);
                }
                // Expected layout of txn_attendance_in, 19 entries. computed_distance is REAL and
                // true, so an existing file in which that column allows null, or has another type,
                // fails here.
                HashMap<String, TableInfo.Column> _columnsAttendance = new HashMap(19);
                _columnsAttendance.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAttendance.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("deviation_reason_id", new TableInfo.Column("deviation_reason_id", "INTEGER", false, 0, null, 1));
                _columnsAttendance.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, 1));
                _columnsAttendance.put("attendance_type", new TableInfo.Column("attendance_type", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsAttendance.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsAttendance.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsAttendance.put("is_mocked", new TableInfo.Column("is_mocked", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("is_reliever", new TableInfo.Column("is_reliever", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("is_overtime", new TableInfo.Column("is_overtime", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsAttendance.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsAttendance.put("is_server_time", new TableInfo.Column("is_server_time", "INTEGER", true, 0, null, 1));
                _columnsAttendance.put("computed_distance", new TableInfo.Column("computed_distance", "REAL", true, 0, null, 1));
                _columnsAttendance.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendance = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAttendance = new HashSet(0);
                TableInfo _infoAttendance = new TableInfo("txn_attendance_in", _columnsAttendance, _foreignKeysAttendance, _indicesAttendance);
                TableInfo _existingAttendance = TableInfo.read(db, "txn_attendance_in");
                if (!_infoAttendance.equals(_existingAttendance)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_attendance_in(com.peldato.data.cache.room.model.AttendanceIn).\n Expected:\n" + _infoAttendance + "\n Found:\n" + _existingAttendance);
                }
                // txn_attendance_out, 17 entries. attendance_in_id is true here, while the same
                // column name in txn_form_transaction is false, and each map follows its own
                // CREATE.
                HashMap<String, TableInfo.Column> _columnsAttendanceOut = new HashMap(17);
                _columnsAttendanceOut.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAttendanceOut.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("attendance_in_id", new TableInfo.Column("attendance_in_id", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, 1));
                _columnsAttendanceOut.put("attendance_type", new TableInfo.Column("attendance_type", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsAttendanceOut.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsAttendanceOut.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsAttendanceOut.put("is_mocked", new TableInfo.Column("is_mocked", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsAttendanceOut.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsAttendanceOut.put("is_server_time", new TableInfo.Column("is_server_time", "INTEGER", true, 0, null, 1));
                _columnsAttendanceOut.put("computed_distance", new TableInfo.Column("computed_distance", "REAL", true, 0, null, 1));
                _columnsAttendanceOut.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysAttendanceOut = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAttendanceOut = new HashSet(0);
                TableInfo _infoAttendanceOut = new TableInfo("txn_attendance_out", _columnsAttendanceOut, _foreignKeysAttendanceOut, _indicesAttendanceOut);
                TableInfo _existingAttendanceOut = TableInfo.read(db, "txn_attendance_out");
                if (!_infoAttendanceOut.equals(_existingAttendanceOut)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_attendance_out(com.peldato.data.cache.room.model.AttendanceOut).\n Expected:\n" + _infoAttendanceOut + "\n Found:\n" + _existingAttendanceOut);
                }
                // Describes txn_schedule_request, and its failure message names the model
                // ChangeScheduleRequest. Of its 17 entries, end_date, old_start_time,
                // old_work_hours, remarks, approval_remarks, approved_by and posted_date are
                // false, as in createAllTables.
                HashMap<String, TableInfo.Column> _columnsChangeScheduleRequestEntity = new HashMap(17);
                _columnsChangeScheduleRequestEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsChangeScheduleRequestEntity.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("work_hours", new TableInfo.Column("work_hours", "TEXT", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("old_start_time", new TableInfo.Column("old_start_time", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("old_work_hours", new TableInfo.Column("old_work_hours", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("approval_remarks", new TableInfo.Column("approval_remarks", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("approved_status", new TableInfo.Column("approved_status", "INTEGER", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("posted_date", new TableInfo.Column("posted_date", "TEXT", false, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsChangeScheduleRequestEntity.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysChangeScheduleRequestEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesChangeScheduleRequestEntity = new HashSet(0);
                TableInfo _infoChangeScheduleRequestEntity = new TableInfo("txn_schedule_request", _columnsChangeScheduleRequestEntity, _foreignKeysChangeScheduleRequestEntity, _indicesChangeScheduleRequestEntity);
                TableInfo _existingChangeScheduleRequestEntity = TableInfo.read(db, "txn_schedule_request");
                if (!_infoChangeScheduleRequestEntity.equals(_existingChangeScheduleRequestEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_schedule_request(com.peldato.data.cache.room.model.ChangeScheduleRequest).\n Expected:\n" + _infoChangeScheduleRequestEntity + "\n Found:\n" + _existingChangeScheduleRequestEntity);
                }
                // app_cutoff, 6 entries. id has key position 1 even though `createAllTables` declares it with a
                // table-level PRIMARY KEY clause instead of AUTOINCREMENT.
                HashMap<String, TableInfo.Column> _columnsCutoffs = new HashMap(6);
                _columnsCutoffs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCutoffs.put("date_from", new TableInfo.Column("date_from", "TEXT", true, 0, null, 1));
                _columnsCutoffs.put("date_to", new TableInfo.Column("date_to", "TEXT", true, 0, null, 1));
                _columnsCutoffs.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsCutoffs.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsCutoffs.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysCutoffs = new HashSet(0);
                HashSet<TableInfo.Index> _indicesCutoffs = new HashSet(0);
                TableInfo _infoCutoffs = new TableInfo("app_cutoff", _columnsCutoffs, _foreignKeysCutoffs, _indicesCutoffs);
                TableInfo _existingCutoffs = TableInfo.read(db, "app_cutoff");
                if (!_infoCutoffs.equals(_existingCutoffs)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_cutoff(com.peldato.data.cache.room.model.Cutoff).\n Expected:\n" + _infoCutoffs + "\n Found:\n" + _existingCutoffs);
                }
                // app_data_version has key position 1 on table_id. A file whose key column has
                // another name fails the comparison even if all other columns agree.
                HashMap<String, TableInfo.Column> _columnsDataVersion = new HashMap(3);
                _columnsDataVersion.put("table_id", new TableInfo.Column("table_id", "INTEGER", true, 1, null, 1));
                _columnsDataVersion.put("table_name", new TableInfo.Column("table_name", "TEXT", true, 0, null, 1));
                _columnsDataVersion.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDataVersion = new HashSet(0);
                HashSet<TableInfo.Index> _indicesDataVersion = new HashSet(0);
                TableInfo _infoDataVersion = new TableInfo("app_data_version", _columnsDataVersion, _foreignKeysDataVersion, _indicesDataVersion);
                TableInfo _existingDataVersion = TableInfo.read(db, "app_data_version");
                if (!_infoDataVersion.equals(_existingDataVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_data_version(com.peldato.data.cache.room.model.DataVersion).\n Expected:\n" + _infoDataVersion + "\n Found:\n" + _existingDataVersion);
                }
                // app_dayoff, four entries. id carries key position 1 even though the CREATE
                // declares the key at table level, the same as for app_cutoff.
                HashMap<String, TableInfo.Column> _columnsCurrentDayoff = new HashMap(4);
                _columnsCurrentDayoff.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCurrentDayoff.put("current_dayoff", new TableInfo.Column("current_dayoff", "TEXT", true, 0, null, 1));
                _columnsCurrentDayoff.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsCurrentDayoff.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysCurrentDayoff = new HashSet(0);
                HashSet<TableInfo.Index> _indicesCurrentDayoff = new HashSet(0);
                TableInfo _infoCurrentDayoff = new TableInfo("app_dayoff", _columnsCurrentDayoff, _foreignKeysCurrentDayoff, _indicesCurrentDayoff);
                TableInfo _existingCurrentDayoff = TableInfo.read(db, "app_dayoff");
                if (!_infoCurrentDayoff.equals(_existingCurrentDayoff)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_dayoff(com.peldato.data.cache.room.model.Dayoff).\n Expected:\n" + _infoCurrentDayoff + "\n Found:\n" + _existingCurrentDayoff);
                }
                // txn_dayoff_request, 15 entries. created_date is true while modified_date and
                // posted_date are false, which matches the CREATE, where only created_date of the
                // three is NOT NULL.
                HashMap<String, TableInfo.Column> _columnsDayoffChangeRequest = new HashMap(15);
                _columnsDayoffChangeRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDayoffChangeRequest.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("current_dayoff_id", new TableInfo.Column("current_dayoff_id", "INTEGER", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("current_dayoff", new TableInfo.Column("current_dayoff", "TEXT", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("proposed_dayoff", new TableInfo.Column("proposed_dayoff", "TEXT", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("approval_remarks", new TableInfo.Column("approval_remarks", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("effectivity_date", new TableInfo.Column("effectivity_date", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsDayoffChangeRequest.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("posted_date", new TableInfo.Column("posted_date", "TEXT", false, 0, null, 1));
                _columnsDayoffChangeRequest.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysDayoffChangeRequest = new HashSet(0);
                HashSet<TableInfo.Index> _indicesDayoffChangeRequest = new HashSet(0);
                TableInfo _infoDayoffChangeRequest = new TableInfo("txn_dayoff_request", _columnsDayoffChangeRequest, _foreignKeysDayoffChangeRequest, _indicesDayoffChangeRequest);
                TableInfo _existingDayoffChangeRequest = TableInfo.read(db, "txn_dayoff_request");
                if (!_infoDayoffChangeRequest.equals(_existingDayoffChangeRequest)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_dayoff_request(com.peldato.data.cache.room.model.DayoffChangeRequest).\n Expected:\n" + _infoDayoffChangeRequest + "\n Found:\n" + _existingDayoffChangeRequest);
                }
                // Key position 1 sits on table_name, a TEXT column. This is the only table in the
                // schema whose key is not an INTEGER.
                HashMap<String, TableInfo.Column> _columnsFailedSync = new HashMap(4);
                _columnsFailedSync.put("table_name", new TableInfo.Column("table_name", "TEXT", true, 1, null, 1));
                _columnsFailedSync.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsFailedSync.put("current_page", new TableInfo.Column("current_page", "INTEGER", true, 0, null, 1));
                _columnsFailedSync.put("max_page", new TableInfo.Column("max_page", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysFailedSync = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFailedSync = new HashSet(0);
                TableInfo _infoFailedSync = new TableInfo("app_failed_sync", _columnsFailedSync, _foreignKeysFailedSync, _indicesFailedSync);
                TableInfo _existingFailedSync = TableInfo.read(db, "app_failed_sync");
                if (!_infoFailedSync.equals(_existingFailedSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_failed_sync(com.peldato.data.cache.room.model.FailedSync).\n Expected:\n" + _infoFailedSync + "\n Found:\n" + _existingFailedSync);
                }
                // txn_form_transaction, 17 entries. Six are false: attendance_in_id and the five
                // TEXT columns approved_by, approval_remarks, approved_date, modified_date and
                // posted_date.
                HashMap<String, TableInfo.Column> _columnsFormTransactions = new HashMap(17);
                _columnsFormTransactions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFormTransactions.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("form_id", new TableInfo.Column("form_id", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("attendance_in_id", new TableInfo.Column("attendance_in_id", "INTEGER", false, 0, null, 1));
                _columnsFormTransactions.put("transaction_code", new TableInfo.Column("transaction_code", "TEXT", true, 0, null, 1));
                _columnsFormTransactions.put("is_required_answered", new TableInfo.Column("is_required_answered", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("is_finalized", new TableInfo.Column("is_finalized", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsFormTransactions.put("approval_remarks", new TableInfo.Column("approval_remarks", "TEXT", false, 0, null, 1));
                _columnsFormTransactions.put("approved_date", new TableInfo.Column("approved_date", "TEXT", false, 0, null, 1));
                _columnsFormTransactions.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsFormTransactions.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, 1));
                _columnsFormTransactions.put("posted_date", new TableInfo.Column("posted_date", "TEXT", false, 0, null, 1));
                _columnsFormTransactions.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                _columnsFormTransactions.put("for_sending", new TableInfo.Column("for_sending", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysFormTransactions = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFormTransactions = new HashSet(0);
                TableInfo _infoFormTransactions = new TableInfo("txn_form_transaction", _columnsFormTransactions, _foreignKeysFormTransactions, _indicesFormTransactions);
                TableInfo _existingFormTransactions = TableInfo.read(db, "txn_form_transaction");
                if (!_infoFormTransactions.equals(_existingFormTransactions)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_form_transaction(com.peldato.data.cache.room.model.FormTransactions).\n Expected:\n" + _infoFormTransactions + "\n Found:\n" + _existingFormTransactions);
                }
                // app_form, 11 entries. The four false ones, start_date, end_date, sequence and
                // modified_date, mirror the four nullable columns of the table.
                HashMap<String, TableInfo.Column> _columnsForms = new HashMap(11);
                _columnsForms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsForms.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsForms.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsForms.put("with_approval", new TableInfo.Column("with_approval", "INTEGER", true, 0, null, 1));
                _columnsForms.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, 1));
                _columnsForms.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, 1));
                _columnsForms.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
                _columnsForms.put("frequency_id", new TableInfo.Column("frequency_id", "INTEGER", true, 0, null, 1));
                _columnsForms.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, 1));
                _columnsForms.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsForms.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysForms = new HashSet(0);
                HashSet<TableInfo.Index> _indicesForms = new HashSet(0);
                TableInfo _infoForms = new TableInfo("app_form", _columnsForms, _foreignKeysForms, _indicesForms);
                TableInfo _existingForms = TableInfo.read(db, "app_form");
                if (!_infoForms.equals(_existingForms)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_form(com.peldato.data.cache.room.model.Forms).\n Expected:\n" + _infoForms + "\n Found:\n" + _existingForms);
                }
                // app_form_field, 17 entries, with validation as the only false one. status is
                // INTEGER here, unlike the TEXT status expected for app_form_field_type below.
                HashMap<String, TableInfo.Column> _columnsFormFields = new HashMap(17);
                _columnsFormFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFormFields.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsFormFields.put("form_id", new TableInfo.Column("form_id", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("field_type_id", new TableInfo.Column("field_type_id", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFormFields.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("required", new TableInfo.Column("required", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("minimum_length", new TableInfo.Column("minimum_length", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("maximum_length", new TableInfo.Column("maximum_length", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("validation", new TableInfo.Column("validation", "TEXT", false, 0, null, 1));
                _columnsFormFields.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsFormFields.put("modified_by", new TableInfo.Column("modified_by", "TEXT", true, 0, null, 1));
                _columnsFormFields.put("is_editable", new TableInfo.Column("is_editable", "INTEGER", true, 0, null, 1));
                _columnsFormFields.put("is_searchable", new TableInfo.Column("is_searchable", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysFormFields = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFormFields = new HashSet(0);
                TableInfo _infoFormFields = new TableInfo("app_form_field", _columnsFormFields, _foreignKeysFormFields, _indicesFormFields);
                TableInfo _existingFormFields = TableInfo.read(db, "app_form_field");
                if (!_infoFormFields.equals(_existingFormFields)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_form_field(com.peldato.data.cache.room.model.FormFields).\n Expected:\n" + _infoFormFields + "\n Found:\n" + _existingFormFields);
                }
                // app_form_field_type, 6 entries. status is expected as TEXT, matching `createAllTables`.
                HashMap<String, TableInfo.Column> _columnsFormFieldTypes = new HashMap(6);
                _columnsFormFieldTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFormFieldTypes.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsFormFieldTypes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFormFieldTypes.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsFormFieldTypes.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsFormFieldTypes.put("modified_by", new TableInfo.Column("modified_by", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysFormFieldTypes = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFormFieldTypes = new HashSet(0);
                TableInfo _infoFormFieldTypes = new TableInfo("app_form_field_type", _columnsFormFieldTypes, _foreignKeysFormFieldTypes, _indicesFormFieldTypes);
                TableInfo _existingFormFieldTypes = TableInfo.read(db, "app_form_field_type");
                if (!_infoFormFieldTypes.equals(_existingFormFieldTypes)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_form_field_type(com.peldato.data.cache.room.model.FormFieldTypes).\n Expected:\n" + _infoFormFieldTypes + "\n Found:\n" + _existingFormFieldTypes);
                }
                // Built the same way as the app_activity_mapping_v2 map, but a mismatch here
                // reports the FormMap model. The two mapping tables are compared independently, so
                // each can fail on its own.
                HashMap<String, TableInfo.Column> _columnsFormMappingItem = new HashMap(10);
                _columnsFormMappingItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFormMappingItem.put("form_id", new TableInfo.Column("form_id", "INTEGER", true, 0, null, 1));
                _columnsFormMappingItem.put("row_number", new TableInfo.Column("row_number", "INTEGER", true, 0, null, 1));
                _columnsFormMappingItem.put("row_status", new TableInfo.Column("row_status", "INTEGER", true, 0, null, 1));
                _columnsFormMappingItem.put("is_required", new TableInfo.Column("is_required", "INTEGER", true, 0, null, 1));
                _columnsFormMappingItem.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFormMappingItem.put("user_type_id", new TableInfo.Column("user_type_id", "INTEGER", false, 0, null, 1));
                _columnsFormMappingItem.put("store_channel_id", new TableInfo.Column("store_channel_id", "INTEGER", false, 0, null, 1));
                _columnsFormMappingItem.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0, null, 1));
                _columnsFormMappingItem.put("store_id", new TableInfo.Column("store_id", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysFormMappingItem = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFormMappingItem = new HashSet(0);
                TableInfo _infoFormMappingItem = new TableInfo("app_form_mapping_v2", _columnsFormMappingItem, _foreignKeysFormMappingItem, _indicesFormMappingItem);
                TableInfo _existingFormMappingItem = TableInfo.read(db, "app_form_mapping_v2");
                if (!_infoFormMappingItem.equals(_existingFormMappingItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_form_mapping_v2(com.peldato.data.cache.room.model.FormMap).\n Expected:\n" + _infoFormMappingItem + "\n Found:\n" + _existingFormMappingItem);
                }
                // txn_form_transaction_details, seven entries, all true. answer must be TEXT and
                // not null on disk, or the comparison fails.
                HashMap<String, TableInfo.Column> _columnsFormDetails = new HashMap(7);
                _columnsFormDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFormDetails.put("form_txn_id", new TableInfo.Column("form_txn_id", "INTEGER", true, 0, null, 1));
                _columnsFormDetails.put("form_field_id", new TableInfo.Column("form_field_id", "INTEGER", true, 0, null, 1));
                _columnsFormDetails.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
                _columnsFormDetails.put("row_num", new TableInfo.Column("row_num", "INTEGER", true, 0, null, 1));
                _columnsFormDetails.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFormDetails.put("for_sending", new TableInfo.Column("for_sending", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysFormDetails = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFormDetails = new HashSet(0);
                TableInfo _infoFormDetails = new TableInfo("txn_form_transaction_details", _columnsFormDetails, _foreignKeysFormDetails, _indicesFormDetails);
                TableInfo _existingFormDetails = TableInfo.read(db, "txn_form_transaction_details");
                if (!_infoFormDetails.equals(_existingFormDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_form_transaction_details(com.peldato.data.cache.room.model.FormTransactionDetails).\n Expected:\n" + _infoFormDetails + "\n Found:\n" + _existingFormDetails);
                }
                // app_frequency, seven entries, all true. Its failure message names the model
                // FrequencyEntity.
                HashMap<String, TableInfo.Column> _columnsFrequencyEntity = new HashMap(7);
                _columnsFrequencyEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFrequencyEntity.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsFrequencyEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFrequencyEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsFrequencyEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsFrequencyEntity.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsFrequencyEntity.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysFrequencyEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesFrequencyEntity = new HashSet(0);
                TableInfo _infoFrequencyEntity = new TableInfo("app_frequency", _columnsFrequencyEntity, _foreignKeysFrequencyEntity, _indicesFrequencyEntity);
                TableInfo _existingFrequencyEntity = TableInfo.read(db, "app_frequency");
                if (!_infoFrequencyEntity.equals(_existingFrequencyEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_frequency(com.peldato.data.cache.room.model.FrequencyEntity).\n Expected:\n" + _infoFrequencyEntity + "\n Found:\n" + _existingFrequencyEntity);
                }
                // app_historical_dayoff, six entries, using the snake-case user_id. Writing userId
                // here, as app_dayoff does, would fail against this table.
                HashMap<String, TableInfo.Column> _columnsHistoricalDayoff = new HashMap(6);
                _columnsHistoricalDayoff.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistoricalDayoff.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsHistoricalDayoff.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsHistoricalDayoff.put("current_dayoff", new TableInfo.Column("current_dayoff", "TEXT", true, 0, null, 1));
                _columnsHistoricalDayoff.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsHistoricalDayoff.put("is_regular", new TableInfo.Column("is_regular", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysHistoricalDayoff = new HashSet(0);
                HashSet<TableInfo.Index> _indicesHistoricalDayoff = new HashSet(0);
                TableInfo _infoHistoricalDayoff = new TableInfo("app_historical_dayoff", _columnsHistoricalDayoff, _foreignKeysHistoricalDayoff, _indicesHistoricalDayoff);
                TableInfo _existingHistoricalDayoff = TableInfo.read(db, "app_historical_dayoff");
                if (!_infoHistoricalDayoff.equals(_existingHistoricalDayoff)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_historical_dayoff(com.peldato.data.cache.room.model.HistoricalDayoff).\n Expected:\n" + _infoHistoricalDayoff + "\n Found:\n" + _existingHistoricalDayoff);
                }
                // app_holiday, four entries. It uses the camelCase userId like app_dayoff, but its
                // key comes from AUTOINCREMENT in the CREATE; both forms read back with key
                // position 1 on id.
                HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap(4);
                _columnsHoliday.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHoliday.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsHoliday.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsHoliday.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysHoliday = new HashSet(0);
                HashSet<TableInfo.Index> _indicesHoliday = new HashSet(0);
                TableInfo _infoHoliday = new TableInfo("app_holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
                TableInfo _existingHoliday = TableInfo.read(db, "app_holiday");
                if (!_infoHoliday.equals(_existingHoliday)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_holiday(com.peldato.data.cache.room.model.Holiday).\n Expected:\n" + _infoHoliday + "\n Found:\n" + _existingHoliday);
                }
                // txn_itinerary, 11 entries. remarks and cancel_remarks are the only false ones.
                HashMap<String, TableInfo.Column> _columnsItineraryEntity = new HashMap(11);
                _columnsItineraryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsItineraryEntity.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsItineraryEntity.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 0, null, 1));
                _columnsItineraryEntity.put("agenda", new TableInfo.Column("agenda", "TEXT", true, 0, null, 1));
                _columnsItineraryEntity.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, 1));
                _columnsItineraryEntity.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsItineraryEntity.put("cancel_remarks", new TableInfo.Column("cancel_remarks", "TEXT", false, 0, null, 1));
                _columnsItineraryEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsItineraryEntity.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsItineraryEntity.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsItineraryEntity.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysItineraryEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesItineraryEntity = new HashSet(0);
                TableInfo _infoItineraryEntity = new TableInfo("txn_itinerary", _columnsItineraryEntity, _foreignKeysItineraryEntity, _indicesItineraryEntity);
                TableInfo _existingItineraryEntity = TableInfo.read(db, "txn_itinerary");
                if (!_infoItineraryEntity.equals(_existingItineraryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_itinerary(com.peldato.data.cache.room.model.ItineraryEntity).\n Expected:\n" + _infoItineraryEntity + "\n Found:\n" + _existingItineraryEntity);
                }
                // txn_last_change_password, three entries, all true. change_date and new_entry
                // must both be NOT NULL on disk.
                HashMap<String, TableInfo.Column> _columnsLastChangePasswordEntity = new HashMap(3);
                _columnsLastChangePasswordEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLastChangePasswordEntity.put("change_date", new TableInfo.Column("change_date", "TEXT", true, 0, null, 1));
                _columnsLastChangePasswordEntity.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysLastChangePasswordEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesLastChangePasswordEntity = new HashSet(0);
                TableInfo _infoLastChangePasswordEntity = new TableInfo("txn_last_change_password", _columnsLastChangePasswordEntity, _foreignKeysLastChangePasswordEntity, _indicesLastChangePasswordEntity);
                TableInfo _existingLastChangePasswordEntity = TableInfo.read(db, "txn_last_change_password");
                if (!_infoLastChangePasswordEntity.equals(_existingLastChangePasswordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_last_change_password(com.peldato.data.cache.room.model.LastChangePassword).\n Expected:\n" + _infoLastChangePasswordEntity + "\n Found:\n" + _existingLastChangePasswordEntity);
                }
                // txn_leave, 14 entries. remarks, approved_by, approval_remarks, modified_date and
                // posted_date are false; leave_start and leave_end are true.
                HashMap<String, TableInfo.Column> _columnsLeave = new HashMap(14);
                _columnsLeave.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLeave.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsLeave.put("leave_type", new TableInfo.Column("leave_type", "INTEGER", true, 0, null, 1));
                _columnsLeave.put("leave_start", new TableInfo.Column("leave_start", "TEXT", true, 0, null, 1));
                _columnsLeave.put("leave_end", new TableInfo.Column("leave_end", "TEXT", true, 0, null, 1));
                _columnsLeave.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, 1));
                _columnsLeave.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsLeave.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsLeave.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsLeave.put("approval_remarks", new TableInfo.Column("approval_remarks", "TEXT", false, 0, null, 1));
                _columnsLeave.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsLeave.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, 1));
                _columnsLeave.put("posted_date", new TableInfo.Column("posted_date", "TEXT", false, 0, null, 1));
                _columnsLeave.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysLeave = new HashSet(0);
                HashSet<TableInfo.Index> _indicesLeave = new HashSet(0);
                TableInfo _infoLeave = new TableInfo("txn_leave", _columnsLeave, _foreignKeysLeave, _indicesLeave);
                TableInfo _existingLeave = TableInfo.read(db, "txn_leave");
                if (!_infoLeave.equals(_existingLeave)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_leave(com.peldato.data.cache.room.model.Leave).\n Expected:\n" + _infoLeave + "\n Found:\n" + _existingLeave);
                }
                // app_leave_type, four entries. description is the only false one, since it is the
                // only nullable column in that table.
                HashMap<String, TableInfo.Column> _columnsLeaveType = new HashMap(4);
                _columnsLeaveType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLeaveType.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsLeaveType.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsLeaveType.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysLeaveType = new HashSet(0);
                HashSet<TableInfo.Index> _indicesLeaveType = new HashSet(0);
                TableInfo _infoLeaveType = new TableInfo("app_leave_type", _columnsLeaveType, _foreignKeysLeaveType, _indicesLeaveType);
                TableInfo _existingLeaveType = TableInfo.read(db, "app_leave_type");
                if (!_infoLeaveType.equals(_existingLeaveType)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_leave_type(com.peldato.data.cache.room.model.LeaveType).\n Expected:\n" + _infoLeaveType + "\n Found:\n" + _existingLeaveType);
                }
                // txn_message, 11 entries. message and read_date are false; thread_id is expected
                // as TEXT, not INTEGER.
                HashMap<String, TableInfo.Column> _columnsMessage = new HashMap(11);
                _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMessage.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("to_id", new TableInfo.Column("to_id", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("from_id", new TableInfo.Column("from_id", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("thread_id", new TableInfo.Column("thread_id", "TEXT", true, 0, null, 1));
                _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("read_date", new TableInfo.Column("read_date", "TEXT", false, 0, null, 1));
                _columnsMessage.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsMessage.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysMessage = new HashSet(0);
                HashSet<TableInfo.Index> _indicesMessage = new HashSet(0);
                TableInfo _infoMessage = new TableInfo("txn_message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                TableInfo _existingMessage = TableInfo.read(db, "txn_message");
                if (!_infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_message(com.peldato.data.cache.room.model.MessageEntity).\n Expected:\n" + _infoMessage + "\n Found:\n" + _existingMessage);
                }
                // txn_manual_overtime, 11 entries. modified_by is false while modified_date is
                // true, the same split as in the CREATE.
                HashMap<String, TableInfo.Column> _columnsOvertime = new HashMap(11);
                _columnsOvertime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOvertime.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsOvertime.put("attendance_in_id", new TableInfo.Column("attendance_in_id", "INTEGER", true, 0, null, 1));
                _columnsOvertime.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsOvertime.put("approved_ot_duration", new TableInfo.Column("approved_ot_duration", "TEXT", false, 0, null, 1));
                _columnsOvertime.put("approved_night_differential", new TableInfo.Column("approved_night_differential", "TEXT", false, 0, null, 1));
                _columnsOvertime.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsOvertime.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsOvertime.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsOvertime.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsOvertime.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysOvertime = new HashSet(0);
                HashSet<TableInfo.Index> _indicesOvertime = new HashSet(0);
                TableInfo _infoOvertime = new TableInfo("txn_manual_overtime", _columnsOvertime, _foreignKeysOvertime, _indicesOvertime);
                TableInfo _existingOvertime = TableInfo.read(db, "txn_manual_overtime");
                if (!_infoOvertime.equals(_existingOvertime)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_manual_overtime(com.peldato.data.cache.room.model.Overtime).\n Expected:\n" + _infoOvertime + "\n Found:\n" + _existingOvertime);
                }
                // app_reason, six entries, all true. type is expected as INTEGER here, while
                // app_settings expects TEXT for its type.
                HashMap<String, TableInfo.Column> _columnsReason = new HashMap(6);
                _columnsReason.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsReason.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsReason.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsReason.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsReason.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsReason.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysReason = new HashSet(0);
                HashSet<TableInfo.Index> _indicesReason = new HashSet(0);
                TableInfo _infoReason = new TableInfo("app_reason", _columnsReason, _foreignKeysReason, _indicesReason);
                TableInfo _existingReason = TableInfo.read(db, "app_reason");
                if (!_infoReason.equals(_existingReason)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_reason(com.peldato.data.cache.room.model.Reason).\n Expected:\n" + _infoReason + "\n Found:\n" + _existingReason);
                }
                // app_recipient, two entries, with name false to match its nullable column.
                HashMap<String, TableInfo.Column> _columnsRecipientEntity = new HashMap(2);
                _columnsRecipientEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRecipientEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysRecipientEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesRecipientEntity = new HashSet(0);
                TableInfo _infoRecipientEntity = new TableInfo("app_recipient", _columnsRecipientEntity, _foreignKeysRecipientEntity, _indicesRecipientEntity);
                TableInfo _existingRecipientEntity = TableInfo.read(db, "app_recipient");
                if (!_infoRecipientEntity.equals(_existingRecipientEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_recipient(com.peldato.data.cache.room.model.RecipientEntity).\n Expected:\n" + _infoRecipientEntity + "\n Found:\n" + _existingRecipientEntity);
                }
                // app_schedule, 10 entries. modified_by is the only false one.
                HashMap<String, TableInfo.Column> _columnsSchedule = new HashMap(10);
                _columnsSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSchedule.put("effectivity_date", new TableInfo.Column("effectivity_date", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("work_hours", new TableInfo.Column("work_hours", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsSchedule.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsSchedule.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0, null, 1));
                _columnsSchedule.put("is_regular", new TableInfo.Column("is_regular", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSchedule = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSchedule = new HashSet(0);
                TableInfo _infoSchedule = new TableInfo("app_schedule", _columnsSchedule, _foreignKeysSchedule, _indicesSchedule);
                TableInfo _existingSchedule = TableInfo.read(db, "app_schedule");
                if (!_infoSchedule.equals(_existingSchedule)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_schedule(com.peldato.data.cache.room.model.Schedule).\n Expected:\n" + _infoSchedule + "\n Found:\n" + _existingSchedule);
                }
                // app_settings, eight entries, all true, with type expected as TEXT.
                HashMap<String, TableInfo.Column> _columnsSettings = new HashMap(8);
                _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSettings.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsSettings.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsSettings.put("default_value", new TableInfo.Column("default_value", "TEXT", true, 0, null, 1));
                _columnsSettings.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsSettings.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsSettings.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysSettings = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSettings = new HashSet(0);
                TableInfo _infoSettings = new TableInfo("app_settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                TableInfo _existingSettings = TableInfo.read(db, "app_settings");
                if (!_infoSettings.equals(_existingSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_settings(com.peldato.data.cache.room.model.SettingEntity).\n Expected:\n" + _infoSettings + "\n Found:\n" + _existingSettings);
                }
                // app_store, 16 entries. Seven are false: location, latitude, longitude,
                // channel_id, store_channel_id, start_date and end_date.
                HashMap<String, TableInfo.Column> _columnsStore = new HashMap(16);
                _columnsStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStore.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsStore.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsStore.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsStore.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsStore.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0, null, 1));
                _columnsStore.put("store_channel_id", new TableInfo.Column("store_channel_id", "INTEGER", false, 0, null, 1));
                _columnsStore.put("is_reliever", new TableInfo.Column("is_reliever", "INTEGER", true, 0, null, 1));
                _columnsStore.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, 1));
                _columnsStore.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, 1));
                _columnsStore.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsStore.put("store_status", new TableInfo.Column("store_status", "INTEGER", true, 0, null, 1));
                _columnsStore.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsStore.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsStore.put("plantilla_count", new TableInfo.Column("plantilla_count", "INTEGER", true, 0, null, 1));
                _columnsStore.put("plantilla_status", new TableInfo.Column("plantilla_status", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysStore = new HashSet(0);
                HashSet<TableInfo.Index> _indicesStore = new HashSet(0);
                TableInfo _infoStore = new TableInfo("app_store", _columnsStore, _foreignKeysStore, _indicesStore);
                TableInfo _existingStore = TableInfo.read(db, "app_store");
                if (!_infoStore.equals(_existingStore)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_store(com.peldato.data.cache.room.model.Store).\n Expected:\n" + _infoStore + "\n Found:\n" + _existingStore);
                }
                // app_store_area, four entries, all true.
                HashMap<String, TableInfo.Column> _columnsStoreArea = new HashMap(4);
                _columnsStoreArea.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStoreArea.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsStoreArea.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsStoreArea.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysStoreArea = new HashSet(0);
                HashSet<TableInfo.Index> _indicesStoreArea = new HashSet(0);
                TableInfo _infoStoreArea = new TableInfo("app_store_area", _columnsStoreArea, _foreignKeysStoreArea, _indicesStoreArea);
                TableInfo _existingStoreArea = TableInfo.read(db, "app_store_area");
                if (!_infoStoreArea.equals(_existingStoreArea)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_store_area(com.peldato.data.cache.room.model.StoreArea).\n Expected:\n" + _infoStoreArea + "\n Found:\n" + _existingStoreArea);
                }
                // txn_gps_tagging, 15 entries. remarks is true here, though every other remarks
                // entry in this method is false. latitude, longitude and location are false.
                HashMap<String, TableInfo.Column> _columnsGpsTagging = new HashMap(15);
                _columnsGpsTagging.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGpsTagging.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("store_id", new TableInfo.Column("store_id", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsGpsTagging.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsGpsTagging.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsGpsTagging.put("store_area_id", new TableInfo.Column("store_area_id", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("remarks", new TableInfo.Column("remarks", "TEXT", true, 0, null, 1));
                _columnsGpsTagging.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsGpsTagging.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsGpsTagging.put("is_mocked", new TableInfo.Column("is_mocked", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("is_server_time", new TableInfo.Column("is_server_time", "INTEGER", true, 0, null, 1));
                _columnsGpsTagging.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysGpsTagging = new HashSet(0);
                HashSet<TableInfo.Index> _indicesGpsTagging = new HashSet(0);
                TableInfo _infoGpsTagging = new TableInfo("txn_gps_tagging", _columnsGpsTagging, _foreignKeysGpsTagging, _indicesGpsTagging);
                TableInfo _existingGpsTagging = TableInfo.read(db, "txn_gps_tagging");
                if (!_infoGpsTagging.equals(_existingGpsTagging)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_gps_tagging(com.peldato.data.cache.room.model.WelraVikTagging).\n Expected:\n" + _infoGpsTagging + "\n Found:\n" + _existingGpsTagging);
                }
                // app_sponsored_access_error, four entries, all true. error_count is expected as
                // INTEGER.
                HashMap<String, TableInfo.Column> _columnsSponsoredAccessError = new HashMap(4);
                _columnsSponsoredAccessError.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSponsoredAccessError.put("error_code", new TableInfo.Column("error_code", "TEXT", true, 0, null, 1));
                _columnsSponsoredAccessError.put("error_count", new TableInfo.Column("error_count", "INTEGER", true, 0, null, 1));
                _columnsSponsoredAccessError.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysSponsoredAccessError = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSponsoredAccessError = new HashSet(0);
                TableInfo _infoSponsoredAccessError = new TableInfo("app_sponsored_access_error", _columnsSponsoredAccessError, _foreignKeysSponsoredAccessError, _indicesSponsoredAccessError);
                TableInfo _existingSponsoredAccessError = TableInfo.read(db, "app_sponsored_access_error");
                if (!_infoSponsoredAccessError.equals(_existingSponsoredAccessError)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_sponsored_access_error(com.peldato.data.cache.room.model.SponsoredAccessError).\n Expected:\n" + _infoSponsoredAccessError + "\n Found:\n" + _existingSponsoredAccessError);
                }
                // txn_swap_schedule_request, 18 entries. The two time and work-hours pairs plus
                // remarks, approval_remarks and approved_by are false: seven in all.
                HashMap<String, TableInfo.Column> _columnsSwapScheduleRequestEntity = new HashMap(18);
                _columnsSwapScheduleRequestEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSwapScheduleRequestEntity.put("host_id", new TableInfo.Column("host_id", "INTEGER", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("from_date", new TableInfo.Column("from_date", "TEXT", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("is_from_dayoff", new TableInfo.Column("is_from_dayoff", "INTEGER", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("from_start_time", new TableInfo.Column("from_start_time", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("from_work_hours", new TableInfo.Column("from_work_hours", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("to_date", new TableInfo.Column("to_date", "TEXT", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("is_to_dayoff", new TableInfo.Column("is_to_dayoff", "INTEGER", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("to_start_time", new TableInfo.Column("to_start_time", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("to_work_hours", new TableInfo.Column("to_work_hours", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("approval_remarks", new TableInfo.Column("approval_remarks", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("approved_status", new TableInfo.Column("approved_status", "INTEGER", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("approved_by", new TableInfo.Column("approved_by", "TEXT", false, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("created_date", new TableInfo.Column("created_date", "TEXT", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("modified_date", new TableInfo.Column("modified_date", "TEXT", true, 0, null, 1));
                _columnsSwapScheduleRequestEntity.put("new_entry", new TableInfo.Column("new_entry", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysSwapScheduleRequestEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSwapScheduleRequestEntity = new HashSet(0);
                TableInfo _infoSwapScheduleRequestEntity = new TableInfo("txn_swap_schedule_request", _columnsSwapScheduleRequestEntity, _foreignKeysSwapScheduleRequestEntity, _indicesSwapScheduleRequestEntity);
                TableInfo _existingSwapScheduleRequestEntity = TableInfo.read(db, "txn_swap_schedule_request");
                if (!_infoSwapScheduleRequestEntity.equals(_existingSwapScheduleRequestEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "txn_swap_schedule_request(com.peldato.data.cache.room.model.SwapScheduleRequest).\n Expected:\n" + _infoSwapScheduleRequestEntity + "\n Found:\n" + _existingSwapScheduleRequestEntity);
                }
                // app_sync_date, two entries, both true.
                HashMap<String, TableInfo.Column> _columnsSyncDate = new HashMap(2);
                _columnsSyncDate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSyncDate.put("sync_date", new TableInfo.Column("sync_date", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysSyncDate = new HashSet(0);
                HashSet<TableInfo.Index> _indicesSyncDate = new HashSet(0);
                TableInfo _infoSyncDate = new TableInfo("app_sync_date", _columnsSyncDate, _foreignKeysSyncDate, _indicesSyncDate);
                TableInfo _existingSyncDate = TableInfo.read(db, "app_sync_date");
                if (!_infoSyncDate.equals(_existingSyncDate)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_sync_date(com.peldato.data.cache.room.model.SyncDate).\n Expected:\n" + _infoSyncDate + "\n Found:\n" + _existingSyncDate);
                }
                // app_user, 12 entries. user_type_id, user_type_code, with_gps_tagging,
                // last_change_password, dod_start and dod_end are false: six in all.
                HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap(12);
                _columnsUserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserEntity.put("user_type_id", new TableInfo.Column("user_type_id", "INTEGER", false, 0, null, 1));
                _columnsUserEntity.put("schema_name", new TableInfo.Column("schema_name", "TEXT", true, 0, null, 1));
                _columnsUserEntity.put("user_type_code", new TableInfo.Column("user_type_code", "TEXT", false, 0, null, 1));
                _columnsUserEntity.put("with_gps_tagging", new TableInfo.Column("with_gps_tagging", "INTEGER", false, 0, null, 1));
                _columnsUserEntity.put("preferred_username", new TableInfo.Column("preferred_username", "TEXT", true, 0, null, 1));
                _columnsUserEntity.put("last_change_password", new TableInfo.Column("last_change_password", "TEXT", false, 0, null, 1));
                _columnsUserEntity.put("allow_dod", new TableInfo.Column("allow_dod", "INTEGER", true, 0, null, 1));
                _columnsUserEntity.put("dod_start", new TableInfo.Column("dod_start", "TEXT", false, 0, null, 1));
                _columnsUserEntity.put("dod_end", new TableInfo.Column("dod_end", "TEXT", false, 0, null, 1));
                _columnsUserEntity.put("allow_ot", new TableInfo.Column("allow_ot", "INTEGER", true, 0, null, 1));
                _columnsUserEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysUserEntity = new HashSet(0);
                HashSet<TableInfo.Index> _indicesUserEntity = new HashSet(0);
                TableInfo _infoUserEntity = new TableInfo("app_user", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
                TableInfo _existingUserEntity = TableInfo.read(db, "app_user");
                if (!_infoUserEntity.equals(_existingUserEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_user(com.peldato.data.cache.room.model.User).\n Expected:\n" + _infoUserEntity + "\n Found:\n" + _existingUserEntity);
                }
                // app_user_matrix, the last of the 40 checks, with six entries, all true.
                HashMap<String, TableInfo.Column> _columnsUserMatrix = new HashMap(6);
                _columnsUserMatrix.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserMatrix.put("module_code", new TableInfo.Column("module_code", "TEXT", true, 0, null, 1));
                _columnsUserMatrix.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsUserMatrix.put("can_view", new TableInfo.Column("can_view", "INTEGER", true, 0, null, 1));
                _columnsUserMatrix.put("can_update", new TableInfo.Column("can_update", "INTEGER", true, 0, null, 1));
                _columnsUserMatrix.put("can_insert", new TableInfo.Column("can_insert", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysUserMatrix = new HashSet(0);
                HashSet<TableInfo.Index> _indicesUserMatrix = new HashSet(0);
                TableInfo _infoUserMatrix = new TableInfo("app_user_matrix", _columnsUserMatrix, _foreignKeysUserMatrix, _indicesUserMatrix);
                TableInfo _existingUserMatrix = TableInfo.read(db, "app_user_matrix");
                if (!_infoUserMatrix.equals(_existingUserMatrix)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_user_matrix(com.peldato.data.cache.room.model.UserMatrix).\n Expected:\n" + _infoUserMatrix + "\n Found:\n" + _existingUserMatrix);
                }
                // Reached only when all 40 comparisons have matched, so no message is needed. A
                // table added to createAllTables is not checked unless a block like the ones above
                // is placed before this line.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Does nothing after migrations. The tables are left as the migrations wrote them, and
            // onValidateSchema is what compares them with the expected layouts.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "ff00be682e3a05d0a994a997af18c7e9", "0abf49a421cf09f03ea6d5dd99e64904");
        // name is passed on without any check. A null name reaches the SQLite helper, which treats
        // it as an in-memory database.
        Context context = configuration.context;
        String name = configuration.name;
        // This fails with IllegalArgumentException before configuration.sqliteOpenHelperFactory is used, so nothing is
        // created without a context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The callback is the RoomOpenHelper built above, which carries the version 40 given to
        // its delegate. SQLite's open helper compares that number with the version stored in the
        // file to choose between create, upgrade and a plain open.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(roomOpenHelper).build();
        // The factory from the configuration builds the actual helper. This method keeps no
        // reference to it and only returns it to RoomDatabase, which opens it when the database is
        // first used.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    /**
     * Builds ActivityDaoImpl on the first call and caches it in _activityDao. The getter itself
     * runs no SQL; it only constructs the object and returns it.
     */
    @Override
    public ActivityDao getActivityDao() {
        ActivityDao activityDao;
        if (this._activityDao != null) {
            return this._activityDao;
        }
        synchronized (this) {
            if (this._activityDao == null) {
                this._activityDao = new ActivityDaoImpl(this);
            }
            activityDao = this._activityDao;
        }
        return activityDao;
    }

    /**
     * Caches one ActivityItemDaoImpl. Concurrent first calls still produce one object, because the
     * second check under the lock sees the first thread's store.
     */
    @Override
    public ActivityItemDao getActivityItemDao() {
        ActivityItemDao activityItemDao;
        if (this._activityItemDao != null) {
            return this._activityItemDao;
        }
        synchronized (this) {
            if (this._activityItemDao == null) {
                this._activityItemDao = new ActivityItemDaoImpl(this);
            }
            activityItemDao = this._activityItemDao;
        }
        return activityItemDao;
    }

    /**
     * Caches an ActivityMappingDaoImpl. Reading the volatile field once on the fast path returns
     * at once for every call after the first.
     */
    @Override
    public ActivityMappingDao getActivityMappingDao() {
        ActivityMappingDao activityMappingDao;
        if (this._activityMappingDao != null) {
            return this._activityMappingDao;
        }
        synchronized (this) {
            if (this._activityMappingDao == null) {
                this._activityMappingDao = new ActivityMappingDaoImpl(this);
            }
            activityMappingDao = this._activityMappingDao;
        }
        return activityMappingDao;
    }

    /**
     * Same create-once pattern. AttachmentDaoImpl and its base EntryDao both come from
     * app.attendance.dao.
     */
    @Override
    public EntryDao getAttachmentDao() {
        EntryDao attachmentDao;
        if (this._attachmentDao != null) {
            return this._attachmentDao;
        }
        synchronized (this) {
            if (this._attachmentDao == null) {
                // The object built is an AttachmentDaoImpl, but it is stored and returned under
                // its EntryDao type.
                this._attachmentDao = new AttachmentDaoImpl(this);
            }
            attachmentDao = this._attachmentDao;
        }
        return attachmentDao;
    }

    /**
     * AttendanceBreakDaoImpl is built under the same monitor as every other DAO here, so two
     * threads creating different DAOs at the same moment take turns.
     */
    @Override
    public AttendanceBreakDao getAttendanceBreakDao() {
        AttendanceBreakDao attendanceBreakDao;
        if (this._attendanceBreakDao != null) {
            return this._attendanceBreakDao;
        }
        synchronized (this) {
            if (this._attendanceBreakDao == null) {
                this._attendanceBreakDao = new AttendanceBreakDaoImpl(this);
            }
            attendanceBreakDao = this._attendanceBreakDao;
        }
        return attendanceBreakDao;
    }

    /**
     * Caches an AttendanceInDaoImpl. The local variable carries the value read under the lock out
     * to the return, so the field is not read a third time outside the lock.
     */
    @Override
    public AttendanceInDao getAttendanceInDao() {
        AttendanceInDao attendanceInDao;
        if (this._attendanceInDao != null) {
            return this._attendanceInDao;
        }
        synchronized (this) {
            if (this._attendanceInDao == null) {
                this._attendanceInDao = new AttendanceInDaoImpl(this);
            }
            attendanceInDao = this._attendanceInDao;
        }
        return attendanceInDao;
    }

    /**
     * Caches an AttendanceOutDaoImpl. Because the field is volatile, a thread that finds it
     * non-null on the fast path also sees the fully constructed object.
     */
    @Override
    public AttendanceOutDao getAttendanceOutDao() {
        AttendanceOutDao attendanceOutDao;
        if (this._attendanceOutDao != null) {
            return this._attendanceOutDao;
        }
        synchronized (this) {
            if (this._attendanceOutDao == null) {
                this._attendanceOutDao = new AttendanceOutDaoImpl(this);
            }
            attendanceOutDao = this._attendanceOutDao;
        }
        return attendanceOutDao;
    }

    /**
     * Caches a CutoffDaoImpl. If its constructor throws, the field stays null, the exception
     * reaches the caller, and the next call tries again.
     */
    @Override
    public CutoffDao getCutoffDao() {
        CutoffDao cutoffDao;
        if (this._cutoffDao != null) {
            return this._cutoffDao;
        }
        synchronized (this) {
            if (this._cutoffDao == null) {
                this._cutoffDao = new CutoffDaoImpl(this);
            }
            cutoffDao = this._cutoffDao;
        }
        return cutoffDao;
    }

    /**
     * Returns the DayOffDao type, spelled with a capital O, while the object built is a
     * DayoffDaoImpl; the getter name follows the lower-case spelling.
     */
    @Override
    public DayOffDao getDayoffDao() {
        DayOffDao dayoffDao;
        if (this._dayoffDao != null) {
            return this._dayoffDao;
        }
        synchronized (this) {
            if (this._dayoffDao == null) {
                this._dayoffDao = new DayoffDaoImpl(this);
            }
            dayoffDao = this._dayoffDao;
        }
        return dayoffDao;
    }

    /**
     * Caches a DayoffRequestDaoImpl, built once with this database as its only argument.
     */
    @Override
    public DayoffRequestDao getDayoffRequestDao() {
        DayoffRequestDao dayoffRequestDao;
        if (this._dayoffRequestDao != null) {
            return this._dayoffRequestDao;
        }
        synchronized (this) {
            if (this._dayoffRequestDao == null) {
                this._dayoffRequestDao = new DayoffRequestDaoImpl(this);
            }
            dayoffRequestDao = this._dayoffRequestDao;
        }
        return dayoffRequestDao;
    }

    /**
     * Caches a FailedSyncDaoImpl. Since only the getters assign these fields, the object survives
     * clearAllTables and goes on serving the emptied tables.
     */
    @Override
    public FailedSyncDao getFailedSyncDao() {
        FailedSyncDao failedSyncDao;
        if (this._failedSyncDao != null) {
            return this._failedSyncDao;
        }
        synchronized (this) {
            if (this._failedSyncDao == null) {
                this._failedSyncDao = new FailedSyncDaoImpl(this);
            }
            failedSyncDao = this._failedSyncDao;
        }
        return failedSyncDao;
    }

    /**
     * Same create-once pattern, for _dashboardDao.
     */
    @Override
    public StatisticsDao dashboardDao() {
        StatisticsDao dashboardDao;
        if (this._dashboardDao != null) {
            return this._dashboardDao;
        }
        synchronized (this) {
            if (this._dashboardDao == null) {
                // The object built is a DashboardDaoImpl, returned as StatisticsDao, so
                // DashboardDaoImpl has to implement or extend StatisticsDao.
                this._dashboardDao = new DashboardDaoImpl(this);
            }
            dashboardDao = this._dashboardDao;
        }
        return dashboardDao;
    }
}
