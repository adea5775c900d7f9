package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.main.MainActivity;

import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoidedTransactionTest {

    /** Another user counts the same store in the same cycle and posts it first: the sync that sends the user's own
     *  count brings that one down and voids the user's; the store's inventory tells why until the user accepts (kept
     *  once the dialog closes), and the next sync sends the read notice back, after which the server has removed the count. */
    @Test
    public void countVoidedByAnotherUsersCountIsShownUntilAccepted() throws Exception {
        try (Backend backend = Backend.start()) {
            MainActivity main = InventorySync.finalizedCount(backend);
            Context context = main.getApplicationContext();
            backend.post("inventory/inventory-transaction", "[{\"id\": 7, \"user_id\": 1002, \"type_id\": 21, "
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
            // Accept is kept though the dialog is gone before the update runs (the background threads are all busy).
            CountDownLatch busy = new CountDownLatch(1);
            for (int i = 0; i < Math.max(64, Runtime.getRuntime().availableProcessors()); i++) {
                Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                    try {
                        busy.await();
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            dialog.getView().findViewById(R.id.bAccept).performClick();
            Screen.await(() -> main.getSupportFragmentManager().findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG") == null);
            busy.countDown();
            Screen.await(() -> InventorySync.value(context, "SELECT message_read FROM transaction_headers WHERE user_id = 1001") == 1);

            assertTrue(InventorySync.run(context));
            assertEquals(12, InventorySync.value(context, "SELECT status FROM transaction_headers WHERE user_id = 1001"));
        }
    }
}
