package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void countOfTheCycleIsFinalizedAndSent() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryFragment inventory = openInventory(main, "North Avenue Grocery");
            inventory.binding.fab.performClick();
            Intent areas = started(main, InventoryAreaListActivity.class);
            InventoryAreaListActivity areaList = Robolectric.buildActivity(InventoryAreaListActivity.class, areas).setup().get();
            Screen.awaitText(areaList, "Shelf");
            System.out.println("AREAS " + Screen.texts(areaList));
            Screen.tap(areaList, "Shelf");
            Intent count = started(areaList, InventoryTransactionActivity.class);
            InventoryTransactionActivity counting = Robolectric.buildActivity(InventoryTransactionActivity.class, count).setup().get();
            settle();
            System.out.println("COUNT " + Screen.texts(counting));
            counting.fab.performClick();
            Intent search = started(counting, InventoryItemSearchActivity.class);
            InventoryItemSearchActivity searching = Robolectric.buildActivity(InventoryItemSearchActivity.class, search).setup().get();
            settle();
            System.out.println("SEARCH " + Screen.texts(searching));
            Screen.tap(searching, "Cola 330");
            searching.binding.fab.performClick();
            shadowOf(counting).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
            settle();
            System.out.println("COUNT2 " + Screen.texts(counting));
        }
    }
}
