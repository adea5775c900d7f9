package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.view.TransactionQuantityView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventoryCountTest {

    /** The drawer's inventory asks for the store; the store picked becomes the module's store. */
    static InventoryFragment openInventory(MainActivity main, String store) throws InterruptedException {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_inventory, 0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectStoreActivity.class.getName(), pick.getComponent().getClassName());
        SelectStoreActivity picker = Robolectric.buildActivity(SelectStoreActivity.class, pick).setup().get();
        Screen.awaitText(picker, store);
        Screen.tap(picker, store);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return (InventoryFragment) main.currentFragment;
    }

    /** The next screen the activity opened of the given class (the work that opens it finishes in the background). */
    static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        Screen.await(() -> {
            for (Intent next; found.get() == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) found.set(next);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Lets the screen's delayed and background work run: the main looper's clock moves on while other threads work. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The first view of the given class under the view. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A count from the drawer: the store's new count opens the cycle's areas, an item added to the area and counted,
     *  the count finalized, and the inventory sync sends it; the server's answer (received) is stored. */
    @Test
    public void countOfTheCycleIsFinalizedAndSent() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryFragment inventory = openInventory(main, "North Avenue Grocery");
            inventory.binding.fab.performClick();
            InventoryAreaListActivity areaList = Robolectric.buildActivity(InventoryAreaListActivity.class,
                    started(main, InventoryAreaListActivity.class)).setup().get();
            Screen.awaitText(areaList, "Shelf *");
            Screen.tap(areaList, "Shelf *");
            InventoryTransactionActivity counting = Robolectric.buildActivity(InventoryTransactionActivity.class,
                    started(areaList, InventoryTransactionActivity.class)).setup().get();
            settle();
            counting.fab.performClick();
            Intent search = started(counting, InventoryItemSearchActivity.class);
            InventoryItemSearchActivity searching = Robolectric.buildActivity(InventoryItemSearchActivity.class, search).setup().get();
            Screen.awaitText(searching, "Cola 330");
            Screen.tap(searching, "Cola 330");
            shadowOf(counting).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
            settle();
            find(counting.recyclerView, TransactionQuantityView.class).quantityEditText.setText("12");
            settle();
            counting.onBackPressed();
            settle();
            Screen.awaitText(areaList, "(1)");

            shadowOf(areaList).clickMenuItem(R.id.action_finalize_inventory);
            settle();
            assertEquals("Transaction saved!", ShadowToast.getTextOfLatestToast());
            assertTrue(areaList.isFinishing());
            assertTrue(InventorySync.run(context));

            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\"path\":\"/inventory/inventory-transaction\""));
            assertTrue(requests, requests.contains("\\\"item_id\\\":1,\\\"quantity\\\":12,\\\"uom_id\\\":1"));
            assertTrue(requests, requests.contains("\\\"cycle_id\\\":21,\\\"owner_id\\\":501"));
            assertEquals(3, InventorySync.value(context, "SELECT status FROM transaction_headers WHERE owner_id = 501"));
        }
    }
}
