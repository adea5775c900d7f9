/*
 * Shows an inventory report for one store as two side-by-side lists, a header list and a detail
 * list, and fills them page by page from the module database. onCreate builds the header columns
 * and picks the current cycle, then calls setupAdapters, which creates the lists and loads the
 * first page. Each page is appended to items and pendingItems and handed to ReportsDataLoader on a
 * background thread. The swipe layout, the date view and the search box each pass this activity to
 * a listener class, and search text waits one second before a refresh runnable runs.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.swiperefresh.SwipeRefreshLayoutBottom;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.adapter.InventoryMovementHeaderAdapter;
import app.inventory.adapter.MovementAdapter;
import app.inventory.listeners.ReportSearchTask;
import app.inventory.listeners.ReportsDataLoader;
import app.inventory.listeners.ReportsPeriodClickListener;
import app.inventory.listeners.ReportsRefreshRunnable;
import app.inventory.listeners.ReportsSkuClickListener;
import app.inventory.listeners.ReportsSwipeRefreshListener;
import app.inventory.listeners.ReturnFlagTouchListener;
import app.inventory.listeners.TouchConsumeListener;
import app.inventory.DateUtils2;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.ShelfRule;
import app.data.ui.ExpiryLine;
import app.data.ui.NoteCollection;
import app.ui.swipe.OnItemClickListener;
import app.ui.util.UiHelper;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class InventoryReportsActivity extends AppCompatActivity implements OnItemClickListener {
    public static final int FIRST_PAGE = 0;

    /**
     * Inventory types from the database, each flagged in onCreate for report display; the flag
     * decides which get a header column, and the whole list goes to the detail adapter.
     */
    public List<InventoryTypeBase> headerItems;

    public SwipeRefreshLayoutBottom swipeRefresh;
    public InventoryMovementHeaderAdapter headerAdapter;
    public MovementAdapter detailAdapter;
    public TextView dateView;
    public TextView swipeIndicator;
    public List<ShelfRule> cycles;
    public List<ExpiryLine> items;
    public List<NoteCollection> summaries;
    /**
     * Index 0 is the header list and index 1 the detail list, fixed by the order of the adds in
     * onCreate; every access in this class goes by those indexes.
     */
    public List<RecyclerView> recyclerViews;
    public LinearLayout itemContainer;
    public LinearLayout loadingScrim;
    /**
     * Guard for ScrollSyncListener: true only while a scroll is being forwarded, so the scrollBy
     * calls it makes do not echo back.
     */
    public boolean scrolling = false;
    /**
     * Set by setLoading and by searchItems; while it is true searchItems does nothing.
     */
    public boolean loading = false;
    public int pageIndex = 0;
    public int initialOffset = 0;
    /** Row number of the last unfiltered line shown; the next pull asks for the rows after it. */
    public int lastRowShown = 0;
    public List<ExpiryLine> pendingItems;
    public List<NoteCollection> pendingSummaries;

    public ShelfRule currentCycle;
    public String searchQuery;
    public SearchView searchView;
    public Handler searchHandler;

    /**
     * Puts a new touch listener on each list, both built with the same flag; setLoading passes
     * true when loading starts and false when it ends.
     */
    public final void setTouchEnabled(boolean enabled) {
        this.recyclerViews.get(0).setOnTouchListener(new TouchConsumeListener(enabled));
        this.recyclerViews.get(1).setOnTouchListener(new ReturnFlagTouchListener(enabled));
    }

    /**
     * The swipe layout and its hint text are switched together, so the hint shows only while
     * pulling is enabled.
     */
    public final void setRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
        if (enabled) {
            swipeIndicator.setVisibility(View.VISIBLE);
        } else {
            swipeIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Store id passed by the caller, 0 when the extra is missing; it scopes the row query and the
     * toolbar title.
     */
    public long getStoreId() {
        return getIntent().getLongExtra("PARAM_STORE_ID", 0L);
    }

    /** The search box's query listener; the debounced refresh reaches the screen through it. */
    public abstract class ReportListener implements SearchView.OnQueryTextListener {
        public InventoryReportsActivity getActivity() {
            return InventoryReportsActivity.this;
        }
    }

    /**
     * One instance is attached to each list in onCreate; they share the activity's scrolling flag.
     */
    public class ScrollSyncListener extends RecyclerView.OnScrollListener {
        public ScrollSyncListener() {
        }

        @Override
        public void onScrolled(RecyclerView rc, int dx, int dy) {
            // Mirrors a scroll onto the other list by the same dx and dy. Example: the detail list
            // moves dy = 40; the flag goes true, the header list is scrolled by 40, the onScrolled
            // this fires on the header list sees the flag and returns, so the detail list is not
            // pushed again.
            if (!scrolling) {
                scrolling = true;
                for (RecyclerView recyclerView : recyclerViews) {
                    if (!recyclerView.equals(rc)) {
                        recyclerView.scrollBy(dx, dy);
                    }
                }
                scrolling = false;
            }
        }
    }

    /**
     * Reads the lines after lastRowShown within the current cycle, so currentCycle must be
     * set before the first call. The page is also kept in the pendingItems field, which a cleared
     * search restores.
     */
    public final void loadNextPage() {
        // The local list shadows the field; this.pendingItems below is the field. Rows come from
        // this store's current cycle, after lastRowShown, which is 0 on the first page.
        List<ExpiryLine> pendingItems = InventoryModuleDatabase.getInstance(this).getInventoryTypeDao().searchSkus(this,
                null, getStoreId(),
                currentCycle.getId(), 0, lastRowShown);

        // An empty page changes nothing: the cursor stays put and the swipe stays enabled.
        if (pendingItems.size() > 0) {
            // The cursor moves to the sortIndex of the page's last row, so the next call starts
            // after it.
            lastRowShown = pendingItems.get(pendingItems.size() - 1).sortIndex;
            // A page shorter than 50 rows is taken as the last one and the swipe is switched off;
            // a full page of 50 leaves it on.
            if (pendingItems.size() < 50) {
                setRefreshEnabled(false);
            }
            items.addAll(pendingItems);
            this.pendingItems.addAll(pendingItems);
            // The scrim is shown only when the swipe spinner is not already showing progress.
            if (!swipeRefresh.isRefreshing()) {
                loadingScrim.setVisibility(View.VISIBLE);
            }
            // A fresh single-thread executor per page; shutdown lets the submitted loader finish,
            // then the thread ends and no more tasks are accepted.
            var executor = Executors.newSingleThreadExecutor();
            executor.execute(new ReportsDataLoader(this, pendingItems));
            executor.shutdown();
        }
    }

    /**
     * Starts the report over for the cycle picked in the period dialog: back to the first page,
     * both lists emptied, load more on again, then the first page of that cycle.
     */
    public final void refreshReports() {
        // The cursor and every list are reset before loading, else the new cycle's first page
        // would be appended after old rows; the swipe is re-enabled because the previous cycle may
        // have switched it off.
        pageIndex = FIRST_PAGE;
        lastRowShown = 0;
        items.clear();
        summaries.clear();
        pendingItems.clear();
        pendingSummaries.clear();
        setRefreshEnabled(true);
        loadNextPage();
        recyclerViews.get(0).getAdapter().notifyDataSetChanged();
        recyclerViews.get(1).getAdapter().notifyDataSetChanged();
    }

    /**
     * Must run after currentCycle is set: the lists are created before loadNextPage, which appends
     * to items and pendingItems and reads the cycle id.
     */
    public void setupAdapters() {
        this.headerAdapter = new InventoryMovementHeaderAdapter(new ReportsSkuClickListener(this));
        this.summaries = new ArrayList<>();

        // Tworzenie adaptera dla listy szczegółów
        this.detailAdapter = new MovementAdapter(this, headerItems);
        this.detailAdapter.onItemClickListener = this;

        // Adaptery dla komponentów RecyclerView
        this.recyclerViews.get(0).setAdapter(this.headerAdapter);
        this.recyclerViews.get(1).setAdapter(this.detailAdapter);

        this.items = new ArrayList<>();
        this.summaries = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        this.pendingSummaries = new ArrayList<>();

        loadNextPage();

        // Odświeżmy widoki
        recyclerViews.get(0).getAdapter().notifyDataSetChanged();
        recyclerViews.get(1).getAdapter().notifyDataSetChanged();
    }

    /**
     * Wraps each line id in single quotes, e.g. ids 7 and 15 give '7' and '15'; an empty list
     * gives null, not an empty array.
     */
    public final String[] quotedIds(List<ExpiryLine> pending) {
        List<String> headerNr = new ArrayList<>();
        for (ExpiryLine item : pending) {
            headerNr.add(new StringBuilder("'").append(item.id).append("'").toString());
        }
        return headerNr.size() > 0 ? headerNr.toArray(new String[headerNr.size()]) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        // Each type's display flag comes from the report setting for its id; the header column
        // loop further down adds views only for flagged types.
        headerItems = InventoryModuleDatabase.getInstance(this).getInventoryTypeItemDao().getAllItems();
        for (InventoryTypeBase headerItem : headerItems) {
            headerItem.setDisplay(DateUtils2.isDisplayInventoryTypeOnReport(this, headerItem.getId()));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String storeRef = InventoryModuleDatabase.getInstance(this).getOwnerDao()
                    .getValueByIdAndField(getStoreId(), "");
            actionBar.setTitle(storeRef);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
        dateView = findViewById(R.id.text_date);
        dateView.setOnClickListener(new ReportsPeriodClickListener(this));
        loadingScrim = findViewById(R.id.llLoadingScrim);


        swipeRefresh = findViewById(R.id.srlbLoadOthers);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new ReportsSwipeRefreshListener(this));
        swipeIndicator = findViewById(R.id.tvSwipeIndicator);
        setRefreshEnabled(true);

        recyclerViews = new ArrayList<>();
        recyclerViews.add(findViewById(R.id.recyclerview_transaction_header_list));
        recyclerViews.add(findViewById(R.id.recyclerview_transaction_detail_list));

        itemContainer = findViewById(R.id.item_container);

        recyclerViews.get(0).addOnScrollListener(new ScrollSyncListener());
        recyclerViews.get(1).addOnScrollListener(new ScrollSyncListener());

        UiHelper.setupRecyclerView(recyclerViews.get(0), true, null);
        UiHelper.setupRecyclerView(recyclerViews.get(1), true, null);

        searchHandler = new Handler();

        // Cycles are fetched with the INVENTORY_BACKDATE_RANGE setting, 31 being the default
        // passed for it, and the value 2.
        cycles = InventoryModuleDatabase.getInstance(this).getCycleDao()
                .getByModuleAndStatus(InventoryModuleDatabase.getInstance(this).getSettingsDao()
                        .getIntSetting("INVENTORY_BACKDATE_RANGE", 31), 2);

        // Cycle choice: the one found for today's date, else the first the DAO returns, else a
        // placeholder named No Cycle with epoch dates, so currentCycle is never null when
        // setupAdapters loads the first page.
        final String now = DateUtils2.formatNow("yyyy-MM-dd");
        ShelfRule cycle = InventoryModuleDatabase.getInstance(this)
                .getCycleDao().getByDate(now);

        if (cycle == null) {
            cycle = InventoryModuleDatabase.getInstance(this)
                    .getCycleDao().getFirst();
        }
        if (cycle == null) {
            cycle = new ShelfRule("1970-01-01", "1970-01-01", 1);
            cycle.setDescription("No Cycle");
        }
        currentCycle = cycle;
        dateView.setText(cycle.getDescription());

        // Ustawiamy adaptery
        setupAdapters();

        // Header columns are rebuilt from scratch: one TextView per type, as wide as its measured
        // code text plus 2 px margins on each side, added only when the type is flagged for
        // display.
        itemContainer.removeAllViews();
        for (InventoryTypeBase headerItem : headerItems) {
            TextView textView = new TextView(this);
            textView.setTextAppearance(this, R.style.AppTheme_ReportHeader);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setText(headerItem.getCode());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) AppUtils.measureTextWidth(
                    headerItem.getCode(), textView), ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(2, 0, 2, 0);
            textView.setLayoutParams(params);
            if (headerItem.isDisplay()) {
                itemContainer.addView(textView);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new ReportListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                searchQuery = s;
                searchHandler.removeCallbacksAndMessages(null);
                searchHandler.postDelayed(new ReportsRefreshRunnable(this), 1000L);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit only hides the keyboard; the search itself runs from the delayed
                // runnable.
                AppUtils.hideKeyboard(searchView);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon goes through onBackPressed so the OK result is set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK whenever the screen is left through this method.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem filterItem = menu.findItem(R.id.action_filter);
        if (filterItem != null) {
            filterItem.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline_white));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public final void setLoading(boolean loading) {
        // Starting shows the swipe spinner; ending also hides the loading scrim. The flag given to
        // setTouchEnabled follows the loading state.
        if (loading) {
            setTouchEnabled(true);
            swipeRefresh.setRefreshing(true);
            this.loading = true;
        } else {
            setTouchEnabled(false);
            loadingScrim.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            this.loading = false;
        }
    }

    public final void searchItems(String query) {
        // Ignored while a load or search runs. Otherwise the search box is disabled, the flag and
        // scrim are set, and ReportSearchTask runs with a fresh finished flag on its own
        // background thread.
        if (!loading) {
            searchView.setEnabled(false);
            loading = true;
            loadingScrim.setVisibility(View.VISIBLE);
            AtomicBoolean finished = new AtomicBoolean(false);
            var executor = Executors.newSingleThreadExecutor();
            executor.execute(new ReportSearchTask(this, query, finished));
            executor.shutdown();
        }
    }
}
