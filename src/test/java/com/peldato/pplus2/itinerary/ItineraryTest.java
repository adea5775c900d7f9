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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hilt.CalendarDate;
import app.hilt.CalendarFragment;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;
import com.peldato.pplus2.sync.SyncTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** A visit the supervisor planned on the backend for today at store 501 comes down with the sync: its date is
     *  marked in the calendar, and picking the date lists the visit with its store and agenda. */
    @Test
    public void calendarMarksDatesAndListsTheDaysVisits() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            Field.enterOnBackend(backend, "txn_itinerary", "[{\"store_id\": 501, \"agenda\": \"Restock shelves\", \"start_date\": \""
                    + day(0) + " 09:00:00\", \"remarks\": \"\", \"cancel_remarks\": \"\", \"status\": 1,"
                    + " \"created_date\": \"" + day(-1) + " 17:00:00\", \"modified_date\": \"" + day(-1) + " 17:00:00\"}]");
            Field.signIn(app, backend, "txn_itinerary");

            CalendarFragment calendar = (CalendarFragment) Field.open(R.id.nav_itinerary);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            CalendarDate marked = null;
            System.out.println("DEBUG dates=" + calendar.getViewModel().getItineraryDates().getValue() + " list=" + calendar.calendarAdapter.getCurrentList());
            for (CalendarDate date : calendar.calendarAdapter.getCurrentList()) if (date.getHasItinerary()) marked = date;
            assertEquals(today, marked.getDay());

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
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            String tomorrow = day(1);
            picker.updateDate(Integer.parseInt(tomorrow.substring(0, 4)), Integer.parseInt(tomorrow.substring(5, 7)) - 1,
                    Integer.parseInt(tomorrow.substring(8, 10)));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            add.storeView.performClick();
            Intent pick = shadowOf(add).getNextStartedActivity();
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("store", 502L));
            add.agendaView.setText("Count the stock");
            add.remarksView.setText("Bring the planogram");
            add.saveButton.performClick();
            System.out.println("DEBUG date=" + add.selectedDate + " store=" + add.storeId + " view=" + add.storeView.getText() + " dialog=" + ShadowDialog.getLatestDialog());
            SignedIn.confirm();
            System.out.println("DEBUG after dialog=" + ShadowDialog.getLatestDialog() + " text=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            try (Cursor c = db.query("SELECT store_id, agenda, remarks, start_date, new_entry FROM txn_itinerary", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(502, c.getLong(0));
                assertEquals("Count the stock", c.getString(1));
                assertEquals("Bring the planogram", c.getString(2));
                assertTrue(c.getString(3), c.getString(3).startsWith(tomorrow));
            }
            SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("/sync/insert/txn_itinerary") && requests.contains("Count the stock"));
            try (Cursor c = db.query("SELECT host_id, new_entry FROM txn_itinerary WHERE agenda = 'Count the stock'", null)) {
                assertTrue(c.moveToFirst());
                assertTrue(c.getLong(0) > 0);
                assertEquals(0, c.getInt(1));
            }
        }
    }
}
