/*
 * Shows a searchable, multi-select list of inventory items for one owner and cycle, with optional
 * brand and category filters. The caller builds the launch intent with createIntent, and the
 * getters read the same extras back. onCreate copies the owner, cycle, search mode and preselected
 * ids into the view model's repository, wires the list adapter, the listeners and the search box,
 * and then calls loadItems. loadItems maps the repository list through ItemMapper and observes the
 * result. refreshHeaderInfo reads the chosen brand and category rows on the calling thread to
 * label the filter bar.
 */
package com.peldato.pplus2.inventory.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.base.SystemStateActivity;
import app.data.dao.BrandDao;
import app.inventory.model.CodeLookup;
import app.data.dao.CategoryDao;
import app.inventory.model.SequencedCodeLookup;
import app.inventory.adapter.MultiSelectAdapter;
import app.inventory.item.ItemDiffCallback;
import app.inventory.listeners.ItemSearchBackListener;
import app.inventory.listeners.ItemSearchCallback;
import app.inventory.listeners.ItemSearchConfirmListener;
import app.inventory.listeners.ItemSearchListener;
import app.inventory.listeners.ItemSearchResultObserver;
import app.inventory.viewmodel.ItemMapper;
import app.inventory.viewmodel.PsmSummaryViewModel;
import app.ui.binding.ItemSearchBinding;
import app.ui.widget.FilterMenuListener;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.lifecycle.Transformations;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class InventoryItemSearchActivity extends SystemStateActivity implements PopupMenu.OnMenuItemClickListener {

    public static final int NONE = 0;
    /**
     * Extra keys shared by createIntent and the getters; renaming one on only one side makes the
     * getter fall back to its default.
     */
    private static final String PARAM_HEADER_ID = "PARAM_HEADER_ID";
    private static final String PARAM_OWNER_ID = "PARAM_OWNER_ID";
    private static final String PARAM_CYCLE_ID = "PARAM_CYCLE_ID";
    private static final String PARAM_DATE = "PARAM_DATE";
    private static final String PARAM_SEARCH_MODE = "PARAM_SEARCH_MODE";
    private static final String PARAM_SELECTED_ITEMS = "PARAM_SELECTED_ITEMS";
    private static final String PARAM_MULTI_SELECT_ENABLED = "PARAM_MULTI_SELECT_ENABLED";

    /**
     * Public and assigned only in onCreate, so any use before onCreate sees null.
     */
    public PsmSummaryViewModel viewModel;
    public ItemSearchBinding binding;
    public MultiSelectAdapter adapter;

    /**
     * cycleId is a boxed Long, so callers may pass null, unlike the primitive header and owner
     * ids; selectedItemIds may also be null, which onCreate turns into an empty array.
     */
    public static Intent createIntent(Context context, long stkInvPsnHdr, long ownerId, Long cycleId, String inventoryDateTime,
                                      int searchMode, long[] selectedItemIds, boolean multiSelectEnabled) {

        return new Intent(context, InventoryItemSearchActivity.class)
                .putExtra(PARAM_HEADER_ID, stkInvPsnHdr)
                .putExtra(PARAM_OWNER_ID, ownerId)
                .putExtra(PARAM_CYCLE_ID, cycleId)
                .putExtra(PARAM_DATE, inventoryDateTime)
                .putExtra(PARAM_SEARCH_MODE, searchMode)
                .putExtra(PARAM_SELECTED_ITEMS, selectedItemIds)
                .putExtra(PARAM_MULTI_SELECT_ENABLED, multiSelectEnabled);
    }

    /**
     * Returns -1 when the extra is absent; the owner, cycle and search-mode getters use the same
     * default, and getDate returns null instead.
     */
    public final long getHeaderId() {

        return getIntent().getLongExtra(PARAM_HEADER_ID, -1L);
    }

    public final long getOwnerId() {

        return getIntent().getLongExtra(PARAM_OWNER_ID, -1L);
    }

    public final long getCycleId() {

        return getIntent().getLongExtra(PARAM_CYCLE_ID, -1L);
    }

    public final String getDate() {

        return getIntent().getStringExtra(PARAM_DATE);
    }

    public final int getSearchMode() {

        return getIntent().getIntExtra(PARAM_SEARCH_MODE, -1);
    }

    public final void loadItems(boolean isFiltered, long itemId) {

        // Each call drops this activity's observers from the previous source, replaces the
        // transactions source and adds a new observer tied to this activity, so every reload
        // rebuilds the mapping from the repository list with the given filter flag and item id.
        if (viewModel.transactions != null) {
            // Without this, the previous mapped source would keep delivering to its own observer
            // alongside the new one, so results would arrive twice.
            viewModel.transactions.removeObservers(this);
        }
        // The filter flag and item id are fixed in the mapper at creation; changing them needs
        // another loadItems call, as onCreate and onBackPressed do with (false, -1).
        viewModel.transactions = Transformations.map(viewModel.repository.list, new ItemMapper(isFiltered, itemId));
        viewModel.transactions.observe(this, new ItemSearchResultObserver(this));
    }

    public final void refreshHeaderInfo() {

        // The whole filter bar is hidden only when both ids are zero or negative; with brand 0 and
        // category 5 the bar shows and both lookups still run, the brand one with id 0.
        if(viewModel.getBrandId() <= 0L && viewModel.getCategoryId() <= 0L){

            binding.filters.setVisibility(View.GONE);

        } else{

            binding.filters.setVisibility(View.VISIBLE);

            // Look up the selected brand filter
            BrandDao brandDao = (BrandDao) InventoryModuleDatabase.getInstance(this).getBrandDao();
            long brandId = viewModel.getBrandId();
            BrandDao brandDaoImpl = brandDao;
            // One bind argument is declared, and bindLong uses the 1-based index of the single
            // placeholder.
            RoomSQLiteQuery brandQuery = RoomSQLiteQuery.acquire("SELECT * FROM brand WHERE id = ? ", 1);
            brandQuery.bindLong(1, brandId);
            brandDaoImpl.database.assertNotSuspendingTransaction();
            Cursor brandCursor = DBUtil.query(brandDaoImpl.database, brandQuery, false, null);
            CodeLookup brand;
            try {
                // Each column index is resolved before reading any row; a missing column throws
                // here, and the finally block still closes the cursor and releases the query.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "id");
                int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "code");
                int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "short_name");
                int longNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "long_name");
                int isActiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "is_active");
                int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "version");
                int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "module_id");
                int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "modified_by");
                int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "modified_datetime");
                int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(brandCursor, "status");
                // Only the first matching row is read; any further rows with the same id are
                // ignored.
                if (brandCursor.moveToFirst()) {
                    brand = new CodeLookup();
                    brand.setId(brandCursor.getLong(idIndex));
                    brand.setCode(brandCursor.getString(codeIndex));
                    brand.setShortName(brandCursor.getString(shortNameIndex));
                    brand.setLongName(brandCursor.getString(longNameIndex));
                    brand.setIsActive(brandCursor.getInt(isActiveIndex));
                    brand.setVersion(brandCursor.getLong(versionIndex));
                    brand.setModuleId(brandCursor.getInt(moduleIdIndex));
                    brand.setModifiedBy(brandCursor.getString(modifiedByIndex));
                    brand.setModifiedDateTime(brandCursor.getString(modifiedDatetimeIndex));
                    brand.setStatus(brandCursor.getInt(statusIndex));
                } else {
                    // No brand row with that id leaves brand null, which later hides the brand
                    // chip.
                    brand = null;
                }
            } finally {
                brandCursor.close();
                // Returns the query object to Room's pool, so it must not be used after this line.
                brandQuery.release();
            }

            // Look up the selected category filter
            CategoryDao categoryDao = (CategoryDao) InventoryModuleDatabase.getInstance(this).getCategoryDao();
            long categoryId = viewModel.getCategoryId();
            CategoryDao categoryDaoImpl = categoryDao;
            RoomSQLiteQuery categoryQuery = RoomSQLiteQuery.acquire("SELECT * FROM category WHERE id = ? ", 1);
            categoryQuery.bindLong(1, categoryId);
            categoryDaoImpl.database.assertNotSuspendingTransaction();
            // Set to null up front because, unlike the brand lookup, there is no else branch when
            // the cursor is empty.
            SequencedCodeLookup category = null;
            Cursor categoryCursor = DBUtil.query(categoryDaoImpl.database, categoryQuery, false, null);
            try {
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "id");
                int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "code");
                int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "short_name");
                int longNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "long_name");
                int sequenceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "sequence");
                int isActiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "is_active");
                int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "version");
                int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "module_id");
                int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "modified_by");
                int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "modified_datetime");
                int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(categoryCursor, "status");
                if (categoryCursor.moveToFirst()) {
                    category = new SequencedCodeLookup();
                    category.setId(categoryCursor.getLong(idIndex));
                    category.setCode(categoryCursor.getString(codeIndex));
                    category.setShortName(categoryCursor.getString(shortNameIndex));
                    category.setLongName(categoryCursor.getString(longNameIndex));
                    category.setSequence(categoryCursor.getInt(sequenceIndex));
                    category.setIsActive(categoryCursor.getInt(isActiveIndex));
                    category.setVersion(categoryCursor.getLong(versionIndex));
                    category.setModuleId(categoryCursor.getInt(moduleIdIndex));
                    category.setModifiedBy(categoryCursor.getString(modifiedByIndex));
                    category.setModifiedDateTime(categoryCursor.getString(modifiedDatetimeIndex));
                    category.setStatus(categoryCursor.getInt(statusIndex));
                }
            } finally {
                categoryCursor.close();
                categoryQuery.release();
            }

            // Each chip is decided on its own, so the bar can show just one of the two labels.
            if (brand == null) {

                binding.brandFilter.setVisibility(View.GONE);

            } else{

                binding.brandFilter.setVisibility(View.VISIBLE);
                binding.brandFilterLabel.setText(brand.getShortName());
            }

            if (category == null) {

                binding.categoryFilter.setVisibility(View.GONE);

            } else{

                binding.categoryFilter.setVisibility(View.VISIBLE);
                binding.categoryFilterLabel.setText(category.getShortName());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Only the first element is inspected, on the assumption that the marked-selected state
        // applies to the whole list.
        List<ItemDiffCallback> selectedItems = adapter.getCurrentList();

        // An empty list skips the check and falls through to the normal back behaviour.
        if(!selectedItems.isEmpty()) {

            ItemDiffCallback item = selectedItems.get(0);

            // When the first item is marked selected, back restores the unfiltered list and the
            // confirm button instead of closing the screen.
            if(item != null && item.markSelected){

                loadItems(false, -1L);
                binding.fab.show();

                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding must exist before any view below is configured.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inventory_search);

        viewModel = new ViewModelProvider(this)
                .get(PsmSummaryViewModel.class);
        // These repository values are set before loadItems at the end, so the first mapping
        // already reflects the launch parameters.
        viewModel.repository.ownerId.setValue(getOwnerId());
        viewModel.repository.cycleId.setValue(getCycleId());
        viewModel.repository.searchMode.setValue(getSearchMode());
        // A missing extra becomes an empty array, so the repository never receives null for the
        // selected ids.
        viewModel.repository.selectedItemIds.setValue(
                getIntent().getLongArrayExtra(PARAM_SELECTED_ITEMS) == null ?
                new long[]{} : getIntent().getLongArrayExtra(PARAM_SELECTED_ITEMS));

        binding.backButton.setOnClickListener(new ItemSearchBackListener(this));

        adapter = new MultiSelectAdapter(
                new ItemSearchCallback(this), new ItemSearchListener(this));
        // Tells the list its size does not depend on adapter content changes.
        binding.itemList.setHasFixedSize(true);
        // Orientation 1 is vertical, and false keeps items in their normal top-to-bottom order.
        binding.itemList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.itemList.setAdapter(adapter);

        binding.fab.show();
        // The button is shown here and hidden elsewhere; onBackPressed shows it again after
        // leaving the marked-selected view.
        binding.fab.setOnClickListener(new ItemSearchConfirmListener(this));

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submit is consumed without further action because every keystroke already
                // searches in onQueryTextChange.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // The repository is asked to search on each text change, including when the box is
                // cleared to an empty string.
                viewModel.repository.search(s);

                return true;
            }
        });

        // The first load always uses no filter and no item id.
        loadItems(false, -1L);
    }

    public void showFilterPopup(View view) {

        // A new popup is built on every call, anchored to the view that was tapped.
        PopupMenu menu = new PopupMenu(this, view);

        menu.setOnMenuItemClickListener(this);
        ((MenuBuilder) menu.getMenu()).setCallback(new FilterMenuListener(this));
        // Items are inflated after both listeners are attached, just before the popup is shown.
        menu.getMenuInflater().inflate(R.menu.brand_category, menu.getMenu());
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Reports each click as handled and does nothing more here.
        return true;
    }
}
