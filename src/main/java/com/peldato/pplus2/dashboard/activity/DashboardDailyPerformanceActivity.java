package com.peldato.pplus2.dashboard.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;

import app.dashboard.DashboardStats;
import app.dashboard.model.DashboardPercentageItem;
import app.dashboard.storevisit.StoreVisitSimpleAdapter;
import app.port.TimeProvider;
import app.ui.binding.StoreListBinding;
import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel;

/**
 * Today's store visits under the daily performance gauge: all of them, the visited or the not
 * visited ones.
 */
public class DashboardDailyPerformanceActivity extends Hilt_DashboardDailyPerformanceActivity {
    public DashboardStats dashboardStats;
    public TimeProvider timeProvider;

    public StoreListBinding binding;
    public DashboardDailyPerformanceViewModel viewModel;
    public Date from;
    public Date to;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_daily_performance);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        DashboardPercentageItem summary = dashboardStats.getDailyPerformance();
        setTitle(summary.getTitle());
        binding.setSummary(summary);

        Date today = timeProvider.getCurrentTime().getDate();
        from = AppUtils.startOfDay(today);
        to = AppUtils.endOfDay(today);

        StoreVisitSimpleAdapter adapter = new StoreVisitSimpleAdapter();
        binding.recycler.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(DashboardDailyPerformanceViewModel.class);
        viewModel.getLiveStoreVisits().observe(this, visits -> {
            adapter.submitList(visits);
            // The empty state shows when the filter leaves no visit.
            binding.emptyState.getRoot().setVisibility(visits.isEmpty() ? View.VISIBLE : View.GONE);
        });

        // All visits first; the listener is added after, so this loads once.
        binding.buttonGroup.check(R.id.bAll);
        binding.buttonGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                load(checkedId);
            }
        });
        load(R.id.bAll);
    }

    public void load(int buttonId) {
        if (buttonId == R.id.bVisited) {
            viewModel.loadVisited(from, to);
        } else if (buttonId == R.id.bNotVisited) {
            viewModel.loadNotVisited(from, to);
        } else {
            viewModel.loadAll(from, to);
        }
    }
}
