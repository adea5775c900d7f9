package com.peldato.pplus2.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hilt.CalendarDate;
import app.hilt.CalendarFragment;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;
import com.peldato.pplus2.view.DetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The itinerary calendar (drawer item nav_itinerary) and adding an itinerary from it. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** A visit to the store that the supervisor planned on the backend ("rows" of txn_itinerary): agenda "Restock
     *  shelves", entered the day before. */
    static void planOnBackend(Backend backend, long storeId, String start, String remarks) throws Exception {
        Field.enterOnBackend(backend, "txn_itinerary", "[{\"store_id\": " + storeId + ", \"agenda\": \"Restock shelves\","
                + " \"start_date\": \"" + start + "\", \"remarks\": \"" + remarks + "\", \"cancel_remarks\": \"\", \"status\": 1,"
                + " \"created_date\": \"" + day(-1) + " 17:00:00\", \"modified_date\": \"" + day(-1) + " 17:00:00\"}]");
    }

    /** Picks the "yyyy-MM-dd" date in the date picker in front. */
    static void pickDate(String date) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8, 10)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
    }

    /** Visits the supervisor planned on the backend, today at store 501 and next month, come down with the sync:
     *  today is marked in the calendar and lists the visit with its store and agenda; the next month marks the other. */
    @Test
    public void calendarMarksDatesAndListsTheDaysVisits() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            planOnBackend(backend, 501, day(0) + " 09:00:00", "");
            Calendar nextMonth = Calendar.getInstance();
            nextMonth.add(Calendar.MONTH, 1);
            nextMonth.set(Calendar.DAY_OF_MONTH, 2);
            planOnBackend(backend, 502, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextMonth.getTime()) + " 09:00:00", "");
            Field.signIn(app, backend, "txn_itinerary");

            // Picked in the drawer: the calendar is laid out before its dates come.
            MainActivity main = (MainActivity) Field.open(R.id.nav_dashboard).requireActivity();
            main.navigationView.getMenu().performIdentifierAction(R.id.nav_itinerary, 0);
            SignedIn.idle();
            CalendarFragment calendar = (CalendarFragment) main.currentFragment;
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            CalendarDate marked = null;
            for (CalendarDate date : calendar.calendarAdapter.getCurrentList()) if (date.getHasItinerary()) marked = date;
            assertEquals(today, marked.getDay());
            // The bottom sheet stands below the month grid, whose dates can so be tapped.
            View grid = calendar.getView().findViewById(R.id.recyclerCalendarView);
            assertTrue(grid.getHeight() > 0 && calendar.getView().findViewById(R.id.llCalendarViewBottomSheet).getTop() >= grid.getBottom());

            RecyclerView events = calendar.getView().findViewById(R.id.recyclerCalendarEvents);
            events.measure(0, 0);
            events.layout(0, 0, 1000, 1000);
            assertEquals(1, events.getAdapter().getItemCount());
            assertEquals("North Avenue Grocery", ((TextView) events.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals("Restock shelves", ((TextView) events.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());

            // The listed visit opens its details.
            events.getChildAt(0).performClick();
            Intent next = shadowOf(calendar.requireActivity()).getNextStartedActivity();
            assertEquals(ViewItineraryActivity.class.getName(), next.getComponent().getClassName());

            // The next month (the only other one shown) marks its own visit.
            calendar.getView().findViewById(R.id.ivCalendarNext).performClick();
            SignedIn.idle();
            marked = null;
            for (CalendarDate date : calendar.calendarAdapter.getCurrentList()) if (date.getHasItinerary()) marked = date;
            assertEquals(2, marked.getDay());
        }
    }

    /** From the calendar's add button: a date, a store and an agenda; saved, and the sync sends it to the backend,
     *  which answers its server id. */
    @Test
    public void addItinerary() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Field.signIn(app, backend, "txn_itinerary");
            SyncTest.signIn(app);
            CalendarFragment calendar = (CalendarFragment) Field.open(R.id.nav_itinerary);
            calendar.getView().findViewById(R.id.fabAction).performClick();
            Intent next = shadowOf(calendar.requireActivity()).getNextStartedActivity();
            assertEquals(AddItineraryActivity.class.getName(), next.getComponent().getClassName());
            AddItineraryActivity add = Robolectric.buildActivity(AddItineraryActivity.class, next).setup().get();

            add.startDateView.performClick();
            String tomorrow = day(1);
            pickDate(tomorrow);
            add.storeView.performClick();
            Intent pick = shadowOf(add).getNextStartedActivity();
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("store", 502L));
            add.agendaView.setText("Count the stock");
            add.remarksView.setText("Bring the planogram");
            add.saveButton.performClick();
            SignedIn.confirm();

            try (Cursor c = db.query("SELECT store_id, agenda, remarks, start_date, new_entry FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(502, c.getLong(0));
                assertEquals("Count the stock", c.getString(1));
                assertEquals("Bring the planogram", c.getString(2));
                assertTrue(c.getString(3), c.getString(3).startsWith(tomorrow));
            }
            SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("/sync/insert/txn_itinerary") && requests.contains("Count the stock"));
            try (Cursor c = db.query("SELECT host_id, new_entry FROM txn_itinerary WHERE agenda = 'Count the stock'", null)) {
                assertTrue(c.moveToFirst());
                assertTrue(c.getLong(0) > 0);
                assertEquals(0, c.getInt(1));
            }
        }
    }

    /** Today's visit opened from the calendar. */
    static ViewItineraryActivity openTodaysVisit(Application app, Backend backend) throws Exception {
        planOnBackend(backend, 501, day(0) + " 00:00:00", "Bring the price tags");
        Field.signIn(app, backend, "txn_itinerary");
        SyncTest.signIn(app);
        CalendarFragment calendar = (CalendarFragment) Field.open(R.id.nav_itinerary);
        RecyclerView events = calendar.getView().findViewById(R.id.recyclerCalendarEvents);
        events.measure(0, 0);
        events.layout(0, 0, 1000, 1000);
        events.getChildAt(0).performClick();
        Intent next = shadowOf(calendar.requireActivity()).getNextStartedActivity();
        ViewItineraryActivity view = Robolectric.buildActivity(ViewItineraryActivity.class, next).setup().get();
        SignedIn.idle();
        return view;
    }

    /** A visit opened from the calendar shows its store and agenda; it is cancelled with remarks (none given: the
     *  app asks for them), and the cancellation goes up with the sync. */
    @Test
    public void viewAndCancelWithRemarks() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            ViewItineraryActivity view = openTodaysVisit(app, backend);
            PplusDb db = view.database;
            assertEquals("North Avenue Grocery", ((DetailView) view.findViewById(R.id.viewItineraryStore)).getText());
            assertEquals("Restock shelves", ((DetailView) view.findViewById(R.id.viewItineraryAgenda)).getText());

            view.findViewById(R.id.bCancelItinerary).performClick();
            SignedIn.confirm();
            assertEquals(app.getString(R.string.cancel_remarks_required), ShadowToast.getTextOfLatestToast());
            view.findViewById(R.id.bCancelItinerary).performClick();
            SignedIn.idle();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etCancelRemarks)).setText("Store closed for stocktaking");
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT status, cancel_remarks, new_entry FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(5, c.getInt(0));
                assertEquals("Store closed for stocktaking", c.getString(1));
                assertEquals(1, c.getInt(2));
            }
            SignedIn.confirm(); // the "cancelled" notice closes the screen
            assertTrue(view.isFinishing());
            SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests.contains("Store closed for stocktaking"));
            try (Cursor c = db.query("SELECT new_entry FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(0, c.getInt(0));
            }
        }
    }

    /** The visit's edit button: saving without a change is refused (no changes); a new agenda is saved and synced. */
    @Test
    public void editItinerary() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            ViewItineraryActivity view = openTodaysVisit(app, backend);
            PplusDb db = view.database;
            view.findViewById(R.id.bEditItinerary).performClick();
            Intent next = shadowOf(view).getNextStartedActivity();
            EditItineraryActivity edit = Robolectric.buildActivity(EditItineraryActivity.class, next).setup().get();
            assertEquals("Restock shelves", edit.agendaView.getText());

            edit.saveButton.performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.no_changes), Field.snackbar(edit));

            edit.agendaView.setText("Audit the planogram");
            edit.saveButton.performClick();
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT agenda, store_id, new_entry FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals("Audit the planogram", c.getString(0));
                assertEquals(501, c.getLong(1));
                assertEquals(1, c.getInt(2));
            }
            SyncTest.runStartedSync(app);
            assertTrue(backend.get("_stub/requests").contains("Audit the planogram"));
        }
    }

    /** A visit planned for 09:00 tomorrow: a new agenda saved on the edit screen keeps the visit at 09:00. */
    @Test
    public void editKeepsTheStartTime() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            planOnBackend(backend, 501, day(1) + "T09:00:00.000Z", "");
            PplusDb db = Field.signIn(app, backend, "txn_itinerary");
            long id;
            try (Cursor c = db.query("SELECT id FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                id = c.getLong(0);
            }
            EditItineraryActivity edit = Robolectric.buildActivity(EditItineraryActivity.class,
                    new Intent(app, EditItineraryActivity.class).putExtra("paramId", id)).setup().get();
            edit.agendaView.setText("Audit the planogram");
            edit.saveButton.performClick();
            SignedIn.confirm();
            try (Cursor c = db.query("SELECT agenda, start_date FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals("Audit the planogram", c.getString(0));
                assertEquals(day(1) + "T09:00:00.000Z", c.getString(1));
            }
        }
    }

    /** Before an itinerary is added: a store, an agenda, then a date, and no other itinerary of the store on that
     *  date. */
    @Test
    public void checksBeforeAdding() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            planOnBackend(backend, 502, day(1) + " 09:00:00", "");
            PplusDb db = Field.signIn(app, backend, "txn_itinerary");
            AddItineraryActivity add = Robolectric.buildActivity(AddItineraryActivity.class).setup().get();
            add.saveButton.performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.select_store_first), Field.snackbar(add));

            add.storeView.performClick();
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("store", 502L));
            add.saveButton.performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.enter_agenda), Field.snackbar(add));

            add.agendaView.setText("Count the stock");
            add.saveButton.performClick();
            SignedIn.idle();
            assertEquals(app.getString(R.string.declare_start_date), Field.snackbar(add));

            add.startDateView.performClick();
            String tomorrow = day(1);
            pickDate(tomorrow);
            add.saveButton.performClick();
            SignedIn.confirm();
            assertEquals(app.getString(R.string.has_itinerary), Field.snackbar(add));
            try (Cursor c = db.query("SELECT count(*) FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(1, c.getInt(0));
            }
        }
    }
}
