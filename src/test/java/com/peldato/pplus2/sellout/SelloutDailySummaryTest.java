package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelloutDailySummaryTest {

    /**
     * The sync brings the store's sale of Dec 15 down from the backend; the dashboard lists that day with its total,
     * the day opens its transactions, and the one swiped away is deleted with its lines once confirmed.
     */
    @Test
    public void syncedDayListsItsSaleWhichIsDeleted() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.atStore501(backend);
            SelloutMainFragment dashboard = SelloutScreens.dashboard();
            RecyclerView days = dashboard.binding.content.list;
            Screen.await(() -> days.getChildCount() == 1);
            List<String> texts = Screen.texts(dashboard.requireActivity());
            assertTrue(texts.toString(), texts.contains("Dec 15, 2026"));
            days.getChildAt(0).performClick();

            SelloutDailyTransactionSummaryActivity day = SelloutScreens.opened(dashboard.requireActivity(), SelloutDailyTransactionSummaryActivity.class);
            Screen.await(() -> day.binding.itemList.getChildCount() == 1);
            texts = Screen.texts(day);
            assertTrue(texts.toString(), texts.contains("20261215093000123") && texts.contains("Ben Reyes"));
            new SelloutDailyTransactionSummaryActivity.DeleteClickListener(day).onClick(null, 0); // the swipe's delete button
            SelloutScreens.confirm();

            InventoryModuleDatabase inv = InventoryModuleDatabase.getInstance(app);
            assertEquals(0, count(inv, "SELECT count(*) FROM transaction_sellout_header WHERE txn_code = '20261215093000123'"));
            assertEquals(0, count(inv, "SELECT count(*) FROM transaction_sellout_detail WHERE item_id = 7002"));
            Screen.await(() -> day.binding.itemList.getChildCount() == 0);
            assertEquals(0, day.binding.itemList.getChildCount());
        }
    }

    static int count(InventoryModuleDatabase db, String sql) {
        try (android.database.Cursor c = db.query(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
