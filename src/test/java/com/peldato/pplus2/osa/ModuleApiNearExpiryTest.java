package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;

import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.zalvolia.inventorymoduleapi.activity.TransactionNearExpiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleApiNearExpiryTest {

    /** The module API's near-expiry screen for an open count of store 7 names the item: done is refused while a line
     *  it shows for the store's item has no quantity, and saves the count once the user has filled every line. */
    @Test
    public void doneNeedsEveryPeriodAnswered() throws Exception {
        AppStart.installProviders();
        DaggerAppComponent component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
        SupportSQLiteDatabase inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES "
                + "(1, 'This cycle', date('now', '-3 days'), date('now', '+3 days'), 1, 0, 0, 1, 0, 1, 0, 1), "
                + "(2, 'Next cycle', date('now', '+4 days'), date('now', '+10 days'), 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO uom (id, long_name, short_name, is_active, version, module_id, status) VALUES (1, 'Piece', 'pc', 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, sequence, current_price, is_active, "
                + "version, module_id, status) VALUES (5, 'SKU5', 'Milk', 'Milk 1L', 1, 50, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_uom_mapping (id, item_id, uom_id, is_active, is_default, version, module_id, status) "
                + "VALUES (1, 5, 1, 1, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES (1, 5, 7, 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_header (id, transaction_code, user_id, cycle_id, owner_id, "
                + "version, module_id, status) VALUES (10, 'NE-10', 1, 1, 7, 0, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_detail (id, header_id, item_id, uom_id, expiry_cycle, quantity, sent) "
                + "VALUES (1, 10, 5, 1, 2, NULL, 0)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionNearExpiryActivity.class)
                .putExtra("paramHeaderId", 10L).putExtra("paramOwnerId", 7L).putExtra("paramUser", "field.user");

        TransactionNearExpiryActivity count = Robolectric.buildActivity(TransactionNearExpiryActivity.class, intent).setup().get();
        Synced.idle();
        assertTrue(Screen.texts(count).containsAll(java.util.List.of("Milk", "pc"))); // the item, the unit of its line for the next cycle
        assertFalse(count.findViewById(R.id.b_no_near_expiring_goods).isShown()); // the no-goods button is the app screen's
        shadowOf(count).clickMenuItem(R.id.action_done);
        Synced.idle();
        assertTrue(Screen.texts(count).contains(count.getString(R.string.all_expiry_period_must_be_answered)));
        assertFalse(count.isFinishing());

        Synced.inputs(count.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).setText("3");
        Synced.idle();
        shadowOf(count).clickMenuItem(R.id.action_done);
        Synced.idle();
        assertTrue(count.isFinishing());
        assertEquals("2;", Synced.rows(component.inventoryDatabase(), "SELECT status FROM transaction_near_expiry_header"));
    }

    /** An open count takes quantities, and Done with the answered-only filter on still checks the lines it hides: the unanswered line refuses the count. */
    @Test
    public void doneChecksLinesTheFilterHides() throws Exception {
        AppStart.installProviders();
        DaggerAppComponent component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
        SupportSQLiteDatabase inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, for_near_expiry, "
                + "for_sos, version, module_id, status) VALUES (1, 'This cycle', date('now', '-3 days'), date('now', '+3 days'), 1, 0, 0, 1, 0, 1, 0, 1), "
                + "(2, 'Next cycle', date('now', '+4 days'), date('now', '+10 days'), 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO uom (id, long_name, short_name, is_active, version, module_id, status) VALUES (1, 'Piece', 'pc', 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, sequence, current_price, is_active, version, module_id, "
                + "status) VALUES (5, 'SKU5', 'Milk', 'Milk 1L', 1, 50, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_uom_mapping (id, item_id, uom_id, is_active, is_default, version, module_id, status) VALUES (1, 5, 1, 1, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, for_near_expiry, for_sos, "
                + "version, module_id, status) VALUES (1, 5, 7, 1, 0, 0, 1, 0, 1, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_header (id, transaction_code, user_id, cycle_id, owner_id, version, module_id, status) "
                + "VALUES (10, 'NE-10', 1, 1, 7, 0, 0, 1)");
        inv.execSQL("INSERT INTO transaction_near_expiry_detail (id, header_id, item_id, uom_id, expiry_cycle, quantity, sent) VALUES (1, 10, 5, 1, 2, NULL, 0)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionNearExpiryActivity.class)
                .putExtra("paramHeaderId", 10L).putExtra("paramOwnerId", 7L).putExtra("paramUser", "field.user");

        TransactionNearExpiryActivity count = Robolectric.buildActivity(TransactionNearExpiryActivity.class, intent).setup().get();
        Synced.idle();
        assertTrue(Synced.inputs(count.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).isEnabled());
        shadowOf(count).clickMenuItem(R.id.show_answered);
        Synced.idle();
        shadowOf(count).clickMenuItem(R.id.action_done);
        Synced.idle();
        assertFalse(count.isFinishing());
        assertEquals("1;", Synced.rows(component.inventoryDatabase(), "SELECT status FROM transaction_near_expiry_header"));
    }
}
