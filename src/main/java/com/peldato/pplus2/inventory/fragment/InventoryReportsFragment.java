/*
 * Inventory movement report: a list of item rows beside a grid of per-type detail columns, with a
 * title row of column headers. The two RecyclerViews share a scroll position through
 * ScrollSyncListener. The period chip opens the cycle picker through ReportPeriodButtonListener.
 * onViewCreated loads the columns, chooses the starting cycle and then calls setupAdapters, which
 * reads the item rows and starts a background ReportsLoadRunnable for that cycle while the loading
 * scrim is shown. The search menu narrows the item rows by name or "name (code)" and starts a new
 * load for the narrowed list.
 */
package com.peldato.pplus2.inventory.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.base.BaseFragment;
import app.data.ui.ExpiryLine;
import app.data.ui.NoteCollection;
import app.inventory.DateUtils2;
import app.ui.util.UiHelper;
import app.inventory.adapter.InventoryMovementHeaderAdapter;
import app.inventory.adapter.MovementAdapter;
import app.inventory.callback.HeaderClickOpener;
import app.inventory.callback.ReportPeriodButtonListener;
import app.inventory.callback.ReportsLoadRunnable;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.ShelfRule;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InventoryReportsFragment extends BaseFragment {
    public static final int NO_OFFSET = 0;
    /**
     * Index 0 is the item header list and index 1 is the detail grid; setupAdapters and
     * onViewCreated rely on that order.
     */
    public List<RecyclerView> recyclerViews;
    /**
     * True only while one list's movement is being copied to the others.
     */
    public boolean scrolling = false;
    public MovementAdapter detailAdapter;
    /**
     * The unfiltered item rows from the last setupAdapters call.
     */
    public List<ExpiryLine> items;
    public InventoryMovementHeaderAdapter headerAdapter;
    public TextView dateView;
    /**
     * Column definitions, each flagged for display in onViewCreated; the detail adapter receives
     * the whole list.
     */
    public List<InventoryTypeBase> reportRows;
    public List<NoteCollection> summaryList;
    public LinearLayout itemContainer;
    /**
     * Must be set before setupAdapters runs, because it is passed straight to the first summary
     * load.
     */
    public ShelfRule selectedCycle;
    public List<ShelfRule> cycles;
    public LinearLayout loadingScrim;

    // Mirrors the scroll of one list onto the others; the flag stops the echo.
    public class ScrollSyncListener extends RecyclerView.OnScrollListener {
        public ScrollSyncListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!scrolling) {
                scrolling = true;
                for (RecyclerView otherView : recyclerViews) {
                    // The list that produced the event is skipped, so it is not scrolled a second
                    // time by its own delta.
                    if (!otherView.equals(recyclerView)) {
                        otherView.scrollBy(dx, dy);
                    }
                }
                scrolling = false;
            }
        }
    }

    /**
     * Two decimals in the device locale, so 3.456 gives "3.46", or "3,46" in a locale that uses a
     * decimal comma.
     */
    public final String formatAmount(double amount) {
        return String.format(Locale.getDefault(), "%.2f", amount);
    }

    public final long getOwnerId() {
        // requireArguments throws if the fragment has no arguments; a missing key reads as 0.
        return requireArguments().getLong("PARAM_OWNER_ID");
    }

    public final void loadSummaries(List<ExpiryLine> items2, ShelfRule newCycle) {
        // The scrim goes up before the work is queued on AsyncTask's shared executor, so the user
        // sees loading until the runnable finishes.
        loadingScrim.setVisibility(View.VISIBLE);
        AsyncTask.execute(new ReportsLoadRunnable(this, items2, newCycle));
    }

    /**
     * Needs reportRows, recyclerViews and selectedCycle to be set already, which onViewCreated
     * does before calling it.
     */
    public final void setupAdapters() {
        headerAdapter = new InventoryMovementHeaderAdapter(new HeaderClickOpener(this));
        summaryList = new ArrayList<>();
        detailAdapter = new MovementAdapter(requireContext(), reportRows);

        // Item rows are read synchronously on the calling thread.
        items =
                InventoryModuleDatabase.getInstance(requireContext())
                        .getInventoryTypeDao()
                        .getSearchRows(getOwnerId());

        headerAdapter.submitList(items);

        loadSummaries(items, selectedCycle);

        recyclerViews.get(0).setAdapter(headerAdapter);
        recyclerViews.get(1).setAdapter(detailAdapter);

        // Both lists are refreshed after their adapters are attached.
        recyclerViews.get(0).getAdapter().notifyDataSetChanged();
        recyclerViews.get(1).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        // Submitting does nothing more; filtering happens as the text changes.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String searchQuery) {
                        headerAdapter.submitList(items);
                        loadSummaries(items, selectedCycle);
                        headerAdapter.notifyDataSetChanged();

                        List<ExpiryLine> originalData =
                                InventoryModuleDatabase.getInstance(requireContext())
                                        .getInventoryTypeDao()
                                        .getSearchRows(getOwnerId());
                        List<ExpiryLine> searchResults = new ArrayList<>();

                        // A blank or whitespace-only query keeps every row.
                        if (searchQuery.trim().length() == 0) {
                            searchResults.addAll(originalData);
                        } else {
                            for (ExpiryLine item : originalData) {
                                // Rows without a code match on name alone; otherwise on "name
                                // (code)". For example, name "Milk", code "M01" gives "milk
                                // (m01)", which matches the query " M01 " once it is trimmed and
                                // lowercased.
                                if (item.code == null
                                        ? item.name
                                        .toLowerCase()
                                        .contains(searchQuery.toLowerCase().trim())
                                        : (item.name + " (" + item.code + ")")
                                        .toLowerCase()
                                        .contains(searchQuery.toLowerCase().trim())) {
                                    searchResults.add(item);
                                }
                            }
                        }

                        headerAdapter.submitList(searchResults);

                        // Repeats loadSummaries inline so the summaries follow the filtered rows
                        // and the cycle currently selected.
                        ShelfRule cycle = selectedCycle;
                        loadingScrim.setVisibility(View.VISIBLE);
                        AsyncTask.execute(new ReportsLoadRunnable(
                                InventoryReportsFragment.this,
                                searchResults,
                                cycle));

                        headerAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_report, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the search action appears.
        setHasOptionsMenu(true);

        reportRows =
                InventoryModuleDatabase.getInstance(requireContext())
                        .getInventoryTypeItemDao()
                        .getAllItems();
        // Each column's display flag is fixed here from DateUtils2; the header loop below adds
        // only flagged columns.
        for (InventoryTypeBase categoryRow : reportRows) {
            categoryRow.setDisplay(
                    DateUtils2.isDisplayInventoryTypeOnReport(
                            requireContext(), categoryRow.getId()));
        }

        requireActivity().setTitle("Inventory Movement Report");

        dateView = view.findViewById(R.id.text_date);
        dateView.setOnClickListener(new ReportPeriodButtonListener(this));

        loadingScrim = view.findViewById(R.id.llLoadingScrim);

        recyclerViews = new ArrayList<>();
        recyclerViews.add(view.findViewById(R.id.recyclerview_transaction_header_list));
        recyclerViews.add(view.findViewById(R.id.recyclerview_transaction_detail_list));

        itemContainer = view.findViewById(R.id.item_container);

        recyclerViews.get(0).addOnScrollListener(new ScrollSyncListener());
        recyclerViews.get(1).addOnScrollListener(new ScrollSyncListener());

        UiHelper.setupRecyclerView(recyclerViews.get(0), true, null);
        UiHelper.setupRecyclerView(recyclerViews.get(1), true, null);

        cycles =
                InventoryModuleDatabase.getInstance(requireContext())
                        .getCycleDao()
                        .getByModule(2);
        // Today's date in yyyy-MM-dd form selects the starting cycle.
        String currentDate = DateUtils2.formatNow("yyyy-MM-dd");

        ShelfRule shelfRule =
                InventoryModuleDatabase.getInstance(requireContext())
                        .getCycleDao()
                        .getByDate(currentDate);

        // Fallback order: the cycle returned for today, then the first cycle stored, then a
        // placeholder.
        if (shelfRule == null) {
            shelfRule =
                    InventoryModuleDatabase.getInstance(requireContext())
                            .getCycleDao()
                            .getFirst();
        }

        if (shelfRule == null) {
            // With no cycles at all, a "No Cycle" placeholder dated 1970-01-01 to 1970-01-01 keeps
            // selectedCycle non-null for the date label and the load.
            shelfRule = new ShelfRule("1970-01-01", "1970-01-01", 1);
            shelfRule.setDescription("No Cycle");
        }

        selectedCycle = shelfRule;
        dateView.setText(selectedCycle.getDescription());

        // Runs after selectedCycle is set, since it starts the first summary load for that cycle.
        setupAdapters();

        // Clears earlier headers so that a re-created view does not show them twice.
        itemContainer.removeAllViews();
        for (InventoryTypeBase headerItem : reportRows) {
            TextView headerView = new TextView(requireContext());
            headerView.setTextAppearance(requireContext(), R.style.AppTheme_ReportHeader);
            headerView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            headerView.setText(headerItem.getDescription());

            // Each header is as wide as its measured text and fills the row height; setMargins
            // adds 2 pixels on each side.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            (int) AppUtils.measureTextWidth(headerItem.getDescription(), headerView),
                            LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(2, 0, 2, 0);
            headerView.setLayoutParams(params);
            // Headers are built for every column, but only columns flagged for display are added.
            if (headerItem.isDisplay()) {
                itemContainer.addView(headerView);
            }
        }
    }
}
