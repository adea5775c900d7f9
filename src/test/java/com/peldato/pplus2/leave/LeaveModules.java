package com.peldato.pplus2.leave;


import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Spinner;
import android.view.View;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The leave, day-off, schedule and timesheet tests' start: seed user 1001 signed in and synced, the main screen opened on a drawer item, and a date picked in a date picker.
 */
public final class LeaveModules {

    /**
     * A new device with user 1001 signed in (an SRP sign-in against the stand-in) after a first full sync, as the
     * login screen leaves it: every table of the seed is down and its version saved.
     */
    public static PplusDb signIn(Application app, Backend backend) throws InterruptedException {
        SignedIn.newDevice();
        PplusDb db = SignedIn.as1001(app, backend);
        com.peldato.pplus2.sync.SyncTest.signIn(app);
        com.peldato.pplus2.sync.SyncTest.sync(app);
        return db;
    }

    /** The main screen with this drawer item picked, as the user does. */
    public static MainActivity open(int navId) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().navigateTo(navId);
        controller.start().postCreate(null).resume().visible();
        SignedIn.idle();
        return controller.get();
    }

    /** Taps the view that opens a date picker and sets this date in it (month 1-12). */
    public static void pickDate(View opener, int year, int month, int day) throws InterruptedException {
        opener.performClick();
        SignedIn.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
    }

    /** Taps the view that opens a time picker and sets this time in it. */
    public static void pickTime(View opener, int hour, int minute) throws InterruptedException {
        opener.performClick();
        SignedIn.idle();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
    }

    /** The first row of a query, its columns joined by |; null when there is none. */
    public static String row(PplusDb db, String sql) {
        try (Cursor c = db.query(sql, new Object[0])) {
            if (!c.moveToFirst()) return null;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) text.append(i == 0 ? "" : "|").append(c.getString(i));
            return text.toString();
        }
    }

    /** Picks an item of a spinner as the user does. */
    public static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Taps the screen's submit button and checks that it refuses with this message (a toast). */
    public static void refuses(View submit, String message) {
        submit.performClick();
        org.junit.Assert.assertEquals(message, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Lays a list out at a phone's size so that its rows exist. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Runs the sync the screen started and checks that the stand-in received the table's upload carrying this text;
     * gives the "status|new_entry" of the row after it.
     */
    public static String upload(Application app, Backend backend, PplusDb db, String table, String text, String where)
            throws Exception {
        runSync(app);
        String requests = backend.get("_stub/requests");
        org.junit.Assert.assertTrue(requests.contains("sync/insert/" + table) && requests.contains(text));
        return row(db, "SELECT status, new_entry FROM " + table + " WHERE " + where);
    }

    /** Runs the sync the screen started (SyncServiceV2) until it ends. */
    public static void runSync(Application app) throws InterruptedException {
        com.peldato.pplus2.sync.SyncTest.runStartedSync(app);
    }

}
