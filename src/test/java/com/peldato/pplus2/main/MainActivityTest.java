package com.peldato.pplus2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;

import app.attendance.main.AttendanceMainFragment;
import app.dashboard.fragment.DashboardFragment;
import app.hilt.CalendarFragment;

import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.leave.fragment.LeaveMainFragment;
import com.peldato.pplus2.message.MessagesFragment;
import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment;
import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;

import app.inventory.fragment.OsaListFragment;
import app.util.AppUtils;

import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.utils.receiver.AlarmReceiver;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    private static Class<?> open(MainActivity main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainActivity);
        return shown == null ? null : shown.getClass();
    }

    /** After login the start lands on the main screen; the drawer shows the seed user's modules and opens each. */
    @Test
    public void drawerShowsTheGrantedModulesAndOpensEach() throws Exception {
        SignedIn.setUp();
        MainActivity main = SignedIn.main();
        Menu menu = main.navigationView.getMenu();
        for (int item : new int[]{R.id.nav_dashboard, R.id.nav_attendance, R.id.nav_itinerary, R.id.nav_store_tagging,
                R.id.nav_leave, R.id.nav_schedule, R.id.nav_timesheet, R.id.nav_messages}) {
            assertTrue(menu.findItem(item).isVisible());
        }
        assertTrue(menu.findItem(R.id.nav_inventory_group).isVisible()); // the seed grants OSA, near expiry, carried items, SOS, inventory and reports
        assertFalse(menu.findItem(R.id.nav_forms).isVisible());

        assertEquals(DashboardFragment.class, open(main, R.id.nav_dashboard));
        assertEquals(AttendanceMainFragment.class, open(main, R.id.nav_attendance));
        assertEquals(CalendarFragment.class, open(main, R.id.nav_itinerary));
        assertEquals(WelraVikTaggingFragment.class, open(main, R.id.nav_store_tagging));
        assertEquals(LeaveMainFragment.class, open(main, R.id.nav_leave));
        assertEquals(TimeSheetMainFragment.class, open(main, R.id.nav_timesheet));
        assertEquals(MessagesFragment.class, open(main, R.id.nav_messages));
    }

    /** A module the matrix does not let the user view stays hidden, and asking for it opens the first one allowed. */
    @Test
    public void moduleWithoutViewPermissionStaysHidden() throws Exception {
        SignedIn.setUp("device_messages", "device_dashboard");
        MainActivity main = SignedIn.main();
        Menu menu = main.navigationView.getMenu();
        assertFalse(menu.findItem(R.id.nav_messages).isVisible());
        assertFalse(menu.findItem(R.id.nav_dashboard).isVisible());
        assertEquals(AttendanceMainFragment.class, open(main, R.id.nav_messages));
    }

    /** The toolbar's sync starts the sync service; logout forgets the chosen store and returns to the login screen. */
    @Test
    public void toolbarSyncAndLogout() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPreferences(context).put("SELECTED_STORE_ID", 501L);
        MainActivity main = SignedIn.main();
        shadowOf(main).clickMenuItem(R.id.action_sync);
        assertEquals(SyncServiceV2.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.getPreferences(context).contains("SELECTED_STORE_ID"));
        assertTrue(main.isFinishing());
    }

    /** A store-based module asks for the store: the picker lists the active stores, its search narrows them, and the
     *  picked store becomes the module's store in the toolbar. */
    @Test
    public void storePickerForAModuleThatAsksForAStore() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPplusDb(context).getUserMatrixDao().insert(List.of(new UserMatrix(0, "device_osa", "OSA", 1, 1, 1)));
        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_osa_v2, 0);
        assertEquals(OsaListFragment.class, main.currentFragment.getClass());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectStoreActivity.class.getName(), pick.getComponent().getClassName());

        assertFalse(pick.getBooleanExtra("showSchedule", true));
        SelectStoreActivity picker = Robolectric.buildActivity(SelectStoreActivity.class, pick).setup().get();
        Screen.awaitText(picker, "North Avenue Grocery");
        SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) picker.findViewById(R.id.selectItemToolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("River", false);
        Screen.await(() -> !Screen.texts(picker).contains("North Avenue Grocery"));
        Screen.tap(picker, "Riverside Mart");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Riverside Mart", main.storeName.getText().toString());
    }

    /** With work-hour notifications on, the main screen schedules the time-in reminders from the user's shift: one
     *  at the start time and one the reminder minutes before it. */
    @Test
    public void remindersAreScheduledFromTheShift() throws Exception {
        Context context = SignedIn.setUp();
        AppUtils.getPreferences(context).put("WORK_HOUR_NOTIFICATION", 1).put("ATTENDANCE_REMINDER", 15);
        MainActivity main = SignedIn.main();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        long start = -1, before = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            if (intent.getIntExtra("paramType", 0) == 1) start = alarm.getTriggerAtMs();
            if (intent.getIntExtra("paramType", 0) == 3) before = alarm.getTriggerAtMs();
        }
        assertEquals(15 * 60_000L, start - before);
    }
}
