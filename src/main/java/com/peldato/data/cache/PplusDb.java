package com.peldato.data.cache;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.attendance.dao.DayOffDao;
import app.attendance.dao.EntryDao;
import app.attendance.dao.FormDao;
import app.attendance.dao.FormTransactionDao;
import app.attendance.dao.FrequencyDao;
import app.attendance.dao.ItineraryScheduleDao;

import com.peldato.data.cache.room.dao.ActivityDao;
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
                            .build();
                }
            }
        }
        return instance;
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
}
