package com.peldato.pplus2.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.leave.activity.LeaveRequestActivity;
import com.peldato.pplus2.leave.activity.ViewLeaveActivity;
import com.peldato.pplus2.leave.activity.ViewLeaveActivityLegacy;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Leave: the list from the drawer, a new request saved and posted, the approved leave that came down with the sync
 * viewed (and in the earlier viewer) and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @After
    public void forget() {
        com.peldato.pplus2.SignedIn.forget();
    }

    static LeaveRequestActivity openRequest(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.bLeaveRequest).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        LeaveRequestActivity request = Robolectric.buildActivity(LeaveRequestActivity.class, open).setup().get();
        SignedIn.idle();
        return request;
    }

    /** A sick leave for 10-11 Feb 2027 filed from the list with these remarks, as the user does. */
    static LeaveRequestActivity fileSickLeave(MainActivity main, String remarks) throws InterruptedException {
        LeaveRequestActivity request = openRequest(main);
        LeaveModules.select(request.leaveTypeSpinner, "Sick leave");
        LeaveModules.select(request.leaveReasonSpinner, "Illness");
        LeaveModules.pickDate(request.dateFromView, 2027, 2, 10);
        request.dateFromCheckBox.setChecked(true);
        LeaveModules.pickDate(request.dateToView, 2027, 2, 11);
        request.dateToCheckBox.setChecked(true);
        request.remarksInput.setText(remarks);
        request.leaveButton.performClick();
        SignedIn.confirm();
        return request;
    }

    @Test
    public void requestFromTheListIsSavedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = LeaveModules.signIn(app, backend);
            MainActivity main = LeaveModules.open(R.id.nav_leave);
            Screen.awaitText(main, "Approved");
            assertTrue(Screen.texts(main).contains("VL"));

            assertTrue(fileSickLeave(main, "Flu").isFinishing());
            assertEquals("2|2027-02-10 00:00:00|2027-02-11 23:59:59|42|Flu|2|1",
                    LeaveModules.row(db, "SELECT leave_type, leave_start, leave_end, reason, remarks, status, new_entry FROM txn_leave WHERE remarks = 'Flu'"));

            assertEquals("3|0", LeaveModules.upload(app, backend, db, "txn_leave", "Flu", "remarks = 'Flu' AND host_id > 0"));

            // Two more syncs: the request comes back from the server once and stands once, sent once
            SyncTest.sync(app);
            SyncTest.sync(app);
            assertEquals("1|3|0", LeaveModules.row(db, "SELECT count(*), status, new_entry FROM txn_leave WHERE remarks = 'Flu'"));
            assertEquals(1, SyncTest.received(backend, "txn_leave", "Flu"));

            // The back office approves it (same host id, status 4): the next sync shows it approved
            String[] ids = LeaveModules.row(db, "SELECT id, host_id FROM txn_leave WHERE remarks = 'Flu'").split("\\|");
            backend.post("sync/insert/txn_leave", "[{\"host_id\":" + ids[1] + ",\"status\":4,\"approved_by\":\"Supervisor\"}]");
            SyncTest.sync(app);
            assertEquals("1|4", LeaveModules.row(db, "SELECT count(*), status FROM txn_leave WHERE remarks = 'Flu'"));
            ViewLeaveActivity view = Robolectric.buildActivity(ViewLeaveActivity.class, new Intent(app, ViewLeaveActivity.class)
                    .putExtra("PARAM_LEAVE_ID", Long.parseLong(ids[0]))).setup().get();
            Screen.awaitText(view, view.getString(R.string.request_approved));
        }
    }

    @Test
    public void approvedLeaveIsViewedAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = LeaveModules.signIn(app, backend);
            MainActivity main = LeaveModules.open(R.id.nav_leave);
            RecyclerView list = main.findViewById(R.id.rvLeaveList);
            LeaveModules.layOut(list);
            list.getChildAt(0).findViewById(R.id.llLeaveItemContainer).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(901L, open.getLongExtra("PARAM_LEAVE_ID", -1));

            ViewLeaveActivity view = Robolectric.buildActivity(ViewLeaveActivity.class, open).setup().get();
            SignedIn.idle();
            for (String shown : new String[]{"Vacation leave", "Family matter", "Family trip", "Supervisor",
                    view.getString(R.string.request_approved)}) {
                Screen.awaitText(view, shown);
            }
            // The earlier viewer of a leave (nothing in the app opens it any more) shows the same request
            ViewLeaveActivityLegacy legacy = Robolectric.buildActivity(ViewLeaveActivityLegacy.class,
                    new Intent(app, ViewLeaveActivityLegacy.class).putExtra("leaveId", 901L)).setup().get();
            for (String shown : new String[]{"Vacation leave", "Family matter", "Family trip", "Supervisor"}) {
                Screen.awaitText(legacy, shown);
            }

            view.findViewById(R.id.bCancel).performClick();
            SignedIn.confirm();
            assertTrue(view.isFinishing());
            assertEquals("6|1", LeaveModules.row(db, "SELECT status, new_entry FROM txn_leave WHERE id = 901"));

            assertEquals("6|0", LeaveModules.upload(app, backend, db, "txn_leave", "Family trip", "id = 901"));
            // The server changed its row: the next sync brings the cancel back to that row, not as another one
            SyncTest.sync(app);
            assertEquals("1|6|0", LeaveModules.row(db, "SELECT count(*), status, new_entry FROM txn_leave"));

            // A leave filed and synced, then cancelled before the next sync: that sync keeps the cancel and sends it
            fileSickLeave(main, "Flu");
            LeaveModules.upload(app, backend, db, "txn_leave", "Flu", "remarks = 'Flu'");
            long filed = Long.parseLong(LeaveModules.row(db, "SELECT id FROM txn_leave WHERE remarks = 'Flu'"));
            view = Robolectric.buildActivity(ViewLeaveActivity.class, new Intent(app, ViewLeaveActivity.class).putExtra("PARAM_LEAVE_ID", filed))
                    .setup().get();
            Screen.awaitText(view, "Flu");
            view.findViewById(R.id.bCancel).performClick();
            SignedIn.confirm();
            LeaveModules.runSync(app);
            org.json.JSONArray held = new org.json.JSONArray(backend.get("sync/list/txn_leave"));
            StringBuilder onServer = new StringBuilder();
            for (int i = 0; i < held.length(); i++) onServer.append(held.getJSONObject(i).opt("remarks")).append('=').append(held.getJSONObject(i).opt("status")).append(' ');
            assertTrue(onServer.toString(), onServer.toString().contains("Flu=6 "));
            RecyclerView shown = LeaveModules.open(R.id.nav_leave).findViewById(R.id.rvLeaveList);
            LeaveModules.layOut(shown);
            assertEquals(2, java.util.Collections.frequency(Screen.texts(shown), "Cancelled"));
        }
    }

    /** The checks the request screen makes before it saves, each with the screen's own message, in its order. */
    @Test
    public void requestIsCheckedBeforeItIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = LeaveModules.signIn(app, backend);
            LeaveRequestActivity request = openRequest(LeaveModules.open(R.id.nav_leave));
            LeaveModules.refuses(request.leaveButton, "Please select leave type");
            LeaveModules.select(request.leaveTypeSpinner, "Vacation leave");
            LeaveModules.refuses(request.leaveButton, "Please select leave reason");
            LeaveModules.select(request.leaveReasonSpinner, "Family matter");
            LeaveModules.refuses(request.leaveButton, "Please declare start date");
            LeaveModules.pickDate(request.dateFromView, 2026, 12, 28);
            LeaveModules.refuses(request.leaveButton, "Please declare start time");
            request.dateFromCheckBox.setChecked(true);
            LeaveModules.refuses(request.leaveButton, "Please declare end date");
            LeaveModules.pickDate(request.dateToView, 2026, 12, 28);
            LeaveModules.refuses(request.leaveButton, "Please declare end time");
            request.dateToCheckBox.setChecked(true);
            request.leaveButton.performClick();
            SignedIn.confirm();
            assertEquals("You already have a request for this date", ShadowToast.getTextOfLatestToast());

            LeaveModules.pickDate(request.dateFromView, 2027, 3, 1);
            LeaveModules.pickDate(request.dateToView, 2027, 3, 1);
            request.dateToCheckBox.setChecked(false);
            LeaveModules.pickTime(request.timeToView, 12, 0);
            request.leaveButton.performClick();
            SignedIn.confirm();
            assertEquals("Invalid time, please check both whole day boxes for same date", ShadowToast.getTextOfLatestToast());

            request.dateFromCheckBox.setChecked(false);
            LeaveModules.pickTime(request.timeFromView, 13, 0);
            LeaveModules.refuses(request.leaveButton, "End time must be after start time ");
            assertEquals("1", LeaveModules.row(db, "SELECT count(*) FROM txn_leave"));
        }
    }
}
