package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearExpiryTest {

    /** Near expiry from the drawer for a store: a new count for the cycle asks the quantity of the store's item that
     *  expires in each coming cycle; done saves it and the next sync sends it, which the server receives. */
    @Test
    public void nearExpiryCountIsSavedAndUploaded() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_near_expiry, "North Avenue Grocery");
            NearExpiryTransactionActivity count = s.add(R.id.fab_add_transaction, NearExpiryTransactionActivity.class);
            Screen.awaitText(count, "January - December"); // the next cycle's period, as NEAR_EXPIRY_DISPLAY_FORMAT shows it
            assertTrue(Screen.texts(count).contains("Choco Bar")); // the item counted
            assertFalse(Screen.texts(count).contains(count.getString(R.string.loading_near_expiry_items)));
            Synced.inputs(count.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).setText("4");
            Synced.idle();
            shadowOf(count).clickMenuItem(R.id.action_done);
            Synced.idle();
            assertTrue(count.isFinishing());
            assertEquals("5001/501/2;", Synced.rows(s.inventory(), "SELECT cycle_id, owner_id, status FROM transaction_near_expiry_header"));
            assertEquals("5001/5002/4;", Synced.rows(s.inventory(), "SELECT item_id, expiry_cycle, quantity FROM transaction_near_expiry_detail"));

            s.sync();

            JSONObject sent = new JSONObject(s.posted("/inventory/near-expiry/sync")).getJSONArray("data").getJSONObject(0);
            assertEquals(501, sent.getLong("owner_id"));
            JSONObject line = sent.getJSONArray("details").getJSONObject(0);
            assertEquals(5001, line.getLong("item_id"));
            assertEquals(4.0, line.getDouble("quantity"), 0);
            assertEquals("3;", Synced.rows(s.inventory(), "SELECT status FROM transaction_near_expiry_header"));
        }
    }
}
