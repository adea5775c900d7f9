package com.peldato.pplus2.dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.util.Date;

import app.attendance.dao.SettingDao;
import app.dashboard.DashboardStats;
import app.dashboard.model.DashboardPercentageItem;
import app.dashboard.storevisit.StoreVisitAdapter;
import app.dashboard.storevisit.StoreVisitListAdapter;
import app.port.TimeProvider;
import app.ui.binding.DashboardBinding;
import app.util.helpers.AppUtils;
import com.peldato.pplus2.R;
import com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;
import kotlin.Unit;

/**
 * Weekly or monthly visit rate (every visit, grouped by day) or reach (one visit per store), all
 * itineraries of the range or only the visited or not visited ones.
 */
public class DashboardPerformanceActivity extends Hilt_DashboardPerformanceActivity {
    public DashboardStats dashboardStats;
    public SettingDao settingsDao;
    public TimeProvider timeProvider;

    public DashboardBinding binding;
    public DashboardPerformanceViewModel viewModel;
    public boolean isWeekly;
    public boolean isRate;
    public Date from;
    public Date to;

    public static Intent getNewIntent(Context context) {
        return new Intent(context, DashboardPerformanceActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_performance);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The monthly cards send ARG_IS_MONTHLY, the weekly ones ARG_IS_WEEKLY; the reach cards
        // send ARG_REACH instead of ARG_RATE.
        isWeekly = getIntent().getBooleanExtra("ARG_IS_WEEKLY", false);
        isRate = getIntent().getBooleanExtra("ARG_RATE", false);

        // The same ranges as the dashboard gauges.
        Date today = timeProvider.getCurrentTime().getDate();
        DashboardPercentageItem summary;
        if (isWeekly) {
            String startDay = settingsDao.getSettingValue("START_OF_THE_WEEK", "Monday");
            from = AppUtils.startOfWeek(today, startDay);
            to = AppUtils.endOfWeek(today, startDay);
            summary = isRate ? dashboardStats.getWeeklyRate() : dashboardStats.getWeeklyReach();
        } else {
            from = AppUtils.startOfMonth(today);
            to = AppUtils.endOfMonth(today);
            summary = isRate ? dashboardStats.getMonthlyRate() : dashboardStats.getMonthlyReach();
        }
        setTitle(summary.getTitle());
        binding.sectionTop.setItem(summary);

        viewModel = new ViewModelProvider(this).get(DashboardPerformanceViewModel.class);
        if (isRate) {
            StoreVisitListAdapter adapter = new StoreVisitListAdapter(this, visit -> {
                startActivity(ViewItineraryActivity.newIntent(this, visit.getId(), visit.getTimestamp(), false, visit.getStoreId()));
                return Unit.INSTANCE;
            });
            binding.listView.setAdapter(adapter);
            binding.listView.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            viewModel.getLiveGroupedStoreVisits().observe(this, groups -> {
                adapter.setGroups(groups);
                adapter.notifyDataSetChanged();
                binding.progressBar.setVisibility(View.GONE);
            });
        } else {
            StoreVisitAdapter adapter = new StoreVisitAdapter();
            binding.recycler.setAdapter(adapter);
            binding.recycler.setVisibility(View.VISIBLE);
            binding.listView.setVisibility(View.GONE);
            viewModel.getLiveStoreVisits().observe(this, visits -> {
                adapter.submitList(visits);
                binding.progressBar.setVisibility(View.GONE);
            });
        }

        // All itineraries first; the listener is added after, so this loads once.
        binding.buttonGroup.check(R.id.bAll);
        binding.buttonGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) {
                load(checkedId);
            }
        });
        load(R.id.bAll);
    }

    public void load(int buttonId) {
        int filter = buttonId == R.id.bVisited ? 1 : buttonId == R.id.bNotVisited ? 2 : 0;
        binding.progressBar.setVisibility(View.VISIBLE);
        viewModel.load(isRate, filter, from, to);
    }
}
