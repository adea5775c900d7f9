package com.peldato.pplus2.sellout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.data.ui.TransactionSelloutDaily;
import app.inventory.list.DashboardViewModel2;
import app.inventory.list.SelloutSummaryViewModel;
import app.inventory.model.DailySellout;
import app.inventory.model.SelloutTarget;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.sales.summary.SalesSummary;
import app.sales.summary.SalesValueModel;
import app.sellout.ui.TransactionRecordAdapter;
import app.ui.binding.SelloutMainBinding;

/**
 * Sellout dashboard (month totals against the target) above the list of daily totals for one
 * transaction type. The toggle buttons pick the type, the FAB starts a new transaction and a day
 * opens that day's transactions.
 */
public class SelloutMainFragment extends Hilt_SelloutMainFragment implements TransactionRecordAdapter.TransactionRecordListener {
    public static final int TXN_TYPE_SALES = 1;
    public static final int TXN_TYPE_RETURN = 2;

    @Inject
    public PplusDb db;
    @Inject
    public PreferenceStore prefs;
    @Inject
    public TimeProvider timeProvider;

    public SelloutMainBinding binding;
    public SelloutSummaryViewModel summaryViewModel;
    public DashboardViewModel2 dashboardViewModel;
    public TransactionRecordAdapter adapter;
    public int txnType = TXN_TYPE_SALES;

    /**
     * Bound to both toggle buttons by SelloutTransactionListBinding: the secondary button (Sales)
     * lists sales, the primary one (Returns) returns.
     */
    public final View.OnClickListener clickListener = view -> {
        txnType = view.getId() == binding.content.secondaryButton.getId() ? TXN_TYPE_SALES : TXN_TYPE_RETURN;
        summaryViewModel.getTxnTypeFilter().setValue(txnType);
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sellout, container, false);
        binding.setFragment(this);
        adapter = new TransactionRecordAdapter(this, Locale.getDefault());
        binding.content.list.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.content.list.setAdapter(adapter);
        binding.fab.setOnClickListener(view -> startActivity(new Intent(requireContext(), SelloutTransactionActivity.class)));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sell-out figures are per store (owner_id): those of the store the user is timed in at.
        long ownerId = prefs.getLongOrMinusOne("SELECTED_STORE_ID");

        summaryViewModel = new SelloutSummaryViewModel(requireContext());
        summaryViewModel.getResultList().observe(getViewLifecycleOwner(), list -> adapter.submitList(list));
        summaryViewModel.getOwnerIdFilter().setValue(ownerId);
        summaryViewModel.getTxnTypeFilter().setValue(txnType);

        dashboardViewModel = new DashboardViewModel2(requireContext());
        dashboardViewModel.getDailySelloutResult().observe(getViewLifecycleOwner(), list -> updateSummary());
        dashboardViewModel.getTargetResult().observe(getViewLifecycleOwner(), target -> updateSummary());
        dashboardViewModel.getOwnerIdFilter().setValue(ownerId);
    }

    /**
     * Rebuilds the dashboard from this month's daily totals and target.
     */
    public void updateSummary() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setMaximumFractionDigits(2);
        String today = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd");
        List<DailySellout> days = dashboardViewModel.getDailySelloutResult().getValue();
        double total = 0.0;
        double todayTotal = 0.0;
        int dayCount = 0;
        if (days != null) {
            for (DailySellout day : days) {
                total += day.getTotal();
                dayCount++;
                if (day.getTransactionDate() != null && day.getTransactionDate().startsWith(today)) {
                    todayTotal += day.getTotal();
                }
            }
        }
        double average = dayCount == 0 ? 0.0 : total / dayCount;
        SelloutTarget target = dashboardViewModel.getTargetResult().getValue();
        String percentage = target == null || target.getSelloutTarget() <= 0
                ? "-"
                : String.format(Locale.getDefault(), "%.2f%%", total * 100 / target.getSelloutTarget());
        binding.setItem(new SalesSummary(
                new SalesValueModel(getString(R.string.sellout_total_sales), format.format(total), null),
                new SalesValueModel(getString(R.string.sellout_average_daily_sales), format.format(average), null),
                new SalesValueModel(getString(R.string.sellout_sales_today), format.format(todayTotal), null),
                new SalesValueModel(getString(R.string.sellout_percentage_vs_target), percentage,
                        target == null ? null : format.format(target.getSelloutTarget()))));
    }

    /**
     * Opens the transactions of the clicked day for the selected type.
     */
    @Override
    public void onRecordClick(@NonNull TransactionSelloutDaily detail, int position) {
        startActivity(new Intent(requireContext(), SelloutDailyTransactionSummaryActivity.class)
                .putExtra("DATE", detail.getDate())
                .putExtra("TXN_TYPE", txnType));
    }
}
