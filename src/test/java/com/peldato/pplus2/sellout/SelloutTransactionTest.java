package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;


import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.camera.CameraActivity;
import com.peldato.pplus2.camera.Shutter;
import com.peldato.pplus2.sellout.activity.SelectItemActivity;
import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.peldato.pplus2.sync.SyncTest;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.inventory.model.SelloutDetail;

@RunWith(RobolectricTestRunner.class)
public class SelloutTransactionTest {

    /**
     * From the dashboard's FAB: store, type Sales and a receipt photo picked, two units of a synced item of the store
     * added on the line screen, saved after the confirmation. Header and line are stored, and the sync that the save
     * starts posts them to the inventory API, which marks them posted, and uploads the receipt to the sell-out bucket.
     */
    @Test
    public void newSaleIsSavedAndPosted() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.atStore501(backend);
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
            SelloutMainFragment dashboard = SelloutScreens.dashboard();
            dashboard.binding.fab.performClick();
            SelloutTransactionActivity txn = SelloutScreens.opened(dashboard.requireActivity(), SelloutTransactionActivity.class);

            txn.binding.bAddStore.performClick();
            Intent pickStore = SelloutScreens.started(txn);
            shadowOf(txn).receiveResult(pickStore, Activity.RESULT_OK, new Intent().putExtra("store", 501L));
            txn.binding.bSelectTxnType.performClick();
            SelloutScreens.pick(0);
            txn.binding.bReceipt.performClick();
            Intent camera = SelloutScreens.started(txn);
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals("sellout/receipt", camera.getStringExtra("paramDirectory"));
            Intent photo = Shutter.takePhoto(camera); // the receipt photographed on the camera stand-in
            shadowOf(txn).receiveResult(camera, Activity.RESULT_OK, photo);
            String receipt = photo.getStringExtra("resultFilename");
            assertEquals(receipt, txn.binding.tvReceipt.getText().toString());

            txn.binding.bAdd.performClick();
            SelloutTransactionDetailActivity lines = SelloutScreens.opened(txn, SelloutTransactionDetailActivity.class);
            lines.binding.submitButton.performClick();
            SelectItemActivity items = SelloutScreens.opened(lines, SelectItemActivity.class);
            Screen.await(() -> Screen.texts(items).contains("4800016641503")); // the store's items, by code and price
            Screen.tap(items, "4800016641503");
            SelloutScreens.back(lines, items);
            lines.binding.inputField.setText("2");
            lines.binding.firstFab.performClick();
            SelloutScreens.back(txn, lines);
            Screen.await(() -> txn.binding.rvDetailList.getChildCount() == 1);
            assertTrue(Screen.texts(txn).toString(), Screen.texts(txn).contains("Smartphone A1 64 GB"));
            txn.binding.llBuyerDetails.performClick();
            txn.binding.etName.setText("Ana Cruz");

            shadowOf(txn).clickMenuItem(R.id.action_save);
            SelloutScreens.confirm();
            assertTrue(txn.isFinishing());
            SyncTest.runStartedSync(app);

            InventoryModuleDatabase inv = InventoryModuleDatabase.getInstance(app);
            try (Cursor header = inv.query("SELECT owner_id, txn_type_id, buyer_name, s3_key_or, status, id, image_status FROM transaction_sellout_header WHERE buyer_name = 'Ana Cruz'", null);
                 Cursor line = inv.query("SELECT item_id, quantity, total_price, header_id FROM transaction_sellout_detail WHERE item_id = 7001", null)) {
                assertTrue(header.moveToFirst() && line.moveToFirst());
                assertEquals(1, header.getCount());
                assertEquals(501, header.getLong(0));
                assertEquals(1, header.getLong(1));
                assertEquals("Ana Cruz", header.getString(2));
                assertEquals(receipt, header.getString(3));
                assertEquals(3, header.getInt(4)); // posted
                assertEquals(3, header.getInt(6)); // receipt uploaded
                assertEquals(7001, line.getLong(0));
                assertEquals(2, line.getLong(1));
                assertEquals(15998.0, line.getDouble(2), 0.001);
                assertEquals(header.getLong(5), line.getLong(3));
            }
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\"path\":\"/inventory/sellout/sync\""));
            assertTrue(requests, requests.contains("Ana Cruz") && requests.contains(receipt));
            assertTrue(requests, requests.matches("(?s).*\"method\":\"PUT\",\"path\":\"[^\"]*edtr-dev-sellout-attachment[^\"]*" + java.util.regex.Pattern.quote(receipt) + "\".*"));
        }
    }

    /**
     * A sale saved while its sync has not run yet is still the user's to change: opened from its day, it takes one
     * more line, and the save replaces the header's lines; the sync then posts the transaction with both.
     */
    @Test
    public void savedSaleIsEditedUntilPosted() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.atStore501(backend);
            SelloutTransactionActivity txn = Robolectric.buildActivity(SelloutTransactionActivity.class).setup().get();
            txn.viewModel.selectStore(501);
            txn.viewModel.selectTransactionType(1);
            txn.viewModel.addDetail(new SelloutDetail(0L, 0L, 7001L, 7999.0, 1L, 7999.0, ""));
            shadowOf(txn).clickMenuItem(R.id.action_save);
            SelloutScreens.confirm();
            shadowOf(app).clearStartedServices(); // the sync the save starts does not run (no network yet)

            String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
            SelloutDailyTransactionSummaryActivity day = Robolectric.buildActivity(SelloutDailyTransactionSummaryActivity.class,
                    new Intent(app, SelloutDailyTransactionSummaryActivity.class).putExtra("DATE", today).putExtra("TXN_TYPE", 1)).setup().get();
            Screen.await(() -> day.binding.itemList.getChildCount() == 1);
            day.binding.itemList.getChildAt(0).performClick();
            SelloutTransactionActivity saved = SelloutScreens.opened(day, SelloutTransactionActivity.class);
            assertTrue(saved.editable);
            assertEquals(1, saved.viewModel.details.size());
            saved.viewModel.addDetail(new SelloutDetail(0L, 0L, 7002L, 1499.5, 2L, 2999.0, "")); // from the line screen
            shadowOf(saved).clickMenuItem(R.id.action_save);
            SelloutScreens.confirm();

            InventoryModuleDatabase inv = InventoryModuleDatabase.getInstance(app);
            assertEquals(1, SelloutDailySummaryTest.count(inv, "SELECT count(*) FROM transaction_sellout_header WHERE owner_id = 501 AND status = 6"));
            assertEquals(2, SelloutDailySummaryTest.count(inv, "SELECT count(*) FROM transaction_sellout_detail WHERE header_id = "
                    + saved.viewModel.transactionId));
            SelloutSync.sync(app);
            assertEquals(0, SelloutDailySummaryTest.count(inv, "SELECT count(*) FROM transaction_sellout_header WHERE status = 6"));
            String requests = backend.get("_stub/requests");
            assertTrue(requests, requests.contains("\\\"item_id\\\":7001") && requests.contains("\\\"item_id\\\":7002"));
        }
    }

    /** The same item added twice is two lines, each with its own amount; the total counts each line once. */
    @Test
    public void itemAddedTwiceIsTotalledOnce() throws Exception {
        try (Backend backend = Backend.start()) {
            SelloutSync.atStore501(backend);
            SelloutTransactionActivity txn = Robolectric.buildActivity(SelloutTransactionActivity.class).setup().get();
            txn.viewModel.selectStore(501);
            txn.viewModel.addDetail(new SelloutDetail(0L, 0L, 7001L, 7999.0, 1L, 7999.0, ""));
            txn.viewModel.addDetail(new SelloutDetail(0L, 0L, 7001L, 7999.0, 2L, 15998.0, ""));
            java.text.NumberFormat currency = java.text.NumberFormat.getCurrencyInstance(txn.locale);
            currency.setMinimumFractionDigits(2);
            assertEquals(currency.format(23997.0), txn.binding.tvTransactionAmount.getText().toString());
        }
    }
}
