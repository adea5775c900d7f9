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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        assertFalse(menu.findItem(R.id.nav_inventory_group).isVisible());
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
}
