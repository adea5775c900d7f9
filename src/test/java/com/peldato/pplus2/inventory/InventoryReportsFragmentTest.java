package com.peldato.pplus2.inventory;

import static com.peldato.pplus2.inventory.InventoryCountTest.settle;
import static com.peldato.pplus2.inventory.InventoryCountTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.SkuSummaryActivity;
import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.util.AppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Nothing in the app opens the reports fragment (the drawer's reports open InventoryReportsActivity); these tests
 *  open it as MainActivity.replaceFragment(R.id.nav_reports) does, on the main screen of a user timed in at store 501. */
@RunWith(RobolectricTestRunner.class)
public class InventoryReportsFragmentTest {

    static InventoryReportsFragment openReports(MainActivity main) throws InterruptedException {
        AppUtils.getPreferences(main).put("SELECTED_STORE_ID", 501L);
        main.replaceFragment(R.id.nav_reports);
        settle();
        return (InventoryReportsFragment) main.currentFragment;
    }

    /** The store's report for today's cycle: the counted item with its count per inventory type; the search keeps the
     *  items it matches; the item opens its SKU summary. */
    @Test
    public void reportShowsTheStoresCountsSearchesAndOpensTheItem() throws Exception {
        try (Backend backend = Backend.start()) {
            MainActivity main = InventorySync.finalizedCount(backend);
            openReports(main);
            Screen.awaitText(main, "12.00");
            assertTrue(Screen.texts(main).containsAll(List.of("Count cycle 2026-12", "Cola 330", "Shelf", "Choco Bar")));

            ((SearchView) ((Toolbar) main.findViewById(R.id.toolbarMain)).getMenu().findItem(R.id.action_search).getActionView())
                    .setQuery("COLA 330 (p", false);
            settle();
            assertTrue(Screen.texts(main).contains("Cola 330"));
            assertFalse(Screen.texts(main).contains("Choco Bar"));

            Screen.tap(main, "Cola 330");
            Intent summary = started(main, SkuSummaryActivity.class);
            assertEquals(1, summary.getLongExtra("ITEM_ID", 0));
            assertEquals(501, summary.getLongExtra("OWNER_ID", 0));
        }
    }

    /** The period button's date picks the cycle that covers it, and the rows follow that cycle; a date outside every
     *  cycle keeps the cycle and says so. */
    @Test
    public void periodDateChoosesTheCycleAndItsRows() throws Exception {
        try (Backend backend = Backend.start()) {
            MainActivity main = InventorySync.finalizedCount(backend);
            InventoryModuleDatabase.getInstance(main).getOpenHelper().getWritableDatabase().execSQL("INSERT INTO cycles (id, "
                    + "description, start_date, end_date, is_active, for_osa, for_inventory, for_near_expiry, for_sos, version, "
                    + "module_id, status) VALUES (20, 'Count cycle 2026-11', '2026-11-01', '2026-11-30', 1, 0, 1, 0, 0, 1, 0, 1)");
            InventoryReportsFragment reports = openReports(main);
            Screen.awaitText(main, "12.00");

            pickDate(reports, 2026, 10, 15);
            Screen.awaitText(main, "0.00");
            assertTrue(Screen.texts(main).contains("Count cycle 2026-11"));
            assertFalse(Screen.texts(main).contains("12.00"));

            pickDate(reports, 2025, 9, 15);
            Screen.awaitText(main, main.getString(R.string.date_not_in_cycle));
            assertEquals(20, reports.selectedCycle.getId());
        }
    }

    static void pickDate(InventoryReportsFragment reports, int year, int month, int day) throws InterruptedException {
        reports.dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
