package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelloutDailySummaryTest {

    /**
     * The sync brings the store's sales of Dec 15 down from the backend (the seed's, and one of two lines posted from
     * another device, with a return); the dashboard lists that day with its total, the day opens its transactions, each
     * with its total, Returns lists the return and Sales the sales again, and the one swiped away is deleted with its
     * lines once confirmed.
     */
    @Test
    public void syncedDayListsItsSaleWhichIsDeleted() throws Exception {
        try (Backend backend = Backend.start()) {
            backend.post("inventory/sellout/sync", "[{\"ownerId\": 501, \"txnCode\": \"20261215100000456\", \"txnTypeId\": 1, "
                    + "\"status\": 6, \"deviceCreatedDatetime\": \"2026-12-15 02:00:00\", \"userId\": \"1001\", \"buyerName\": \"Ana Cruz\", "
                    + "\"details\": [{\"item_id\": 7002, \"item_srp\": 1499.5, \"quantity\": 1, \"total_price\": 1499.5, \"selloutEntries\": []}, "
                    + "{\"item_id\": 7001, \"item_srp\": 7999.0, \"quantity\": 2, \"total_price\": 15998.0, \"selloutEntries\": []}]}, "
                    + "{\"ownerId\": 501, \"txnCode\": \"20261215110000789\", \"txnTypeId\": 2, \"status\": 6, \"deviceCreatedDatetime\": "
                    + "\"2026-12-15 03:00:00\", \"userId\": \"1001\", \"buyerName\": \"Cara Lim\", \"details\": [{\"item_id\": 7001, "
                    + "\"item_srp\": 7999.0, \"quantity\": 1, \"total_price\": 7999.0, \"selloutEntries\": []}]}]");
            Application app = SelloutSync.atStore501(backend);
            SelloutMainFragment dashboard = SelloutScreens.dashboard();
            RecyclerView days = dashboard.binding.content.list;
            Screen.await(() -> days.getChildCount() == 1);
            List<String> texts = Screen.texts(dashboard.requireActivity());
            assertTrue(texts.toString(), texts.contains("Dec 15, 2026"));
            days.getChildAt(0).performClick();

            SelloutDailyTransactionSummaryActivity day = SelloutScreens.opened(dashboard.requireActivity(), SelloutDailyTransactionSummaryActivity.class);
            Screen.await(() -> day.binding.itemList.getChildCount() == 2);
            texts = Screen.texts(day);
            assertTrue(texts.toString(), texts.contains("20261215093000123") && texts.contains("Ben Reyes"));
            assertTrue(texts.toString(), texts.contains(NumberFormat.getCurrencyInstance(Locale.getDefault()).format(17497.5)));
            // Opened from Sales, Sales alone is checked; Returns then Sales list their type, that button alone checked.
            assertEquals(List.of(day.binding.salesButton.getId()), day.binding.buttonGroup.getCheckedButtonIds());
            for (View button : List.of(day.binding.returnButton, day.binding.salesButton)) {
                button.performClick();
                boolean sales = button == day.binding.salesButton;
                Screen.await(() -> day.binding.itemList.getChildCount() == (sales ? 2 : 1)
                        && Screen.texts(day).contains(sales ? "Ben Reyes" : "Cara Lim"));
                assertEquals(List.of(button.getId()), day.binding.buttonGroup.getCheckedButtonIds());
            }
            int seeded = 0;
            while (!"20261215093000123".equals(day.adapter.getCurrentList().get(seeded).getTransaction().getTxnCode())) seeded++;
            new SelloutDailyTransactionSummaryActivity.DeleteClickListener(day).onClick(null, seeded); // the swipe's delete button
            SelloutScreens.confirm();

            InventoryModuleDatabase inv = InventoryModuleDatabase.getInstance(app);
            assertEquals(0, count(inv, "SELECT count(*) FROM transaction_sellout_header WHERE txn_code = '20261215093000123'"));
            assertEquals(0, count(inv, "SELECT count(*) FROM transaction_sellout_detail WHERE item_id = 7002 AND total_price = 2999.0"));
            Screen.await(() -> day.binding.itemList.getChildCount() == 1);
            assertEquals(1, day.binding.itemList.getChildCount());
        }
    }

    static int count(InventoryModuleDatabase db, String sql) {
        try (android.database.Cursor c = db.query(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
