/*
 * Drives a sponsored-data SDK through one static instance and publishes the latest SDK result and
 * a blocked flag as LiveData. On first use, updateSponsoredAccess initializes the SDK and
 * registers the instance as listener; later calls restart sponsored data under a 30-second
 * SponsoredAccessTimer. The SDK then calls onChange, which cancels that timer. When data is
 * available, onChange starts a sync if local rows await upload. When it is not, onChange records
 * the reason in the database and calls updateSponsoredAccess again until an error limit from
 * preferences is reached, and either the timer running out or the limit being reached sets the
 * blocked flag.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.dao.SponsoredAccessErrorDao;
import app.attendance.dao.SponsoredAccessErrorDaoImpl;
import app.attendance.dao.SyncCleanupDaoImpl;
import app.attendance.entry.SyncError;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.SmiSdk;
import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.sync.SyncServiceV2;

import dagger.hilt.EntryPoints;

@SuppressLint("LogNotTimber")
public class SponsoredAccessManager implements SdStateChangeListener {
  /**
   * Null until the SDK first reports; updateSponsoredAccess treats null as not yet initialized.
   */
  public static final MutableLiveData<SmiResult> lastResult = new MutableLiveData<>();
  public static final MutableLiveData<Boolean> accessBlocked = new MutableLiveData<>();
  public static SponsoredAccessManager instance;
  public final Context appContext;
  public CountDownTimer timer;
  /**
   * Errors recorded by this instance; compared against SPONSORED_ACCESS_LIMIT, and forced up to
   * that limit by SponsoredAccessTimer.
   */
  public int errorCount;

  public SponsoredAccessManager(Context context) {
    appContext = context.getApplicationContext();
    errorCount = 0;
    // Creating the instance clears the blocked flag; postValue allows this from any thread.
    accessBlocked.postValue(false);
  }

  /**
   * Status 1 starts sponsored data and anything else stops it, but stopping happens only once a
   * result exists. Example: status 1 with no result yet only initializes and registers; status 1
   * after a result restarts and arms the timer.
   */
  public static void updateSponsoredAccess(Context context, int status) {
    if (status == 1) {
      if (lastResult.getValue() == null) {
        SmiSdk.initSponsoredData("YOUR_LORDATRA_API_KEY", context, "account@mail.example", -1, false);
        SmiSdk.addSdStateChangeListener(getInstance(context));
      } else {
        try {
          SmiSdk.startSponsoredData();
          // CountDownTimer needs a Looper on the calling thread, and the timer is created after
          // this call.
          AppUtils.prepareLooper();
          if (getInstance(context).timer != null) getInstance(context).timer.cancel();
          // If no onChange arrives within 30 seconds, the timer marks access blocked.
          getInstance(context).timer = new SponsoredAccessTimer(30000, 30000, context);
          getInstance(context).timer.start();
        } catch (Exception e) {
          // Failures while restarting sponsored data are logged
          CrashLogger.INSTANCE.logException(e);
        }
      }
    } else if (lastResult.getValue() != null) {
      SmiSdk.stopSponsoredData();
    }
  }

  /**
   * Created lazily and kept for the process. It holds the application context, so the context
   * passed on later calls is not stored.
   */
  public static SponsoredAccessManager getInstance(Context context) {
    if (instance == null) instance = new SponsoredAccessManager(context);
    return instance;
  }


  public static PplusDb getDatabase(Context context) {
    return EntryPoints.get(context.getApplicationContext(), SponsoredAccessComponent.class).getDatabase();
  }

  @Override
  public void onChange(SmiResult smiResult) {
    // Any SDK report stops the pending timer from blocking access.
    if (timer != null) timer.cancel();
    lastResult.setValue(smiResult);
    SdState sdState = smiResult.getSdState();
    sdState.toString();

    if (sdState == SdState.SD_AVAILABLE) {
      PreferenceStore prefs = EntryPoints.get(appContext.getApplicationContext(), SponsoredAccessComponent.class).getPreferences();
      Integer accessValue = prefs.getIntOrMinusOne("USE_SPONSORED_ACCESS");
      // Any value other than 1, including -1 for a missing key, switches sponsored data back off.
      if (accessValue != 1) {
        SmiSdk.stopSponsoredData();
      } else {
        SyncCleanupDaoImpl dao = (SyncCleanupDaoImpl) getDatabase(appContext).getSyncCleanupDao();
        // Sums, across the transaction tables, the rows with new_entry = 1. No row or a zero sum
        // skips the sync.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT SUM(new_items) FROM ( \n            SELECT COUNT(*) AS new_items FROM txn_attendance_in WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_attendance_out WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_break WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_attachment WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_leave WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_dayoff_request WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_message WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_activity_item WHERE new_entry = 1 \n            UNION SELECT COUNT(*) FROM txn_itinerary WHERE new_entry = 1 \n        )\n    ",
                0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        boolean isSynchRequired = true;
        try {
          if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
            isSynchRequired = false;
          }
        } finally {
          cursor.close();
          query.release();
        }
        if (isSynchRequired)
          SyncServiceV2.startSync(appContext, false);
      }
    } else if (sdState == SdState.SD_NOT_AVAILABLE) {
      SdReason reason = smiResult.getSdReason();
      String reasonText = "SD reason: " + reason;

      // Every reason except ordinal 16 counts as a sponsored access error
      switch (smiResult.getSdReason().ordinal()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
          CrashLogger.INSTANCE.logException(new Exception("LORDATRA ERROR: " + smiResult.getSdReason()));

          // A limit of 0 disables the cap, so errors keep being recorded and access is never
          // blocked here. Example: with a limit of 50, after 50 recorded errors the 51st event
          // sets the flag and records nothing.
          int limit = getDatabase(appContext).getPreferences().getInt("SPONSORED_ACCESS_LIMIT", 50);
          // Only make lordatra calls if there are any errors remaining
          if (limit != 0 && errorCount >= limit) {
            // No errors left: mark sponsored access as blocked
            accessBlocked.setValue(true);
            break;
          }
          errorCount++;

          SponsoredAccessErrorDao errorDao = getDatabase(appContext).getSponsoredAccessErrorDao();
          int statusCode = reason.getStatusCode();
          SponsoredAccessErrorDaoImpl errorDaoImpl = (SponsoredAccessErrorDaoImpl) errorDao;
          RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT error_count FROM app_sponsored_access_error WHERE id = ?", 1);
          countQuery.bindLong(1, statusCode);
          errorDaoImpl.database.assertNotSuspendingTransaction();
          Cursor countCursor = DBUtil.query(errorDaoImpl.database, countQuery, false, null);
          // This local shadows the field. It holds the stored count for this reason's status code,
          // or 0 with no row, and the new row carries that count plus one.
          int errorCount;
          try {
            errorCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
          } finally {
            countCursor.close();
            countQuery.release();
          }
          // Timestamp from the app clock, formatted in UTC with milliseconds.
          String dateTime = EntryPoints.get(appContext.getApplicationContext(), SponsoredAccessComponent.class)
                  .getTimeProvider()
                  .getCurrentTime()
                  .formatUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
          SyncError syncError = new SyncError(reason.getStatusCode(), reason.name(), errorCount + 1, dateTime);
          SponsoredAccessErrorDaoImpl databaseDao = (SponsoredAccessErrorDaoImpl) getDatabase(appContext).getSponsoredAccessErrorDao();
          databaseDao.database.assertNotSuspendingTransaction();
          databaseDao.database.beginTransaction();
          try {
            databaseDao.__insertionAdapterOfSyncError.insert(syncError);
            databaseDao.database.setTransactionSuccessful();
          } finally {
            databaseDao.database.endTransaction();
          }
          // Re-applies the stored preference: with 1, sponsored data restarts and the timer is
          // armed again; otherwise it is stopped.
          updateSponsoredAccess(appContext, EntryPoints.get(appContext.getApplicationContext(), SponsoredAccessComponent.class).getPreferences().getIntOrMinusOne("USE_SPONSORED_ACCESS"));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Hilt entry point used to reach the database, preferences and clock from this non-injected
   * class.
   */
  public interface SponsoredAccessComponent {
    PplusDb getDatabase();

    PreferenceStore getPreferences();

    TimeProvider getTimeProvider();
  }
}
