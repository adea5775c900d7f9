/*
 * Lets the user search products, lists them in a RecyclerView and hands a picked item's id back to
 * the caller as the activity result. onCreate binds the views, creates the view model, adapter and
 * itemsResult observer, then runs a first loadItems with the search view's current text; every
 * text change or submit calls loadItems again. loadItems picks one of three view-model queries
 * from intent flags and observes a fresh live data through observeResult. Taps either return the
 * item or toggle its selection, and the filter button opens a single-choice tag dialog.
 */
package com.zalvolia.inventorymoduleapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.adapter.ItemSearchAdapter;
import app.inventory.data.InventoryItemViewModel;
import app.ui.listener.ClearSearchDialogListener;
import app.ui.listener.ItemSearchResultCallback;
import app.ui.listener.SelectItemsClickListener;
import app.ui.listener.UnitSelectionDialogListener;
import app.inventory.model.Product;
import app.inventory.model.Tag;
import app.ui.swipe.ItemMarker;
import app.ui.swipe.OnItemClickListener;
import app.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated public class ItemSearchActivity extends AppCompatActivity
    implements OnItemClickListener, ItemMarker, View.OnClickListener, SearchView.OnQueryTextListener
{
    public ItemSearchAdapter adapter;
    public FloatingActionButton addTransactionFab;
    public RecyclerView transactionDetailList;
    public AppCompatImageButton backButton, filterButton;
    public SearchView searchView;
    public InventoryItemViewModel viewModel;
    public List<Product> items;
    public long ownerId;
    public Tag selectedFilter;
    public LinearLayout emptyStateLayout;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_search);

        emptyStateLayout = (LinearLayout) findViewById(R.id.empty_state);
        transactionDetailList = (RecyclerView) findViewById(R.id.recyclerview_transaction_detail_list);
        addTransactionFab = (FloatingActionButton) findViewById(R.id.fab_add_transaction);
        // The button starts hidden; onItemSelected and onItemClick show it only while the adapter
        // reports a selection.
        addTransactionFab.hide();
        addTransactionFab.bringToFront();
        addTransactionFab.setOnClickListener(new SelectItemsClickListener(this));

        backButton = (AppCompatImageButton) findViewById(R.id.btn_back);
        filterButton = (AppCompatImageButton) findViewById(R.id.btn_filter);

        getIntent().getLongExtra("ownerId", 0L);
        // A missing extra gives owner 0, which is passed unchanged into every query in loadItems.
        ownerId = getIntent().getLongExtra("ownerId", 0L);

        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        // Scoped to this activity, so the same InventoryItemViewModel is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(InventoryItemViewModel.class);

        adapter = new ItemSearchAdapter(this);
        // Must exist before the loadItems call below, since observeResult registers this observer
        // on each new result.
        itemsResult = new ItemSearchResultCallback(this);

        // Uses whatever text the search view holds at this point as the first query.
        loadItems(searchView.getQuery().toString());

        adapter.onItemClickListener = this;
        adapter.onItemLongClickListener = this;
        UiHelper.setupRecyclerView(transactionDetailList, true,
            addTransactionFab);
        // The posted query has not run yet here, so this reflects adapter.items as they stand
        // before any results arrive.
        updateEmptyState();
    }

    /*******************************************************************************
     * METHODS
     ******************************************************************************/
    public final void updateEmptyState() {
        // Zero items shows the empty-state layout in place of the list; one or more shows the
        // list.
        if(adapter.items.size() < 1) {
            transactionDetailList.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
        else {
            transactionDetailList.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadItems(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke starts a new query; returning true marks the event as handled.
        loadItems(newText);
        return true;
    }

    /**
     * Set once in onCreate and reused for every query; only the live data it observes changes.
     */
    public Observer<List<Product>> itemsResult;

    private MutableLiveData<List<Product>> currentResult;

    /**
     * Detaching from the previous live data means only the latest query's results reach
     * itemsResult; without it an earlier, slower query could still deliver and overwrite newer
     * results.
     */
    private void observeResult(MutableLiveData<List<Product>> result) {
        if (currentResult != null) currentResult.removeObserver(itemsResult);
        currentResult = result;
        result.observe(this, itemsResult);
    }

    // The query is posted to the main looper; results reach itemsResult through the live data.
    public void loadItems(String s) {
        // PARAM_INVENTORY wins over PARAM_NEAR_EXPIRY. Without either flag the general search
        // runs. Each call creates a fresh live data that replaces the previously observed one.
        // Values are copied into locals so the posted lambda uses the state as of this
        // call.
        if (getIntent().getBooleanExtra("PARAM_INVENTORY", false)) {
            InventoryItemViewModel model = viewModel;
            List<String> itemIds = getIntent().getStringArrayListExtra("ITEM_IDS");
            long owner = ownerId;
            MutableLiveData<List<Product>> result = new MutableLiveData<>();
            // The no-argument Handler binds to the calling thread's looper, here the main thread,
            // so the query runs after the current callback returns.
            new Handler().post(() -> model.loadInventoryItems(itemIds, owner, s, result));
            observeResult(result);

        } else if (!getIntent().getBooleanExtra("PARAM_NEAR_EXPIRY", false))
        {
            InventoryItemViewModel model = viewModel;
            List<String> itemIds = getIntent().getStringArrayListExtra("ITEM_IDS");
            long owner = ownerId;
            MutableLiveData<List<Product>> result = new MutableLiveData<>();
            new Handler().post(() -> model.searchItems(itemIds, owner, s, result));
            observeResult(result);

        } else {
            InventoryItemViewModel model = viewModel;
            List<String> itemIds = getIntent().getStringArrayListExtra("ITEM_IDS");
            long owner = ownerId;
            // A missing extra gives filter 0; TransactionNearExpiryActivity passes its own
            // getFilterMode value here.
            int filter = getIntent().getIntExtra("PARAM_NEAR_EXPIRY_FILTER", 0);
            MutableLiveData<List<Product>> result = new MutableLiveData<>();
            new Handler().post(() -> model.loadItems(filter, owner, s, itemIds, result));
            observeResult(result);
        }
    }

    /**
     * In near-expiry mode this does nothing, so a selection can start only in the other modes;
     * invalidateOptionsMenu asks for the options menu to be rebuilt.
     */
    public void onItemSelected(View view, int position) {
        if (!getIntent().getBooleanExtra("PARAM_NEAR_EXPIRY", false)) {
            addTransactionFab.show();
            adapter.toggleSelection(position);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // While any item is selected, a tap toggles that item instead of returning it.
        if (adapter.hasSelection()) {
            adapter.toggleSelection(position);
        } else {
            Intent returnIntent = new Intent();
            // The caller reads this under "ITEM_ID"; TransactionNearExpiryActivity treats a
            // missing value as -1.
            returnIntent.putExtra("ITEM_ID", adapter.items2.get(position).getId());
            setResult(RESULT_OK, returnIntent);

            finish();
        }

        // After a toggle, the button follows whether any selection remains.
        if(adapter.hasSelection()) addTransactionFab.show();
        else addTransactionFab.hide();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_filter) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ItemSearchActivity.this);
            dialogBuilder.setTitle(R.string.filter_by_tag);

            ArrayList<Tag> items = new ArrayList<>();
            // The "All" entry with id 0 always sits at index 0, which is both the preselected
            // choice and the initial selectedFilter.
            items.add(new Tag(0L, "All", 1));
            items.addAll(viewModel.loadTags());

            if(items.size() <= 0) {
                Toast.makeText(this, getString(R.string.no_oos_found), Toast.LENGTH_SHORT).show();

            } else {

                List<String> names = new ArrayList<>();
                for(Tag tag : items) names.add(tag.getName());

                // Names keep the order of items, so a choice index in the dialog points at the
                // same position in items.
                String colNames[] = names.toArray(new String[items.size()]);

                selectedFilter = items.get(0);
                // The listener receives the same list the names were built from.
                dialogBuilder.setSingleChoiceItems(colNames,0, new UnitSelectionDialogListener(this, items));
                dialogBuilder.setPositiveButton(getString(android.R.string.ok),
                    new ClearSearchDialogListener(this));

                UiHelper.showDialogSafely(this, dialogBuilder.create());
            }

        }
    }
}
