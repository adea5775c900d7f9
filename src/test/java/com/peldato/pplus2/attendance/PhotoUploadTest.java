package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.sync.SyncTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

/** A time in with a photo: the sync puts the photo into the attendance bucket and then posts its attachment row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    static final String PHOTO = "501-1001-photo.png";

    /**
     * Signs user 1001 in and syncs as the device does, then times in at store 501 with a photo taken in the time-in
     * screen (the camera's file in the screen's photo folder); returns once the time in has started the sync.
     */
    static PplusDb timeInWithPhoto(Application app, Backend backend) throws Exception {
        PplusDb db = SignedIn.as1001(app, backend);
        AppUtils.getPreferences(app).put("PASSWORD", "Field#User2026"); // the sync signs in with the seed user's password
        SignedIn.atStore(app, 14.6537, 121.032);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_sync); // the device's sync before this day's work
        SyncTest.runStartedSync(app);
        SignedIn.idle();
        main.findViewById(R.id.bLogAttendance).performClick();
        SignedIn.idle();
        AttendanceLogActivity log = Robolectric.buildActivity(AttendanceLogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SignedIn.atStore(app, 14.6537, 121.032);
        SignedIn.idle();

        // The photo frame asks for the store first, then opens the camera.
        log.findViewById(R.id.llAddPhotoPlaceHolder).performClick();
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("store", 501L));
        log.findViewById(R.id.llAddPhotoPlaceHolder).performClick();
        Intent camera = shadowOf(log).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new File(log.dailyPhotoDir, PHOTO))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(log).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("resultFilename", PHOTO));
        log.findViewById(R.id.bLogAttendance).performClick();
        SignedIn.confirm();
        return db;
    }

    static Cursor attachment(PplusDb db) {
        Cursor c = db.query("SELECT new_entry, host_id FROM txn_attachment WHERE filename = ?", new Object[]{PHOTO});
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void timeInPhotoGoesUpWithItsAttachmentRow() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = timeInWithPhoto(app, backend);
            SyncTest.runStartedSync(app);

            assertTrue(backend.get("_stub/objects").contains("pplus2-prod-attendance-attachment/" + PHOTO));
            assertTrue(backend.get("_stub/requests").contains("/sync/insert/txn_attachment"));
            try (Cursor c = attachment(db)) {
                assertEquals(0, c.getInt(0));
                assertTrue(c.getLong(1) > 0);
            }
            // It went up with the time-in's server id and keeps the time-in's local id, also once it came back down
            String[] timeIn = com.peldato.pplus2.leave.LeaveModules.row(db, "SELECT id, host_id FROM txn_attendance_in").split("\\|");
            assertEquals(1, SyncTest.received(backend, "txn_attachment", "\"entry_id\":" + timeIn[1] + ","));
            SyncTest.sync(app);
            assertEquals("1|" + timeIn[0] + "|0", com.peldato.pplus2.leave.LeaveModules.row(db,
                    "SELECT count(*), entry_id, new_entry FROM txn_attachment WHERE filename = '" + PHOTO + "'"));
            assertEquals(1, SyncTest.received(backend, "txn_attachment", PHOTO));

            // The visit's details tab shows the time-in photo: tapped, it opens full-screen
            ViewAttendanceActivity view = Robolectric.buildActivity(ViewAttendanceActivity.class,
                    new Intent(app, ViewAttendanceActivity.class).putExtra("attendanceId", Long.parseLong(timeIn[0]))).setup().get();
            SignedIn.idle();
            view.findViewById(R.id.ivAttendanceImage).performClick();
            assertEquals(PHOTO, shadowOf(view).getNextStartedActivity().getStringExtra("paramFileName"));
        }
    }

    /** A photo the object storage refuses stops the sync: its attachment row is not posted without it and stays to send. */
    @Test
    public void photoTheStorageRefusesIsNotPostedWithoutItsFile() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            backend.get("_stub/fail?path=/pplus2-prod-attendance-attachment/" + PHOTO + "&code=403");
            PplusDb db = timeInWithPhoto(app, backend);
            SyncTest.runStartedSync(app);

            assertFalse(backend.get("_stub/objects").contains(PHOTO));
            assertFalse(backend.get("_stub/requests").contains("/sync/insert/txn_attachment"));
            assertTrue(SyncTest.notificationShown(app, "android.text", "Upload " + PHOTO + ", please try again later"));
            try (Cursor c = attachment(db)) {
                assertEquals(1, c.getInt(0));
            }
        }
    }
}
