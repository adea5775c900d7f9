package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoidedTransactionTest {

    /** The server voids a finalized count the sync sends (a later count of the cycle was posted): the store's
     *  inventory tells the user why; once accepted, the next sync sends it back and the server removes it. */
    /** Another user counts the same store in the same cycle and posts it first: the sync that sends the user's own
     *  count brings that one down and voids the user's; the store's inventory tells why until the user accepts, and
     *  the next sync sends the read notice back, after which the server has removed the count. */
    @Test
    public void countVoidedByAnotherUsersCountIsShownUntilAccepted() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryFragment inventory = InventoryCountTest.openInventory(main, "North Avenue Grocery");
            inventory.binding.fab.performClick();
            InventoryCountTest.started(main, InventoryAreaListActivity.class);
            // the count finalized with one item counted
            SupportSQLiteDatabase db = InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT INTO transaction_details (header_id, item_id, quantity, uom_id, reason_id, negative_computed, "
                    + "version, module_id, status) SELECT id, 1, 12, 1, 0, 0, 0, 0, 1 FROM transaction_headers");
            db.execSQL("UPDATE transaction_headers SET status = 2");
            InventorySync.post(backend, "/inventory/inventory-transaction", "[{\"id\": 7, \"user_id\": 1002, \"type_id\": 21, "
                    + "\"reference_number\": \"\", \"cycle_id\": 21, \"owner_id\": 501, \"device_version\": 72, \"module_id\": 1, "
                    + "\"created_by\": \"Other User\", \"status\": 2, \"version\": 0, \"details\": [{\"id\": 1, \"header_id\": 7, "
                    + "\"item_id\": 1, \"quantity\": 10, \"uom_id\": 1, \"reason_id\": 0, \"status\": 1, \"version\": 0}]}]");

            assertTrue(InventorySync.run(context));
            assertEquals(11, InventorySync.value(context, "SELECT status FROM transaction_headers WHERE user_id = 1001"));

            InventoryCountTest.openInventory(main, "North Avenue Grocery");
            Screen.await(() -> main.getSupportFragmentManager().findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG") != null);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG");
            Screen.await(() -> dialog.getDialog() != null && Screen.texts(dialog.getDialog().getWindow().getDecorView()).contains(
                    context.getString(R.string.transaction_has_been_deleted_same_transaction_has_been_posted)));
            dialog.getView().findViewById(R.id.bAccept).performClick();
            Screen.await(() -> InventorySync.value(context, "SELECT message_read FROM transaction_headers WHERE user_id = 1001") == 1);

            assertTrue(InventorySync.run(context));
            assertEquals(12, InventorySync.value(context, "SELECT status FROM transaction_headers WHERE user_id = 1001"));
        }
    }
}
