package com.peldato.pplus2.dayoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;
import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity;
import com.peldato.pplus2.leave.LeaveModules;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Day off: the list from the drawer, a change request saved and posted, the approved request viewed. */
@RunWith(RobolectricTestRunner.class)
public class DayoffTest {

    @After
    public void forget() {
        com.peldato.pplus2.SignedIn.forget();
    }

    static ChangeDayoffActivity openChange(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.bChangeDayoff).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ChangeDayoffActivity change = Robolectric.buildActivity(ChangeDayoffActivity.class, open).setup().get();
        SignedIn.idle();
        return change;
    }

    @Test
    public void changeRequestFromTheListIsSavedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = LeaveModules.signIn(app, backend);
            MainActivity main = LeaveModules.open(R.id.nav_dayoff);
            Screen.awaitText(main, "Approved");
            assertTrue(Screen.texts(main).contains("Saturday"));

            ChangeDayoffActivity change = openChange(main);
            assertEquals("Sunday", change.originalDayoffSpinner.getSelectedItem());
            LeaveModules.select(change.proposedDayoffSpinner, "Wednesday");
            LeaveModules.select(change.reasonSpinner, "Evening studies");
            change.remarksInput.setText("Classes moved");
            change.submitButton.performClick();
            SignedIn.confirm();
            assertTrue(change.isFinishing());
            assertEquals("Sunday|Wednesday|51|Classes moved|2|1", LeaveModules.row(db,
                    "SELECT current_dayoff, proposed_dayoff, reason, remarks, status, new_entry FROM txn_dayoff_request WHERE remarks = 'Classes moved'"));
            // The request filed on the device (no effectivity date yet) opens from the list, newest first.
            MainActivity again = LeaveModules.open(R.id.nav_dayoff);
            LeaveModules.layOut(again.findViewById(R.id.rvDayoffList));
            ((RecyclerView) again.findViewById(R.id.rvDayoffList)).getChildAt(0).findViewById(R.id.llDayoffItemContainer).performClick();
            Screen.awaitText(Robolectric.buildActivity(ViewDayoffActivity.class, shadowOf(again).getNextStartedActivity()).setup().get(), "Classes moved");

            assertEquals("3|0", LeaveModules.upload(app, backend, db, "txn_dayoff_request", "Classes moved",
                    "remarks = 'Classes moved' AND host_id > 0"));
            // Two more syncs: the request comes back from the server once and stands once, sent once
            SyncTest.sync(app);
            SyncTest.sync(app);
            assertEquals("1|3|0", LeaveModules.row(db,
                    "SELECT count(*), status, new_entry FROM txn_dayoff_request WHERE remarks = 'Classes moved'"));
            assertEquals(1, SyncTest.received(backend, "txn_dayoff_request", "Classes moved"));
        }
    }

    @Test
    public void approvedRequestIsViewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            LeaveModules.signIn(app, backend);
            MainActivity main = LeaveModules.open(R.id.nav_dayoff);
            RecyclerView list = main.findViewById(R.id.rvDayoffList);
            LeaveModules.layOut(list);
            list.getChildAt(0).findViewById(R.id.llDayoffItemContainer).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            ViewDayoffActivity view = Robolectric.buildActivity(ViewDayoffActivity.class, open).setup().get();
            SignedIn.idle();
            for (String shown : new String[]{"Sunday", "Saturday", "Evening studies", "Evening classes", "Supervisor", "Approved"}) {
                Screen.awaitText(view, shown);
            }
        }
    }

    /** The checks the change screen makes before it saves, each with the screen's own message. */
    @Test
    public void changeRequestIsCheckedBeforeItIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = LeaveModules.signIn(app, backend);
            ChangeDayoffActivity change = openChange(LeaveModules.open(R.id.nav_dayoff));
            LeaveModules.refuses(change.submitButton, change.getString(R.string.proposed_dayoff_error));
            LeaveModules.select(change.proposedDayoffSpinner, "Wednesday");
            LeaveModules.refuses(change.submitButton, change.getString(R.string.reason_error));
            LeaveModules.select(change.reasonSpinner, "Evening studies");
            // Saturday is the day off the supervisor approved last
            LeaveModules.select(change.proposedDayoffSpinner, "Saturday");
            assertEquals(View.VISIBLE, change.proposedDayoffError.getVisibility());
            assertEquals(change.getString(R.string.selection_error), String.valueOf(change.proposedDayoffError.getText()));
            LeaveModules.refuses(change.submitButton, change.getString(R.string.selection_pending_error));
            assertEquals("1", LeaveModules.row(db, "SELECT count(*) FROM txn_dayoff_request"));
        }
    }

    /** Near the end of January the next day off is found in February, not in March. */
    @Test
    public void nextDayOffAtTheEndOfJanuaryIsInFebruary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            SignedIn.newDevice();
            PplusDb db = SignedIn.as1001(app, backend);
            db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM app_historical_dayoff");
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO app_historical_dayoff (id, date, user_id, current_dayoff, status, is_regular)"
                    + " VALUES (1, '2024-01-01', 1001, 'Saturday', 1, 1)");
            // 30 and 31 January 2025 are a Thursday and a Friday; 1 February is the next Saturday.
            assertEquals("2025-02-01", db.dayoffDao().findNextDayOffs("2025-01-30"));
        }
    }
}
