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

    @Test
    public void countOfTheCycleIsFinalizedAndSent() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryFragment inventory = openInventory(main, "North Avenue Grocery");
            inventory.binding.fab.performClick();
            Thread.sleep(2000); shadowOf(Looper.getMainLooper()).idle();
            System.out.println("MAIN " + Screen.texts(main));
            System.out.println("REQ " + backend.get("_stub/requests").replaceAll("\\{\"method", "\nREQ {\"method"));
            for (String t : new String[]{"inventory_items","item_owner_mapping","item_uom_mapping","uom","cycles","inventory_types","transaction_headers","owner"}) {
                try (android.database.Cursor c = com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase.getInstance(context).query("SELECT * FROM " + t, null)) {
                    System.out.println("TABLE " + t + " " + android.database.DatabaseUtils.dumpCursorToString(c));
                }
            }
            Intent areas = started(main, InventoryAreaListActivity.class);
            InventoryAreaListActivity areaList = Robolectric.buildActivity(InventoryAreaListActivity.class, areas).setup().get();
            Screen.awaitText(areaList, "Shelf");
            System.out.println("AREAS " + Screen.texts(areaList));
        }
    }
}
