package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.util.AppUtils;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
