/*
 * Static helpers that fetch shared singletons through the AppDependencies entry point, cancel
 * scheduled broadcast alarms, compute distances between coordinates in metres, read migration and
 * privacy flags, copy active stores into the inventory module as owners, and capture the device
 * log. Every dependency getter resolves against the application context, so any Context works. The
 * helpers keep no state of their own.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.utils.receiver.AlarmReceiver;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.OwnerDao;
import app.inventory.model.Owner;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.activity.requirement.ActivityRepository;
import app.activity.requirement.RequirementChecker;
import app.attendance.dao.StoreDao;
import app.attendance.entry.Store;
import app.preferences.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.EntryPointAccessors;
import timber.log.Timber;

public class AppUtils {

    public static PreferenceStore getPreferences(Context context) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), AppDependencies.class).getPreferences();
    }

    /**
     * Rebuilds the PendingIntent used when the alarm was scheduled so AlarmManager can match and
     * cancel it. Types 1 to 4 map to request codes 102 to 105, and any other value maps to 0.
     * Matching ignores extras.
     */
    public static void cancelAlarm(Context context, int paramType) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each alarm type has its own request code
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                paramType == 1 ? 102 :
                        paramType == 2 ? 103 :
                                paramType == 3 ? 104 :
                                        paramType == 4 ? 105 : 0,
                new Intent(context, AlarmReceiver.class).putExtra("paramType", paramType), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // getSystemService can return null, in which case nothing is cancelled.
        if (alarmMgr != null) alarmMgr.cancel(alarmIntent);
    }

    public static PplusDb getPplusDb(Context context) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), AppDependencies.class).getDatabase();
    }

    public static TimeProvider getTimeProvider(Context context) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), AppDependencies.class).getTimeProvider();
    }

    public static Double distanceBetween(Location point1, Location point2) {
        if ((point1 == null) || (point2 == null)) return null;
        return haversineDistance(point1.getLatitude(), point1.getLongitude(), point2.getLatitude(), point2.getLongitude());
    }

    /**
     * Applies the spherical law of cosines on a sphere of radius 6,371,000 m. It returns null if
     * any argument is null. For example, (0, 0) to (0, 1) gives acos(cos 1°) = 0.01745 rad, which
     * is about 111,195 m.
     */
    public static Double haversineDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
        if ((lat1 == null) || (lon1 == null) || (lat2 == null) || (lon2 == null)) return null;
        double radius = 6371000d;

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        // lon2 now holds the longitude difference in degrees.
        lon2 -= lon1;
        double lonDiffRad = Math.toRadians(lon2);
        double cosDistance = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lonDiffRad);
        Double distance = Math.acos(cosDistance) * radius;
        // Rounding can push cosDistance just past 1 for identical or very close points, which
        // makes acos return NaN. That case is reported as null.
        return distance.isNaN() ? null : distance;
    }

    public static boolean needsMigration(Context context) {
        PreferenceStore prefs = getPreferences(context);
        // An absent key reads as 0, so it also reports that migration is needed. Any stored code
        // of 66 or more does not.
        return prefs.getInt("PREVIOUS_APP_VERSION_CODE_INVENTORY", 0) < 66;
    }

    public static boolean isPrivacyPolicyAccepted(Context context) {
        PreferenceStore prefs = getPreferences(context);
        // Only the stored value 1 counts as accepted.
        return prefs.getInt("PRIVACY_POLICY_ACCEPTED", 0) == 1;
    }

    /**
     * Looper.prepare throws when the thread already has a Looper. Catching that makes repeated
     * calls harmless.
     */
    public static void prepareLooper() {
        try {
            Looper.prepare();
        }
        catch (RuntimeException e) {
            Timber.e("Looper already prepared");
        }
    }

    /**
     * Each active store becomes an Owner with the same id and name, and all of them are inserted
     * in one transaction. If insert throws, endTransaction rolls back because
     * setTransactionSuccessful was never reached.
     */
    public static void syncInventoryToDb(Context context) {
        List<Store> stores = ((StoreDao) AppUtils.getPplusDb(context).getStoreDao()).getActiveStores();
        List<Owner> owners = new ArrayList<>();

        for (Store store : stores) {
            owners.add(new Owner(store.getId(), store.getName()));
        }

        // Insert all owners in a single transaction
        OwnerDao ownerDao = (OwnerDao) InventoryModuleDatabase.getInstance(context).getOwnerDao();
        ownerDao.__db.assertNotSuspendingTransaction();
        ownerDao.__db.beginTransaction();
        try {
            ownerDao.__insertionAdapterOfOwner.insert(owners);
            ownerDao.__db.setTransactionSuccessful();
        } finally {
            ownerDao.__db.endTransaction();
        }
    }

    public static String readLogcat() throws IOException {
        StringBuilder builder = new StringBuilder();
        // logcat -d dumps the current buffer and exits, so the read loop ends at end of stream.
        Process process = Runtime.getRuntime().exec("logcat -d");
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } finally {
            // Runs whether reading succeeds or fails, stopping the process and closing its other
            // streams.
            process.destroy();
            process.getOutputStream().close();
            process.getErrorStream().close();
        }

        return builder.toString();
    }

    /**
     * Entry point that the getters above use to pull these objects from the application's
     * dependency graph.
     */
    public interface AppDependencies {

        PplusDb getDatabase();

        ActivityRepository getReportDao();

        RequirementChecker getHistoryDao();

        PreferenceStore getPreferences();

        TimeProvider getTimeProvider();

    }
}
