/*
 * Shows and edits the lines of one inventory transaction, whose header id, filters and data sit in
 * InventoryTransactionViewModel. onCreate shows the progress bar and posts
 * TransactionAsyncRunnable 300 ms later, and the options menu stays hidden until ready is true.
 * Menu actions set brand, category and status filters on the view model's data helper, open
 * details or set a reference number, while search text waits 300 ms before TransactionNoteRunnable
 * runs. Items picked in the item search screen are saved as lines with quantities computed from
 * formulae. Leaving after changes stamps the header, rewrites its status and updates the status of
 * headers that share its date, cycle and owner.
 */
package com.peldato.pplus2.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.inventory.listeners.Hilt_InventoryTransactionActivity;
import app.inventory.listeners.ConfirmDialogShowListener;
import app.inventory.listeners.TransactionAsyncRunnable;
import app.inventory.listeners.TransactionItemClickListener;
import app.inventory.listeners.TransactionLoadRunner;
import app.inventory.listeners.TransactionNoteRunnable;
import app.inventory.listeners.TransactionTypeClickListener;
import app.inventory.adapter.TransactionDetailAdapter2;
import app.util.FabScrollListener;
import app.inventory.DateUtils2;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;
import app.data.ui.PeriodGroup;
import app.data.ui.ShortNameLabel;
import app.data.ui.ShortNameRef;
import app.ui.swipe.OnItemActionListener;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Inventory transaction activity.
 */
public class InventoryTransactionActivity extends Hilt_InventoryTransactionActivity
        implements OnItemActionListener {

    // ui components

    public ConstraintLayout dateContainer;
    public TextView dateText;
    public RecyclerView recyclerView;
    public LinearLayout emptyState;
    public ProgressBar progressBar;
    public FloatingActionButton fab;
    public SearchView searchView;

    public InventoryTransactionViewModel viewModel;
    public TransactionDetailAdapter2 adapter;
    /**
     * Set by filterByStatus and on return from request code 2.
     */
    public boolean needsRefresh = false;
    /**
     * Until true, onPrepareOptionsMenu returns false, so the menu is not shown.
     */
    public boolean ready = false;
    /**
     * Kept so setupScrollFab can remove the previous listener before adding a new one; without
     * that each call would stack another listener on the list.
     */
    private FabScrollListener scrollFabListener;

    /**
     * Used only for the search delay; all its callbacks are removed on each keystroke.
     */
    public Handler searchHandler;
    public String searchQuery;

    @Override
    public void onItemAction(View view, int position, boolean isFinished) {
        // A finished row scrolls the list to the next row and hides the FAB; otherwise the FAB is
        // recomputed from the view model.
        if (isFinished) {
            recyclerView.smoothScrollToPosition(position+1);
            fab.hide();
        } else {
            updateFabVisibility();
        }
    }

    public final void showItems(List<PeriodGroup> items) {
        // Hides the progress bar and shows either the empty state or the list; the FAB is
        // recomputed only for an empty result, a non-empty one leaves it as it was.
        setProgressVisible(false);
        if (items.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateFabVisibility();
        } else {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateFabVisibility() {
        // Hidden when posting is not allowed, when isEnabled is true, or when the header's status
        // is 7; shown otherwise. The checks short-circuit, so the header is read from the database
        // only when the first two pass, and that read runs on the calling thread.
        if (!viewModel.canPost() || viewModel.isEnabled() ||
                InventoryModuleDatabase.getInstance(viewModel.application).getTransactionHeaderDao()
                        .getById(viewModel.headerId).getStatus() == 7) {
            fab.hide();
        }
        else fab.show();
    }

    public final void setupScrollFab() {
        // When posting is not allowed the FAB is just hidden and any earlier listener stays
        // attached. Otherwise the listener is replaced; it gets the isEnabled value at this
        // moment, so a later change needs another call here.
        if (!viewModel.canPost()) {
            this.fab.hide();
        } else {
            if (scrollFabListener != null) {
                this.recyclerView.removeOnScrollListener(scrollFabListener);
            }
            scrollFabListener = new FabScrollListener(this.fab, viewModel.isEnabled());
            this.recyclerView.addOnScrollListener(scrollFabListener);
        }
    }

    public final void filterByStatus(int filter) {
        // The adapter is emptied first so rows of the old filter do not linger; then the new code
        // goes into the LiveData, the flag is set and the menu is rebuilt so onPrepareOptionsMenu
        // can switch the filter icon.
        adapter.submitList(new ArrayList<>());
        viewModel.dataHelper.filterType.setValue(filter);
        this.needsRefresh = true;
        invalidateOptionsMenu();
    }

    /** The list's status filter as the list observer reads it. */
    public final StatusFilter filter = new StatusFilter();

    public final class StatusFilter {
        /** The view model's status filter code (0 all, 1 to 6 as in filterByStatus). */
        public int getTypeId() {
            return viewModel.getStatusFilter();
        }
    }

    /**
     * Exactly one of the empty-state view and the list is visible, after the rows last loaded
     * (the adapter takes a new list only once its diff has run, after this).
     */
    public final void refreshEmptyState() {
        List<PeriodGroup> loaded = viewModel.dataHelper.items.getValue();
        // A null value, before any load, counts as empty.
        if (loaded == null || loaded.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The search box's text listener; the delayed search (TransactionNoteRunnable) reaches the
     * screen through it.
     */
    public abstract class NoteCallback implements SearchView.OnQueryTextListener {
        /**
         * Bound to the activity when the listener is created, so the runnable posted from it can
         * reach the activity.
         */
        public final InventoryTransactionActivity activity = InventoryTransactionActivity.this;
    }

    /**
     * Reloads the rows after lines were changed or deleted and recomputes the FAB, as the item
     * search result does.
     */
    public final void refreshView() {
        viewModel.dataHelper.reloadItems();
        updateFabVisibility();
    }

    /**
     * filterByStatus for callers on a background thread (the error check runs off the main
     * thread): the filter is applied on the main thread.
     */
    public final void refresh(final int filter) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                filterByStatus(filter);
            }
        });
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the item search screen; code 2 re-reads types from formulae and
        // reloads; other codes only reach super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                long[] filteredIds =
                        data.getLongArrayExtra("InventoryItemSearchActivity.RESULT");
                if (filteredIds != null) {
                    // Each picked item gets one line per root uom id, with a quantity computed
                    // from type, owner, item, uom, cycle and transaction date. Example: two items
                    // with three root uom ids each give six saved lines and two reloads. Nothing
                    // is saved while headerId is 0 or less.
                    for (long itemId : filteredIds) {
                        InventoryTransactionViewModel model = viewModel;
                        long headerId = model.headerId;
                        if (headerId > 0L) {
                            for (long uomId : model.database.getTransactionTypeFormulaeDao().getRootIds(itemId)) {
                                Double quantity = model.database.getTransactionTypeFormulaeDao().computeQuantity(
                                        model.inventoryTypeId, model.ownerId, itemId, uomId,
                                        model.getCycleId(), model.getTransactionDate());
                                model.saveItem(new InventoryTransactionLine(Long.valueOf(headerId), itemId,
                                        quantity, uomId, 0L, 1), true);
                            }
                            model.dataHelper.reloadItems();
                            // dataChanged makes onBackPressed stamp the header and rewrite
                            // statuses on exit.
                            model.dataChanged = true;
                        }
                    }
                }
                // Runs for any OK result with data, even when no ids came back.
                setupScrollFab();
                updateFabVisibility();
            }
        } else if (requestCode == 2) {
            needsRefresh = true;
            viewModel.updateTypesFromFormula();
            viewModel.dataHelper.reloadItems();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed so the same save path runs.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open search box is only collapsed; a second back press leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        else {
            // Leaving with changes stamps the modified time and user, then rewrites the status: 2
            // becomes 1, 3 or 6 becomes 5, and others are kept. The inner dataChanged check always
            // passes here.
            if (viewModel.dataChanged) {
                InventoryTransaction transaction = viewModel.database.getTransactionHeaderDao()
                        .getById(viewModel.headerId);
                if (transaction != null) {
                    transaction.setDeviceModifiedDatetime(viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss"));
                    transaction.setDeviceModifiedBy(viewModel.user);
                    if (viewModel.dataChanged) {
                        switch (transaction.getStatus()) {
                            case 2:
                                transaction.setStatus(1);
                                break;
                            case 3:
                            case 6:
                                transaction.setStatus(5);
                                break;
                            default:
                                break;
                        }
                    }
                    viewModel.database.getTransactionHeaderDao().upsertAndReturnId(transaction);
                }

                // The header is read again after the upsert, so the key for related headers comes
                // from the stored row; if it is missing, no related header changes.
                transaction = viewModel.database.getTransactionHeaderDao()
                        .getById(viewModel.headerId);

                if (transaction != null) {
                    // Headers sharing this one's date, cycle id and owner id: status 1 or 2
                    // becomes 1, 3 to 8 becomes 5, any other is left. Example: a related header at
                    // 4 goes to 5, one at 2 goes to 1.
                    List<InventoryTransaction> dependents = viewModel.database.getTransactionTypeFormulaeDao()
                            .getHeadersByKey(transaction.getDate(), transaction.getCycleId(), transaction.getOwnerId());
                    for (InventoryTransaction dependent : dependents) {
                        switch(dependent.getStatus()) {
                            case 1:
                            case 2:
                                viewModel.database.getTransactionHeaderDao().updateStatus(dependent.getId(), 1);
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                viewModel.database.getTransactionHeaderDao().updateStatus(dependent.getId(), 5);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // Every database write above finishes on the main thread before the screen closes.
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_transaction);

        //======================================
        // Pobranie referencji dla komponentów UI
        //======================================

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.dateContainer = findViewById(R.id.clDate);
        this.dateText = findViewById(R.id.tvDate);
        this.recyclerView = findViewById(R.id.recycler);
        this.emptyState = findViewById(R.id.llEmptyState);
        this.progressBar = findViewById(R.id.progressBar);
        this.fab = findViewById(R.id.fab);
        // Hidden until the loaded state decides whether posting is possible.
        this.fab.hide();

        // The provider returns the same view model after a configuration change, so header id and
        // filters survive rotation.
        this.viewModel = new ViewModelProvider(this).get(InventoryTransactionViewModel.class);
        this.searchHandler = new Handler();
        this.setTitle(getIntent().getStringExtra("paramModuleTitle"));

        // The progress bar shows while TransactionAsyncRunnable waits 300 ms on a Handler bound to
        // the main thread.
        setProgressVisible(true);
        new Handler().postDelayed(new TransactionAsyncRunnable(this), 300L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        getMenuInflater().inflate(R.menu.filter_inventory, menu);
        getMenuInflater().inflate(R.menu.transaction_details, menu);

        // The reference-number menu is added only when the type requires one and posting is
        // allowed.
        if (DateUtils2.isRefNumRequired(viewModel.application, viewModel.inventoryTypeId)
                && viewModel.canPost()) {
            getMenuInflater().inflate(R.menu.inventory_set_reference_number, menu);
        }
        final MenuItem brandsItem = menu.findItem(R.id.by_brand);
        final MenuItem catsItem = menu.findItem(R.id.by_category);

        // Brand and category entries show a check only while that filter is nonzero.
        if (brandsItem != null) {
            brandsItem.setChecked(viewModel.getBrandFilter() != 0L);
            brandsItem.setCheckable(viewModel.getBrandFilter() != 0L);
        }

        if (catsItem != null) {
            catsItem.setChecked(viewModel.getCategoryFilter() != 0L);
            catsItem.setCheckable(viewModel.getCategoryFilter() != 0L);
        }

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        this.searchView = (SearchView) searchItem.getActionView();
        this.searchView.setOnQueryTextListener(new NoteCallback() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Each change stores the query and restarts a 300 ms timer, so only the last
                // change within that window runs TransactionNoteRunnable.
                searchQuery = s;
                searchHandler.removeCallbacksAndMessages(null);
                searchHandler.postDelayed(new TransactionNoteRunnable(this), 300L);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                AppUtils.hideKeyboard(searchView);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The options menu is closed before any dialog or screen opens.
        closeOptionsMenu();
        switch(id) {
            case R.id.action_information: {
                long transactionId = viewModel.headerId;
                Intent intent = new Intent(this, TransactionDetailsActivity.class)
                        .putExtra("MODULE", "INVENTORY_MODULE").putExtra("TRANSACTION_ID", transactionId);
                startActivity(intent);
                break;}
            case R.id.action_reference_number: {
                // Input is capped at 25 characters and prefilled with the header's current
                // reference number, cursor at the end; both buttons get null listeners here, and
                // the show listener receives the input field. Back and outside taps don't dismiss
                // it, and the keyboard opens with it.
                EditText input = new EditText(this);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                InventoryTransaction header =
                        viewModel.database.getTransactionTypeFormulaeDao().getHeader(viewModel.headerId);
                input.setText(header == null ? null : header.getReferenceNumber());
                input.setSelection(input.getText().length());
                FrameLayout container = AppUtils.wrapInFrameLayout(input);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Set reference number");
                builder.setView(container);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.ok, null);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.setOnShowListener(new ConfirmDialogShowListener(this, input));
                AppUtils.showDialogSafely(this, dialog);
                break;}
            case R.id.by_brand: {
                // Choices start with All (id 0); which other brands follow depends on whether a
                // category filter is set, and Unknown Brand (id -1) is appended when the header
                // has items without one. The preselected row is the one whose id equals the
                // current brand filter, else row 0.
                int index = 0;
                List<ShortNameRef> musts = new ArrayList<>();
                musts.add(new ShortNameRef(0L, "All"));
                if (viewModel.getCategoryFilter() <= 0L) {
                    musts.addAll(InventoryModuleDatabase.getInstance(this).getBrandDao()
                            .getByTransactionHeader(viewModel.headerId));
                } else {
                    musts.addAll(InventoryModuleDatabase.getInstance(this).getBrandDao()
                            .getActiveByCategory(viewModel.getCategoryFilter()));
                }
                if (InventoryModuleDatabase.getInstance(this).getBrandDao().hasUnassignedItems(viewModel.headerId)) {
                    musts.add(new ShortNameRef(-1L, "Unknown Brand"));
                }
                String[] options = new String[musts.size()];
                for (int i=0; i<musts.size(); i++) {
                    options[i] = musts.get(i).shortName;
                }
                for (int i=0; i<musts.size(); i++) {
                    if (musts.get(i).recordId == viewModel.getBrandFilter()) {
                        index = i;
                        break;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String TITLE = getString(R.string.filter_by_brand);
                builder.setTitle(TITLE);
                builder.setSingleChoiceItems(options, index, new TransactionTypeClickListener(this, musts));
                AlertDialog dialog = builder.create();
                AppUtils.showDialogSafely(this, dialog);
                break;}
            case R.id.by_category: {
                // Built like the brand list: All (id 0) first, then categories whose lookup
                // depends on the brand filter, then Unknown Category (id -1) when needed; the
                // current category filter picks the checked row, row 0 when none matches.
                int index = 0;
                List<ShortNameLabel> musts = new ArrayList<>();
                musts.add(new ShortNameLabel(0L, "All"));
                if (viewModel.getBrandFilter() <= 0L) {
                    musts.addAll(InventoryModuleDatabase.getInstance(this).getCategoryDao()
                            .getByTransactionHeader(viewModel.headerId));
                } else {
                    musts.addAll(InventoryModuleDatabase.getInstance(this).getCategoryDao()
                            .getActiveByCategory(viewModel.getBrandFilter()));
                }
                if (InventoryModuleDatabase.getInstance(this).getCategoryDao().hasUnassignedItems(viewModel.headerId)) {
                    musts.add(new ShortNameLabel(-1L, "Unknown Category"));
                }
                String[] options = new String[musts.size()];
                for (int i=0; i<musts.size(); i++) {
                    options[i] = musts.get(i).shortName;
                }
                for (int i=0; i<musts.size(); i++) {
                    if (musts.get(i).recordId == viewModel.getCategoryFilter()) {
                        index = i;
                        break;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String TITLE = getString(R.string.filter_by_category);
                builder.setTitle(TITLE);
                builder.setSingleChoiceItems(options, index, new TransactionItemClickListener(this, musts));
                AlertDialog dialog = builder.create();
                AppUtils.showDialogSafely(this, dialog);
                break;}
            case R.id.show_all: {
                // Show all also clears brand and category before setting status filter 0.
                viewModel.dataHelper.brandId.setValue(0L);
                viewModel.dataHelper.categoryId.setValue(0L);
                filterByStatus(0);
                break;}
            case R.id.show_empty_uoms: {
                // Status codes set by the menu: show_empty_uoms 2, show_owned_items 5,
                // show_empty_items 3, show_answered 1, show_competitor_items 6.
                filterByStatus(2);
                break;}
            case R.id.show_owned_items: {
                filterByStatus(5);
                break;}
            case R.id.show_empty_items: {
                filterByStatus(3);
                break;}
            case R.id.show_answered: {
                filterByStatus(1);
                break;}
            case R.id.show_competitor_items: {
                filterByStatus(6);
                break;}
            case R.id.show_items_with_error: {
                // The error check is posted 300 ms later, with the progress bar shown meanwhile.
                setProgressVisible(true);
                new Handler().postDelayed(new TransactionLoadRunner(this), 300L);
                break;}
        }
        // super runs for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the menu hidden until the first load sets ready.
        if (!ready) {
            return false;
        } else {
            final MenuItem filterItem = menu.findItem(R.id.action_filter);
            if (filterItem != null) {
                // Outline icon when status, category and brand filters are all 0; the else-if is
                // the exact negation, so otherwise the filled icon is set.
                if (viewModel.getStatusFilter() == 0 && viewModel.getCategoryFilter() == 0L && viewModel.getBrandFilter() == 0L) {
                    filterItem.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline_white));
                } else if (viewModel.getStatusFilter() != 0 || viewModel.getBrandFilter() != 0L || viewModel.getCategoryFilter() != 0L) {
                    filterItem.setIcon(getResources().getDrawable(R.drawable.ic_filter_white));
                }
            }
            return super.onPrepareOptionsMenu(menu);
        }
    }
}
