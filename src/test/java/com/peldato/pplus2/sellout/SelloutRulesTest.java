package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.peldato.data.cache.room.model.SettingEntity;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.activity.SelectItemActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.sellout.activity.injection.ItemDeleteRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelloutRulesTest {

    /**
     * What the transaction screens check before they go on: a store before the lines and the save, a type before the
     * save, the receipt photo when the setting requires it, an item and a quantity above zero for a line; one line
     * the serial numbers typed in go with the line.
     */
    @Test
    public void transactionNeedsStoreTypeReceiptItemAndQuantity() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.signedIn(backend);
            SettingEntity receiptMode = new SettingEntity();
            receiptMode.setId(7001);
            receiptMode.setCode("SELLOUT_RECEIPT_MODE");
            receiptMode.setDefaultValue("1");
            receiptMode.setStatus(1);
            AppUtils.getPplusDb(app).settingDao().saveSettings(Arrays.asList(receiptMode));
            SelloutMainFragment dashboard = SelloutScreens.dashboard();
            dashboard.binding.fab.performClick();
            SelloutTransactionActivity txn = SelloutScreens.opened(dashboard.requireActivity(), SelloutTransactionActivity.class);

            txn.binding.bAdd.performClick();
            assertEquals(txn.getString(R.string.select_store_first), ShadowToast.getTextOfLatestToast());
            shadowOf(txn).clickMenuItem(R.id.action_save);
            assertEquals(txn.getString(R.string.select_store_first), ShadowToast.getTextOfLatestToast());
            txn.binding.bAddStore.performClick();
            shadowOf(txn).receiveResult(SelloutScreens.started(txn), Activity.RESULT_OK, new Intent().putExtra("store", 501L));
            shadowOf(txn).clickMenuItem(R.id.action_save);
            assertEquals(txn.getString(R.string.select_transaction), ShadowToast.getTextOfLatestToast());
            txn.binding.bSelectTxnType.performClick();
            SelloutScreens.pick(1);
            assertEquals("Return", txn.viewModel.transactionType.getDescription());
            ShadowDialog.reset();
            shadowOf(txn).clickMenuItem(R.id.action_save);
            assertEquals(txn.getString(R.string.no_receipt_added), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            txn.binding.bAdd.performClick();
            SelloutTransactionDetailActivity lines = SelloutScreens.opened(txn, SelloutTransactionDetailActivity.class);
            lines.binding.inputField.setText("2");
            lines.binding.firstFab.performClick();
            assertEquals(lines.getString(R.string.select_item), ShadowToast.getTextOfLatestToast());
            lines.binding.submitButton.performClick();
            SelectItemActivity items = SelloutScreens.opened(lines, SelectItemActivity.class);
            items.onTimestamp(7002); // the item tapped in the store's list
            SelloutScreens.back(lines, items);
            lines.binding.inputField.setText("0");
            lines.binding.firstFab.performClick();
            assertEquals(lines.getString(R.string.sellout_invalid_quantity), ShadowToast.getTextOfLatestToast());
            assertFalse(lines.isFinishing());
            lines.binding.inputField.setText("2");
            lines.binding.container.performClick(); // a serial number field for each unit
            lines.binding.container.performClick();
            androidx.recyclerview.widget.RecyclerView fields = lines.binding.listView;
            com.peldato.pplus2.Screen.await(() -> fields.getChildCount() == 2);
            serialField(fields, 0).setText("SN-0001");
            serialField(fields, 1).setText("SN-0002");
            lines.binding.firstFab.performClick();
            SelloutScreens.back(txn, lines);
            assertEquals(1, txn.viewModel.details.size());
            assertEquals("SN-0001,SN-0002", txn.viewModel.details.get(0).getSellout());
            assertEquals(2, txn.viewModel.details.get(0).getQuantity());
            assertEquals(2999.0, txn.viewModel.details.get(0).getTotalPrice(), 0.001);
        }
    }

    /**
     * A line of a new transaction is deleted after the confirmation; a saved transaction, not yet posted, opens for
     * editing but its lines may not be deleted (CannotDeleteException's reason is shown); a posted one is read-only.
     */
    @Test
    public void linesOfSavedTransactionsCannotBeDeleted() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.signedIn(backend);
            SelloutTransactionActivity txn = Robolectric.buildActivity(SelloutTransactionActivity.class).setup().get();
            txn.viewModel.selectStore(501);
            txn.viewModel.addDetail(new app.inventory.model.SelloutDetail(0L, 0L, 7001L, 7999.0, 1L, 7999.0, ""));
            txn.viewModel.addDetail(new app.inventory.model.SelloutDetail(0L, 0L, 7002L, 1499.5, 1L, 1499.5, ""));
            new ItemDeleteRequestListener(txn).onClick(swipeButton(txn), 0); // the swipe's delete button
            SelloutScreens.confirm();
            assertEquals(1, txn.viewModel.details.size());
            assertEquals(7002, txn.viewModel.details.get(0).getItemId());

            InventoryModuleDatabase inv = InventoryModuleDatabase.getInstance(app);
            long posted = SelloutDailySummaryTest.count(inv, "SELECT id FROM transaction_sellout_header WHERE txn_code = '20261215093000123'");
            inv.getOpenHelper().getWritableDatabase().execSQL("UPDATE transaction_sellout_header SET status = 6 WHERE id = " + posted);
            SelloutTransactionActivity saved = Robolectric.buildActivity(SelloutTransactionActivity.class,
                    new Intent(app, SelloutTransactionActivity.class).putExtra(SelloutTransactionActivity.EXTRA_TRANSACTION_ID, posted)).setup().get();
            assertTrue(saved.editable);
            assertEquals("Ben Reyes", saved.binding.etName.getText().toString());
            new ItemDeleteRequestListener(saved).onClick(swipeButton(saved), 0);
            assertEquals(app.getString(R.string.sellout_cannot_delete_saved_item), ShadowToast.getTextOfLatestToast());
            assertEquals(1, saved.viewModel.details.size());

            inv.getOpenHelper().getWritableDatabase().execSQL("UPDATE transaction_sellout_header SET status = 3 WHERE id = " + posted);
            SelloutTransactionActivity readOnly = Robolectric.buildActivity(SelloutTransactionActivity.class,
                    new Intent(app, SelloutTransactionActivity.class).putExtra(SelloutTransactionActivity.EXTRA_TRANSACTION_ID, posted)).setup().get();
            assertFalse(readOnly.editable);
            assertEquals(View.GONE, readOnly.binding.bAdd.getVisibility());
        }
    }

    static android.widget.EditText serialField(androidx.recyclerview.widget.RecyclerView fields, int position) {
        return ((app.sellout.ui.SelloutFieldAdapter.SelloutFieldViewHolder) fields.findViewHolderForAdapterPosition(position)).getBinding().passwordInput;
    }

    /** The delete button the line list shows on a swipe. */
    static app.ui.swipe.SwipeButtonCallback.SwipeButton swipeButton(SelloutTransactionActivity screen) {
        return new app.ui.swipe.SwipeButtonCallback.SwipeButton(screen, R.drawable.ic_remove_trash, 0, new ItemDeleteRequestListener(screen));
    }
}
