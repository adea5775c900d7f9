package com.peldato.pplus2.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.SignedIn;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailsTest {

    /** The count screen's information shows the area's header under its cycle: who created it and when; a header
     *  modified by another user and posted (status 3) also shows who modified it, and when, and the posted date. */
    @Test
    public void countScreensInformationShowsTheHeadersDetails() throws Exception {
        try (Backend backend = Backend.start()) {
            Context context = InventorySync.signedIn(backend);
            MainActivity main = SignedIn.main();
            InventoryTransactionActivity counting = InventoryCountTest.countShelf(InventoryCountTest.newCount(main));

            TransactionDetailsActivity details = open(counting);
            Screen.awaitText(details, "Field User");
            List<String> shown = Screen.texts(details);
            assertEquals(List.of("Count cycle 2026-12", "Created by", "Field User", "Date created"), shown.subList(0, 4));
            assertEquals(5, shown.size());
            assertEquals(View.GONE, details.binding.viewPostedDate.getVisibility());

            InventoryModuleDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL("UPDATE transaction_headers "
                    + "SET status = 3, updated_by = 'Other User', modified_datetime = '2026-12-20 08:00:00'");
            details = open(counting);
            Screen.awaitText(details, "Other User");
            assertEquals(11, Screen.texts(details).size());
            assertEquals(TransactionDetailsActivity.formatDateTime(context, "2026-12-20 08:00:00"), details.binding.viewPostedDate.getText());
        }
    }

    private static TransactionDetailsActivity open(InventoryTransactionActivity counting) throws InterruptedException {
        shadowOf(counting).clickMenuItem(R.id.action_information);
        return Robolectric.buildActivity(TransactionDetailsActivity.class,
                InventoryCountTest.started(counting, TransactionDetailsActivity.class)).setup().get();
    }
}
