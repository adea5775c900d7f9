package com.peldato.pplus2.osa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the near-expiry and share-of-shelf screens make before they add or save a count. */
@RunWith(RobolectricTestRunner.class)
public class SavingChecksTest {

    /** Done refuses a near-expiry count with an unanswered period, a negative quantity or a fraction while the
     *  settings forbid them, and saves it once they are mended; a second count for the cycle is refused. */
    @Test
    public void nearExpiryChecks() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            SupportSQLiteDatabase inv = s.inventory().getOpenHelper().getWritableDatabase();
            inv.execSQL("INSERT INTO settings (id, code, value, is_active, version, module_id, status) VALUES "
                    + "(5001, 'NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT', '0', 1, 1, 0, 1), (5002, 'NEAR_EXPIRY_ALLOW_DECIMAL', '0', 1, 1, 0, 1), "
                    + "(5003, 'NEAR_EXPIRY_DECIMAL_PLACE_NUM', '0', 1, 1, 0, 1)");
            s.open(R.id.nav_near_expiry, "North Avenue Grocery");
            NearExpiryTransactionActivity count = s.add(R.id.fab_add_transaction, NearExpiryTransactionActivity.class);
            Screen.awaitText(count, "January - December");

            String[][] refused = {{null, count.getString(R.string.all_expiry_period_must_be_answered)},
                    {"-2", count.getString(R.string.negative_value_not_allowed)},
                    {"1.5", String.format(count.getString(R.string.decimal_error), "0")}};
            for (String[] quantity : refused) {
                inv.execSQL("UPDATE transaction_near_expiry_detail SET quantity = ?", new Object[] {quantity[0]});
                shadowOf(count).clickMenuItem(R.id.action_done);
                Synced.idle();
                assertTrue(quantity[1], Screen.texts(count).contains(quantity[1]));
                assertFalse(count.isFinishing());
            }
            inv.execSQL("UPDATE transaction_near_expiry_detail SET quantity = 2");
            shadowOf(count).clickMenuItem(R.id.action_done);
            Synced.idle();
            assertTrue(count.isFinishing());
            assertEquals("2;", Synced.rows(s.inventory(), "SELECT status FROM transaction_near_expiry_header"));

            s.main.findViewById(R.id.fab_add_transaction).performClick();
            String already = s.main.getString(R.string.already_have_transaction_for_cycle);
            Screen.await(() -> already.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Adding a share-of-shelf count needs a store with SOS items, and no count of the store still open (a draft)
     *  or already made for the cycle. */
    @Test
    public void shareOfShelfAddChecks() throws Exception {
        try (Backend backend = Backend.start()) {
            Synced s = Synced.start(backend);
            s.open(R.id.nav_share_of_shelf, "Riverside Mart");
            s.main.findViewById(R.id.mFab).performClick();
            Screen.awaitText(s.main, s.main.getString(R.string.store_has_no_mapped_products));

            s.open(R.id.nav_share_of_shelf, "North Avenue Grocery");
            ShareOfShelfTransactionActivity count = s.add(R.id.mFab, ShareOfShelfTransactionActivity.class);
            s.main.findViewById(R.id.mFab).performClick();
            Screen.awaitText(s.main, s.main.getString(R.string.mark_all_as_done));

            Screen.awaitText(count, "Choco Bar");
            shadowOf(count).clickMenuItem(R.id.action_done);
            Synced.idle();
            s.main.findViewById(R.id.mFab).performClick();
            Screen.awaitText(s.main, s.main.getString(R.string.already_have_transaction_for_cycle));
            assertEquals("1;", Synced.rows(s.inventory(), "SELECT count(*) FROM transaction_share_of_shelf_header"));
        }
    }
}
