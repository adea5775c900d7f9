package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SelloutDashboardTest {

    /**
     * With view permission on device_sellout the drawer shows Sellout. A sale of today at the store, posted from
     * another device, comes down with the sync (the backend's daily total and the transaction), with the store's target
     * of the month: the dashboard shows it as today's and the month's sales and against the target, and lists its day
     * next to the seed's Dec 15; the Returns toggle lists none, and Sales the two days again.
     */
    @Test
    public void drawerOpensDashboardWithTodaysSales() throws Exception {
        try (Backend backend = Backend.start()) {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            String now = utc.format(new Date());
            backend.post("inventory/sellout/sync", "[{\"ownerId\": 501, \"txnCode\": \"OTHER-DEVICE-1\", \"txnTypeId\": 1, "
                    + "\"status\": 6, \"deviceCreatedDatetime\": \"" + now + "\", \"userId\": \"1001\", \"buyerName\": \"Walk-in\", "
                    + "\"details\": [{\"item_id\": 7001, \"item_srp\": 7999.0, \"quantity\": 1, \"total_price\": 7999.0, \"selloutEntries\": []}]}]");
            Date today = new Date();
            backend.post("inventory/sellout/target/sync", "[{\"id\": 7001, \"owner_id\": 501, \"year\": " + new SimpleDateFormat("yyyy", Locale.US).format(today)
                    + ", \"month\": " + Integer.parseInt(new SimpleDateFormat("MM", Locale.US).format(today)) + ", \"sellout_target\": 16000.0, "
                    + "\"status\": 1, \"created_date\": \"" + now + "\", \"modified_datetime\": \"" + now + "\", \"modified_by\": \"admin\", \"version\": 1}]");
            Application app = SelloutSync.atStore501(backend);

            SelloutMainFragment dashboard = SelloutScreens.dashboard();
            assertTrue(dashboard.requireActivity() instanceof com.peldato.pplus2.main.MainActivity);
            RecyclerView days = dashboard.binding.content.list;
            Screen.await(() -> days.getAdapter().getItemCount() == 2 && days.getChildCount() > 0);
            NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.getDefault());
            List<String> texts = Screen.texts(dashboard.requireActivity());
            assertEquals(texts.toString(), currency.format(7999.0), texts.get(texts.indexOf(dashboard.getString(R.string.sellout_sales_today)) - 1));
            assertEquals(texts.toString(), currency.format(7999.0), texts.get(texts.indexOf(dashboard.getString(R.string.sellout_total_sales)) - 1));
            assertEquals(texts.toString(), List.of("49.99%", currency.format(16000.0)), texts.subList(texts.indexOf("49.99%"), texts.indexOf("49.99%") + 2));
            assertTrue(texts.toString(), texts.contains("Dec 15, 2026") && texts.contains(currency.format(2999.0)));

            // Sales and Returns share the row.
            assertEquals(dashboard.binding.content.secondaryButton.getWidth(), dashboard.binding.content.primaryButton.getWidth(), 1.0);
            Screen.tap(dashboard.requireActivity(), dashboard.getString(R.string.sellout_returns));
            Screen.await(() -> days.getChildCount() == 0);
            assertEquals(0, days.getAdapter().getItemCount());
            Screen.tap(dashboard.requireActivity(), dashboard.getString(R.string.sellout_sales));
            Screen.await(() -> days.getAdapter().getItemCount() == 2);
        }
    }
}
