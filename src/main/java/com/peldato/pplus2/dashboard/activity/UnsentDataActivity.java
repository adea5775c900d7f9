package com.peldato.pplus2.dashboard.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.base.ExpandableItemAdapter;
import app.base.ExpandableListItem;
import app.dashboard.inject.AttendanceOpenHandler;
import app.dashboard.inject.FormsOpenHandler;
import app.dashboard.inject.InventoryOpenHandler;
import app.dashboard.inject.ItineraryOpenHandler;
import app.dashboard.inject.ListSubmitObserver;
import app.dashboard.inject.NearExpiryOpenHandler;
import app.dashboard.inject.OsaOpenHandler;
import app.dashboard.inject.ScheduleRequestOpenHandler;
import app.dashboard.inject.ShareOfShelfOpenHandler;
import app.dashboard.inject.StoreSelectHandler;
import app.dashboard.storevisit.AttendanceListAdapter;
import app.dashboard.storevisit.ScheduleEntryAdapter;
import app.dashboard.storevisit.StoreVisitAdapter2;
import app.dashboard.storevisit.UnsentFormListAdapter;
import app.dashboard.storevisit.UnsentInventoryAdapter;
import app.dashboard.storevisit.UnsentInventoryItemAdapter;
import app.ui.binding.DashboardBinding;
import com.peldato.pplus2.R;
import com.peldato.pplus2.dashboard.viewmodel.UnsentDataViewModel;

/**
 * Unsent data of one module (the dashboard passes the mode); a tap opens the item's own screen,
 * and the not-carried list hands the tapped store back to the dashboard.
 */
public class UnsentDataActivity extends Hilt_UnsentDataActivity {
    public static final String ARG_MODE = "ARG_MODE";

    public DashboardBinding binding;
    public UnsentDataViewModel viewModel;

    public UnsentDataViewModel viewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_performance);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // No filter here: the whole unsent list of the module is shown.
        binding.buttonGroup.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);

        viewModel = new ViewModelProvider(this).get(UnsentDataViewModel.class);
        viewModel.setStoreId(getIntent().getLongExtra("STORE_ID", -1L));

        String mode = getIntent().getStringExtra(ARG_MODE);
        if (mode == null) {
            mode = "";
        }
        switch (mode) {
            case "MODE_ATTENDANCE":
                showGroups(new AttendanceListAdapter(this, new AttendanceOpenHandler(this)), viewModel.getAttendance());
                break;
            case "MODE_FORMS":
                showGroups(new UnsentFormListAdapter(this, new FormsOpenHandler(this)), viewModel.getForms());
                break;
            case "MODE_ITINERARY":
                showGroups(new StoreVisitAdapter2(this, new ItineraryOpenHandler(this)), viewModel.getItineraries());
                break;
            case "MODE_SOS":
                showGroups(new UnsentInventoryAdapter(this, new ShareOfShelfOpenHandler(this)), viewModel.getShareOfShelf());
                break;
            case "MODE_NEAR_EXPIRY":
                showGroups(new UnsentInventoryAdapter(this, new NearExpiryOpenHandler(this)), viewModel.getNearExpiry());
                break;
            case "MODE_OSA":
                showGroups(new UnsentInventoryAdapter(this, new OsaOpenHandler(this)), viewModel.getOsa());
                break;
            case "MODE_INVENTORY":
                showGroups(new UnsentInventoryAdapter(this, new InventoryOpenHandler(this)), viewModel.getInventory());
                break;
            case "MODE_NOT_CARRIED":
                showGroups(new UnsentInventoryItemAdapter(this, new StoreSelectHandler(this)), viewModel.getNotCarried());
                break;
            case "MODE_SCHEDULED": {
                // Schedule requests are a flat list, not groups.
                ScheduleEntryAdapter adapter = new ScheduleEntryAdapter(this, new ScheduleRequestOpenHandler(this));
                binding.recycler.setAdapter(adapter);
                binding.recycler.setVisibility(View.VISIBLE);
                binding.listView.setVisibility(View.GONE);
                viewModel.getScheduleRequests().observe(this, new ListSubmitObserver(adapter));
                break;
            }
            default:
                finish();
        }
    }

    public <T> void showGroups(ExpandableItemAdapter<T> adapter, LiveData<List<ExpandableListItem<T>>> groups) {
        binding.listView.setAdapter(adapter);
        binding.listView.setVisibility(View.VISIBLE);
        binding.recycler.setVisibility(View.GONE);
        groups.observe(this, value -> {
            adapter.setGroups(value);
            adapter.notifyDataSetChanged();
        });
    }
}
