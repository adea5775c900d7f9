package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareOfShelfTest {

    /** Share of shelf from the drawer for a store: a new count for the store's SOS cycle lists its item's front
     *  facings; Done refuses a negative facing, and a fraction as the seed's settings forbid decimals, with the field's
     *  message and the sync sends nothing; the facings typed and done go up with the next sync, which the server
     *  receives. */
    @Test
    public void shelfCountIsSavedAndUploaded() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_share_of_shelf, "North Avenue Grocery");
            ShareOfShelfTransactionActivity count = s.add(R.id.mFab, ShareOfShelfTransactionActivity.class);
            Screen.awaitText(count, "Choco Bar");
            android.widget.EditText facing = Synced.inputs(count.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0);
            String[][] refused = {{"-5", count.getString(R.string.negative_value_not_allowed)},
                    {"2.5", count.getString(R.string.decimal_value_not_allowed)}};
            for (String[] value : refused) {
                facing.setText(value[0]);
                Synced.idle();
                shadowOf(count).clickMenuItem(R.id.action_done);
                Synced.idle();
                assertFalse(count.isFinishing());
                assertEquals(value[1], com.peldato.pplus2.itinerary.Field.snackbar(count));
            }
            s.sync();
            assertFalse(backend.get("_stub/requests").contains("\"method\":\"POST\",\"path\":\"/inventory/sos/sync\""));

            facing.setText("3");
            Synced.idle();
            shadowOf(count).clickMenuItem(R.id.action_done);
            Synced.idle();
            assertTrue(count.isFinishing());
            assertEquals("5001/501/2;", Synced.rows(s.inventory(), "SELECT cycle_id, owner_id, status FROM transaction_share_of_shelf_header"));
            assertEquals("1/5001;", Synced.rows(s.inventory(), "SELECT header_id, item_id FROM transaction_share_of_shelf_details"));

            s.sync();

            JSONObject sent = new JSONArray(s.posted("/inventory/sos/sync")).getJSONObject(0);
            assertEquals(501, sent.getLong("ownerId"));
            JSONObject line = sent.getJSONArray("details").getJSONObject(0);
            assertEquals(5001, line.getLong("itemId"));
            assertEquals(3.0, line.getDouble("quantity"), 0);
            assertEquals("3/1;", Synced.rows(s.inventory(), "SELECT status, version FROM transaction_share_of_shelf_header"));
        }
    }
}
