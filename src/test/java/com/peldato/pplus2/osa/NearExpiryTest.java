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
            // a second coming cycle from the back office: the count has a page for each
            backend.post("inventory/cycle/sync", "[{\"id\": 5003, \"description\": \"Cycle after\", \"start_date\": \"2101-01-01\", "
                    + "\"end_date\": \"2101-12-31\", \"for_near_expiry\": 1, \"is_active\": 1, \"status\": 1, \"version\": 2}]");
            Synced s = Synced.start(backend);
            s.open(R.id.nav_near_expiry, "North Avenue Grocery");
            NearExpiryTransactionActivity count = s.add(R.id.fab_add_transaction, NearExpiryTransactionActivity.class);
            Screen.awaitText(count, "January - December"); // the next cycle's period, as NEAR_EXPIRY_DISPLAY_FORMAT shows it
            assertTrue(Screen.texts(count).contains("Choco Bar")); // the item counted
            assertFalse(Screen.texts(count).contains(count.getString(R.string.loading_near_expiry_items)));
            com.peldato.pplus2.leave.LeaveModules.layOut(count.recyclerView);
            Synced.idle();
            java.util.List<android.widget.EditText> inputs = Synced.inputs(count.getWindow().getDecorView(), new java.util.ArrayList<>());
            inputs.get(0).setText("4");
            inputs.get(1).setText("7");
            Synced.idle();
            shadowOf(count).clickMenuItem(R.id.action_done);
            Synced.idle();
            assertTrue(count.isFinishing());
            assertEquals("5001/501/2;", Synced.rows(s.inventory(), "SELECT cycle_id, owner_id, status FROM transaction_near_expiry_header"));
            assertEquals("5001/5002/4;5001/5003/7;", Synced.rows(s.inventory(), "SELECT item_id, expiry_cycle, quantity FROM transaction_near_expiry_detail"));

            s.sync();

            // a page for each coming cycle (page/owner/item/cycle/quantity); the last one received, all lines sent
            StringBuilder pages = new StringBuilder();
            org.json.JSONArray requests = new org.json.JSONArray(backend.get("_stub/requests"));
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.getJSONObject(i);
                if (!request.getString("path").equals("/inventory/near-expiry/sync") || !request.getString("method").equals("POST")) continue;
                JSONObject page = new JSONObject(request.getString("body"));
                JSONObject sent = page.getJSONArray("data").getJSONObject(0);
                JSONObject line = sent.getJSONArray("details").getJSONObject(0);
                pages.append(page.getJSONObject("metadata").getInt("page")).append('/').append(sent.getLong("owner_id")).append('/')
                        .append(line.getLong("item_id")).append('/').append(line.getLong("expiry_cycle")).append('/').append(line.getDouble("quantity")).append(';');
            }
            assertEquals("1/501/5001/5002/4.0;2/501/5001/5003/7.0;", pages.toString());
            assertEquals("3/2;", Synced.rows(s.inventory(), "SELECT h.status, sum(d.sent) FROM transaction_near_expiry_header h JOIN transaction_near_expiry_detail d ON d.header_id = h.id"));
        }
    }

    /** With a second item of the store from the back office, the count's previous and next arrows show an image and
     *  move to the next item and back. */
    @Test
    public void itemArrowsShowAndMove() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.post("items/items/sync-v2", "[{\"id\": 5004, \"code\": \"OSA5004\", \"short_name\": \"Gum Pack\", \"category_id\": 1, "
                    + "\"is_owned\": 1, \"sequence\": 9, \"is_active\": 1}]");
            backend.post("items/uom-map/sync-v2", "[{\"id\": 5004, \"item_id\": 5004, \"uom_id\": 1, \"is_active\": 1, \"is_default\": 1}]");
            backend.post("items/item-owner/sync-v2", "[{\"id\": 5004, \"item_id\": 5004, \"owner_id\": 501, \"for_near_expiry\": 1, \"is_active\": 1}]");
            Synced s = Synced.start(backend);
            s.open(R.id.nav_near_expiry, "North Avenue Grocery");
            NearExpiryTransactionActivity count = s.add(R.id.fab_add_transaction, NearExpiryTransactionActivity.class);
            Screen.awaitText(count, "Choco Bar");
            for (android.widget.ImageButton arrow : new android.widget.ImageButton[] {count.prevButton, count.nextButton}) {
                assertTrue(arrow.isShown());
                assertTrue(arrow.getDrawable().getIntrinsicWidth() > 0);
            }
            count.nextButton.performClick();
            Synced.idle();
            assertEquals("Gum Pack", count.categoryNameView.getText().toString());
            count.prevButton.performClick();
            Synced.idle();
            assertEquals("Choco Bar", count.categoryNameView.getText().toString());
        }
    }
}
