package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.activity.ActivityMultiSelectActivity;
import com.peldato.pplus2.activities.activity.ActivitySingleSelectActivity;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import com.peldato.pplus2.camera.CameraActivity;
import com.peldato.pplus2.camera.Shutter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * The details of an activity of a visit, as the activity picker opens them for today's time-in at store 501: the
 * seed's "Display check" (contacts, required remarks, a multiple choice, photos, a file) and "Price check" (a single
 * choice and a value), saved as the visit's activity item with its photo and file.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

    @Test
    public void contactsRemarksChoicesPhotoAndFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SetActivityDetailsActivity details = Visit.openDetails(3);
            assertEquals("Display check", ((TextView) details.findViewById(R.id.tvActivityName)).getText().toString());

            ((EditText) details.findViewById(R.id.actvActivityContact)).setText("Ann Cruz");
            ((EditText) details.findViewById(R.id.tetActivityRemarks)).setText("Endcap restocked");

            // Displays: the multiple-choice screen, Gondola and Counter ticked.
            details.findViewById(R.id.bMultiSelectAdd).performClick();
            ShadowActivity.IntentForResult toChoices = shadowOf(details).getNextStartedActivityForResult();
            ActivityMultiSelectActivity choices = Robolectric.buildActivity(ActivityMultiSelectActivity.class, toChoices.intent).setup().get();
            RecyclerView rows = choices.findViewById(R.id.recycler);
            Visit.layOut(rows);
            rows.getChildAt(1).findViewById(R.id.cbMultiSelect).performClick();
            rows.getChildAt(2).findViewById(R.id.cbMultiSelect).performClick();
            choices.findViewById(R.id.fab).performClick();
            shadowOf(details).receiveResult(toChoices.intent, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());

            // A photo from the back camera.
            details.findViewById(R.id.btnAddPhoto).performClick();
            ShadowActivity.IntentForResult toCamera = shadowOf(details).getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
            shadowOf(details).receiveResult(toCamera.intent, Activity.RESULT_OK, Shutter.takePhoto(toCamera.intent));

            // A file picked in the document chooser (its provider reads the file; the device hands on its bytes).
            details.findViewById(R.id.btnAddFile).performClick();
            ShadowActivity.IntentForResult toChooser = shadowOf(details).getNextStartedActivityForResult();
            File picked = new File(app.getCacheDir(), "planogram.pdf");
            Files.write(picked.toPath(), new byte[]{'%', 'P', 'D', 'F'});
            Uri document = FileProvider.getUriForFile(app, "com.peldato.pplus2.provider", picked);
            shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(Files.readAllBytes(picked.toPath())));
            shadowOf(details).receiveResult(toChooser.intent, Activity.RESULT_OK, new Intent().setData(document));

            shadowOf(details).clickMenuItem(R.id.action_save);
            SignedIn.idle();
            assertTrue(details.isFinishing());
            try (Cursor item = db.query("SELECT id, contacts, remarks, multi_select_answers, attendance_in_id FROM txn_activity_item WHERE activity_id = 3", null)) {
                assertTrue(item.moveToFirst());
                assertEquals("Ann Cruz", item.getString(1));
                assertEquals("Endcap restocked", item.getString(2));
                assertEquals("Gondola, Counter", item.getString(3));
                assertEquals(Visit.attendanceId, item.getLong(4));
                try (Cursor files = db.query("SELECT type, filename FROM txn_attachment WHERE entry_id = ? ORDER BY type",
                        new Object[]{item.getLong(0)})) {
                    assertTrue(files.moveToFirst());
                    assertTrue(files.getString(1), files.getString(1).startsWith("DISPLAY_CHECK-"));
                    assertTrue(new File(app.getFilesDir(), "activities/images/" + files.getString(1)).exists());
                    assertTrue(files.moveToNext());
                    assertEquals(2, files.getInt(0));
                    assertTrue(files.getString(1), files.getString(1).endsWith("_planogram.pdf"));
                }

                // Opened again read-only, it shows its contact and displays once each.
                SetActivityDetailsActivity readOnly = Robolectric.buildActivity(SetActivityDetailsActivity.class,
                        new Intent(app, SetActivityDetailsActivity.class).putExtra("selectedActivityItemId", item.getLong(0))
                                .putExtra("selectedAttendanceInId", Visit.attendanceId).putExtra("PARAM_CAN_SAVE", false)).setup().get();
                assertEquals(1, readOnly.contactChips.getChildCount());
                assertEquals(2, readOnly.multiSelectChips.getChildCount());
            }
        }
    }

    @Test
    public void singleChoiceAndValue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            SetActivityDetailsActivity details = Visit.openDetails(2);

            // Prices posted: the single-choice screen, "No" picked.
            details.findViewById(R.id.tvSingleSelectChoice).performClick();
            ShadowActivity.IntentForResult toChoice = shadowOf(details).getNextStartedActivityForResult();
            ActivitySingleSelectActivity choice = Robolectric.buildActivity(ActivitySingleSelectActivity.class, toChoice.intent).setup().get();
            android.widget.RadioGroup group = choice.findViewById(R.id.radioGroup);
            group.getChildAt(1).performClick();
            choice.findViewById(R.id.fab).performClick();
            shadowOf(details).receiveResult(toChoice.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
            assertEquals("No", ((TextView) details.findViewById(R.id.tvSingleSelectChoice)).getText().toString());

            ((EditText) details.findViewById(R.id.etNumeric)).setText("12");
            shadowOf(details).clickMenuItem(R.id.action_save);
            SignedIn.idle();
            try (Cursor item = db.query("SELECT single_select_answer, numeric_answer FROM txn_activity_item WHERE activity_id = 2", null)) {
                assertTrue(item.moveToFirst());
                assertEquals(1, item.getInt(0));
                assertEquals(12.0, item.getDouble(1), 0);
            }

            // A whole value of 1250, opened again and saved on a German device, stays 1250.
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE txn_activity_item SET numeric_answer = 1250 WHERE activity_id = 2");
            java.util.Locale locale = java.util.Locale.getDefault();
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            try {
                SetActivityDetailsActivity again = Robolectric.buildActivity(SetActivityDetailsActivity.class,
                        new Intent(app, SetActivityDetailsActivity.class).putExtra("selectedActivityItemId", details.activityItemId)
                                .putExtra("selectedAttendanceInId", Visit.attendanceId)).setup().get();
                shadowOf(again).clickMenuItem(R.id.action_save);
                SignedIn.idle();
            } finally {
                java.util.Locale.setDefault(locale);
            }
            try (Cursor item = db.query("SELECT numeric_answer FROM txn_activity_item WHERE activity_id = 2", null)) {
                assertTrue(item.moveToFirst());
                assertEquals(1250.0, item.getDouble(0), 0);
            }
        }
    }

    /**
     * A saved item opened again keeps its photo when the screen turns and when it is left without saving; only the
     * photo taken in that visit and not saved is discarded.
     */
    @Test
    public void savedPhotoStaysWhenTheItemIsTurnedOrLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            PplusDb db = Visit.timedIn(app, backend);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SetActivityDetailsActivity details = Visit.openDetails(3);
            ((EditText) details.findViewById(R.id.tetActivityRemarks)).setText("Endcap restocked");
            details.findViewById(R.id.btnAddPhoto).performClick();
            Intent toCamera = shadowOf(details).getNextStartedActivityForResult().intent;
            shadowOf(details).receiveResult(toCamera, Activity.RESULT_OK, Shutter.takePhoto(toCamera));
            shadowOf(details).clickMenuItem(R.id.action_save);
            SignedIn.idle();
            long itemId = details.activityItemId;
            String saved = photoOf(db, itemId, "");

            ActivityController<SetActivityDetailsActivity> again = Robolectric.buildActivity(SetActivityDetailsActivity.class,
                    new Intent(app, SetActivityDetailsActivity.class).putExtra("selectedActivityItemId", itemId)
                            .putExtra("selectedAttendanceInId", Visit.attendanceId)).setup();
            SignedIn.idle();
            again.recreate();
            SignedIn.idle();
            again.get().findViewById(R.id.btnAddPhoto).performClick();
            toCamera = shadowOf(again.get()).getNextStartedActivityForResult().intent;
            shadowOf(again.get()).receiveResult(toCamera, Activity.RESULT_OK, Shutter.takePhoto(toCamera));
            String unsaved = photoOf(db, itemId, saved);
            SignedIn.idle();
            again.get().finish();
            again.pause().stop().destroy();

            assertTrue(new File(app.getFilesDir(), "activities/images/" + saved).exists());
            assertFalse(new File(app.getFilesDir(), "activities/images/" + unsaved).exists());
            try (Cursor photos = db.query("SELECT filename FROM txn_attachment WHERE entry_id = ? AND type = 1",
                    new Object[]{itemId})) {
                assertTrue(photos.moveToFirst());
                assertEquals(saved, photos.getString(0));
                assertFalse(photos.moveToNext());
            }
        }
    }

    /** The file name of the item's photo other than the one named. */
    private static String photoOf(PplusDb db, long itemId, String other) {
        try (Cursor photo = db.query("SELECT filename FROM txn_attachment WHERE entry_id = ? AND type = 1 AND filename <> ?",
                new Object[]{itemId, other})) {
            assertTrue(photo.moveToFirst());
            return photo.getString(0);
        }
    }
}
