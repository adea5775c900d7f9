/*
 * Reads and writes activity templates (app_activity), their store, channel and user-type mappings
 * (app_activity_mapping_v2) and the answers recorded against an attendance (txn_activity_item) in
 * a Room database. Each read acquires a pooled RoomSQLiteQuery, binds its arguments by position,
 * reads columns by name and releases cursor and query in a finally block. Writes run through the
 * adapters and shared statements built in the constructor, each in its own transaction. An item's
 * status moves to 2 through markAsFinalized. With new_entry 1, that makes findUnsyncedItems return
 * it, until updateItemHost stores the server's host_id with status 3 and new_entry 0.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.ActivityTemplate;
import app.attendance.entry.AttendanceIn;
import app.attendance.entry.Store;
import app.timekeeping.model.ActivityEntity;
import app.timekeeping.model.ActivitySummary;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.room.model.ActivityMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

/**
 * Implements EventDao with hand-written Room code. The four static helpers take the DAO as an
 * explicit argument instead of using this, and getActivityItems calls searchEvents that way,
 * passing itself.
 */
public final class AttendanceActivityDao implements EventDao {
    /**
     * The database that every adapter, statement and query here runs on; transactions are begun
     * and ended on it directly around each write.
     */
    public final RoomDatabase db;
    /**
     * Insert-or-replace adapters for the three tables. Each binds its entity's fields in the
     * column order written in its INSERT text, so adding a column means changing both the column
     * list and the bind indexes.
     */
    public final EntityInsertionAdapter<ActivityTemplate> __insertionAdapterOfActivity;
    public final EntityInsertionAdapter<AttendanceIn> __insertionAdapterOfTxnItem;
    public final EntityInsertionAdapter<ActivityMap> __insertionAdapterOfActivityMap;
    /**
     * Reusable UPDATE and DELETE statements. Each is acquired, bound, executed inside a
     * transaction and released in a finally block, so the next caller can reuse the same compiled
     * statement even after a failure.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkItemLocalOnly;
    public final SharedSQLiteStatement __preparedStmtOfUpdateActivityMapStatus;
    public final SharedSQLiteStatement __preparedStmtOfDeleteActivityItem;
    public final SharedSQLiteStatement __preparedStmtOfTriggerHasUnsyncedAsSynced;

    /** The database these queries run on (read as eventDao.database from Kotlin). */
    public RoomDatabase getDatabase() {
        return db;
    }

    /**
     * Builds every adapter and statement once, against the given database. The createQuery text of
     * each is what Room compiles when that adapter or statement is used, and the compiled form is
     * shared across calls.
     */
    public AttendanceActivityDao(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.__insertionAdapterOfActivity = new EntityInsertionAdapter(roomDatabase) {
            @Override 
            public String createQuery() {
                // The nullif(?, 0) on the first slot turns an id of 0 into NULL, so a template
                // with id 0 is written without an id value. When id is the table's integer primary
                // key, SQLite picks the id; a nonzero id replaces the row already holding it.
                return "INSERT OR REPLACE INTO `app_activity` (`id`,`code`,`name`,`order`,`is_required`,`has_contacts`,`has_remarks`,`has_pictures`,`min_picture_count`,`max_picture_count`,`has_files`,`min_file_count`,`max_file_count`,`max_file_size`,`file_total_size`,`file_type`,`start_date`,`end_date`,`single_select_status`,`single_select_label`,`single_select_choices`,`single_select_final_status`,`multi_select_status`,`multi_select_label`,`multi_select_choices`,`numeric_status`,`numeric_label`,`frequency_id`,`status`,`created_date`,`modified_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override 
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                ActivityTemplate activity = (ActivityTemplate) obj;
                supportSQLiteStatement.bindLong(1, activity.getId());
                // Android's bindString does not accept null, so every nullable text field is
                // tested first and bound with bindNull instead.
                if (activity.getActivityCode() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, activity.getActivityCode());
                }
                if (activity.getActivityName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, activity.getActivityName());
                }
                // Int fields are widened to long because SQLite statements bind integers only
                // through bindLong. The order and flag columns are plain ints here and are always
                // bound.
                supportSQLiteStatement.bindLong(4, (long) activity.getOrder());
                supportSQLiteStatement.bindLong(5, (long) activity.getIsRequired());
                supportSQLiteStatement.bindLong(6, (long) activity.getHasContacts());
                supportSQLiteStatement.bindLong(7, (long) activity.getHasRemarks());
                supportSQLiteStatement.bindLong(8, (long) activity.getHasPictures());
                supportSQLiteStatement.bindLong(9, (long) activity.getMinPictureCount());
                supportSQLiteStatement.bindLong(10, (long) activity.getMaxPictureCount());
                supportSQLiteStatement.bindLong(11, (long) activity.getHasFiles());
                supportSQLiteStatement.bindLong(12, (long) activity.getMinFileCount());
                supportSQLiteStatement.bindLong(13, (long) activity.getMaxFileCount());
                supportSQLiteStatement.bindLong(14, activity.getMaxFileSize());
                supportSQLiteStatement.bindLong(15, activity.getFileTotalSize());
                if (activity.getFileTypes() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, activity.getFileTypes());
                }
                if (activity.getStartDate() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, activity.getStartDate());
                }
                if (activity.getEndDate() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, activity.getEndDate());
                }
                supportSQLiteStatement.bindLong(19, (long) activity.getSingleSelectStatus());
                if (activity.getSingleSelectLabel() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, activity.getSingleSelectLabel());
                }
                if (activity.getSingleSelectChoices() == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, activity.getSingleSelectChoices());
                }
                if (activity.getSingleSelectFinalStatus() == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    // The boxed Integer is unboxed only after the null check, since unboxing a
                    // null would throw.
                    supportSQLiteStatement.bindLong(22, (long) activity.getSingleSelectFinalStatus().intValue());
                }
                supportSQLiteStatement.bindLong(23, (long) activity.getMultiSelectStatus());
                if (activity.getMultiSelectLabel() == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, activity.getMultiSelectLabel());
                }
                if (activity.getMultiSelectChoices() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, activity.getMultiSelectChoices());
                }
                supportSQLiteStatement.bindLong(26, (long) activity.getNumericStatus());
                if (activity.getNumericLabel() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, activity.getNumericLabel());
                }
                // frequency_id and status are primitives and are always bound; only the two date
                // strings after them can be NULL.
                supportSQLiteStatement.bindLong(28, activity.getFrequencyId());
                supportSQLiteStatement.bindLong(29, (long) activity.getStatus());
                if (activity.getCreatedDate() == null) {
                    supportSQLiteStatement.bindNull(30);
                } else {
                    supportSQLiteStatement.bindString(30, activity.getCreatedDate());
                }
                if (activity.getModifiedDate() == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, activity.getModifiedDate());
                }
            }
        };
        this.__insertionAdapterOfTxnItem = new EntityInsertionAdapter(roomDatabase) {
            @Override 
            public String createQuery() {
                // Same id rule as the template adapter: nullif(?, 0) stores NULL for a zero id.
                // saveItemsWithHostIds relies on this to add a row for a server item that has no
                // local copy yet, while a matching nonzero local id replaces that row.
                return "INSERT OR REPLACE INTO `txn_activity_item` (`id`,`host_id`,`attendance_in_id`,`activity_id`,`contacts`,`remarks`,`single_select_answer`,`multi_select_answers`,`numeric_answer`,`latitude`,`longitude`,`location`,`status`,`created_date`,`modified_date`,`new_entry`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override 
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                AttendanceIn activityItem = (AttendanceIn) obj;
                // Slots 1 to 4 are plain longs (id, host_id, attendance_in_id, activity_id). The
                // answer, coordinate and text fields in slots 5 to 15 may be null, and new_entry
                // closes the list at slot 16.
                supportSQLiteStatement.bindLong(1, activityItem.getId());
                supportSQLiteStatement.bindLong(2, activityItem.getHostId());
                supportSQLiteStatement.bindLong(3, activityItem.getAttendanceInId());
                supportSQLiteStatement.bindLong(4, activityItem.getActivityId());
                if (activityItem.getContacts() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, activityItem.getContacts());
                }
                if (activityItem.getRemarks() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, activityItem.getRemarks());
                }
                if (activityItem.getSingleSelectAnswer() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, (long) activityItem.getSingleSelectAnswer().intValue());
                }
                if (activityItem.getMultiSelectAnswers() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, activityItem.getMultiSelectAnswers());
                }
                if (activityItem.getNumericAnswer() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    // The numeric answer and both coordinates are stored as doubles, unboxed only
                    // once they are known to be non-null.
                    supportSQLiteStatement.bindDouble(9, activityItem.getNumericAnswer().doubleValue());
                }
                if (activityItem.getLatitude() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindDouble(10, activityItem.getLatitude().doubleValue());
                }
                if (activityItem.getLongitude() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindDouble(11, activityItem.getLongitude().doubleValue());
                }
                if (activityItem.getLocation() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, activityItem.getLocation());
                }
                // status and new_entry are ints widened for bindLong. A row stored with new_entry
                // 1 and status 2 is what findUnsyncedItems later selects.
                supportSQLiteStatement.bindLong(13, (long) activityItem.getStatus());
                if (activityItem.getCreatedDate() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, activityItem.getCreatedDate());
                }
                if (activityItem.getModifiedDate() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, activityItem.getModifiedDate());
                }
                supportSQLiteStatement.bindLong(16, (long) activityItem.getNewEntry());
            }
        };
        new AtomicBoolean(false);
        this.__insertionAdapterOfActivityMap = new EntityInsertionAdapter(roomDatabase) {
            @Override 
            public String createQuery() {
                // Mapping rows use the same zero-id rule. upsertActivityMaps calls this adapter
                // only when its lookup finds no row for the activity and store.
                return "INSERT OR REPLACE INTO `app_activity_mapping_v2` (`id`,`activity_id`,`row_number`,`row_status`,`is_required`,`status`,`user_type_id`,`store_channel_id`,`channel_id`,`store_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override 
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                ActivityMap activityMap = (ActivityMap) obj;
                supportSQLiteStatement.bindLong(1, activityMap.getId());
                supportSQLiteStatement.bindLong(2, activityMap.getActivityId());
                supportSQLiteStatement.bindLong(3, (long) activityMap.getRowNumber());
                supportSQLiteStatement.bindLong(4, (long) activityMap.getRowStatus());
                supportSQLiteStatement.bindLong(5, (long) activityMap.getIsRequired());
                supportSQLiteStatement.bindLong(6, (long) activityMap.getStatus());
                // The activity queries test these four scope columns with IS NULL to fall back to
                // a broader scope. An absent value therefore has to be written as NULL: a 0 would
                // neither match a real store or channel nor count as absent.
                if (activityMap.getUserTypeId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, activityMap.getUserTypeId());
                }
                if (activityMap.getStoreChannelId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, activityMap.getStoreChannelId());
                }
                if (activityMap.getChannelId() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, activityMap.getChannelId());
                }
                if (activityMap.getStoreId() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, activityMap.getStoreId());
                }
            }
        };
        this.__preparedStmtOfMarkItemLocalOnly = new SharedSQLiteStatement(roomDatabase) {
            @Override 
            public String createQuery() {
                // Once this runs, the row no longer meets findUnsyncedItems' condition (new_entry
                // = 1 AND status = 2), so later calls of that method skip it.
                return "\n        UPDATE txn_activity_item\n        SET host_id = ?,\n            status = 3,\n            new_entry = 0 \n        WHERE id = ?\n    ";
            }
        };
        this.__preparedStmtOfUpdateActivityMapStatus = new SharedSQLiteStatement(roomDatabase) {
            @Override 
            public String createQuery() {
                // Matches only store-level mappings. Because of store_id IS NOT NULL plus the
                // equality, a NULL bound into slot 4 updates nothing, so channel, store-channel,
                // user-type and all-NULL mappings are not changed by this statement.
                return "\n        UPDATE app_activity_mapping_v2\n        SET is_required = ?,\n            status = ?\n        WHERE activity_id  = ? \n        AND store_id IS NOT NULL \n        AND store_id = ?\n    ";
            }
        };
        this.__preparedStmtOfDeleteActivityItem = new SharedSQLiteStatement(roomDatabase) {
            @Override 
            public String createQuery() {
                return "DELETE FROM txn_activity_item WHERE id = ?";
            }
        };
        this.__preparedStmtOfTriggerHasUnsyncedAsSynced = new SharedSQLiteStatement(roomDatabase) {
            @Override 
            public String createQuery() {
                // Sets status 2 only and leaves new_entry as it is, so the item shows up in
                // findUnsyncedItems only if its new_entry is already 1.
                return "\n        UPDATE txn_activity_item \n        SET status = 2\n        WHERE id = ?\n    ";
            }
        };
    }

    /**
     * Returns summaries of activities available to an attendance, in four steps: read the
     * attendance's created_date, load its store, read the user_type_id of the first app_user row,
     * then run the filtered activity query. A missing attendance, a missing store, or a missing or
     * NULL user type each ends the method with an empty list. The results come with required
     * activities first, then in ascending `order`.
     */
    public static List<ActivitySummary> searchEvents(AttendanceActivityDao dao, long attendanceInId, String frequencyCode, String searchQuery, long[] excludedIds, boolean requiredOnly) {
        // The attendance's created_date is the reference day for the activities' start and end
        // window below; it is bound three times into the final query.
        RoomSQLiteQuery dateQuery = RoomSQLiteQuery.acquire("SELECT created_date FROM txn_attendance_in att WHERE att.id = ?", 1);
        dateQuery.bindLong(1, attendanceInId);
        // Room's check that this blocking query is not issued from inside a suspending
        // transaction. The same check precedes each query and write in this class.
        dao.db.assertNotSuspendingTransaction();
        // The false argument means Room reads the cursor directly instead of copying it first, and
        // the null means no cancellation signal is passed.
        Cursor dateCursor = DBUtil.query(dao.db, dateQuery, false, null);
        String attendanceDate;
        try {
            // With no attendance row, attendanceDate stays null, which skips every later step and
            // returns the empty list.
            if (dateCursor.moveToFirst()) {
                attendanceDate = dateCursor.getString(0);
            } else {
                attendanceDate = null;
            }
        } finally {
            dateCursor.close();
            dateQuery.release();
        }
        if (attendanceDate != null) {
            // Joins on both the attendance's store_id and att.id = ?, so the row read is the store
            // of this one attendance. Its id, channel_id and store_channel_id become the scope
            // arguments of the activity query.
            RoomSQLiteQuery storeQuery = RoomSQLiteQuery.acquire("\n        SELECT store.* FROM app_store store \n        JOIN txn_attendance_in att ON att.store_id = store.id AND att.id = ?\n    ", 1);
            storeQuery.bindLong(1, attendanceInId);
            dao.db.assertNotSuspendingTransaction();
            Cursor storeCursor = DBUtil.query(dao.db, storeQuery, false, null);
            Store store;
            try {
                // Column indexes are resolved by name once, before any row is read.
                // getColumnIndexOrThrow throws if app_store lacks one of these columns.
                int indexOfId = CursorUtil.getColumnIndexOrThrow(storeCursor, "id");
                int indexOfLocation = CursorUtil.getColumnIndexOrThrow(storeCursor, "location");
                int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(storeCursor, "latitude");
                int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(storeCursor, "longitude");
                int indexOfName = CursorUtil.getColumnIndexOrThrow(storeCursor, "name");
                int indexOfChannelId = CursorUtil.getColumnIndexOrThrow(storeCursor, "channel_id");
                int indexOfStoreChannelId = CursorUtil.getColumnIndexOrThrow(storeCursor, "store_channel_id");
                int indexOfIsReliever = CursorUtil.getColumnIndexOrThrow(storeCursor, "is_reliever");
                int indexOfStartDate = CursorUtil.getColumnIndexOrThrow(storeCursor, "start_date");
                int indexOfEndDate = CursorUtil.getColumnIndexOrThrow(storeCursor, "end_date");
                int indexOfStatus = CursorUtil.getColumnIndexOrThrow(storeCursor, "status");
                int indexOfStoreStatus = CursorUtil.getColumnIndexOrThrow(storeCursor, "store_status");
                int indexOfVersion = CursorUtil.getColumnIndexOrThrow(storeCursor, "version");
                int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(storeCursor, "created_date");
                int indexOfPlantillaCount = CursorUtil.getColumnIndexOrThrow(storeCursor, "plantilla_count");
                int indexOfPlantillaStatus = CursorUtil.getColumnIndexOrThrow(storeCursor, "plantilla_status");
                // Only the first matching row is read. With no row, store stays null and the
                // search ends with the empty list.
                if (storeCursor.moveToFirst()) {
                    store = new Store();
                    store.setId(storeCursor.getLong(indexOfId));
                    store.setLocation(storeCursor.getString(indexOfLocation));
                    // Coordinates and both channel ids are read as boxed values, so a NULL column
                    // stays null instead of becoming 0. This matters for the channel ids, which
                    // feed the scope test where NULL and 0 behave differently.
                    store.setLatitude(storeCursor.isNull(indexOfLatitude) ? null : Double.valueOf(storeCursor.getDouble(indexOfLatitude)));
                    store.setLongitude(storeCursor.isNull(indexOfLongitude) ? null : Double.valueOf(storeCursor.getDouble(indexOfLongitude)));
                    store.setName(storeCursor.getString(indexOfName));
                    store.setChannelId(storeCursor.isNull(indexOfChannelId) ? null : Long.valueOf(storeCursor.getLong(indexOfChannelId)));
                    store.setStoreChannelId(storeCursor.isNull(indexOfStoreChannelId) ? null : Long.valueOf(storeCursor.getLong(indexOfStoreChannelId)));
                    store.setIsReliever(storeCursor.getInt(indexOfIsReliever));
                    store.setStartDate(storeCursor.getString(indexOfStartDate));
                    store.setEndDate(storeCursor.getString(indexOfEndDate));
                    store.setStatus(storeCursor.getInt(indexOfStatus));
                    store.setStoreStatus(storeCursor.getInt(indexOfStoreStatus));
                    store.setVersion(storeCursor.getLong(indexOfVersion));
                    store.setCreatedDate(storeCursor.getString(indexOfCreatedDate));
                    store.setPlantillaCount(storeCursor.getInt(indexOfPlantillaCount));
                    store.setPlantillaStatus(storeCursor.getInt(indexOfPlantillaStatus));
                } else {
                    store = null;
                }
            } finally {
                storeCursor.close();
                storeQuery.release();
            }
            if (store != null) {
                // Only the first app_user row is read, with no ORDER BY. Its user_type_id is the
                // single value used for the user-type branch of the scope test.
                RoomSQLiteQuery userTypeQuery = RoomSQLiteQuery.acquire("SELECT user_type_id FROM app_user LIMIT 1", 0);
                dao.db.assertNotSuspendingTransaction();
                Cursor userTypeCursor = DBUtil.query(dao.db, userTypeQuery, false, null);
                Long userTypeId;
                try {
                    // Both an empty app_user table and a NULL user_type_id give null, which leads
                    // to the empty list below.
                    if (userTypeCursor.moveToFirst() && !userTypeCursor.isNull(0)) {
                        userTypeId = userTypeCursor.getLong(0);
                    } else {
                        userTypeId = null;
                    }
                } finally {
                    userTypeCursor.close();
                    userTypeQuery.release();
                }
                // Past this check userTypeId is non-null, so the null branch for slot 6 further
                // down is not taken on this path.
                if (userTypeId != null) {
                    long storeId = store.getId();
                    Long channelId = store.getChannelId();
                    Long storeChannelId = store.getStoreChannelId();
                    // The inner query yields one row per active template (act.status > 0) that has
                    // an active mapping (map.status 1, row_status 1) applying to this store.
                    // is_required is taken as the MAX over the matching mappings, so a single
                    // required mapping makes the activity required. The outer query then filters
                    // by status, name, exclusions and date window, and sorts the result.
                    StringBuilder sql = new StringBuilder("\n        SELECT id, code, name, `order`, is_required, has_contacts, has_remarks, has_pictures, frequency_id FROM (\n            SELECT act.id, act.code, act.name, act.`order`, MAX(map.is_required) AS is_required, act.has_contacts, act.has_remarks, act.has_pictures , act.status, act.start_date, act.end_date, act.frequency_id\n");
                    sql.append("            FROM app_activity act ");
                    sql.append("\n");
                    sql.append("            JOIN app_activity_mapping_v2 map ON act.id = map.activity_id AND map.status = 1");
                    sql.append("\n");
                    sql.append("            JOIN app_frequency frequency ON act.frequency_id = frequency.id");
                    sql.append("\n");
                    sql.append("            WHERE act.status > 0");
                    sql.append("\n");
                    sql.append("            AND map.status = 1");
                    sql.append("\n");
                    sql.append("            AND map.row_status = 1");
                    sql.append("\n");
                    // A null frequency code binds NULL to both of these slots, and the CASE then
                    // reduces to 1 = 1, switching the frequency filter off. Otherwise
                    // frequency.code must equal the code.
                    sql.append("            AND CASE ");
                    sql.append("\n");
                    sql.append("                WHEN ");
                    sql.append("?");
                    sql.append(" IS NULL THEN 1 = 1");
                    sql.append("\n");
                    sql.append("                ELSE frequency.code = ");
                    sql.append("?");
                    sql.append("\n");
                    sql.append("            END");
                    sql.append("\n");
                    // The scope test runs from narrowest to broadest: a mapping for this store,
                    // else one for its channel, else for its store channel, else for the user
                    // type, else one with all four columns NULL. Each broader branch requires the
                    // narrower columns to be NULL, so a mapping tied to another store cannot match
                    // through its channel. A NULL channel id bound for the store makes "= ?"
                    // unknown, so channel-level mappings cannot match then.
                    sql.append("            AND (");
                    sql.append("\n");
                    sql.append("                map.store_id = ");
                    sql.append("?");
                    sql.append("\n");
                    sql.append("                OR map.store_id IS NULL AND map.channel_id = ");
                    sql.append("?");
                    sql.append("\n");
                    sql.append("                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id = ");
                    sql.append("?");
                    sql.append("\n");
                    sql.append("                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id = ");
                    sql.append("?");
                    sql.append("\n");
                    sql.append("                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id IS NULL");
                    sql.append("\n");
                    sql.append("            )");
                    sql.append("\n");
                    // With requiredOnly bound as 1, only mappings with is_required 1 take part, so
                    // the MAX is 1 for every row returned. With 0, every matching mapping counts.
                    sql.append("            AND CASE WHEN ");
                    sql.append("?");
                    sql.append(" = 1 ");
                    sql.append("\n");
                    sql.append("\t\t\t    THEN map.is_required = 1");
                    sql.append("\n");
                    sql.append("\t\t\t    ELSE 1 = 1");
                    sql.append("\n");
                    sql.append("\t\t    END");
                    sql.append("\n");
                    // Only act columns and MAX(map.is_required) are selected, so each group has
                    // one value per column. The inner ORDER BY does not shape the final list,
                    // which is grouped and sorted again by the outer query.
                    sql.append("\t\t\tGROUP BY map.activity_id");
                    sql.append("\n");
                    sql.append("            ORDER BY act.id ASC, map.store_id DESC, map.channel_id DESC, map.store_channel_id DESC, map.user_type_id DESC, is_required DESC");
                    sql.append("\n");
                    sql.append("        ) activities");
                    sql.append("\n");
                    sql.append("        WHERE status > 0");
                    sql.append("\n");
                    // searchQuery is bound exactly as given, so a caller wanting a substring
                    // search must add the % wildcards itself. SQLite's LIKE ignores case for ASCII
                    // letters.
                    sql.append("        AND name LIKE ");
                    sql.append("?");
                    sql.append("\n");
                    // appendPlaceholders writes one ? per excluded id. With an empty array the
                    // list is empty; SQLite accepts an empty IN list, and NOT IN () is true, so
                    // nothing is excluded.
                    sql.append("        AND id NOT IN (");
                    int length = excludedIds.length;
                    StringUtil.appendPlaceholders(sql, length);
                    sql.append(")");
                    sql.append("\n");
                    // Date window with inclusive ends, compared by calendar day through DATE().
                    // With both bounds the day must fall BETWEEN them; with only a start it must
                    // be on or after it; with only an end it must be on or before it; with neither
                    // it always passes. An activity that starts and ends on the attendance's own
                    // day is kept.
                    sql.append("        AND CASE ");
                    sql.append("\n");
                    sql.append("           WHEN start_date IS NOT NULL AND end_date IS NOT NULL ");
                    sql.append("\n");
                    sql.append("               THEN DATE(");
                    sql.append("?");
                    sql.append(") BETWEEN DATE(start_date) AND DATE(end_date)");
                    sql.append("\n");
                    sql.append("           WHEN start_date IS NOT NULL AND end_date IS NULL ");
                    sql.append("\n");
                    sql.append("               THEN DATE(");
                    sql.append("?");
                    sql.append(") >= DATE(start_date) ");
                    sql.append("\n");
                    sql.append("           WHEN start_date IS NULL AND end_date IS NOT NULL ");
                    sql.append("\n");
                    sql.append("               THEN DATE(");
                    sql.append("?");
                    sql.append(") <= DATE(end_date) ");
                    sql.append("\n");
                    sql.append("           ELSE 1 = 1 ");
                    sql.append("\n");
                    sql.append("        END ");
                    sql.append("\n");
                    // A second GROUP BY id keeps one row per activity. The final sort puts
                    // required activities first, then ascending `order`.
                    sql.append("        GROUP BY id");
                    sql.append("\n");
                    sql.append("        ORDER BY is_required DESC, `order` ASC");
                    sql.append("\n");
                    sql.append("    ");
                    String querySql = sql.toString();
                    // 1-2 frequency code, 3-6 store scope, 7 required flag, 8 name pattern,
                    // then the excluded ids and three slots for the attendance date
                    int argCount = length + 11;
                    // Example with two excluded ids: slots 1 to 8 as listed above, 9 and 10 hold
                    // the ids, and 11, 12 and 13 hold the date. So argCount is 2 + 11 = 13, and
                    // the last date goes to slot argCount.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(querySql, argCount);
                    if (frequencyCode == null) {
                        query.bindNull(1);
                    } else {
                        query.bindString(1, frequencyCode);
                    }
                    if (frequencyCode == null) {
                        query.bindNull(2);
                    } else {
                        query.bindString(2, frequencyCode);
                    }
                    query.bindLong(3, storeId);
                    if (channelId == null) {
                        query.bindNull(4);
                    } else {
                        query.bindLong(4, channelId);
                    }
                    if (storeChannelId == null) {
                        query.bindNull(5);
                    } else {
                        query.bindLong(5, storeChannelId);
                    }
                    if (userTypeId == null) {
                        query.bindNull(6);
                    } else {
                        query.bindLong(6, userTypeId);
                    }
                    query.bindLong(7, requiredOnly ? 1 : 0);
                    query.bindString(8, searchQuery);
                    // Excluded ids fill slots 9 through 8 + length in array order. The three date
                    // slots follow at length + 9, length + 10 and length + 11.
                    int argIndex = 9;
                    for (long excludedId : excludedIds) {
                        query.bindLong(argIndex, excludedId);
                        argIndex++;
                    }
                    query.bindString(length + 9, attendanceDate);
                    query.bindString(length + 10, attendanceDate);
                    query.bindString(argCount, attendanceDate);
                    dao.db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(dao.db, query, false, null);
                    ArrayList<ActivitySummary> list;
                    try {
                        int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int indexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                        int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int indexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                        int indexOfIsRequired = CursorUtil.getColumnIndexOrThrow(cursor, "is_required");
                        int indexOfHasContacts = CursorUtil.getColumnIndexOrThrow(cursor, "has_contacts");
                        int indexOfHasRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "has_remarks");
                        int indexOfHasPictures = CursorUtil.getColumnIndexOrThrow(cursor, "has_pictures");
                        int indexOfFrequencyId = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
                        // The list is sized from the cursor's row count and filled in row order,
                        // so it keeps the query's sort.
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            list.add(new ActivitySummary(cursor.getLong(indexOfId), cursor.getString(indexOfCode), cursor.getString(indexOfName), cursor.getInt(indexOfOrder), cursor.getInt(indexOfIsRequired), cursor.getInt(indexOfHasContacts), cursor.getInt(indexOfHasRemarks), cursor.getInt(indexOfHasPictures), cursor.getLong(indexOfFrequencyId)));
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    return list;
                }
            }
        }
        // Reached when the attendance, its store or the user type is missing.
        return CollectionsKt.emptyList();
    }

    /**
     * Returns every item with new_entry 1 and status 2. On each returned item, attendanceInId is
     * switched to the server's id for its attendance when that attendance has a nonzero host_id.
     * The change is made only on the returned objects; the table keeps its local ids. No matching
     * rows give an empty list.
     */
    public static List<AttendanceIn> findUnsyncedItems(AttendanceActivityDao dao) {
        ArrayList<AttendanceIn> result = new ArrayList<>();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_activity_item WHERE new_entry = 1 AND status = 2", 0);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<AttendanceIn> items;
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // All rows are read into memory and the cursor is released before the per-item
            // lookups, so only one cursor is open at a time.
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceIn activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
                items.add(activityItem);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Swap the local attendance id for the server's host id when one is known.
        for (AttendanceIn activityItem : items) {
            Long attendanceInId = activityItem.getAttendanceInId();
            // One extra query per item; items that belong to the same attendance repeat the same
            // lookup.
            RoomSQLiteQuery hostIdQuery = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_attendance_in WHERE id = ?", 1);
            if (attendanceInId == null) {
                hostIdQuery.bindNull(1);
            } else {
                hostIdQuery.bindLong(1, attendanceInId);
            }
            dao.db.assertNotSuspendingTransaction();
            Cursor hostIdCursor = DBUtil.query(dao.db, hostIdQuery, false, null);
            long hostId;
            try {
                // A missing attendance row gives 0, which leaves the local id in place.
                if (hostIdCursor.moveToFirst()) {
                    hostId = hostIdCursor.getLong(0);
                } else {
                    hostId = 0L;
                }
            } finally {
                hostIdCursor.close();
                hostIdQuery.release();
            }
            // Example: an item whose local attendance 5 has host_id 812 is returned with
            // attendanceInId 812. If that host_id is 0, the item keeps 5.
            if (hostId != 0L) {
                activityItem.setAttendanceInId(hostId);
            }
            result.add(activityItem);
        }
        return result;
    }

    /**
     * Stores items received with server ids, in three steps per item. Its id becomes the local id
     * of the row with the same host_id, or 0 for a new row. Its attendanceInId is translated from
     * the server's attendance id to the local one, or 0 when none matches. Its two dates are
     * rewritten to the ISO pattern. All items are then written in one transaction through the
     * insert-or-replace adapter. A null list does nothing, and the passed objects are changed in
     * place.
     */
    public static void saveItemsWithHostIds(AttendanceActivityDao dao, List<AttendanceIn> list) {
        if (list != null) {
            ArrayList<AttendanceIn> arrayList = new ArrayList<>();
            for (AttendanceIn activityItem : list) {
                long hostId = activityItem.getHostId();
                // Looks up the local copy of this server item by host_id; the first row returned
                // supplies the local id.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_activity_item WHERE host_id = ?", 1);
                query.bindLong(1, hostId);
                dao.db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.db, query, false, null);
                AttendanceIn localItem;
                try {
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
                    int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
                    int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
                    int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
                    int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
                    int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
                    int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
                    int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
                    int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                    int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                    int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                    int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
                    // When no local row has this host_id, localItem stays null and the item is
                    // treated as new.
                    if (cursor.moveToFirst()) {
                        localItem = new AttendanceIn();
                        localItem.setId(cursor.getLong(indexOfId));
                        localItem.setHostId(cursor.getLong(indexOfHostId));
                        localItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                        localItem.setActivityId(cursor.getLong(indexOfActivityId));
                        localItem.setContacts(cursor.getString(indexOfContacts));
                        localItem.setRemarks(cursor.getString(indexOfRemarks));
                        localItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                        localItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                        localItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                        localItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                        localItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                        localItem.setLocation(cursor.getString(indexOfLocation));
                        localItem.setStatus(cursor.getInt(indexOfStatus));
                        localItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                        localItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                        localItem.setNewEntry(cursor.getInt(indexOfNewEntry));
                    } else {
                        localItem = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                long attendanceId = 0L;
                // A found row gives its local id, so the insert below replaces that row. Otherwise
                // 0 is set, which the adapter's nullif turns into NULL, adding a new row. Example:
                // host_id 812 held locally as id 5 is written back as id 5.
                activityItem.setId(localItem != null ? localItem.getId() : 0L);
                // On entry, attendanceInId holds the server's attendance id. It is translated to
                // txn_attendance_in.id by matching on host_id.
                Long attendanceHostId = activityItem.getAttendanceInId();
                RoomSQLiteQuery attendanceQuery = RoomSQLiteQuery.acquire("SELECT id FROM txn_attendance_in WHERE host_id = ?", 1);
                if (attendanceHostId == null) {
                    attendanceQuery.bindNull(1);
                } else {
                    attendanceQuery.bindLong(1, attendanceHostId);
                }
                dao.db.assertNotSuspendingTransaction();
                Cursor attendanceCursor = DBUtil.query(dao.db, attendanceQuery, false, null);
                try {
                    if (attendanceCursor.moveToFirst()) {
                        attendanceId = attendanceCursor.getLong(0);
                    }
                } finally {
                    attendanceCursor.close();
                    attendanceQuery.release();
                }
                // If no local attendance has that host_id, attendanceId is still 0, and the item
                // is stored with attendance_in_id 0.
                activityItem.setAttendanceInId(attendanceId);
                String createdDate = activityItem.getCreatedDate();
                // A date in "yyyy-MM-dd HH:mm:ss" form is rewritten with the
                // "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" pattern. A value for which parseDate gives null
                // is stored unchanged.
                Date parsedCreatedDate = AppUtils.parseDate(createdDate, "yyyy-MM-dd HH:mm:ss");
                if (parsedCreatedDate != null) {
                    createdDate = AppUtils.formatDate(parsedCreatedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }
                activityItem.setCreatedDate(createdDate);
                String modifiedDate = activityItem.getModifiedDate();
                Date parseDate = AppUtils.parseDate(modifiedDate, "yyyy-MM-dd HH:mm:ss");
                if (parseDate != null) {
                    modifiedDate = AppUtils.formatDate(parseDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }
                activityItem.setModifiedDate(modifiedDate);
                arrayList.add(activityItem);
            }
            // The lookups above run outside any transaction; only the batch insert is atomic. If
            // the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // every item of the batch.
            dao.db.assertNotSuspendingTransaction();
            dao.db.beginTransaction();
            try {
                dao.__insertionAdapterOfTxnItem.insert(arrayList);
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
    }

    /**
     * For each mapping, updates is_required and status on the existing row for the same activity
     * and store, or inserts the mapping when there is none. Only store-level mappings can be
     * updated; a mapping with a null storeId always takes the insert path. Each mapping gets its
     * own transaction, so a failure stops the loop with the earlier mappings already saved.
     */
    public static void upsertActivityMaps(AttendanceActivityDao dao, List<ActivityMap> maps) {
        for (ActivityMap activityMap : maps) {
            long activityId = activityMap.getActivityId();
            Long storeId = activityMap.getStoreId();
            // storeId fills both the "? IS NOT NULL" slot and "store_id = ?", so the lookup finds
            // a row only for a non-null store id. This mirrors the WHERE clause of the update
            // statement, which the update path relies on to hit the same row.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM app_activity_mapping_v2\n        WHERE activity_id = ? \n        AND ? IS NOT NULL\n        AND store_id = ?\n    ", 3);
            query.bindLong(1, activityId);
            if (storeId == null) {
                query.bindNull(2);
            } else {
                query.bindLong(2, storeId.longValue());
            }
            if (storeId == null) {
                query.bindNull(3);
            } else {
                query.bindLong(3, storeId.longValue());
            }
            dao.db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.db, query, false, null);
            boolean exists;
            try {
                // A row counts as existing when the first column of the first matching row is
                // nonzero.
                exists = cursor.moveToFirst() && cursor.getInt(0) != 0;
            } finally {
                cursor.close();
                query.release();
            }
            // The update changes only is_required and status. row_status and the scope columns of
            // the stored row keep their values.
            if (exists) {
                long mapActivityId = activityMap.getActivityId();
                Long mapStoreId = activityMap.getStoreId();
                int isRequired = activityMap.getIsRequired();
                int status = activityMap.getStatus();
                dao.db.assertNotSuspendingTransaction();
                // Slots: 1 is_required, 2 status, 3 activity id, 4 store id. On this path the
                // lookup matched with a non-null storeId.
                SupportSQLiteStatement statement = dao.__preparedStmtOfUpdateActivityMapStatus.acquire();
                statement.bindLong(1, (long) isRequired);
                statement.bindLong(2, (long) status);
                statement.bindLong(3, mapActivityId);
                if (mapStoreId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, mapStoreId.longValue());
                }
                dao.db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                } finally {
                    dao.db.endTransaction();
                    SharedSQLiteStatement sharedSQLiteStatement = dao.__preparedStmtOfUpdateActivityMapStatus;
                    sharedSQLiteStatement.release(statement);
                }
            } else {
                // Insert path: an id of 0 in the mapping becomes NULL through the adapter, while a
                // nonzero id that matches an existing row replaces that row.
                dao.db.assertNotSuspendingTransaction();
                dao.db.beginTransaction();
                try {
                    dao.__insertionAdapterOfActivityMap.insert(activityMap);
                    dao.db.setTransactionSuccessful();
                } finally {
                    dao.db.endTransaction();
                }
            }
        }
    }

    /**
     * Lists the activities that apply to a store on a given day, with the item recorded for each
     * where one exists, as one entry per activity. Entries are sorted required first, then by
     * `order`. Unlike searchEvents, it takes the store and day directly, requires activity.status
     * to be exactly 1, and filters by frequency id, where a null frequencyId disables the filter.
     * An unknown store id gives an empty list, because the store join then matches nothing.
     */
    public static List<ActivityEntity> getActivitiesForStore(AttendanceActivityDao dao, long storeId, String date, Long frequencyId) {
        // The LEFT JOIN on attendances brings one row per attendance at the store. app_user is
        // joined without a condition, so each user row multiplies the rows, and the user-type
        // branch matches if any user row has that type. Several rows per activity therefore reach
        // Java, which keeps the first one per activity.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT activity.id AS activity_id, \n                activity.name AS activity_name, \n                activity.code AS activity_code,\n                map.is_required AS activity_required,\n                activity.`order` AS activity_order,\n                activity.single_select_final_status AS final_status,\n                activity_txn.id AS txn_id, \n                activity_txn.status IN(2, 3) as txn_is_finalized, \n                activity_txn.status AS txn_status, \n                activity.frequency_id AS frequency_id\n            FROM app_activity activity \n            JOIN app_store store ON store.id = ?\n            LEFT JOIN txn_attendance_in attendance ON store.id = attendance.store_id\n            JOIN app_activity_mapping_v2 map ON activity.id = map.activity_id \n            LEFT JOIN txn_activity_item activity_txn \n                ON activity.id = activity_txn.activity_id \n                AND activity_txn.attendance_in_id = attendance.id\n            LEFT JOIN app_user user\n            WHERE activity.status = 1\n            AND map.status = 1 \n            AND map.row_status = 1 \n            AND CASE\n                WHEN ? IS NULL THEN 1 = 1\n                ELSE activity.frequency_id = ?\n            END\n            AND (\n                map.store_id = store.id\n                OR map.store_id IS NULL AND map.channel_id = store.channel_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id = store.store_channel_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id = user.user_type_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id IS NULL\n            )\n            AND CASE \n                WHEN activity.start_date IS NOT NULL AND activity.end_date IS NOT NULL \n                    THEN DATE(?) BETWEEN DATE(activity.start_date) AND DATE(activity.end_date)\n                WHEN activity.start_date IS NOT NULL \n                    THEN DATE(?) >= DATE(activity.start_date)\n                WHEN activity.end_date IS NOT NULL \n                    THEN DATE(?) <= DATE(activity.end_date) \n                ELSE 1 = 1 \n            END \n\t        ORDER BY activity.`order` ASC, map.store_id DESC, map.channel_id DESC, map.store_channel_id DESC, map.user_type_id DESC, map.is_required DESC, activity.name DESC\n    ", 6);
        query.bindLong(1, storeId);
        if (frequencyId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, frequencyId.longValue());
        }
        if (frequencyId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, frequencyId.longValue());
        }
        // The same day fills all three date-window slots. DATE() compares by calendar day, so any
        // time part in date is ignored.
        query.bindString(4, date);
        query.bindString(5, date);
        query.bindString(6, date);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<ActivityEntity> arrayList;
        try {
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfActivityName = CursorUtil.getColumnIndexOrThrow(cursor, "activity_name");
            int indexOfActivityCode = CursorUtil.getColumnIndexOrThrow(cursor, "activity_code");
            int indexOfActivityRequired = CursorUtil.getColumnIndexOrThrow(cursor, "activity_required");
            int indexOfActivityOrder = CursorUtil.getColumnIndexOrThrow(cursor, "activity_order");
            int indexOfFinalStatus = CursorUtil.getColumnIndexOrThrow(cursor, "final_status");
            int indexOfTxnId = CursorUtil.getColumnIndexOrThrow(cursor, "txn_id");
            int indexOfTxnIsFinalized = CursorUtil.getColumnIndexOrThrow(cursor, "txn_is_finalized");
            int indexOfTxnStatus = CursorUtil.getColumnIndexOrThrow(cursor, "txn_status");
            int indexOfFrequencyId = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // final_status and txn_id are boxed, so NULL stays null; txn_id is null when no
                // item joined for that row. txn_is_finalized is the result of status IN (2, 3): 1
                // for status 2 or 3, and 0 for any other status.
                arrayList.add(new ActivityEntity(cursor.getLong(indexOfActivityId), cursor.getString(indexOfActivityName), cursor.getString(indexOfActivityCode), cursor.getInt(indexOfActivityRequired), cursor.getInt(indexOfActivityOrder), cursor.isNull(indexOfFinalStatus) ? null : Integer.valueOf(cursor.getInt(indexOfFinalStatus)), cursor.isNull(indexOfTxnId) ? null : Long.valueOf(cursor.getLong(indexOfTxnId)), cursor.getInt(indexOfTxnIsFinalized), cursor.getInt(indexOfTxnStatus), cursor.getLong(indexOfFrequencyId)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Keep only the first (highest-priority) mapping row of each activity.
        HashSet<Long> seenIds = new HashSet<>();
        ArrayList<ActivityEntity> distinctList = new ArrayList<>();
        for (ActivityEntity entity : arrayList) {
            // HashSet.add returns false for an id already seen, so the first row in SQL order
            // wins. That is the row with the narrowest mapping scope, then the highest
            // is_required.
            if (seenIds.add(entity.getActivityId())) {
                distinctList.add(entity);
            }
        }
        // Kotlin's sortedWith is stable, so entries with equal required and order values keep
        // their deduplicated order. Negating activityRequired sorts required activities first: the
        // keys are -1 for 1 and 0 for 0.
        return CollectionsKt.sortedWith(distinctList, kotlin.comparisons.ComparisonsKt.compareBy(
                (ActivityEntity entity) -> -entity.getActivityRequired(),
                (ActivityEntity entity) -> entity.getActivityOrder()));
    }

    /**
     * Loads one template with all its columns by id, or returns null when no row has that id.
     * getActivityItems calls this once per search result.
     */
    @Override 
    public ActivityTemplate findEvent(long id) {
        ActivityTemplate activity;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_activity WHERE id = ?", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int indexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
            int indexOfIsRequired = CursorUtil.getColumnIndexOrThrow(cursor, "is_required");
            int indexOfHasContacts = CursorUtil.getColumnIndexOrThrow(cursor, "has_contacts");
            int indexOfHasRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "has_remarks");
            int indexOfHasPictures = CursorUtil.getColumnIndexOrThrow(cursor, "has_pictures");
            int indexOfMinPictureCount = CursorUtil.getColumnIndexOrThrow(cursor, "min_picture_count");
            int indexOfMaxPictureCount = CursorUtil.getColumnIndexOrThrow(cursor, "max_picture_count");
            int indexOfHasFiles = CursorUtil.getColumnIndexOrThrow(cursor, "has_files");
            int indexOfMinFileCount = CursorUtil.getColumnIndexOrThrow(cursor, "min_file_count");
            int indexOfMaxFileCount = CursorUtil.getColumnIndexOrThrow(cursor, "max_file_count");
            int indexOfMaxFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "max_file_size");
            int indexOfFileTotalSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_total_size");
            int indexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int indexOfStartDate = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int indexOfEndDate = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int indexOfSingleSelectStatus = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_status");
            int indexOfSingleSelectLabel = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_label");
            int indexOfSingleSelectChoices = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_choices");
            int indexOfSingleSelectFinalStatus = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_final_status");
            int indexOfMultiSelectStatus = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_status");
            int indexOfMultiSelectLabel = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_label");
            int indexOfMultiSelectChoices = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_choices");
            int indexOfNumericStatus = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_status");
            int indexOfNumericLabel = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_label");
            int indexOfFrequencyId = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            if (cursor.moveToFirst()) {
                activity = new ActivityTemplate();
                activity.setId(cursor.getLong(indexOfId));
                activity.setActivityCode(cursor.getString(indexOfCode));
                activity.setActivityName(cursor.getString(indexOfName));
                activity.setOrder(cursor.getInt(indexOfOrder));
                activity.setIsRequired(cursor.getInt(indexOfIsRequired));
                activity.setHasContacts(cursor.getInt(indexOfHasContacts));
                activity.setHasRemarks(cursor.getInt(indexOfHasRemarks));
                activity.setHasPictures(cursor.getInt(indexOfHasPictures));
                activity.setMinPictureCount(cursor.getInt(indexOfMinPictureCount));
                activity.setMaxPictureCount(cursor.getInt(indexOfMaxPictureCount));
                activity.setHasFiles(cursor.getInt(indexOfHasFiles));
                activity.setMinFileCount(cursor.getInt(indexOfMinFileCount));
                activity.setMaxFileCount(cursor.getInt(indexOfMaxFileCount));
                activity.setMaxFileSize(cursor.getLong(indexOfMaxFileSize));
                activity.setFileTotalSize(cursor.getLong(indexOfFileTotalSize));
                activity.setFileTypes(cursor.getString(indexOfFileType));
                activity.setStartDate(cursor.getString(indexOfStartDate));
                activity.setEndDate(cursor.getString(indexOfEndDate));
                activity.setSingleSelectStatus(cursor.getInt(indexOfSingleSelectStatus));
                activity.setSingleSelectLabel(cursor.getString(indexOfSingleSelectLabel));
                activity.setSingleSelectChoices(cursor.getString(indexOfSingleSelectChoices));
                activity.setSingleSelectFinalStatus(cursor.isNull(indexOfSingleSelectFinalStatus) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectFinalStatus)));
                activity.setMultiSelectStatus(cursor.getInt(indexOfMultiSelectStatus));
                activity.setMultiSelectLabel(cursor.getString(indexOfMultiSelectLabel));
                activity.setMultiSelectChoices(cursor.getString(indexOfMultiSelectChoices));
                activity.setNumericStatus(cursor.getInt(indexOfNumericStatus));
                activity.setNumericLabel(cursor.getString(indexOfNumericLabel));
                activity.setFrequencyId(cursor.getLong(indexOfFrequencyId));
                activity.setStatus(cursor.getInt(indexOfStatus));
                activity.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activity.setModifiedDate(cursor.getString(indexOfModifiedDate));
            } else {
                activity = null;
            }
            return activity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Loads one item with all sixteen columns by local id, or returns null when no row has that
     * id.
     */
    @Override 
    public AttendanceIn findEventItem(long id) {
        AttendanceIn activityItem;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_activity_item WHERE id = ?", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            if (cursor.moveToFirst()) {
                activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
            } else {
                activityItem = null;
            }
            return activityItem;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the items of one attendance whose status is above 0, in the order SQLite returns
     * them. Rows with status 0 are left out, as they are in filterActivityItems.
     */
    @Override 
    public List<AttendanceIn> listEventItems(long attendanceInId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT * FROM txn_activity_item \n        WHERE attendance_in_id = ?\n        AND status > 0\n    ", 1);
        query.bindLong(1, attendanceInId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            ArrayList<AttendanceIn> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceIn activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
                arrayList.add(activityItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Stores a page of app_activity rows in one transaction, through the app_activity insertion
     * adapter (INSERT OR REPLACE).
     */
    public void saveItems(List<ActivityTemplate> activities) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfActivity.insert(activities);
            // setTransactionSuccessful must come before endTransaction for the batch to be kept,
            // so an adapter failure leaves none of the templates of this page written.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Marks an uploaded item with the server's id (status 3, new_entry 0), through the prepared
     * statement whose parameters are 1 host_id, 2 item id.
     */
    public void updateItemHost(long hostId, long id) {
        this.db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. Releasing it in finally, after
        // endTransaction, lets the next call reuse it even when the update throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfMarkItemLocalOnly.acquire();
        statement.bindLong(1, hostId);
        statement.bindLong(2, id);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfMarkItemLocalOnly.release(statement);
        }
    }

    /**
     * Returns the items with status above 0 from every attendance at the same store as the given
     * attendance, not only that attendance. For an unknown attendance id the subquery gives NULL,
     * and store_id = NULL matches nothing, so the list is empty.
     */
    @Override
    public List<AttendanceIn> filterActivityItems(long attendanceInId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT item.* FROM txn_activity_item item JOIN txn_attendance_in att ON att.id = item.attendance_in_id WHERE att.store_id = (SELECT store_id FROM txn_attendance_in WHERE id = ?) AND item.status > 0", 1);
        query.bindLong(1, attendanceInId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            ArrayList<AttendanceIn> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AttendanceIn activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
                arrayList.add(activityItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Expands searchEvents' summaries into full templates with one findEvent query per summary,
     * keeping searchEvents' order. A summary whose id findEvent no longer finds is skipped.
     */
    @Override
    public List<ActivityTemplate> getActivityItems(long attendanceInId, String frequencyCode, String searchQuery, long[] excludedIds, boolean requiredOnly) {
        ArrayList<ActivityTemplate> activities = new ArrayList<>();
        for (ActivitySummary summary : searchEvents(this, attendanceInId, frequencyCode, searchQuery, excludedIds, requiredOnly)) {
            ActivityTemplate activity = findEvent(summary.getId());
            // A null result means no template has that id any more.
            if (activity != null) {
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * Lists the activities of an attendance with their recorded items, one row per activity.
     * active 1 keeps rows where the activity, the mapping and the mapping row are all active; any
     * other value keeps rows where at least one of them is 0. The date window uses the
     * attendance's created_date. If the attendance is missing, its columns are NULL, dated
     * activities drop out, and only user-type and all-NULL mappings can match.
     */
    @Override 
    public List<ActivityEntity> listEventsPage(long attendanceInId, Long frequencyId, int active) {
        // The outer query groups by activity_id to collapse duplicate mapping rows, joins
        // app_activity again for its `order`, and sorts required activities first, then by that
        // order. frequencyId fills slots 3 and 4, and NULL there turns the frequency filter off.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT a.ROWID AS row_id, a.* FROM (\n            SELECT activity.id AS activity_id, \n                activity.name AS activity_name, \n                activity.code AS activity_code,\n                map.is_required AS activity_required,\n                activity.`order` AS activity_order,\n                activity.single_select_final_status AS final_status,\n                activity_txn.id AS txn_id, \n                activity_txn.status IN(2, 3) as txn_is_finalized, \n                activity_txn.status AS txn_status, \n                activity.frequency_id AS frequency_id\n            FROM app_activity activity \n            LEFT JOIN txn_attendance_in attendance ON attendance.id = ?\n            JOIN app_activity_mapping_v2 map ON activity.id = map.activity_id \n            LEFT JOIN txn_activity_item activity_txn \n                ON activity.id = activity_txn.activity_id \n                AND activity_txn.attendance_in_id = attendance.id\n            LEFT JOIN app_store store ON store.id = attendance.store_id\n            LEFT JOIN app_user user\n            WHERE CASE (?)\n                WHEN 1 THEN activity.status = 1 AND map.status = 1 AND map.row_status = 1\n                ELSE activity.status = 0 OR map.status = 0 OR map.row_status = 0\n                END\n            AND CASE\n                WHEN ? IS NULL THEN 1 = 1\n                ELSE activity.frequency_id = ?\n            END\n            AND (\n                map.store_id = store.id\n                OR map.store_id IS NULL AND map.channel_id = store.channel_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id = store.store_channel_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id = user.user_type_id\n                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id IS NULL\n            )\n            AND CASE \n                WHEN activity.start_date IS NOT NULL AND activity.end_date IS NOT NULL \n                    THEN DATE(attendance.created_date) BETWEEN DATE(activity.start_date) AND DATE(activity.end_date)\n                WHEN activity.start_date IS NOT NULL \n                    THEN DATE(attendance.created_date) >= DATE(activity.start_date)\n                WHEN activity.end_date IS NOT NULL \n                    THEN DATE(attendance.created_date) <= DATE(activity.end_date) \n                ELSE 1 = 1 \n            END \n\t        ORDER BY activity.`order` ASC, map.store_id DESC, map.channel_id DESC, map.store_channel_id DESC, map.user_type_id DESC, map.is_required DESC, activity.name DESC\n        ) a\n        JOIN app_activity b ON a.activity_id = b.id\n        GROUP BY activity_id \n        HAVING MIN(a.ROWID)\n        ORDER BY a.activity_required DESC, b.`order` ASC\n    ", 4);
        query.bindLong(1, attendanceInId);
        // Bound as a number and tested with CASE (?) WHEN 1, so any value other than 1 (0, 2 or
        // -1) selects the inactive branch.
        query.bindLong(2, active);
        if (frequencyId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, frequencyId.longValue());
        }
        if (frequencyId == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, frequencyId.longValue());
        }
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfActivityName = CursorUtil.getColumnIndexOrThrow(cursor, "activity_name");
            int indexOfActivityCode = CursorUtil.getColumnIndexOrThrow(cursor, "activity_code");
            int indexOfActivityRequired = CursorUtil.getColumnIndexOrThrow(cursor, "activity_required");
            int indexOfActivityOrder = CursorUtil.getColumnIndexOrThrow(cursor, "activity_order");
            int indexOfFinalStatus = CursorUtil.getColumnIndexOrThrow(cursor, "final_status");
            int indexOfTxnId = CursorUtil.getColumnIndexOrThrow(cursor, "txn_id");
            int indexOfTxnIsFinalized = CursorUtil.getColumnIndexOrThrow(cursor, "txn_is_finalized");
            int indexOfTxnStatus = CursorUtil.getColumnIndexOrThrow(cursor, "txn_status");
            int indexOfFrequencyId = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            ArrayList<ActivityEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Rows arrive in the query's final order, required first and then by
                // app_activity.`order`, and are added without further deduplication.
                arrayList.add(new ActivityEntity(cursor.getLong(indexOfActivityId), cursor.getString(indexOfActivityName), cursor.getString(indexOfActivityCode), cursor.getInt(indexOfActivityRequired), cursor.getInt(indexOfActivityOrder), cursor.isNull(indexOfFinalStatus) ? null : Integer.valueOf(cursor.getInt(indexOfFinalStatus)), cursor.isNull(indexOfTxnId) ? null : Long.valueOf(cursor.getLong(indexOfTxnId)), cursor.getInt(indexOfTxnIsFinalized), cursor.getInt(indexOfTxnStatus), cursor.getLong(indexOfFrequencyId)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Sets the item's status to 2 through the shared statement. An id with no row updates nothing
     * and raises no error.
     */
    @Override
    public void markAsFinalized(long id) {
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfTriggerHasUnsyncedAsSynced.acquire();
        statement.bindLong(1, id);
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfTriggerHasUnsyncedAsSynced.release(statement);
        }
    }

    /**
     * Computes the next local item id as the largest id plus one. An empty table gives
     * COALESCE(NULL, 0) + 1 = 1, and ids 3 and 7 give 8. The query only reads; nothing here
     * reserves the number for the caller.
     */
    @Override 
    public long nextActivityItemId() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0) + 1) FROM txn_activity_item", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Falls back to 0 only if the aggregate returns no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the newest item for an activity recorded during any attendance at a store, skipping
     * items with status 0, or null when none exists. "Newest" follows created_date compared as
     * text, so the order depends on the string form of the stored dates.
     */
    @Override 
    public AttendanceIn findEventItemAt(long activityId, long storeId) {
        AttendanceIn activityItem;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT act_item.* FROM app_activity act \n        JOIN txn_activity_item act_item \n           ON act_item.attendance_in_id = att.id \n           AND act_item.activity_id = act.id \n           AND act_item.status != 0 \n        JOIN txn_attendance_in att ON act_item.attendance_in_id = att.id \n        JOIN app_store store ON store.id = att.store_id \n        WHERE act.id = ? \n        AND store.id = ? \n        ORDER BY act_item.created_date DESC\n    ", 2);
        query.bindLong(1, activityId);
        query.bindLong(2, storeId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the first row, the greatest created_date, is turned into an item.
            if (cursor.moveToFirst()) {
                activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
            } else {
                activityItem = null;
            }
            return activityItem;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Finds an item for an activity at a store whose attendance day lies between fromDate and
     * toDate inclusive; the strftime equalities also accept a day equal to either bound. When the
     * activity has a single_select_final_status, only an item whose single_select_answer equals it
     * qualifies. Example: with final status 2, an answer of 1 is skipped and an answer of 2 is
     * returned. With no ORDER BY, the first qualifying row SQLite produces is returned, or null
     * when none qualifies.
     */
    @Override 
    public AttendanceIn findEventItemBy(long activityId, long storeId, String fromDate, String toDate) {
        AttendanceIn activityItem;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT act.* FROM txn_activity_item act\n        JOIN app_activity a ON a.id = act.activity_id\n        JOIN txn_attendance_in att ON act.attendance_in_id = att.id\n        WHERE activity_id = ? \n        AND att.store_id = ?\n        AND (\n            DATE(att.created_date) BETWEEN DATE(?) AND DATE(?) \n            OR strftime('%Y-%m-%d', att.created_date) = strftime('%Y-%m-%d', ?) \n            OR strftime('%Y-%m-%d', att.created_date) = strftime('%Y-%m-%d', ?) \n        )\n        AND (\n\t\t\t(a.single_select_final_status IS NOT NULL\n\t\t\tAND a.single_select_final_status = act.single_select_answer)\n\t\t\tOR a.single_select_final_status IS NULL\n\t\t\t)\n    ", 6);
        query.bindLong(1, activityId);
        query.bindLong(2, storeId);
        // fromDate and toDate each fill two slots: 3 and 4 for the BETWEEN, 5 and 6 for the
        // same-day checks.
        query.bindString(3, fromDate);
        query.bindString(4, toDate);
        query.bindString(5, fromDate);
        query.bindString(6, toDate);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfHostId = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int indexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int indexOfActivityId = CursorUtil.getColumnIndexOrThrow(cursor, "activity_id");
            int indexOfContacts = CursorUtil.getColumnIndexOrThrow(cursor, "contacts");
            int indexOfRemarks = CursorUtil.getColumnIndexOrThrow(cursor, "remarks");
            int indexOfSingleSelectAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "single_select_answer");
            int indexOfMultiSelectAnswers = CursorUtil.getColumnIndexOrThrow(cursor, "multi_select_answers");
            int indexOfNumericAnswer = CursorUtil.getColumnIndexOrThrow(cursor, "numeric_answer");
            int indexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int indexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int indexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            int indexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int indexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int indexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int indexOfNewEntry = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            // Only the first qualifying row is read; any others are ignored.
            if (cursor.moveToFirst()) {
                activityItem = new AttendanceIn();
                activityItem.setId(cursor.getLong(indexOfId));
                activityItem.setHostId(cursor.getLong(indexOfHostId));
                activityItem.setAttendanceInId(cursor.getLong(indexOfAttendanceInId));
                activityItem.setActivityId(cursor.getLong(indexOfActivityId));
                activityItem.setContacts(cursor.getString(indexOfContacts));
                activityItem.setRemarks(cursor.getString(indexOfRemarks));
                activityItem.setSingleSelectAnswer(cursor.isNull(indexOfSingleSelectAnswer) ? null : Integer.valueOf(cursor.getInt(indexOfSingleSelectAnswer)));
                activityItem.setMultiSelectAnswers(cursor.getString(indexOfMultiSelectAnswers));
                activityItem.setNumericAnswer(cursor.isNull(indexOfNumericAnswer) ? null : Double.valueOf(cursor.getDouble(indexOfNumericAnswer)));
                activityItem.setLatitude(cursor.isNull(indexOfLatitude) ? null : Double.valueOf(cursor.getDouble(indexOfLatitude)));
                activityItem.setLongitude(cursor.isNull(indexOfLongitude) ? null : Double.valueOf(cursor.getDouble(indexOfLongitude)));
                activityItem.setLocation(cursor.getString(indexOfLocation));
                activityItem.setStatus(cursor.getInt(indexOfStatus));
                activityItem.setCreatedDate(cursor.getString(indexOfCreatedDate));
                activityItem.setModifiedDate(cursor.getString(indexOfModifiedDate));
                activityItem.setNewEntry(cursor.getInt(indexOfNewEntry));
            } else {
                activityItem = null;
            }
            return activityItem;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
