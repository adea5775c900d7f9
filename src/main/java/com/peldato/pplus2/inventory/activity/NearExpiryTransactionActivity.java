/*
 * Runs the near-expiry count screen for one transaction header. It shows the header's item groups
 * one at a time, lists each group's SKUs through TransactionDetailAdapter, and checks and posts
 * the header from the Done menu item. onCreate shows a loading state and posts
 * NearExpiryLoaderTask after 500 ms. The view model's items list, together with selectedIndex,
 * sortMode, brandId and categoryId, is the shared state that reload, showItemGroup, bindHeader and
 * the menu handlers read and change. Every exit (Up, Back or a successful post) goes through
 * onBackPressed, which stamps and stores the header before the activity finishes.
 */
package com.peldato.pplus2.inventory.activity;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.viewmodel.NearExpiryTransactionViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.listeners.Hilt_NearExpiryTransactionActivity;
import app.inventory.listeners.NearExpiryItemSelectListener;
import app.inventory.listeners.NearExpiryLoaderTask;
import app.inventory.listeners.NearExpiryNextListener;
import app.inventory.listeners.NearExpiryOptionSelectListener;
import app.inventory.listeners.NearExpiryPrevClickListener;
import app.inventory.listeners.NearExpiryRefreshClickListener;
import app.inventory.adapter.TransactionDetailAdapter;
import app.location.tracking.LocationTrackerManager;
import app.attendance.model.Location;
import app.data.dao.NearExpiryDao;
import app.inventory.model.TransactionHeader;
import app.data.ui.ItemGroup;
import app.data.ui.ShortNameLabel;
import app.data.ui.ShortNameRef;
import app.ui.swipe.OnItemActionListener;
import app.ui.util.UiHelper;
import app.inventory.DateUtils2;
import app.util3.StringUtils;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearExpiryTransactionActivity extends Hilt_NearExpiryTransactionActivity
        implements TransactionDetailAdapter.DetailCallback, OnItemActionListener {

    /**
     * Group index used on first display and after every reload; 0 is the first entry of
     * viewModel.items.
     */
    public static final int DEFAULT_INDEX = 0;

    public TransactionDetailAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyStateView;
    public TextView categoryNameView;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public LinearLayout controlLayout;
    public Button noItemsButton;
    /** noItemsButton under the name the loader's UI step wires ("no near-expiring goods"). */
    public Button button;
    public RelativeLayout loadingView;
    public TextView loadingText;

    /**
     * While this is false, onPrepareOptionsMenu returns false, so the options menu is not shown;
     * in this class it is only read there.
     */
    public boolean menuReady;
    /**
     * Index into viewModel.items of the group whose label is shown. bindHeader reads it, reload
     * resets it to DEFAULT_INDEX, and onActivityResult moves it to the group picked in search.
     */
    public int selectedIndex = DEFAULT_INDEX;
    /**
     * Set in onCreate before the loader is posted; every other method here uses it without a null
     * check.
     */
    public NearExpiryTransactionViewModel viewModel;

    public NearExpiryTransactionActivity() {
        new MutableLiveData<>();
    }

    /**
     * Callers reading these extras must use these keys: ownerId goes under "paramOwnerId",
     * username under "paramUser" and isNewTransaction under "paramNewTransaction".
     */
    public static Intent createIntent(Context context, long headerId, long ownerId, String username, boolean isNewTransaction) {
        return new Intent(context, NearExpiryTransactionActivity.class)
                .putExtra("paramHeaderId", headerId)
                .putExtra("paramOwnerId", ownerId)
                .putExtra("paramUser", username).putExtra("paramNewTransaction", isNewTransaction);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar Up arrow through onBackPressed, so the header is stamped and saved the
        // same way as on a hardware Back.
        onBackPressed();
        return true;
    }
    /**
     * The loading view is always hidden here. An empty list shows only the empty-state panel.
     * Otherwise the list and controls are shown, and noItemsButton appears only while
     * isSetQuantityToZero holds.
     */
    public final void updateViewState() {
        loadingView.setVisibility(View.GONE);
        if (viewModel.items.isEmpty()) {
            emptyStateView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            noItemsButton.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            if (viewModel.isSetQuantityToZero()) {
                noItemsButton.setVisibility(View.VISIBLE);
            } else {
                noItemsButton.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Full rebuild: it reloads the groups, jumps back to the first one, refreshes the menu and
     * then calls startSearch, so every reload (including each sort or filter change) opens the
     * search screen again.
     */
    public final void reload() {
        viewModel.loadItems();
        adapter.notifyDataSetChanged();
        selectedIndex = DEFAULT_INDEX;
        updateViewState();
        showItemGroup(selectedIndex);
        invalidateOptionsMenu();
        startSearch();
    }
    public final void bindHeader() {
        // With zero or one group there is nothing to page through, so both arrows are hidden; two
        // or more groups show both.
        if (viewModel.items.size()<=1){
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // The list must be non-empty (showItemGroup checks this before calling). The label comes
        // from selectedIndex, not from the pos given to showItemGroup, so callers set
        // selectedIndex first to keep the label and the SKU list in step.
        categoryNameView.setText(viewModel.items.get(selectedIndex).label);
        // The three listeners are replaced on every call, and each one holds this activity.
        categoryNameView.setOnClickListener(new NearExpiryRefreshClickListener(this));
        prevButton.setOnClickListener(new NearExpiryPrevClickListener(this));
        nextButton.setOnClickListener(new NearExpiryNextListener(this));
    }
    public final void startSearch() {
        // The search screen gets the header id, the location id, the header's own id as cycleId,
        // and one id per loaded group.
        long headerId = viewModel.headerId;
        long locationId = viewModel.locationId;
        NearExpiryTransactionViewModel viewModel = this.viewModel;
        Long cycleId = viewModel.getHeader().getId();
        List<ItemGroup> items = this.viewModel.items;
        int size = items.size();
        long[] itemIds = new long[size];
        for (int i = 0; i < size; i++) {
            // Each group's count field is sent as its id, and onActivityResult matches the
            // returned id against this same field.
            itemIds[i] = items.get(i).count;
        }
        // Request code 1 is the only code onActivityResult handles. The empty string, 2 and false
        // are passed through unchanged.
        startActivityForResult(InventoryItemSearchActivity.createIntent(this, headerId, locationId, cycleId, "", 2, itemIds, false), 1);
    }

    /**
     * Stores the mode and rebuilds through reload, so the selection returns to the first group.
     * The menu handlers pass 0, 1, 2 or 4.
     */
    public final void setSortMode(int mode) {
        viewModel.sortMode = mode;
        reload();
    }

    /** The group at pos, as the next/previous and delete listeners show it. */
    /** The loaded screen (NearExpiryUiUpdater): out of the loading state, then the group at pos. */
    public final void showItem(int pos) {
        updateViewState();
        showItemGroup(pos);
    }

    /**
     * Unlike showItem, this keeps panel visibility as it is and only swaps the shown group.
     */
    public final void showPage(int pos) {
        showItemGroup(pos);
    }

    /** Reloads the groups without moving the selection (unlike reload). */
    public final void reloadItems() {
        viewModel.loadItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when there are no groups; otherwise pos must be a valid index into
     * viewModel.items.
     */
    public final void showItemGroup(int pos) {
        if (!viewModel.items.isEmpty()) {
            NearExpiryTransactionViewModel viewModel = this.viewModel;
            // Reads the display pattern from settings, with "MMMM" as the default, and lowercases
            // every Y, so a stored "MMM YYYY" is passed on as "MMM yyyy".
            String format = viewModel.database.getSettingsDao().getStringSetting("NEAR_EXPIRY_DISPLAY_FORMAT", "MMMM").replaceAll("Y", "y");
            // The SKU rows come from the header, the group's count value, the pattern and the
            // current sortMode. They are kept on the view model and the same list is handed to the
            // adapter below.
            viewModel.extraItems = viewModel.database.getNearExpiryDao().loadSkuList(viewModel.application, viewModel.headerId, viewModel.items.get(pos).count, format, viewModel.sortMode);
            TransactionDetailAdapter adapter = this.adapter;
            adapter.items = this.viewModel.extraItems;
            adapter.notifyDataSetChanged();
            bindHeader();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the search opened by startSearch that end with RESULT_OK are handled; a
        // missing intent or a missing array leaves the screen as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                long[] resultNumbers = data.getLongArrayExtra("InventoryItemSearchActivity.RESULT");
                if (resultNumbers != null) {
                    for(ItemGroup itemGroup:viewModel.items) {
                        // Only the first returned id is used. For example, a result of [42]
                        // selects the group whose count is 42; if no group matches, the selection
                        // does not change.
                        if (itemGroup.count == resultNumbers[0]) {
                            selectedIndex = viewModel.items.indexOf(itemGroup);
                            updateViewState();
                            showItemGroup(selectedIndex);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs on every exit path, including Up and the end of a successful Done. A missing header
        // is skipped and the screen still closes.
        NearExpiryTransactionViewModel viewModel = this.viewModel;
        TransactionHeader header = viewModel.database.getTransactionNearExpiryHeaderDao().getById(viewModel.headerId);
        if (header != null) {
            // This exit stamp uses the UTC clock, while the Done path stamps through
            // viewModel.timeProvider in local format.
            header.setDeviceModifiedDatetime(DateUtils2.formatUtcNow("yyyy-MM-dd HH:mm:ss"));
            header.setDeviceModifiedBy(viewModel.user);
            // Status changes only while quantityZeroed is set. Status 2 goes back to 1, and 3, 6,
            // 8 or 14 become 5; any other status is left as it is. For example, a header at 3 with
            // zeroed quantities is saved as 5.
            if (viewModel.quantityZeroed) {
                int status = header.getStatus();
                if (status != 2) {
                    if (status == 3 || status == 6 || status == 8 || status == 14) {
                        header.setStatus(5);
                    }
                } else {
                    header.setStatus(1);

                }
            }
            // The header is saved whether or not the status changed, so the modified time and user
            // are refreshed on every exit.
            viewModel.database.getTransactionNearExpiryHeaderDao().replaceHeader(header);
        }

        // The header write comes before super.onBackPressed closes the activity.
        super.onBackPressed();
    }

    @Override
    public void onItemAction(View v, int position, boolean toRight) { }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_expiry_transaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyStateView = (LinearLayout) findViewById(R.id.llEmptyState);
        loadingView = (RelativeLayout) findViewById(R.id.rlLoading);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        categoryNameView = (TextView) findViewById(R.id.tv_category_name);
        controlLayout = (LinearLayout) findViewById(R.id.ll_near_expiry_item_control);
        prevButton = (ImageButton) findViewById(R.id.iv_move_left);
        nextButton = (ImageButton) findViewById(R.id.iv_move_right);
        noItemsButton = (Button) findViewById(R.id.b_no_near_expiring_goods);
        button = noItemsButton;
        setTitle(getString(R.string.near_expiry));
        String loadingText = getString(R.string.loading_near_expiry_items);
        // Starts in the loading state with every content panel hidden; updateViewState later hides
        // the loading view and picks which panels to show.
        loadingView.setVisibility(View.VISIBLE);
        this.loadingText.setText(loadingText);
        emptyStateView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        noItemsButton.setVisibility(View.GONE);
        // Made here on the main thread (its factory attaches to the lifecycle); the loader's thread then gets this one.
        viewModel = new ViewModelProvider(this).get(NearExpiryTransactionViewModel.class);
        // The loader task is posted to this thread's looper and runs 500 ms later, after viewModel
        // has been set above.
        new Handler().postDelayed(new NearExpiryLoaderTask(this), 500);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The four menu resources merge into one menu; onPrepareOptionsMenu later hides, checks
        // and re-icons items in it.
        getMenuInflater().inflate(R.menu.done, menu);
        getMenuInflater().inflate(R.menu.filter, menu);
        getMenuInflater().inflate(R.menu.transaction_details, menu);
        getMenuInflater().inflate(R.menu.search, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Row preselected in the filter dialogs; it stays 0 ("All") when the current filter id is
        // not in the list.
        int checkedIndex = 0;
        final int idItem = item.getItemId();
        if (idItem == R.id.action_done) {
            // When canPost is false, nothing is checked or written and only the cannot-edit
            // snackbar is shown.
            if (viewModel.canPost()) {
                NearExpiryTransactionViewModel viewModel = this.viewModel;
                Location location = LocationTrackerManager.getLocation(this);
                // Finds expiry periods that have not been given a quantity yet
                NearExpiryDao answeredDao = (NearExpiryDao) viewModel.database.getNearExpiryDao();
                long answeredHeaderId = viewModel.headerId;
                // Selects the header's detail rows for items where some (item, expiry_period,
                // expiry_cycle) group has a NULL MAX(quantity). Since MAX skips NULLs, this means
                // every quantity in that group is empty. Both placeholders take the header id.
                RoomSQLiteQuery answeredQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_detail a  WHERE a.header_id = ?        AND a.item_id IN (SELECT item_id FROM (           SELECT item_id, MAX(quantity) as quantity  FROM (                SELECT * FROM transaction_near_expiry_detail                WHERE header_id = ? ORDER BY quantity ASC                ) GROUP BY item_id, expiry_period, expiry_cycle          )            WHERE quantity IS NULL ) GROUP BY a.item_id, a.expiry_cycle ", 2);
                answeredQuery.bindLong(1, answeredHeaderId);
                answeredQuery.bindLong(2, answeredHeaderId);
                answeredDao.database.assertNotSuspendingTransaction();
                String str = null;
                Cursor answeredCursor = androidx.room.util.DBUtil.query(answeredDao.database, answeredQuery, false, null);
                boolean hasUnanswered = false;
                try {
                    // Only the first row is read: if that row exists and its first column is
                    // nonzero, posting is blocked with the must-be-answered message.
                    if (answeredCursor.moveToFirst()) {
                        if (answeredCursor.getInt(0) != 0) {
                            hasUnanswered = true;
                        }
                    }
                } finally {
                    answeredCursor.close();
                    answeredQuery.release();
                }
                // The checks run in order (unanswered, negative, decimal places, header status),
                // and the first one that sets str skips the rest.
                if (hasUnanswered) {
                    str = viewModel.application.getString(R.string.all_expiry_period_must_be_answered);
                } else {
                    // Finds negative quantities where the settings do not allow them
                    NearExpiryDao nearExpiryDao = (NearExpiryDao) viewModel.database.getNearExpiryDao();
                    long negativeHeaderId = viewModel.headerId;
                    // Returns rows only while the NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT setting is
                    // active with value 0 and some quantity is below zero. If the setting row is
                    // missing or inactive, the join yields nothing and the check passes.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT ? as headerId, a.item_id as itemId FROM transaction_near_expiry_detail a     LEFT JOIN inventory_items b ON a.item_id = b.id     WHERE a.header_id = ?     AND a.id IN (       SELECT a.id FROM transaction_near_expiry_detail a        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT' AND b.is_active = 1        WHERE a.header_id = ? AND a.quantity < 0 AND b.value = 0)     GROUP BY a.item_id, a.expiry_period, a.expiry_cycle", 3);
                    query.bindLong(1, negativeHeaderId);
                    query.bindLong(2, negativeHeaderId);
                    query.bindLong(3, negativeHeaderId);
                    nearExpiryDao.database.assertNotSuspendingTransaction();
                    Cursor negativeCursor = androidx.room.util.DBUtil.query(nearExpiryDao.database, query, false, null);
                    boolean hasNegative = false;
                    try {
                        if (negativeCursor.moveToFirst()) {
                            // Column 0 is the bound header id, so any returned row counts as long
                            // as the header id is nonzero.
                            if (negativeCursor.getInt(0) != 0) {
                                hasNegative = true;
                            }

                        }
                    } finally {
                        negativeCursor.close();
                        query.release();
                    }
                    if (hasNegative) {
                        str = viewModel.application.getString(R.string.negative_value_not_allowed);
                    } else {
                        // Finds quantities with more decimal places than the settings allow
                        NearExpiryDao nearExpiryDao2 = (NearExpiryDao) viewModel.database.getNearExpiryDao();
                        long decimalHeaderId = viewModel.headerId;
                        // Needs both decimal settings to be active. With NEAR_EXPIRY_ALLOW_DECIMAL
                        // at 0, any fractional quantity fails. Otherwise a quantity fails when it
                        // differs from its rounding to NEAR_EXPIRY_DECIMAL_PLACE_NUM places; for
                        // example, 2.345 at 2 places rounds to 2.35 and fails, while 2.34 passes.
                        RoomSQLiteQuery decimalQuery = RoomSQLiteQuery.acquire("SELECT ? as headerId, a.item_id as itemId FROM transaction_near_expiry_detail a              WHERE a.header_id = ?              AND a.id IN (                       SELECT a.id FROM transaction_near_expiry_detail a                        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_DECIMAL' AND b.is_active = 1                        JOIN settings c ON c.code = 'NEAR_EXPIRY_DECIMAL_PLACE_NUM' AND c.is_active = 1                        WHERE a.header_id = ?                       AND CASE b.VALUE                            WHEN 0 THEN quantity != ROUND(quantity, 0)                            ELSE quantity != ROUND(quantity, c.value)                        END)             GROUP BY a.item_id, a.expiry_period, a.expiry_cycle", 3);
                        decimalQuery.bindLong(1, decimalHeaderId);
                        decimalQuery.bindLong(2, decimalHeaderId);
                        decimalQuery.bindLong(3, decimalHeaderId);
                        nearExpiryDao2.database.assertNotSuspendingTransaction();
                        Cursor decimalCursor = androidx.room.util.DBUtil.query(nearExpiryDao2.database, decimalQuery, false, null);
                        boolean hasDecimalError = false;
                        try {
                            if (decimalCursor.moveToFirst()) {
                                if (decimalCursor.getInt(0) != 0) {
                                    hasDecimalError = true;
                                }
                            }
                        } finally {
                            decimalCursor.close();
                            decimalQuery.release();
                        }
                        if (hasDecimalError) {
                            // The allowed number of decimal places from getDecimalPlaces is turned
                            // into text and placed into the decimal_error message with the device
                            // locale.
                            str = String.format(Locale.getDefault(), viewModel.application.getString(R.string.decimal_error), StringUtils.newBuilderFrom("").append(viewModel.getDecimalPlaces()).toString());
                        } else {
                            TransactionHeader header = viewModel.database.getTransactionNearExpiryHeaderDao().getById(viewModel.headerId);
                            if (header == null) {
                                str = viewModel.application.getString(R.string.something_went_wrong);
                            } else {
                                // Status 1 or 2 becomes 2, and 3, 5 or 14 becomes 6. Any other
                                // status stays as it is and counts as no change unless
                                // quantityZeroed is set, so a status-8 header with no zeroing
                                // stops here with the no-changes message.
                                if (header.getStatus() != 1 && header.getStatus() != 2) {
                                    if (header.getStatus() != 3 && header.getStatus() != 5 && header.getStatus() != 14) {
                                        if (!viewModel.quantityZeroed) {
                                            str = viewModel.application.getString(R.string.no_changes_detected);
                                        }
                                    } else {
                                        header.setStatus(6);
                                    }
                                } else {
                                    header.setStatus(2);
                                }
                                if (str == null) {
                                    // The leading "" makes the + operators join digits as text
                                    // rather than add them: user 12 and owner 7 give "127"
                                    // followed by the 14-digit timestamp.
                                    header.setCode("" + header.getUserId() + header.getOwnerId() + DateUtils2.formatUtcNow("yyyyMMddHHmmss"));
                                    NearExpiryDao statusDao = (NearExpiryDao) viewModel.database.getNearExpiryDao();
                                    long transactionId = header.getId();
                                    statusDao.database.assertNotSuspendingTransaction();
                                    // The DAO's shared resetSentStatement is bound to this
                                    // header's id and run inside its own transaction before the
                                    // header itself is updated.
                                    SupportSQLiteStatement statement = statusDao.resetSentStatement.acquire();
                                    statement.bindLong(1, transactionId);
                                    statusDao.database.beginTransaction();
                                    try {
                                        statement.executeUpdateDelete();
                                        statusDao.database.setTransactionSuccessful();
                                    } finally {
                                        statusDao.database.endTransaction();
                                        SharedSQLiteStatement notSentStatement = statusDao.resetSentStatement;
                                        // Hands the shared statement back for reuse
                                        notSentStatement.release(statement);
                                    }
                                    Double latitude = null;
                                    String address = null;
                                    Double longitude;
                                    // Without a tracked location, the end latitude, longitude and
                                    // address are all stored as null.
                                    if (location != null) {
                                        address = location.getAddress();
                                        latitude = location.getLatitude();
                                        longitude = location.getLongitude();
                                    } else {
                                        longitude = null;
                                    }
                                    header.setEndLatitude(latitude);
                                    header.setEndLocation(address);
                                    header.setEndLongitude(longitude);
                                    header.setDeviceModifiedBy(viewModel.user);
                                    header.setDeviceModifiedDatetime(viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss"));
                                    header.setModifiedBy(viewModel.user);
                                    header.setUpdatedBy(viewModel.dataStore.getString("USER_FULL_NAME", ""));
                                    // Written through InventoryModuleDatabase.getInstance rather
                                    // than viewModel.database. quantityZeroed is then cleared, so
                                    // the onBackPressed that follows stores the header again
                                    // without changing its status.
                                    InventoryModuleDatabase.getInstance(viewModel.application).getTransactionNearExpiryHeaderDao().updateHeader(header);
                                    viewModel.quantityZeroed = false;
                                }
                            }
                        }
                    }

                }
                // Only a null str counts as success and leaves the screen; any other str is shown.
                if (str == null) {
                    // On success the header is written a second time by onBackPressed, which
                    // replaces the modified time with its UTC stamp.
                    AppUtils.showShortToast(this, "Transaction saved!");
                    onBackPressed();
                } else {
                    UiHelper.showSnackbar(recyclerView, str);
                }
            } else {
                UiHelper.showSnackbar(recyclerView, getString(R.string.you_cannot_edit_this_transaction));
            }
        }
        // This is not part of an else chain with Done, so each id is tested on its own, and every
        // path still ends in super.onOptionsItemSelected.
        if (idItem == R.id.action_search) {
            startSearch();
        }
        // "Show all" clears both the brand and category filters before switching to mode 0; modes
        // 1, 2 and 4 keep whatever filters are set.
        if (idItem == R.id.show_unfiltereditems) {
            NearExpiryTransactionViewModel viewModel2 = this.viewModel;
            viewModel2.brandId = 0L;
            viewModel2.categoryId = 0L;
            setSortMode(0);
        } else if (idItem == R.id.show_answered) {
            setSortMode(1);
        } else if (idItem == R.id.show_empty_uoms) {
            setSortMode(2);
        } else if (idItem == R.id.show_items_with_error) {
            setSortMode(4);
        } else if (idItem == R.id.by_brand) {
            // The list holds "All" (id 0) first, then the brands, then "Unknown Brand" (id -1)
            // when the header has items with no brand, so both 0 and -1 can be chosen.
            ArrayList arrayList = new ArrayList();
            StringUtils.addLongEntryA(0L, "All", arrayList);
            // Brand choices are narrowed by the current category filter (categoryId) when one is set,
            // and category choices by the brand filter below.
            if (viewModel.categoryId <= 0) {
                arrayList.addAll(InventoryModuleDatabase.getInstance(this).getBrandDao().getByNearExpiryHeader(viewModel.headerId));
            } else {
                arrayList.addAll(InventoryModuleDatabase.getInstance(this).getBrandDao().getActiveByCategory(viewModel.categoryId));
            }
            if (InventoryModuleDatabase.getInstance(this).getBrandDao().hasUnassignedNearExpiryItems(viewModel.headerId)) {
                StringUtils.addLongEntryA(-1L, "Unknown Brand", arrayList);
            }
            String[] brandNames = new String[arrayList.size()];
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                // Labels and arrayList share indexes, so a chosen position points to the same
                // entry in the list given to NearExpiryItemSelectListener.
                brandNames[i2] = ((ShortNameRef) arrayList.get(i2)).shortName;
            }
            for (int i3 = 0; i3 < arrayList.size(); i3++) {
                if (((ShortNameRef) arrayList.get(i3)).recordId == viewModel.brandId) {
                    checkedIndex = i3;
                    break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String string = getString(R.string.filter_by_brand);
            builder.setTitle(string);
            NearExpiryItemSelectListener nearExpiryItemSelectListener = new NearExpiryItemSelectListener(this, arrayList);
            builder.setSingleChoiceItems(brandNames, checkedIndex, nearExpiryItemSelectListener);
            AppUtils.showDialogSafely(this, builder.create());
        } else if (idItem == R.id.by_category) {
            // Built the same way as the brand list: "All" (id 0), the categories, then "Unknown
            // Category" (id -1) when the header has items with no category.
            ArrayList arrayList2 = new ArrayList();
            StringUtils.addLongEntryB(0L, "All", arrayList2);
            if (viewModel.brandId <= 0) {
                arrayList2.addAll(InventoryModuleDatabase.getInstance(this).getCategoryDao().getByNearExpiryHeader(viewModel.headerId));
            } else {
                arrayList2.addAll(InventoryModuleDatabase.getInstance(this).getCategoryDao().getActiveByCategory(viewModel.brandId));
            }
            if (InventoryModuleDatabase.getInstance(this).getCategoryDao().hasUnassignedNearExpiryItems(viewModel.headerId)) {
                StringUtils.addLongEntryB(-1L, "Unknown Category", arrayList2);
            }
            String[] categoryNames = new String[arrayList2.size()];
            for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                // Labels and arrayList2 share indexes, so a chosen position points to the same
                // entry in the list given to NearExpiryOptionSelectListener.
                categoryNames[i4] = ((ShortNameLabel) arrayList2.get(i4)).shortName;
            }
            for (int i5 = 0; i5 < arrayList2.size(); i5++) {
                if (((ShortNameLabel) arrayList2.get(i5)).recordId == viewModel.categoryId) {
                    checkedIndex = i5;
                    break;
                }
            }
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            String string2 = getString(R.string.filter_by_category);
            builder2.setTitle(string2);
            NearExpiryOptionSelectListener nearExpiryOptionSelectListener = new NearExpiryOptionSelectListener(this, arrayList2);
            builder2.setSingleChoiceItems(categoryNames, checkedIndex, nearExpiryOptionSelectListener);
            AppUtils.showDialogSafely(this, builder2.create());
        } else if (idItem == R.id.action_information) {
            long value = viewModel.headerId;
            // Opens the shared details screen, keyed by module name and the header id.
            Intent intent = new Intent(this, TransactionDetailsActivity.class)
                    .putExtra("MODULE", "NEAR_EXPIRY_MODULE")
                    .putExtra("TRANSACTION_ID", value);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false here keeps the menu from being displayed until menuReady is set.
        if (!menuReady) {
            return false;
        }
        MenuItem itemDone = menu.findItem(R.id.action_done);
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        MenuItem itemBrand = menu.findItem(R.id.by_brand);
        MenuItem itemCategory = menu.findItem(R.id.by_category);
        // show_empty_items is always hidden when present; it is a different id from
        // show_empty_uoms, which is handled above.
        MenuItem showEmptyUoms = menu.findItem(R.id.show_empty_items);
        if (showEmptyUoms != null) {
            showEmptyUoms.setVisible(false);
        }
        if (itemBrand != null) {
            // The brand filter is kept in brandId and the category filter in categoryId. 0 means no
            // filter for both.
            itemBrand.setChecked(this.viewModel.brandId != 0);
            // A filter item is both checked and checkable only while its id is nonzero, so the
            // unknown choice (-1) also marks it.
            itemBrand.setCheckable(this.viewModel.brandId != 0);
        }
        if (itemCategory != null) {
            itemCategory.setChecked(this.viewModel.categoryId != 0);
            itemCategory.setCheckable(this.viewModel.categoryId != 0);
        }
        if (itemSearch != null) {
            // 0 is SHOW_AS_ACTION_NEVER, which moves search into the overflow menu.
            itemSearch.setShowAsAction(0);
        }
        if (itemFilter != null) {
            NearExpiryTransactionViewModel viewModel = this.viewModel;
            // The outline icon means no sort mode and no filters. Modes 1 to 4 or any filter
            // switch to the filled icon. Any other combination leaves the icon as it was.
            if (viewModel.sortMode == 0 && viewModel.brandId == 0 && viewModel.categoryId == 0) {
                itemFilter.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline));
            } else if (viewModel.sortMode == 1 ||
                    viewModel.sortMode == 2 ||
                    viewModel.sortMode == 3 ||
                    viewModel.sortMode == 4 ||
                    viewModel.brandId != 0 ||
                    viewModel.categoryId != 0) {
                itemFilter.setIcon(getResources().getDrawable(R.drawable.ic_filter));
            }

        }
        if (itemDone != null) {
            // Done is hidden when there are no groups, when getStockCount is 7, or when it is 2 or
            // 3 while canPost and quantityZeroed are both false. For example, count 3 with zeroed
            // quantities and a non-empty list keeps Done visible.
            itemDone.setVisible((this.viewModel.getStockCount() == 3 || this.viewModel.getStockCount() == 2) && !this.viewModel.canPost() && !this.viewModel.quantityZeroed || this.viewModel.items.isEmpty() || this.viewModel.getStockCount() == 7 ? false : true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onResume() {
        // Adds nothing to the base behaviour: coming back to the screen does not reload data.
        super.onResume();
    }
}
