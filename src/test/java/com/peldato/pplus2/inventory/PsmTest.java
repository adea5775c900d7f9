package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;
import com.peldato.pplus2.view.TransactionQuantityView;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PsmTest {

    /** Signed in and synced with the back office's PSM layout on and a second item for the store (by SQL: a seed item
     *  would give the count test's store an item it does not mark not carried): the drawer's inventory, the store and
     *  its new count open the PSM screen on the cycle's first item. */
    static InventoryPsmActivity openPsm(Backend backend) throws Exception {
        backend.post("sync/insert/app_settings", "[{\"code\":\"HAS_PSM_LAYOUT\",\"default_value\":\"1\",\"type\":\"int\",\"status\":1}]");
        Context context = InventorySync.signedIn(backend);
        androidx.sqlite.db.SupportSQLiteDatabase db = InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO inventory_items (id, code, short_name, long_name, brand_id, category_id, is_owned, sequence, "
                + "current_price, is_active, version, module_id, status) VALUES (2, 'ITM002', 'Juice 1L', 'Orange juice 1 l', 1, 1, 1, 2, 80, 1, 1, 0, 1)");
        db.execSQL("INSERT INTO item_uom_mapping (id, item_id, uom_id, is_active, is_default, version, module_id, status) VALUES (31, 2, 1, 1, 1, 1, 0, 1)");
        db.execSQL("INSERT INTO item_owner_mapping (id, item_id, owner_id, is_active, for_osa, for_inventory, for_near_expiry, "
                + "for_sos, version, module_id, status) VALUES (31, 2, 501, 1, 0, 1, 0, 0, 1, 0, 1)");
        com.peldato.pplus2.main.MainActivity main = SignedIn.main();
        InventoryCountTest.openInventory(main, "North Avenue Grocery").binding.fab.performClick();
        InventoryPsmActivity psm = Robolectric.buildActivity(InventoryPsmActivity.class,
                InventoryCountTest.started(main, InventoryPsmActivity.class)).setup().get();
        InventoryCountTest.settle();
        Screen.awaitText(psm, "ITM001");
        return psm;
    }

    static void chooseFirst(Dialog dialog) {
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        try { InventoryCountTest.settle(); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** The toolbar (the theme has no action bar of its own) gets the up button and no title over the screen's own. */
    @Test
    public void toolbarHasTheUpButtonAndNoTitleOfItsOwn() throws Exception {
        try (Backend backend = Backend.start()) {
            InventoryPsmActivity psm = openPsm(backend);
            assertTrue((psm.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals("", psm.getSupportActionBar().getTitle().toString());
        }
    }

    /** The store's items one by one: the first counted, next to the second, finalized from the menu; the sync sends it. */
    @Test
    public void itemsAreCountedOneByOneAndTheCountIsFinalizedAndSent() throws Exception {
        try (Backend backend = Backend.start()) {
            InventoryPsmActivity psm = openPsm(backend);
            assertTrue(Screen.texts(psm).contains("Shelf *"));
            InventoryCountTest.find(psm.binding.recyclerView, TransactionQuantityView.class).quantityEditText.setText("7");
            psm.binding.nextButton.performClick();
            InventoryCountTest.settle();
            Screen.awaitText(psm, "ITM002");

            shadowOf(psm).clickMenuItem(R.id.action_done);
            assertEquals("Transaction saved!", ShadowToast.getTextOfLatestToast());
            assertTrue(psm.isFinishing());
            assertEquals(2, InventorySync.value(psm, "SELECT status FROM transaction_headers"));
            assertTrue(InventorySync.run(psm));
            assertTrue(backend.get("_stub/requests").contains("\\\"item_id\\\":1,\\\"quantity\\\":7"));
        }
    }

    /** Out of stock asks for the reason and zeroes the item; with stock clears it again. The item list (the code)
     *  picks another item. */
    @Test
    public void itemIsMarkedOutOfStockWithReasonAndBackAndAnotherIsPickedFromTheList() throws Exception {
        try (Backend backend = Backend.start()) {
            InventoryPsmActivity psm = openPsm(backend);
            psm.binding.tvOutOfStock.performClick();
            chooseFirst(ShadowDialog.getLatestDialog());
            Screen.awaitText(psm, "OOS\nLate delivery");
            assertEquals(5001, InventorySync.value(psm, "SELECT reason_id FROM transaction_details WHERE item_id = 1 AND quantity = 0"));

            psm.binding.tvWithStock.performClick();
            InventoryCountTest.settle();
            assertEquals(1, InventorySync.value(psm, "SELECT count(*) FROM transaction_details WHERE item_id = 1 AND reason_id = 0 AND quantity IS NULL"));

            Screen.tap(psm, "ITM001");
            InventoryCountTest.settle();
            InventoryCountTest.pickItem(psm, "Juice 1L");
            Screen.awaitText(psm, "ITM002");
        }
    }

    /** Finalizing tells what is missing: an area left uncounted, then a required reference number, whose button opens
     *  the reference numbers. */
    @Test
    public void finalizeShowsIncompleteAreasThenTheMissingReferenceNumber() throws Exception {
        try (Backend backend = Backend.start()) {
            InventoryPsmActivity psm = openPsm(backend);
            shadowOf(psm).clickMenuItem(R.id.action_done);
            InventoryCountTest.settle();
            assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("The following areas have incomplete data: \n\nShelf"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

            InventoryModuleDatabase.getInstance(psm).getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO type_configuration_mapping (id, code, type_id, value, is_active, version, module_id, status) "
                            + "VALUES (99, 'REF_NUM_REQUIRED', 21, '1', 1, 1, 0, 1)");
            InventoryCountTest.find(psm.binding.recyclerView, TransactionQuantityView.class).quantityEditText.setText("3");
            InventoryCountTest.settle();
            shadowOf(psm).clickMenuItem(R.id.action_done);
            InventoryCountTest.settle();
            AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
            java.util.List<String> texts = Screen.texts(missing.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("The following areas have no reference number: \n\nShelf"));
            missing.getButton(Dialog.BUTTON_POSITIVE).performClick();
            Intent references = InventoryCountTest.started(psm, ReferenceNumberActivity.class);
            assertEquals(1, InventorySync.value(psm, "SELECT status FROM transaction_headers"));

            // A count finalized before, whose reference numbers were changed, goes back to not finalized on leaving.
            InventoryModuleDatabase.getInstance(psm).getOpenHelper().getWritableDatabase().execSQL("UPDATE transaction_headers SET status = 2");
            shadowOf(psm).receiveResult(references, Activity.RESULT_OK, new Intent().putExtra("RESULT", true));
            psm.onBackPressed();
            assertEquals(1, InventorySync.value(psm, "SELECT status FROM transaction_headers"));
        }
    }
}
