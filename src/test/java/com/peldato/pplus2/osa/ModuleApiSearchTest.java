package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.base.DaggerAppComponent;
import app.base.HiltApplication;

import com.peldato.pplus2.AppStart;
import com.peldato.pplus2.Screen;
import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleApiSearchTest {

    /** The module API's item search for a store: it lists the store's items with a default unit, leaving out the ones
     *  the caller already has; a tap hands the item back. */
    @Test
    public void searchListsTheStoresItemsAndReturnsTheOneTapped() throws Exception {
        AppStart.installProviders();
        DaggerAppComponent component = (DaggerAppComponent) ((HiltApplication) RuntimeEnvironment.getApplication()).generatedComponent();
        SupportSQLiteDatabase inv = component.inventoryDatabase().getOpenHelper().getWritableDatabase();
        inv.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, sequence, current_price, is_active, "
                + "version, module_id, status) VALUES (5, 'SKU5', 'Milk', 'Milk 1L', 1, 50, 1, 1, 0, 1), "
                + "(6, 'SKU6', 'Bread', 'Bread loaf', 2, 40, 1, 1, 0, 1), (7, 'SKU7', 'Rice', 'Rice 1kg', 3, 60, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, "
                + "for_near_expiry, for_sos, version, module_id, status) VALUES (1, 5, 7, 1, 1, 1, 1, 1, 1, 0, 1), "
                + "(2, 6, 7, 1, 1, 1, 1, 1, 1, 0, 1), (3, 7, 8, 1, 1, 1, 1, 1, 1, 0, 1)");
        inv.execSQL("INSERT INTO item_uom_mapping (id, item_id, uom_id, is_active, is_default, version, module_id, status) "
                + "VALUES (1, 5, 1, 1, 1, 1, 0, 1), (2, 6, 1, 1, 1, 1, 0, 1), (3, 7, 1, 1, 1, 1, 0, 1)");
        List<String> have = new ArrayList<>(List.of("6"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemSearchActivity.class)
                .putExtra("ownerId", 7L).putStringArrayListExtra("ITEM_IDS", new ArrayList<>(have));

        ItemSearchActivity search = Robolectric.buildActivity(ItemSearchActivity.class, intent).setup().get();
        Synced.idle();
        List<String> shown = Screen.texts(search);
        assertTrue(shown.contains("Milk"));
        assertFalse(shown.contains("Bread"));
        assertFalse(shown.contains("Rice"));

        Screen.tap(search, "Milk");
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(5L, shadowOf(search).getResultIntent().getLongExtra("ITEM_ID", 0));
    }
}
