package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarriedItemsTest {

    /** Carried items from the drawer for a store: the store's item shows carried; switched off, it is recorded not
     *  carried and goes up with the next sync, which the server receives. */
    @Test
    public void itemSwitchedToNotCarriedIsUploaded() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_not_carried, "North Avenue Grocery");
            assertTrue(Screen.texts(s.main).contains("Choco Bar"));
            Switch carried = null;
            androidx.recyclerview.widget.RecyclerView list = s.main.findViewById(R.id.recyclerview_not_carried_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i);
                if ("Choco Bar".contentEquals(((android.widget.TextView) row.findViewById(R.id.tvItemLabel)).getText())) {
                    carried = row.findViewById(R.id.carriedToggle);
                }
            }
            assertTrue(carried.isChecked());

            carried.performClick();
            Synced.idle();
            assertEquals("5001/501/1/1;", Synced.rows(s.inventory(), "SELECT item_id, owner_id, is_not_carried, status FROM transaction_not_carried"));

            s.sync();

            JSONObject sent = new org.json.JSONArray(s.posted("/inventory/not-carried/sync")).getJSONObject(0); // the one record
            assertEquals(5001, sent.getLong("item_id"));
            assertEquals(1, sent.getInt("is_not_carried"));
            // the store's records that came down after it (-v2) leave out the user's own: it stands once
            assertEquals("1/3;", Synced.rows(s.inventory(), "SELECT id, status FROM transaction_not_carried"));
        }
    }
}
