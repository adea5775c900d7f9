package com.peldato.pplus2.sellout.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.viewmodel.SelloutDailyTransactionViewModel;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.data.ui.TransactionSelloutListItem;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.sellout.activity.injection.ConfirmDeleteListener;
import app.sellout.ui.TransactionHeaderAdapter;
import app.ui.binding.SelloutListBinding;
import app.ui.swipe.SwipeButtonCallback;
import app.util.helpers.AppUtils;

/**
 * The sell-out transactions of one day (DATE) and type (TXN_TYPE, 1 sales, 2 returns; the toggle
 * switches it). A tap opens the transaction, a swipe deletes one after confirmation, the FAB
 * starts a new one.
 */
public class SelloutDailyTransactionSummaryActivity extends Hilt_SelloutDailyTransactionSummaryActivity
        implements TransactionHeaderAdapter.TransactionHeaderListener {
    @Inject
    public PplusDb db;
    @Inject
    public PreferenceStore prefs;
    @Inject
    public TimeProvider timeProvider;

    public SelloutListBinding binding;
    public SelloutDailyTransactionViewModel viewModel;
    public TransactionHeaderAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new SelloutListBinding(null, getLayoutInflater().inflate(R.layout.fragment_sellout_daily_transaction_summary, null, false));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        String date = getIntent().getStringExtra("DATE");
        int txnType = getIntent().getIntExtra("TXN_TYPE", 1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(date);
        }

        viewModel = new ViewModelProvider(this).get(SelloutDailyTransactionViewModel.class);
        adapter = new TransactionHeaderAdapter(this, Locale.getDefault());
        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.setAdapter(adapter);
        SwipeButtonCallback.attachButtons(binding.itemList, new SwipeButtonCallback.SwipeButton(this,
                R.drawable.ic_remove_trash, ContextCompat.getColor(this, android.R.color.holo_red_light), new DeleteClickListener(this)));

        binding.buttonGroup.check(txnType == 2 ? binding.returnButton.getId() : binding.salesButton.getId());
        binding.buttonGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                viewModel.getHeaderViewModel().getTxnTypeFilter().setValue(checkedId == binding.returnButton.getId() ? 2 : 1);
            }
        });
        binding.fab.setOnClickListener(v -> startActivity(new Intent(this, SelloutTransactionActivity.class)));

        viewModel.getHeaderViewModel().getResultList().observe(this, adapter::submitList);
        viewModel.getHeaderViewModel().getOwnerIdFilter().setValue(prefs.getLongOrMinusOne("SELECTED_STORE_ID"));
        viewModel.getHeaderViewModel().getDateFilter().setValue(date);
        viewModel.getHeaderViewModel().getTxnTypeFilter().setValue(txnType);
    }

    @Override
    public void onTransactionSelected(TransactionSelloutListItem item, int position) {
        startActivity(new Intent(this, SelloutTransactionActivity.class)
                .putExtra(SelloutTransactionActivity.EXTRA_TRANSACTION_ID, item.getTransaction().getId()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The swipe's delete button: the swiped transaction is picked for deletion and
     * ConfirmDeleteListener deletes it once confirmed.
     */
    public static class DeleteClickListener implements SwipeButtonCallback.OnButtonClickListener {
        public final SelloutDailyTransactionSummaryActivity activity;

        public DeleteClickListener(SelloutDailyTransactionSummaryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(SwipeButtonCallback.SwipeButton button, int position) {
            List<TransactionSelloutListItem> items = activity.adapter.getCurrentList();
            if (position < 0 || position >= items.size()) {
                return;
            }
            activity.viewModel.setHeader(items.get(position).getTransaction());
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete_confirmation_title)
                    .setMessage(R.string.delete_confirmation_body)
                    .setPositiveButton(R.string.ok, new ConfirmDeleteListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            AppUtils.showDialog(activity, dialog);
        }
    }
}
