package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsaTest {

    /** OSA from the drawer for a store: a new count for the store's OSA cycle lists the store's OSA item; the item
     *  marked available (its status buttons shown on the screen) and the count saved goes up with the next sync, which
     *  the server receives. */
    @Test
    public void osaCountIsSavedAndUploaded() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_osa_v2, "North Avenue Grocery");
            OsaTransactionActivityV2 osa = s.add(R.id.mFab, OsaTransactionActivityV2.class);
            assertTrue(Screen.texts(osa).contains("Choco Bar"));
            assertTrue(Screen.texts(osa).contains("Beverages")); // its category's name
            // The item's status buttons stand on the screen, side by side, where the user can tap them.
            ArrayList<View> statuses = new ArrayList<>();
            osa.getWindow().getDecorView().findViewsWithText(statuses, "Available", View.FIND_VIEWS_WITH_TEXT);
            assertTrue(statuses.get(0).getGlobalVisibleRect(new Rect()));
            Screen.tap(osa, "Available");
            shadowOf(osa).clickMenuItem(R.id.action_save);
            Synced.confirm();
            assertEquals("5001/501/2;", Synced.rows(s.inventory(), "SELECT cycle_id, owner_id, status FROM transaction_osa_header"));
            assertEquals("5001/5001;", Synced.rows(s.inventory(), "SELECT item_id, is_out_of_stock FROM transaction_osa_detail"));

            s.sync();

            JSONObject sent = new org.json.JSONArray(s.posted("/inventory/osa")).getJSONObject(0);
            assertEquals(501, sent.getLong("ownerId"));
            assertEquals(5001, sent.getJSONArray("osaDetails").getJSONObject(0).getLong("item_id"));
            assertEquals("3/1;", Synced.rows(s.inventory(), "SELECT status, version FROM transaction_osa_header"));
        }
    }

    /** The next OSA header id for an owner with no header on the cycle yet stands above another owner's header. */
    @Test
    public void nextHeaderIdStandsAboveOtherOwnersHeaders() throws Exception {
        com.peldato.pplus2.AppStart.installProviders();
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        ((app.base.DaggerAppComponent) ((app.base.HiltApplication) application).generatedComponent()).inventoryDatabase().getOpenHelper()
                .getWritableDatabase().execSQL("INSERT INTO transaction_osa_header (id, cycle_id, owner_id, version, module_id, status) "
                + "VALUES (1, 5001, 501, 0, 0, 2)");
        assertEquals(2, new app.inventory.dao.OsaTransactionDaoImpl(application).getNextId(5001, 502));
    }
}
