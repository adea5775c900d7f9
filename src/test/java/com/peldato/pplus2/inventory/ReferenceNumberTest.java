package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.inventory.adapter.ReferenceNumberViewHolder;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferenceNumberTest {

    /** An area whose type the server configures with REF_NUM_REQUIRED 1 (and AREA_IS_REQUIRED 1) needs a reference
     *  number: finalize refuses the count and offers to enter it; the reference numbers screen lists the area, refuses
     *  a number with an invalid character, saves a valid one as it is typed, and finalize then goes through. */
    @Test
    public void finalizeAsksForTheReferenceNumberEnteredOnItsScreen() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO type_configuration_mapping (id, code, type_id, value, is_active, version, module_id, status) "
                    + "VALUES (91, 'REF_NUM_REQUIRED', 21, '1', 1, 1, 0, 1)");
            MainActivity main = SignedIn.main();
            InventoryAreaListActivity areaList = InventoryCountTest.newCount(main);
            InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO transaction_details (header_id, item_id, quantity, uom_id, reason_id, negative_computed, "
                    + "version, module_id, status) SELECT id, 1, 12, 1, 0, 0, 0, 0, 1 FROM transaction_headers");

            shadowOf(areaList).clickMenuItem(R.id.action_finalize_inventory);
            InventoryCountTest.settle();
            AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(Screen.texts(missing.getWindow().getDecorView()).contains("The following areas have no reference number: \n\nShelf"));
            missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ReferenceNumberActivity refNums = Robolectric.buildActivity(ReferenceNumberActivity.class,
                    InventoryCountTest.started(areaList, ReferenceNumberActivity.class)).setup().get();
            Screen.awaitText(refNums, "Shelf");
            ReferenceNumberViewHolder row = (ReferenceNumberViewHolder) refNums.binding.recyclerView.findViewHolderForAdapterPosition(0);

            row.referenceNumber.setText("INV*01");
            assertEquals(View.VISIBLE, row.errorText.getVisibility());
            assertEquals(-1, InventorySync.value(context, "SELECT id FROM transaction_headers WHERE reference_number <> ''"));
            row.referenceNumber.setText("INV-01/A");
            assertEquals(View.GONE, row.errorText.getVisibility());
            assertEquals(1, InventorySync.value(context, "SELECT count(*) FROM transaction_headers WHERE reference_number = 'INV-01/A'"));
            refNums.onBackPressed();

            shadowOf(areaList).clickMenuItem(R.id.action_finalize_inventory);
            InventoryCountTest.settle();
            assertEquals("Transaction saved!", ShadowToast.getTextOfLatestToast());
            assertEquals(2, InventorySync.value(context, "SELECT status FROM transaction_headers"));
        }
    }
}
