package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.view.TransactionQuantityView;

import app.inventory.adapter.ItemDetailViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ItemQuantityTest {

    /** On the area's count, the item's row opens its quantities; the edited line is saved, the count screen gets
     *  RESULT_OK and shows it. */
    @Test
    public void itemQuantityEditedFromTheCountIsSavedAndShownBack() throws Exception {
        try (Backend backend = Backend.start()) {
            InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryTransactionActivity counting = InventoryCountTest.countShelf(InventoryCountTest.newCount(main));
            InventoryCountTest.addCola(counting);

            Screen.tap(counting, "Cola 330");
            ((ItemDetailViewHolder) counting.recyclerView.findViewHolderForAdapterPosition(0)).removeButton.performClick();
            Intent open = InventoryCountTest.started(counting, ItemQuantityActivityKt.class);
            ItemQuantityActivityKt quantities = Robolectric.buildActivity(ItemQuantityActivityKt.class, open).setup().get();
            InventoryCountTest.settle();
            Screen.awaitText(quantities, "ITM001");
            InventoryCountTest.find(quantities.binding.recyclerPsm, TransactionQuantityView.class).quantityEditText.setText("5");
            InventoryCountTest.settle();
            quantities.finish();
            assertEquals(Activity.RESULT_OK, shadowOf(quantities).getResultCode());
            assertEquals(5, InventorySync.value(quantities, "SELECT quantity FROM transaction_details WHERE item_id = 1"));

            shadowOf(counting).receiveResult(open, Activity.RESULT_OK, null);
            InventoryCountTest.settle();
            assertEquals("5", InventoryCountTest.find(counting.recyclerView, TransactionQuantityView.class).quantityEditText.getText().toString());
        }
    }

    /** Opened for the PSM screen's item: with stock asks for the reason and marks the item out of stock (its lines 0). */
    @Test
    public void itemMarkedOutOfStockWithReasonFromItsQuantities() throws Exception {
        try (Backend backend = Backend.start()) {
            com.peldato.pplus2.inventory.activity.InventoryPsmActivity psm = PsmTest.openPsm(backend);
            psm.openItem(1L, 3);
            ItemQuantityActivityKt quantities = Robolectric.buildActivity(ItemQuantityActivityKt.class,
                    InventoryCountTest.started(psm, ItemQuantityActivityKt.class)).setup().get();
            InventoryCountTest.settle();
            Screen.tap(quantities, "With stock");
            PsmTest.chooseFirst(org.robolectric.shadows.ShadowDialog.getLatestDialog());
            Screen.awaitText(quantities, "OOS\nLate delivery");
            assertEquals(5001, InventorySync.value(quantities, "SELECT reason_id FROM transaction_details WHERE item_id = 1 AND quantity = 0"));
            quantities.finish();
            assertEquals(Activity.RESULT_OK, shadowOf(quantities).getResultCode());
        }
    }

    /** On a device whose language writes other digits, a whole quantity set on the field shows as typed and keeps its
     *  value. */
    @Test
    @Config(qualifiers = "ar")
    public void wholeQuantityKeepsItsValueInAnArabicLocale() {
        TransactionQuantityView view = new TransactionQuantityView(RuntimeEnvironment.getApplication(), null);
        view.setQuantity(5.0);
        assertEquals("5", view.getText());
        assertEquals(5.0, view.getQuantity(), 0);
    }
}
