package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomDatabase;

import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.forms.activity.FormsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
            Intent intent = new Intent(app, FormsActivity.class).putExtra("mode", "select").putExtra("formAPIId", 1L);
            FormsActivity form = Robolectric.buildActivity(FormsActivity.class, intent).setup().get();
            FormsSync.await(() -> form.findViewById(R.id.itemText) != null);
            ((EditText) form.findViewById(R.id.itemText)).setText("Jane Roe");
            ((EditText) form.findViewById(R.id.itemNumber)).setText("12");

            form.sendButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RoomDatabase db = AppUtils.getPplusDb(app);
            FormsSync.await(() -> text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 12") != null);
            assertEquals("4", text(db, "SELECT status FROM txn_form_transaction WHERE form_id = 1")); // sent; no approval needed
            assertEquals("Jane Roe", text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 11"));
            assertEquals("12", text(db, "SELECT answer FROM txn_form_transaction_details WHERE form_field_id = 12"));

            com.peldato.pplus2.sync.SyncTest.runStartedSync(app);
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\"path\":\"/sync/insert/txn_form_transaction\""));
            assertTrue(requests, requests.contains("Jane Roe"));
            assertEquals("0", text(db, "SELECT for_sending FROM txn_form_transaction_details WHERE form_field_id = 11"));
        }
    }
}
