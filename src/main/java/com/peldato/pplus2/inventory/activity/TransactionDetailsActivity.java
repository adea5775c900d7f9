package com.peldato.pplus2.inventory.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.inventory.listeners.InventoryTransactionDetailsObserver;
import app.inventory.listeners.OsaHeaderDetailsObserver;
import app.inventory.listeners.ShelfHeaderDetailsObserver;
import app.inventory.listeners.TransactionHeaderDetailsObserver;
import app.ui.binding.ItemDetailBinding;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.viewmodel.TransactionDetailsViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows who created, modified and posted one transaction, and when. The "MODULE" extra names the
 * module (INVENTORY_MODULE, NEAR_EXPIRY_MODULE, OSA_MODULE or SOS_MODULE) and "TRANSACTION_ID"
 * the header id; the observer of that module fills the rows each time the header changes.
 */
public class TransactionDetailsActivity extends Hilt_TransactionDetailsActivity {
    public ItemDetailBinding binding;
    public TransactionDetailsViewModel viewModel;

    /**
     * The header timestamps are stored in UTC as "yyyy-MM-dd HH:mm:ss"; they are shown in the
     * device time zone in the user's date and time formats. A value that does not parse is shown
     * as it is.
     */
    public static String formatDateTime(Context context, String dateTime) {
        if (dateTime == null) {
            return "";
        }
        SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        source.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = source.parse(dateTime);
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            return dateFormat.format(date) + " " + timeFormat.format(date);
        } catch (Exception e) {
            return dateTime;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transaction_details);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewModel = new ViewModelProvider(this).get(TransactionDetailsViewModel.class);

        String module = getIntent().getStringExtra("MODULE");
        long transactionId = getIntent().getLongExtra("TRANSACTION_ID", 0L);
        if ("INVENTORY_MODULE".equals(module)) {
            viewModel.getInventoryHeader(transactionId).observe(this, new InventoryTransactionDetailsObserver<>(this));
        } else if ("NEAR_EXPIRY_MODULE".equals(module)) {
            viewModel.getNearExpiryHeader(transactionId).observe(this, new TransactionHeaderDetailsObserver<>(this));
        } else if ("OSA_MODULE".equals(module)) {
            viewModel.getOsaHeader(transactionId).observe(this, new OsaHeaderDetailsObserver<>(this));
        } else if ("SOS_MODULE".equals(module)) {
            viewModel.getShareOfShelfHeader(transactionId).observe(this, new ShelfHeaderDetailsObserver<>(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
