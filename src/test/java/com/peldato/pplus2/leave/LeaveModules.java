package com.peldato.pplus2.leave;


import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.attendance.SignedIn;
import com.peldato.pplus2.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The leave, day-off, schedule and timesheet tests' start: seed user 1001 signed in with the tables these modules read
 * downloaded by the sync's own tasks, the main screen opened on a drawer item, and a date picked in a date picker.
 */
public final class LeaveModules {

    /** The tables of these modules, after those attendance's SignedIn downloads. */
    public static final String[] TABLES = {"app_leave_type", "app_historical_dayoff", "app_cutoff", "app_holiday",
            "txn_leave", "txn_dayoff_request", "txn_schedule_request", "txn_swap_schedule_request"};

    private LeaveModules() {
    }

    /** A new device with user 1001 signed in (SRP sign-in against the stand-in) and the modules' tables down. */
    public static PplusDb signIn(Application app, Backend backend) throws InterruptedException {
        SignedIn.newDevice();
        PplusDb db = SignedIn.as1001(app, backend, TABLES);
        com.peldato.pplus2.sync.SyncTest.signIn(app);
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

    /** Lays a list out at a phone's size so that its rows exist. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Runs the sync the screen started (SyncServiceV2) until it ends. */
    public static void runSync(Application app) throws InterruptedException {
        com.peldato.pplus2.sync.SyncTest.runStartedSync(app);
    }

}
