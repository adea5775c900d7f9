/*
 * Lets the user pick a store from a paged, searchable list and returns the choice to the caller.
 * onCreate reads the showSchedule and showReliever extras, sets up the list and runs the first
 * load. Each change in the search box rebuilds the query through loadStores, and the new LiveData
 * takes over from the previous one's observers. onTimestamp puts the value it receives into the
 * result intent and finishes.
 */
package com.peldato.pplus2.attendance.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.attendance.dao.StoreDao;
import app.attendance.dao.StoreSummaryTablesFactory;
import app.port.TimeProvider;
import app.attendance.adapter.BasicListAdapter;
import app.attendance.listener.StoreListObserver;
import app.hilt.component.TimestampListener;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import javax.inject.Inject;

public class SelectStoreActivity extends Hilt_SelectStoreActivity implements TimestampListener {

    public boolean showSchedule;
    public boolean showReliever;
    public RecyclerView recyclerView;
    /**
     * LIKE pattern; the starting %% matches every non-null name or location.
     */
    public String searchQuery = "%%";
    public ConstraintLayout emptyStateLayout;
    public BasicListAdapter adapter;
    private LiveData<?> storeList;

    @Inject public PplusDb db;
    @Inject public TimeProvider dateFormatter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Pages through the active stores matching the search, planned ones first when schedules are shown.
    public final void loadStores() {
        // Today's date as yyyy-MM-dd, bound to both date parameters of the query.
        String currentDate = dateFormatter.getCurrentTime().formatLocal("yyyy-MM-dd");
        String keyword = searchQuery;
        int scheduleFlag = showSchedule ? 1 : 0;
        StoreDao storeDao = db.storeDao();

        // A store counts as planned when it has an itinerary with status 1 starting today and no
        // attendance created on that date; reliever stores appear only while today lies between
        // their start and end dates. The fifth parameter drives the sort: with 0, "0 AND
        // is_planned" is 0 on every row and the name decides; with 1 it equals is_planned, so
        // planned stores come first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.id, a.name, a.location, a.latitude, a.longitude, b.id IS NOT NULL AND c.id IS NULL AS is_planned, a.is_reliever = 1 AS is_reliever FROM app_store a LEFT JOIN txn_itinerary b ON a.id = b.store_id  AND DATE(b.start_date) = DATE(?) AND b.status = 1 LEFT JOIN txn_attendance_in c ON DATE(c.created_date) = DATE(b.start_date) AND b.store_id = c.store_id WHERE a.store_status = 1 AND a.status = 1 AND (    a.name LIKE ?    OR a.location LIKE ? ) AND CASE a.is_reliever    WHEN 1 THEN DATE(?) BETWEEN DATE(a.start_date) AND DATE(a.end_date)   ELSE 1 = 1    END GROUP BY a.id ORDER BY ? AND is_planned DESC, a.name COLLATE NOCASE",
                5);
        query.bindString(1, currentDate);
        // A NULL pattern makes both LIKE tests NULL, so no store would match.
        if (keyword == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, keyword);
        }
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        query.bindString(4, currentDate);
        query.bindLong(5, scheduleFlag);

        StoreSummaryTablesFactory factory = new StoreSummaryTablesFactory(storeDao, query);
        // Pages of 20 rows, prefetching 20 ahead and loading 60 first, with placeholders and no
        // cap on the items kept.
        PagedList.Config myPagingConfig = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(20)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(60).setMaxSize(Integer.MAX_VALUE).build();

        storeList = observeStores(new LivePagedListBuilder<>(factory, myPagingConfig).build(), new StoreListObserver(this));
    }

    private <T> LiveData<T> observeStores(LiveData<T> stores, Observer<? super T> observer) {
        // Drops this activity's observers on the previous list, so results of an older search no
        // longer reach the view.
        if (storeList != null) {
            storeList.removeObservers(this);
        }
        stores.observe(this, observer);
        return stores;
    }

    @Override
    public void onTimestamp(long timestamp) {
        // Hands back the received value under the store extra with RESULT_OK and closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("store", timestamp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        emptyStateLayout = findViewById(R.id.constraintEmptyState);
        recyclerView = findViewById(R.id.recyclerSelectItem);
        setTitle(R.string.select_store);
        setSupportActionBar(findViewById(R.id.selectItemToolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }

        recyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new BasicListAdapter(this);

        // Both extras default to true when the caller leaves them out.
        showSchedule = getIntent().getBooleanExtra("showSchedule", true);
        showReliever = getIntent().getBooleanExtra("showReliever", true);

        adapter.endTimeVisible = showSchedule;
        adapter.boldEnabled = showReliever;

        recyclerView.setAdapter(adapter);
        loadStores();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);

        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke wraps the text for a contains match and reloads: typing ab gives
                // %ab%, and clearing the box gives %%, which lists every store again.
                searchQuery = "%" + s + "%";
                loadStores();
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled; the filter was already applied as the
                // text changed.
                return true;
            }
        });

        return true;
    }
}
