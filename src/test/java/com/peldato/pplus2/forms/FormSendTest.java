package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomDatabase;

import app.dialog.RequiredFieldsDialog;
import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsActivity;
import com.peldato.pplus2.sync.SyncServiceV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormSendTest {

    static String text(RoomDatabase db, String sql) {
        try (Cursor c = db.query(sql, new Object[0])) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** On the "Field check" form, with a photo taken (one into the image list too) and the signature signed: Send with
     *  the required outlet name empty is refused with the list of required fields (wide enough to read) and the form
     *  redrawn with its warnings, the photos and the signature still shown; with the outlet name typed, Send queues the
     *  submission for sending with its photo and signature and starts the sync. */
    @Test
    public void photoAndSignatureOutliveARefusedSend() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        RoomDatabase db = AppUtils.getPplusDb(form);
        FormFieldsTest.takePhoto(form, 215);
        FormFieldsTest.takePhoto(form, 216); // into the image list
        FormDialogsTest.sign(form);
        form.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RequiredFieldsDialog required = FormDialogsTest.shown(form, RequiredFieldsDialog.class);
        int screen = form.getWindow().getDecorView().getWidth();
        assertTrue(required.titleView.getWidth() + " of " + screen + " px", required.titleView.getWidth() * 2 > screen);
        View root = form.getWindow().getDecorView();
        FormFieldsTest.assertPhoto(FormRulesTest.field(root, 215));
        FormFieldsTest.assertPhoto(FormRulesTest.field(root, 216)); // the image list's row, read back from its saved photo
        assertEquals(View.VISIBLE, FormRulesTest.field(root, 217).findViewById(R.id.check).getVisibility());
        required.rootView.findViewById(R.id.close).performClick();

        ((EditText) FormRulesTest.field(root, 201).findViewById(R.id.itemText)).setText("Corner Mart");
        while (shadowOf(form.getApplication()).getNextStartedService() != null) { } // those started as the app opened
        form.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 201") != null);
        assertEquals("1", text(db, "SELECT for_sending FROM txn_form_transaction WHERE form_id = 2"));
        assertEquals("4", text(db, "SELECT status FROM txn_form_transaction WHERE form_id = 2")); // sent; no approval needed
        String code = text(db, "SELECT transaction_code FROM txn_form_transaction WHERE form_id = 2");
        for (int field : new int[]{215, 217}) { // the photo and the signature, named after the submission and the field
            String answer = text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = " + field);
            assertTrue(answer, answer.startsWith(code + "_" + field));
        }
        assertEquals(SyncServiceV2.class.getName(), shadowOf(form.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** New on a form: the user types the text and number answers and sends; the submission is saved as sent (the form
     *  needs no approval) with its answers, and the sync the send starts takes the submission and its answers up to the backend. */
    @Test
    public void filledFormIsSavedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            SignedIn.setUp();
            backend.pointAppAt(app);
            FormsSync.run(app, backend);
            com.peldato.pplus2.sync.SyncTest.signIn(app);
            FormsSync.sendStoreAudit(app);
            RoomDatabase db = AppUtils.getPplusDb(app);
            assertEquals("4", text(db, "SELECT status FROM txn_form_transaction WHERE form_id = 1")); // sent; no approval needed
            assertEquals("Jane Roe", text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 11"));
            assertEquals("12", text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 12"));

            com.peldato.pplus2.sync.SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\"path\":\"/sync/insert/txn_form_transaction\""));
            assertTrue(requests, requests.contains("Jane Roe"));
            assertEquals("0", text(db, "SELECT for_sending FROM txn_form_transaction_details WHERE form_field_id = 11"));

            // A later sync: the submission comes back from the server once, stands once and went up once
            com.peldato.pplus2.sync.SyncTest.sync(app);
            assertEquals("1|0", text(db, "SELECT count(*) || '|' || max(new_entry) FROM txn_form_transaction WHERE form_id = 1"));
            assertEquals(1, com.peldato.pplus2.sync.SyncTest.received(backend, "txn_form_transaction", "\"form_id\":1"));
        }
    }

    /** A group with two geotagged photos, both taken in one row of the group: Send keeps each photo in a file of its
     *  own, each answer and file row naming its own file. */
    @Test
    public void geotaggedPhotosOfAGroupKeepTheirOwnFiles() throws Exception {
        android.content.Context context = FormsSync.signedIn(2);
        app.database.DatabaseHolder items = app.database.DatabaseInitializer.itemDao; // the table "p"
        items.openDatabase();
        items.database.execSQL("INSERT INTO p (ID, PARENT_ITEM_ID, TYPE, CAPTION, SEQUENCE) VALUES (240, '224', 14, 'Front', 3), (241, '224', 14, 'Back', 4)");
        FormsActivity form = org.robolectric.Robolectric.buildActivity(FormsActivity.class, new android.content.Intent(context, FormsActivity.class)
                .putExtra("mode", "select").putExtra("formAPIId", 2L)).setup().get();
        FormsSync.await(() -> true);
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        form.findViewById(R.id.addGroupSurvey).performClick();
        app.dialog.SurveyItemGroupDialog competitor = FormDialogsTest.shown(form, app.dialog.SurveyItemGroupDialog.class);
        for (long item : new long[]{240, 241}) {
            FormRulesTest.field(competitor.itemsContainer, item).findViewById(R.id.itemImageGPS).performClick();
            FormDialogsTest.shown(form, app.dialog.ImageDialogFragment.class).view.findViewById(R.id.openCamera).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
            android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888);
            photo.eraseColor(item == 240 ? android.graphics.Color.RED : android.graphics.Color.BLUE);
            try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(form.getCacheDir(), "forms/files/image.jpg"))) {
                photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(form).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
            FormsSync.await(() -> true);
        }
        competitor.rootView.findViewById(R.id.save).performClick();
        FormsSync.await(() -> true);
        RoomDatabase db = AppUtils.getPplusDb(form);
        ((EditText) FormRulesTest.field(form.getWindow().getDecorView(), 201).findViewById(R.id.itemText)).setText("Corner Mart");
        form.sendButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsSync.await(() -> text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 201") != null);
        String front = text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 240");
        String back = text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 241");
        assertTrue(front + " " + back, front != null && !front.equals(back));
        for (String file : new String[]{front, back}) {
            assertEquals(file, "1", text(db, "SELECT count(*) FROM txn_attachment WHERE s3_key = '" + file.replace("'", "''") + "'"));
        }
    }
}
