package com.peldato.pplus2.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.timekeeping.model.StoreVisitEntity;
import app.util.AppProvider;
import app.util.AppUtils;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.dashboard.activity.DashboardDailyPerformanceActivity;
import com.peldato.pplus2.dashboard.activity.DashboardPerformanceActivity;
import com.peldato.pplus2.main.MainActivity;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store visits behind the dashboard's performance cards. */
@RunWith(RobolectricTestRunner.class)
public class VisitListsTest {

    @After
    public void forgetTheUser() {
        SignedIn.forget();
    }

    @Test
    public void dailyAndWeeklyPerformanceListTodaysVisit() throws Exception {
        Context context = SignedIn.setUp();
        String now = EntryPointAccessors.fromApplication(context, AppProvider.class).getTimeProvider().getCurrentTime()
                .formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_attendance_in (host_id,"
                + " store_id, reason, attendance_type, is_mocked, is_reliever, is_overtime, status, created_date, modified_date,"
                + " is_server_time, computed_distance, new_entry) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{0, 501, 0, 1, 0, 0, 0, 1, now, now, 1, 0, 1});

        MainActivity main = SignedIn.main();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        Screen.awaitText(main, main.getString(R.string.daily_performance));
        Screen.tap(main, main.getString(R.string.daily_performance));
        Intent daily = shadowOf(main).getNextStartedActivity();
        DashboardDailyPerformanceActivity screen = Robolectric.buildActivity(DashboardDailyPerformanceActivity.class, daily).setup().get();
        Screen.awaitText(screen, "North Avenue Grocery");
        assertEquals(1, screen.binding.recycler.getChildCount());
        // The three filters share the row.
        assertEquals(screen.binding.buttonGroup.getWidth() / 3.0, screen.findViewById(R.id.bNotVisited).getWidth(), 4);
        tapFilters(screen, screen.binding.buttonGroup);

        Screen.tap(main, main.getString(R.string.weekly_reach));
        DashboardPerformanceActivity weekly = Robolectric.buildActivity(DashboardPerformanceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Screen.awaitText(weekly, "North Avenue Grocery");
        assertEquals(0, weekly.binding.toolbar.getTop()); // the toolbar first, the summary under it
        tapFilters(weekly, weekly.binding.buttonGroup);
    }

    @Test
    public void plannedVisitWithoutCancelRemarksIsNotCancelled() throws Exception {
        Context context = SignedIn.setUp();
        String today = EntryPointAccessors.fromApplication(context, AppProvider.class).getTimeProvider().getCurrentTime()
                .formatLocal("yyyy-MM-dd");
        AppUtils.getPplusDb(context).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO txn_itinerary (host_id, store_id,"
                + " agenda, start_date, status, created_date, modified_date, new_entry) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{0, 501, "Restock", today + "T09:00:00.000Z", 1, today + "T08:00:00.000Z", today + "T08:00:00.000Z", 1});

        List<StoreVisitEntity> slots = AppUtils.getPplusDb(context).timetableDao()
                .listSlots(today, today + "T00:00:00.000Z", today + "T23:59:59.999Z");
        assertEquals(1, slots.size());
        assertFalse(slots.get(0).getCancelled());
    }

    /** All (checked on opening), then taps on Visited, Not visited, All and Visited: Not visited alone leaves the visited
     * store out, and one button is checked each time. */
    static void tapFilters(Activity screen, MaterialButtonToggleGroup group) throws InterruptedException {
        int[] ids = {R.id.bAll, R.id.bVisited, R.id.bNotVisited, R.id.bAll, R.id.bVisited};
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if (i > 0) screen.findViewById(id).performClick();
            Screen.await(() -> Screen.texts(screen).contains("North Avenue Grocery") == (id != R.id.bNotVisited));
            assertEquals(List.of(id), group.getCheckedButtonIds());
        }
    }
}
