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

    /** The sync's merge: a count matching the store's stored one (owner, cycle, user) under another id puts an item
     *  new to it under the stored header; a new count sent without a created time takes its modified time. */
    @Test
    public void mergedCountsKeepTheirDetailsAndCreatedTime() throws Exception {
        com.peldato.pplus2.AppStart.installProviders();
        com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase db = ((app.base.DaggerAppComponent) ((app.base.HiltApplication)
                org.robolectric.RuntimeEnvironment.getApplication()).generatedComponent()).inventoryDatabase();
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO transaction_share_of_shelf_header "
                + "(id, user_id, cycle_id, owner_id, version, module_id, status) VALUES (1, 1, 5001, 501, 0, 0, 2)");
        db.shareOfShelfHeaderDao().insertAll(java.util.List.of(sos(90, 501, java.util.List.of(
                new com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails(90, 5001, 1, 3.0))),
                sos(91, 502, java.util.List.of())), 1, false);
        assertEquals("1/5001;", Synced.rows(db, "SELECT header_id, item_id FROM transaction_share_of_shelf_details"));
        assertEquals("2026-12-20 08:00:00;", Synced.rows(db, "SELECT device_created_datetime FROM transaction_share_of_shelf_header WHERE owner_id = 502"));
    }

    private static app.inventory.model.ShareOfShelfTransactionWithDetails sos(long id, long ownerId,
            java.util.List<com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails> details) {
        return new app.inventory.model.ShareOfShelfTransactionWithDetails(id, 1, 5001, ownerId, "field.user", "2026-12-20 08:00:00",
                null, "Field User", "2026-12-20 08:00:00", 0, 1, null, null, null, null, null, null, "field.user", 1, null, "field.user", details);
    }
}
