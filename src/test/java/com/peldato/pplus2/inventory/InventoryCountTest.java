package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;
import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.peldato.pplus2.inventory.activity.SkuSummaryActivity;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.view.TransactionQuantityView;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.PeriodGroup;
import app.inventory.listeners.OosItemClickListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventoryCountTest {

    /** A store-based module from the drawer asks for the store; the store picked becomes the module's store. */
    static void pickStore(MainActivity main, int drawerItem, String store) throws InterruptedException {
        main.navigationView.getMenu().performIdentifierAction(drawerItem, 0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectStoreActivity.class.getName(), pick.getComponent().getClassName());
        SelectStoreActivity picker = Robolectric.buildActivity(SelectStoreActivity.class, pick).setup().get();
        Screen.awaitText(picker, store);
        Screen.tap(picker, store);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static InventoryFragment openInventory(MainActivity main, String store) throws InterruptedException {
        pickStore(main, R.id.nav_inventory, store);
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

    /** The store's new count from the drawer: its area list. */
    static InventoryAreaListActivity newCount(MainActivity main) throws InterruptedException {
        openInventory(main, "North Avenue Grocery").binding.fab.performClick();
        return Robolectric.buildActivity(InventoryAreaListActivity.class, started(main, InventoryAreaListActivity.class)).setup().get();
    }

    /** The area list's shelf opened for counting. */
    static InventoryTransactionActivity countShelf(InventoryAreaListActivity areaList) throws InterruptedException {
        Screen.awaitText(areaList, "Shelf *");
        Screen.tap(areaList, "Shelf *");
        InventoryTransactionActivity counting = Robolectric.buildActivity(InventoryTransactionActivity.class,
                started(areaList, InventoryTransactionActivity.class)).setup().get();
        settle();
        return counting;
    }

    /** The seed's item added to the count through the item search. */
    static void addCola(InventoryTransactionActivity counting) throws InterruptedException {
        counting.fab.performClick();
        pickItem(counting, "Cola 330");
    }

    /** The item search the screen opened: the item tapped there is handed back to the screen. */
    static void pickItem(Activity caller, String item) throws InterruptedException {
        Intent search = started(caller, InventoryItemSearchActivity.class);
        InventoryItemSearchActivity searching = Robolectric.buildActivity(InventoryItemSearchActivity.class, search).setup().get();
        Screen.awaitText(searching, item);
        Screen.tap(searching, item);
        shadowOf(caller).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
        settle();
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

    /** Picks an entry of the item search's brand or category filter: the Filter button's popup, then its choices. */
    static void filter(InventoryItemSearchActivity searching, String menuItem, String entry) {
        Screen.tap(searching, "Filter");
        choose(find(shadowOf(searching.getApplication()).getLatestPopupWindow().getContentView(), ListView.class), menuItem);
        choose(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), entry);
    }

    /** Taps the entry of the list (a popup's or a dialog's) that shows this text. */
    static void choose(ListView choices, String entry) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < choices.getCount(); i++) {
            if (entry.equals(choices.getItemAtPosition(i).toString())) choices.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A count from the drawer: the store's new count opens the cycle's areas, an item added to the area and counted,
     *  another found in the item search by category and brand and marked out of stock with a reason (shown on its
     *  row at once), the count finalized, and the inventory sync sends it; the server's answer (received) is stored. */
    @Test
    public void countOfTheCycleIsFinalizedAndSent() throws Exception {
        try (Backend backend = Backend.start()) {
            // The back office's brands and categories (the seed's Cola 330 is House Brand, Beverages) and items of the store.
            backend.post("items/brand/sync-v2", "[{\"id\": 1, \"code\": \"BRD1\", \"short_name\": \"House Brand\", \"is_active\": 1}, "
                    + "{\"id\": 2, \"code\": \"BRD2\", \"short_name\": \"Fizz Co\", \"is_active\": 1}]");
            backend.post("items/category/sync-v2", "[{\"id\": 1, \"code\": \"CAT1\", \"short_name\": \"Beverages\", \"sequence\": 1, "
                    + "\"is_active\": 1}, {\"id\": 2, \"code\": \"CAT2\", \"short_name\": \"Snacks\", \"sequence\": 2, \"is_active\": 1}]");
            String items = "", units = "", owners = "";
            for (String item : new String[] {"11,Lemon Soda,2,1", "12,Orange Soda,1,1", "13,Potato Chips,1,2"}) {
                Object[] f = item.split(",");
                items += String.format(",{\"id\": %s, \"code\": \"ITM%1$s\", \"short_name\": \"%s\", \"brand_id\": %s, \"category_id\": %s, "
                        + "\"is_owned\": 1, \"sequence\": %1$s, \"is_active\": 1}", f);
                units += String.format(",{\"id\": %s, \"item_id\": %1$s, \"uom_id\": 1, \"is_active\": 1, \"is_default\": 1}", f);
                owners += String.format(",{\"id\": %s, \"item_id\": %1$s, \"owner_id\": 501, \"for_inventory\": 1, \"for_osa\": 0, "
                        + "\"for_near_expiry\": 0, \"for_sos\": 0, \"is_active\": 1}", f);
            }
            backend.post("items/items/sync-v2", "[" + items.substring(1) + "]");
            backend.post("items/uom-map/sync-v2", "[" + units.substring(1) + "]");
            backend.post("items/item-owner/sync-v2", "[" + owners.substring(1) + "]");
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryAreaListActivity areaList = newCount(main);
            InventoryTransactionActivity counting = countShelf(areaList);
            assertFalse(Screen.texts(areaList).contains(context.getString(R.string.selected_store_has_no_inventory_types)));
            addCola(counting);
            find(counting.recyclerView, TransactionQuantityView.class).quantityEditText.setText("12");
            settle();

            counting.fab.performClick();
            Intent search = started(counting, InventoryItemSearchActivity.class);
            InventoryItemSearchActivity searching = Robolectric.buildActivity(InventoryItemSearchActivity.class, search).setup().get();
            Screen.awaitText(searching, "Potato Chips");
            filter(searching, "Category", "Beverages");
            Screen.await(() -> !Screen.texts(searching).contains("Potato Chips"));
            filter(searching, "Brand", "House Brand");
            Screen.await(() -> !Screen.texts(searching).contains("Lemon Soda"));
            assertTrue(Screen.texts(searching).contains("Orange Soda"));
            assertTrue(Screen.texts(searching.binding.filters).containsAll(List.of("Beverages", "House Brand")));
            Screen.tap(searching, "Orange Soda");
            shadowOf(counting).receiveResult(search, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
            settle();
            List<PeriodGroup> rows = counting.adapter.getCurrentList();
            for (int row = 0; row < rows.size(); row++) {
                if ("Orange Soda".equals(rows.get(row).itemName)) new OosItemClickListener(counting).onClick(null, row); // its swipe button
            }
            choose(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Late delivery");
            assertTrue(Screen.texts(counting).contains("Late delivery"));

            counting.onBackPressed();
            settle();
            Screen.awaitText(areaList, "(2)");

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

    /** A count whose first area is carried over and not editable: the finalize action still shows for the area after it. */
    @Test
    public void finalizeShowsWhenTheFirstAreaIsCarriedOver() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.post("inventory/inventory-setting", "[{\"id\": 20, \"code\": \"BACKROOM\", \"description\": \"Backroom\", "
                    + "\"is_editable\": 0, \"is_visible\": 1, \"carryover_from_id\": 21, \"is_computed\": 0, \"has_module\": 1, "
                    + "\"is_active\": 1, \"formulae\": []}]");
            backend.post("inventory/config/sync", "[{\"id\": 23, \"code\": \"TYPE_SEQUENCE\", \"type_id\": 20, \"value\": \"1\", "
                    + "\"is_active\": 1}, {\"id\": 24, \"code\": \"TYPE_SEQUENCE\", \"type_id\": 21, \"value\": \"2\", \"is_active\": 1}]");
            InventorySync.signedIn(backend);
            InventoryAreaListActivity areaList = newCount(SignedIn.main());
            Screen.awaitText(areaList, "Backroom");
            areaList.invalidateOptionsMenu();
            settle();
            assertTrue(areaList.binding.toolbar.getMenu().findItem(R.id.action_finalize_inventory).isVisible());
        }
    }

    /** The rules a new count rests on, as the server's settings and earlier counts set them: a count of the previous
     *  cycle must be approved first (when approvals are on for the store), the store must carry items, and a cycle
     *  has one count. */
    @Test
    public void newCountNeedsApprovedPreviousCountCarriedItemsAndNoCountOfTheCycle() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            SupportSQLiteDatabase db = InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
            db.execSQL("INSERT INTO settings (id, code, value, is_active, version, module_id, status) VALUES "
                    + "(91, 'INVENTORY_BACKDATE_RANGE', '0', 1, 1, 0, 1), (92, 'HAS_APPROVAL', '1', 1, 1, 0, 1), "
                    + "(93, 'NOT_CARRIED_CYCLE_BASIS', '0', 1, 1, 0, 1)");
            db.execSQL("INSERT INTO module (id, code, name, is_active, version) VALUES (2, 'inventory', 'Inventory', 1, 1)");
            db.execSQL("INSERT INTO module_owner_mapping (module_id, owner_id, version, is_active, is_new) VALUES (2, 501, 1, 1, 0)");
            db.execSQL("INSERT INTO cycles (id, description, start_date, end_date, is_active, for_osa, for_inventory, "
                    + "for_near_expiry, for_sos, version, module_id, status) VALUES "
                    + "(20, 'Count cycle 2026-11', '2026-11-01', '2026-11-30', 1, 0, 1, 0, 0, 1, 0, 1)");
            MainActivity main = SignedIn.main();
            InventoryFragment inventory = openInventory(main, "North Avenue Grocery");

            inventory.binding.fab.performClick();
            Screen.awaitText(main, context.getString(R.string.approved_previous_transaction_is_required));

            db.execSQL("INSERT INTO transaction_headers (id, user_id, type_id, reference_number, cycle_id, owner_id, "
                    + "device_version, version, module_id, status) VALUES (40, 1001, 21, '', 20, 501, 72, 1, 1, 7)");
            db.execSQL("INSERT INTO transaction_not_carried (user_id, item_id, is_not_carried, owner_id, "
                    + "device_created_datetime, version, module_id, status) VALUES (1001, 1, 1, 501, '2026-11-30 10:00:00', 0, 0, 1)");
            inventory.binding.fab.performClick();
            Screen.awaitText(main, context.getString(R.string.no_carried_items));

            db.execSQL("DELETE FROM transaction_not_carried");
            inventory.binding.fab.performClick();
            assertEquals(InventoryAreaListActivity.class.getName(), started(main, InventoryAreaListActivity.class).getComponent().getClassName());

            db.execSQL("UPDATE transaction_headers SET status = 2 WHERE cycle_id = 21");
            inventory.binding.fab.performClick();
            Screen.awaitText(main, context.getString(R.string.already_have_transaction_for_cycle));
            assertEquals(1, InventorySync.value(context, "SELECT count(*) FROM transaction_headers WHERE cycle_id = 21"));
        }
    }

    /** The drawer's reports ask for the store and open its report for the cycle: the counted item with its count in
     *  each area shown on reports, a search that matches no item empties it and clearing the search brings the lines
     *  back; the item opens its SKU summary. With the store's 61 items, each pull at the list's end loads the lines
     *  after the last one shown until all 61 show, once each. */
    @Test
    public void reportShowsTheStoresCountedItems() throws Exception {
        try (Backend backend = Backend.start()) {
            InventoryReportsActivity reports = reportsWithItems(backend, id -> 1);
            Screen.awaitText(reports, "12.00");
            assertTrue(Screen.texts(reports).containsAll(List.of("Count cycle 2026-12", "Cola 330", "SHELF")));
            reports.searchView.setQuery("Lemon", false);
            settle();
            assertFalse(Screen.texts(reports).contains("Cola 330"));
            reports.searchView.setQuery("", false);
            settle();
            Screen.awaitText(reports, "12.00");

            Screen.tap(reports, "Cola 330");
            SkuSummaryActivity summary = Robolectric.buildActivity(SkuSummaryActivity.class,
                    started(reports, SkuSummaryActivity.class)).setup().get();
            Screen.awaitText(summary, "12.00");
            assertTrue(Screen.texts(summary).contains("Cola 330"));

            for (int pull = 0; pull < 3 && reports.swipeRefresh.isEnabled(); pull++) {
                reports.swipeRefresh.listener.onRefresh();
                settle();
            }
            List<String> lines = new java.util.ArrayList<>();
            for (Object line : reports.headerAdapter.getCurrentList()) lines.add(((app.data.ui.ExpiryLine) line).name);
            assertEquals(61, lines.size());
            assertEquals(61, new java.util.HashSet<>(lines).size());
            assertFalse(reports.swipeRefresh.isEnabled());
            reports.recyclerViews.get(0).scrollToPosition(60);
            Screen.awaitText(reports, "Item 58");
        }
    }

    /** Items of a second category (Snacks) between the Beverages by their item sequence: the report lists the
     *  categories in turn, and each pull at the list's end loads the lines after the last one shown, all 61 once each. */
    @Test
    public void reportPagesFollowTheCategoryOrder() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.post("items/category/sync-v2", "[{\"id\": 2, \"code\": \"CAT2\", \"short_name\": \"Snacks\", \"sequence\": 2, \"is_active\": 1}]");
            InventoryReportsActivity reports = reportsWithItems(backend, id -> 1 + id % 2); // odd ones in Snacks
            Screen.awaitText(reports, "12.00");

            for (int pull = 0; pull < 3 && reports.swipeRefresh.isEnabled(); pull++) {
                reports.swipeRefresh.listener.onRefresh();
                settle();
            }
            List<String> lines = new java.util.ArrayList<>();
            for (Object line : reports.headerAdapter.getCurrentList()) lines.add(((app.data.ui.ExpiryLine) line).name);
            assertEquals(61, lines.size());
            assertEquals(61, new java.util.HashSet<>(lines).size());
            assertEquals("Item 58", lines.get(32));
            assertEquals("Item 3", lines.get(33));
        }
    }

    /** Items 2 to 58 (sequence = id, category from categoryOf) carried by store 501, which with the seed's four makes
     *  61; the reports screen opened after a finalized count. */
    private static InventoryReportsActivity reportsWithItems(Backend backend, java.util.function.IntUnaryOperator categoryOf) throws Exception {
        String items = "", owners = "";
        for (int id = 2; id <= 58; id++) {
            items += String.format(",{\"id\": %d, \"code\": \"ITM%1$d\", \"short_name\": \"Item %1$d\", \"category_id\": %d, "
                    + "\"is_owned\": 1, \"sequence\": %1$d, \"is_active\": 1}", id, categoryOf.applyAsInt(id));
            owners += String.format(",{\"id\": %d, \"item_id\": %d, \"owner_id\": 501, \"for_inventory\": 1, \"is_active\": 1}", id + 100, id);
        }
        backend.post("items/items/sync-v2", "[" + items.substring(1) + "]");
        backend.post("items/item-owner/sync-v2", "[" + owners.substring(1) + "]");
        MainActivity main = InventorySync.finalizedCount(backend);
        pickStore(main, R.id.nav_reports, "North Avenue Grocery");
        InventoryReportsActivity reports = Robolectric.buildActivity(InventoryReportsActivity.class,
                started(main, InventoryReportsActivity.class)).setup().get();
        settle();
        return reports;
    }
}
