package com.peldato.data.cache;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.attendance.dao.AttendanceActivityDao;
import app.attendance.dao.AttendanceDao;
import app.attendance.dao.AttendanceDaoImpl;
import app.attendance.dao.ShiftCalculator;
import app.attendance.dao.EventDao;
import app.attendance.dao.ItineraryDao;
import app.attendance.dao.TimetableDao;
import app.attendance.dao.GpsTaggingDao;
import app.attendance.dao.LeaveDaoImpl;
import app.attendance.dao.MessageDao;
import app.attendance.dao.OvertimeDaoImpl;
import app.attendance.dao.PreferenceDao;
import app.attendance.dao.PreferenceDaoImpl;
import app.attendance.dao.SettingDaoImpl;
import app.attendance.dao.SponsoredAccessErrorDao;
import app.attendance.dao.SponsoredAccessErrorDaoImpl;
import app.attendance.dao.SyncCleanupDaoImpl;
import app.attendance.dao.SyncDao;
import app.attendance.dao.StoreAreaDaoImpl;
import app.attendance.dao.StoreDao;
import app.attendance.dao.UserDaoImpl;
import app.attendance.dao.UserMatrixDaoImpl;
import app.attendance.dao.DayOffDao;
import app.attendance.dao.EntryDao;
import app.attendance.dao.FormDao;
import app.attendance.dao.FormTransactionDao;
import app.attendance.dao.FrequencyDao;
import app.attendance.dao.ItineraryScheduleDao;
import app.attendance.dao.StatisticsDao;

import app.core.client.util.AppProviders;

import app.data.DatabaseMigrations;

import app.preferences.PreferenceStore;

import com.peldato.data.cache.room.dao.ActivityDao;
import com.peldato.data.cache.room.dao.SequenceDao;
import com.peldato.data.cache.room.dao.ActivityItemDao;
import com.peldato.data.cache.room.dao.ActivityMappingDao;
import com.peldato.data.cache.room.dao.AttendanceBreakDao;
import com.peldato.data.cache.room.dao.AttendanceInDao;
import com.peldato.data.cache.room.dao.AttendanceOutDao;
import com.peldato.data.cache.room.dao.CutoffDao;
import com.peldato.data.cache.room.dao.DataVersionDao;
import com.peldato.data.cache.room.dao.DayoffRequestDao;
import com.peldato.data.cache.room.dao.FailedSyncDao;
import com.peldato.data.cache.room.dao.FormFieldDao;
import com.peldato.data.cache.room.dao.FormFieldTypeDao;
import com.peldato.data.cache.room.dao.FormMappingDao;
import com.peldato.data.cache.room.dao.FormTransactionDetailsDao;
import com.peldato.data.cache.room.dao.HistoricalDayoffDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

/**
 * The app's main Room database, file "db-pplus2.db", encrypted with SQLCipher under the password
 * kept in the preferences as "db-pplus2-password". PplusDb_Impl builds the tables and the DAOs it
 * declares; the other DAOs stand under their own names and are built here on first request.
 */
public abstract class PplusDb extends RoomDatabase {

    /** Set once by getInstance and kept for the life of the process. */
    public static volatile PplusDb instance;

    /**
     * Returns the shared database, building it on the first call with the given password as the
     * SQLCipher key. Later calls return that same instance whatever password they pass: a rekey
     * (DatabaseRekeyTask) changes the key of the open connection.
     */
    public static PplusDb getInstance(Context context, String password) {
        if (instance == null) {
            synchronized (PplusDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), PplusDb.class, "db-pplus2.db")
                            .openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes(password.toCharArray())))
                            .allowMainThreadQueries()
                            .addMigrations(DatabaseMigrations.migrations)
                            .build();
                }
            }
        }
        return instance;
    }

    /** The key stored by the first open (see AppUtils.getDatabase), or null before that. */
    public static String getStoredPassword(PreferenceStore preferences) {
        return preferences.getStringOrNull("db-pplus2-password");
    }

    public abstract ActivityDao getActivityDao();

    public abstract ActivityItemDao getActivityItemDao();

    public abstract ActivityMappingDao getActivityMappingDao();

    public abstract EntryDao getAttachmentDao();

    public abstract AttendanceBreakDao getAttendanceBreakDao();

    public abstract AttendanceInDao getAttendanceInDao();

    public abstract AttendanceOutDao getAttendanceOutDao();

    public abstract CutoffDao getCutoffDao();

    public abstract DataVersionDao getDataVersionDao();

    public abstract DayOffDao getDayoffDao();

    public abstract DayoffRequestDao getDayoffRequestDao();

    public abstract FailedSyncDao getFailedSyncDao();

    public abstract FormDao getFormDao();

    public abstract FormFieldDao getFormFieldDao();

    public abstract FormFieldTypeDao getFormFieldTypeDao();

    public abstract FormMappingDao getFormMappingDao();

    public abstract FormTransactionDao getFormTransactionDao();

    public abstract FormTransactionDetailsDao getFormTransactionDetailsDao();

    public abstract FrequencyDao getFrequencyDao();

    public abstract HistoricalDayoffDao getHistoricalDayoffDao();

    public abstract ItineraryScheduleDao getScheduleRequestDao();

    /** The dashboard's counts and lists, read from the attendance, itinerary and request tables. */
    public abstract StatisticsDao dashboardDao();

    /** The application context this database was opened with (see init). */
    private Context context;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        context = configuration.context;
    }

    /** The app's preference store (settings synced from the backend and local flags). */
    public PreferenceStore getPreferences() {
        return AppProviders.getPreferences(context);
    }

    public PreferenceStore getPreferenceStore() {
        return getPreferences();
    }

    /*
     * The DAOs below stand under their own names, outside PplusDb_Impl. Each is built once, on the
     * first request, under the same lock as PplusDb_Impl's getters; the callers know several of
     * them under more than one name.
     */

    private StoreDao storeDao;

    public synchronized StoreDao storeDao() {
        if (storeDao == null) {
            storeDao = new StoreDao(this);
        }
        return storeDao;
    }

    public StoreDao getStoreDao() {
        return storeDao();
    }

    private UserMatrixDaoImpl userMatrixDao;

    public synchronized UserMatrixDaoImpl getUserMatrixDao() {
        if (userMatrixDao == null) {
            userMatrixDao = new UserMatrixDaoImpl(this);
        }
        return userMatrixDao;
    }

    public UserMatrixDaoImpl userMatrixDao() {
        return getUserMatrixDao();
    }

    public UserMatrixDaoImpl moduleDao() {
        return getUserMatrixDao();
    }

    private UserDaoImpl userDao;

    public synchronized UserDaoImpl userDao() {
        if (userDao == null) {
            userDao = new UserDaoImpl(this);
        }
        return userDao;
    }

    /** The user DAO as VisitDaoHolder (the user cache) names it. */
    public UserDaoImpl visitDao() {
        return userDao();
    }

    private SettingDaoImpl settingDao;

    public synchronized SettingDaoImpl settingDao() {
        if (settingDao == null) {
            settingDao = new SettingDaoImpl(this);
        }
        return settingDao;
    }

    public SettingDaoImpl settingsDao() {
        return settingDao();
    }

    public SettingDaoImpl configDao() {
        return settingDao();
    }

    private OvertimeDaoImpl overtimeDao;

    public synchronized OvertimeDaoImpl overtimeDao() {
        if (overtimeDao == null) {
            overtimeDao = new OvertimeDaoImpl(this);
        }
        return overtimeDao;
    }

    private StoreAreaDaoImpl storeAreaDao;

    public synchronized StoreAreaDaoImpl storeAreaDao() {
        if (storeAreaDao == null) {
            storeAreaDao = new StoreAreaDaoImpl(this);
        }
        return storeAreaDao;
    }

    private GpsTaggingDao gpsTaggingDao;

    public synchronized GpsTaggingDao gpsTaggingDao() {
        if (gpsTaggingDao == null) {
            gpsTaggingDao = new GpsTaggingDao(this);
        }
        return gpsTaggingDao;
    }

    private LeaveDaoImpl leaveDao;

    public synchronized LeaveDaoImpl leaveDao() {
        if (leaveDao == null) {
            leaveDao = new LeaveDaoImpl(this);
        }
        return leaveDao;
    }

    public LeaveDaoImpl getLeaveDao() {
        return leaveDao();
    }

    public LeaveDaoImpl lookupDao() {
        return leaveDao();
    }

    public LeaveDaoImpl getLookupDao() {
        return leaveDao();
    }

    private AttendanceDaoImpl attendanceDao;

    public synchronized AttendanceDaoImpl attendanceDao() {
        if (attendanceDao == null) {
            attendanceDao = new AttendanceDaoImpl(this);
        }
        return attendanceDao;
    }

    public AttendanceDaoImpl getAttendanceDao() {
        return attendanceDao();
    }

    public AttendanceDaoImpl cacheDao() {
        return attendanceDao();
    }

    private SequenceDao sequenceDao;

    public synchronized SequenceDao sequenceDao() {
        if (sequenceDao == null) {
            sequenceDao = new SequenceDao(this);
        }
        return sequenceDao;
    }

    private SponsoredAccessErrorDao sponsoredAccessErrorDao;

    public synchronized SponsoredAccessErrorDao getSponsoredAccessErrorDao() {
        if (sponsoredAccessErrorDao == null) {
            sponsoredAccessErrorDao = new SponsoredAccessErrorDaoImpl(this);
        }
        return sponsoredAccessErrorDao;
    }

    private SyncDao syncCleanupDao;

    public synchronized SyncDao getSyncCleanupDao() {
        if (syncCleanupDao == null) {
            syncCleanupDao = new SyncCleanupDaoImpl(this);
        }
        return syncCleanupDao;
    }

    private MessageDao messageDao;

    public synchronized MessageDao messageDao() {
        if (messageDao == null) {
            messageDao = new MessageDao(this);
        }
        return messageDao;
    }

    public MessageDao recipientDao() {
        return messageDao();
    }

    private PreferenceDaoImpl preferenceDao;

    public synchronized PreferenceDao preferenceDao() {
        if (preferenceDao == null) {
            preferenceDao = new PreferenceDaoImpl(this);
        }
        return preferenceDao;
    }

    /** The same DAO, read as the property db.preferenceDao from Kotlin. */
    public PreferenceDao getPreferenceDao() {
        return preferenceDao();
    }

    /* Other names the callers use for the DAOs of PplusDb_Impl. */

    public FormDao formDao() {
        return getFormDao();
    }

    public FormTransactionDao formTransactionDao() {
        return getFormTransactionDao();
    }

    public FrequencyDao frequencyDao() {
        return getFrequencyDao();
    }

    public DayOffDao dayoffDao() {
        return getDayoffDao();
    }

    public DayOffDao getDayOffDao() {
        return getDayoffDao();
    }

    public DayoffRequestDao dayoffRequestDao() {
        return getDayoffRequestDao();
    }

    public ItineraryScheduleDao scheduleRequestDao() {
        return getScheduleRequestDao();
    }

    public ItineraryScheduleDao itineraryScheduleDao() {
        return getScheduleRequestDao();
    }

    public ItineraryScheduleDao getItineraryScheduleDao() {
        return getScheduleRequestDao();
    }

    public EntryDao attachmentDao() {
        return getAttachmentDao();
    }

    public EntryDao fileDao() {
        return getAttachmentDao();
    }

    public ActivityItemDao activityItemDao() {
        return getActivityItemDao();
    }

    public GpsTaggingDao getGpsTaggingDao() {
        return gpsTaggingDao();
    }

    public AttendanceInDao attendanceInDao() {
        return getAttendanceInDao();
    }

    public EntryDao entryDao() {
        return getAttachmentDao();
    }

    /* app_data_version under the names its callers use: table ids (attachments) and saved versions (uploads). */

    public DataVersionDao getTableDao() {
        return getDataVersionDao();
    }

    public DataVersionDao tableDao() {
        return getDataVersionDao();
    }

    public DataVersionDao transactionTypeDao() {
        return getDataVersionDao();
    }

    public DataVersionDao getSequenceStore() {
        return getDataVersionDao();
    }

    public DataVersionDao txnCounters() {
        return getDataVersionDao();
    }

    /* More names the callers use for DAOs above. */

    public UserDaoImpl appUserDao() {
        return userDao();
    }

    public UserMatrixDaoImpl featureFlagDao() {
        return getUserMatrixDao();
    }

    public DayOffDao dayOffChangeRequestDao() {
        return getDayoffDao();
    }

    public ItineraryScheduleDao shiftChangeDao() {
        return getScheduleRequestDao();
    }

    public EntryDao getAttendanceFileDao() {
        return getAttachmentDao();
    }

    public EntryDao getTransactionDao() {
        return getAttachmentDao();
    }

    /* The DAOs of the activity items and of the itinerary, built once like the ones above. */

    private AttendanceActivityDao attendanceActivityDao;

    public synchronized AttendanceActivityDao attendanceActivityDao() {
        if (attendanceActivityDao == null) {
            attendanceActivityDao = new AttendanceActivityDao(this);
        }
        return attendanceActivityDao;
    }

    public EventDao eventDao() {
        return attendanceActivityDao();
    }

    private ItineraryDao itineraryDao;

    public synchronized TimetableDao timetableDao() {
        if (itineraryDao == null) {
            itineraryDao = new ItineraryDao(this);
        }
        return itineraryDao;
    }

    /** The itinerary screens use the full ItineraryDao (timetableDao). */
    public ItineraryDao itineraryDao() {
        timetableDao();
        return itineraryDao;
    }

    /** The deviation checks ask the itinerary whether a visit was planned. */
    public TimetableDao deviationDao() {
        return timetableDao();
    }

    private AttendanceDao scheduleDao;

    /** The work schedules (shifts, rest days, holidays) and the timesheet built from them. */
    public synchronized ShiftCalculator scheduleDao() {
        if (scheduleDao == null) {
            scheduleDao = new AttendanceDao(this);
        }
        return scheduleDao;
    }

    public ShiftCalculator storeScheduleDao() {
        return scheduleDao();
    }
}
