/*
 * Shows an owner's item list in a RecyclerView and turns options-menu actions into filter values
 * on the repository of OsaSummaryViewModel. The owner id, search pattern, brand id, category id
 * and a filter code are written into that repository's LiveData fields, and list updates arrive
 * through its mediator via NotCarriedItemsObserver. The brand and category menu items build
 * single-choice dialogs from Room queries run on the calling thread. Each dialog list starts with
 * an "All" entry (id 0) and may end with an "Unknown" entry (id -1). onViewCreated assigns the
 * views, adapter and viewModel that every later callback uses, so it has to run first.
 */
package com.peldato.pplus2.inventory.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.adapter.NotCarriedAdapter;
import app.inventory.callback.NotCarriedPrimaryDialogListener;
import app.inventory.callback.NotCarriedItemsObserver;
import app.inventory.callback.NotCarriedItemsNavClickListener;
import app.inventory.callback.NotCarriedSecondaryDialogListener;
import app.inventory.callback.NotCarriedItemsSearchListener;
import app.inventory.viewmodel.OsaSummaryViewModel;
import app.data.dao.BrandDao;
import app.data.dao.CategoryDao;
import app.data.ui.ShortNameRef;
import app.data.ui.ShortNameLabel;
import app.preferences.PreferenceStore;
import app.util3.StringUtils;
import app.util.helpers.AppUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A fragment representing a list of Items.
 */
@AndroidEntryPoint
public class NotCarriedItemsFragment extends Hilt_NotCarriedItemsFragment implements NotCarriedAdapter.SelectionListener, NotCarriedAdapter.ChangeCallback {

    /**
     * Kept from onCreateOptionsMenu so that onOptionsItemSelected can reach the search item again.
     */
    public Menu menu;
    public RecyclerView recyclerView;
    public LinearLayout emptyStateView;
    @Inject
    public PreferenceStore prefs;
    public NotCarriedAdapter adapter;
    public OsaSummaryViewModel viewModel;
    /**
     * 0 means no owner: onViewCreated then pushes nothing to the repository or adapter, and the
     * search and filter items stay hidden because they need a value above 0. It has to be set
     * before onViewCreated to reach the repository.
     */
    public long ownerId = 0;
    /**
     * Holds a SQL LIKE pattern, not the raw text typed by the user.
     */
    public String searchQuery = "";
    public SearchView searchView;

    /**
     * Instantiates a new Not carried items fragment.
     */
    public NotCarriedItemsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_not_carried_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without this call, none of the menu callbacks below would be invoked for this fragment.
        setHasOptionsMenu(true);

        String username = prefs.getString("USERNAME", "");
        String userId = prefs.getString("USER_ID", "-1");
        // Long.parseLong throws NumberFormatException if the stored value is not a whole number.
        long userID = Long.parseLong(userId);
        recyclerView = view.findViewById(R.id.recyclerview_not_carried_list);
        emptyStateView = view.findViewById(R.id.empty_state);
        // The fragment is passed twice, once as the selection listener and once as the change
        // callback.
        adapter = new NotCarriedAdapter(
                getContext(),
                prefs,
                this,
                this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // With a limit of 0, view type 0 is never kept in the recycled pool, so those rows get new
        // view holders instead of reusing pooled ones.
        recycledViewPool.setMaxRecycledViews(0, 0);
        // Tells RecyclerView that content changes do not resize the RecyclerView itself, so it can
        // skip relaying itself out on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(OsaSummaryViewModel.class);
        // The owner id reaches the repository and adapter only here, so changing ownerId after the
        // view exists has no effect on them.
        if (ownerId != 0) {
            viewModel.repository.ownerId.setValue(ownerId);
            adapter.ownerId = ownerId;
        }

        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is
        // added again with a new view.
        viewModel.repository.mediator.observe(getViewLifecycleOwner(), new NotCarriedItemsObserver(this));


    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setModuleDetailsVisible(true);
        // "%%" matches any non-null text under LIKE, so every resume clears an earlier search
        // filter on the list.
        this.searchQuery = "%%";
        viewModel.repository.searchText.setValue("%%");


        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_not_carried, menu);
        inflater.inflate(R.menu.search, menu);
        this.menu = menu;
        MenuItem showByBrand = menu.findItem(R.id.by_brand);
        MenuItem showByCategory = menu.findItem(R.id.by_category);
        if (showByBrand != null) {
            // The brand item is both checked and checkable only while getOpenCount() is nonzero,
            // so it shows no checkmark otherwise.
            showByBrand.setChecked(viewModel.getOpenCount() != 0);
            showByBrand.setCheckable(viewModel.getOpenCount() != 0);
        }
        if (showByCategory != null) {
            // The category item follows the same rule, driven by getClosedCount().
            showByCategory.setChecked(viewModel.getClosedCount() != 0);
            showByCategory.setCheckable(viewModel.getClosedCount() != 0);
        }
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchManager != null) {
            // Searchable info is attached only when the system search service is available.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }

        searchView.setOnSearchClickListener(new NotCarriedItemsNavClickListener(this));
        searchView.setOnCloseListener(new NotCarriedItemsSearchListener(this, menu));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Wraps the query for a substring match; for example, "cola" becomes "%cola%".
                searchQuery = StringUtils.concatThreeStrings("%", query, "%");
                viewModel.repository.searchText.setValue(searchQuery);

                // the adapter's current item count decides which view is shown
                if (adapter.getItemCount() == 0) {
                    // The count is read right after setValue, from whatever the adapter holds at
                    // that moment.
                    emptyStateView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyStateView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returns true without touching the filter, so the list changes only when a query
                // is submitted.
                return true;
            }
        });
    }


    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterMenuItem = menu.findItem(R.id.action_filter);

        if (searchItem != null) {
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            // Search is offered only once an owner is set.
            searchItem.setVisible(ownerId > 0);
        }
        if (filterMenuItem != null) {
            filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // The icon and visibility are re-evaluated on every menu invalidation, including the
            // ones caused by setFilterMode.
            int osaAlertCount = viewModel.getAlertCount();
            // Outline icon only when the mode code and both selections are 0; any other state,
            // codes 3 and 4 included, shows the filled icon.
            if (osaAlertCount == 0 && viewModel.getOpenCount() == 0 && viewModel.getClosedCount() == 0) {
                filterMenuItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter_outline));
            } else {
                filterMenuItem.setIcon(requireContext().getDrawable(R.drawable.ic_filter));
            }
            filterMenuItem.setVisible(ownerId > 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_search) {
            // Pins the item to the action bar, then clicks and de-iconifies the SearchView so it
            // opens expanded.
            menu.findItem(R.id.action_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchView.performClick();
            searchView.setIconified(false);
        } else if (item.getItemId() == R.id.by_brand) {

            ArrayList<ShortNameRef> options = new ArrayList<>();
            // "All" with id 0 is always the first option, so index 0 is the fallback selection.
            StringUtils.addBrandEntry(0L, "All", options);

            if (viewModel.getClosedCount() > 0) {
                // When getClosedCount() is above 0, the brand list is narrowed by that value
                // through the DAO instead of the owner query below.
                options.addAll(InventoryModuleDatabase.getInstance(getContext()).getMasterListDao().getActiveByCategory(viewModel.getClosedCount()));
            } else {
                BrandDao itemDao = (BrandDao) InventoryModuleDatabase.getInstance(getContext()).getMasterListDao();

                // brands of the owner's inventory, near-expiry or OSA items
                RoomSQLiteQuery brandQuery = RoomSQLiteQuery.acquire("SELECT id, short_name FROM brand WHERE id IN ( SELECT inventory.brand_id FROM inventory_items inventory LEFT JOIN item_owner_mapping iom ON iom.item_id = inventory.id AND iom.owner_id = ? WHERE (iom.for_inventory = 1 OR iom.for_near_expiry = 1 OR iom.for_osa = 1) GROUP BY inventory.brand_id )",
                        1);
                // Binds the single placeholder (1-based) to the owner. Because the WHERE clause
                // tests iom columns, items without a mapping row for this owner drop out despite
                // the LEFT JOIN.
                brandQuery.bindLong(1, ownerId);
                itemDao.database.assertNotSuspendingTransaction();
                // Runs synchronously on the calling thread, with no cancellation signal.
                Cursor cursor = DBUtil.query(itemDao.database, brandQuery, false, null);
                List<ShortNameRef> dropdownList;
                try {
                    // getColumnIndexOrThrow throws if the column is missing. The finally block
                    // still closes the cursor and returns the pooled query.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
                    dropdownList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ShortNameRef brand = new ShortNameRef();
                        brand.recordId = cursor.getLong(idIndex);
                        brand.shortName = cursor.getString(shortNameIndex);
                        dropdownList.add(brand);
                    }
                } finally {
                    cursor.close();
                    brandQuery.release();
                }

                // Database brands follow "All" in the cursor's order; the query has no ORDER BY.
                options.addAll(dropdownList);
            }
            BrandDao itemDao2 = (BrandDao) InventoryModuleDatabase.getInstance(getContext()).getMasterListDao();

            // items of the owner without a brand
            RoomSQLiteQuery unknownQuery = RoomSQLiteQuery.acquire("SELECT * FROM inventory_items inventory  LEFT JOIN item_owner_mapping iom ON iom.item_id = inventory.id AND iom.owner_id = ?  WHERE (iom.for_inventory = 1 OR iom.for_near_expiry = 1 OR iom.for_osa = 1)AND (brand_id = 0 OR brand_id IS NULL)  ",
                    1);
            unknownQuery.bindLong(1, ownerId);
            itemDao2.database.assertNotSuspendingTransaction();
            Cursor unknownCursor = DBUtil.query(itemDao2.database, unknownQuery, false, null);
            boolean hasUnknown;
            try {
                // Only a first row whose first column is nonzero counts; an empty result yields
                // false.
                hasUnknown = unknownCursor.moveToFirst() && unknownCursor.getInt(0) != 0;
            } finally {
                unknownCursor.close();
                unknownQuery.release();
            }
            if (hasUnknown) {
                // Appended last with id -1, after "All" and every database brand.
                StringUtils.addBrandEntry(-1L, "Unknown Brand", options);
            }

            // Labels are built in list order, so the index the dialog reports maps straight back
            // to options.
            String[] options2 = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                options2[i] = options.get(i).shortName;
            }

            int selectedIndex = 0;
            for (int x = 0; x < options.size(); x++) {
                ShortNameRef ref = options.get(x);
                // For example, with options All(0), A(5), B(9), Unknown(-1), a getOpenCount() of 9
                // selects index 2. A value matching no id leaves index 0 ("All").
                if (ref.recordId == viewModel.getOpenCount()) {
                    selectedIndex = x; //set correct checkmark
                    break;
                }
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(getString(R.string.filter_by_brand));

            // The listener gets the same list so a clicked index can be turned back into a record.
            NotCarriedPrimaryDialogListener dialogListener = new NotCarriedPrimaryDialogListener(this, options);

            dialogBuilder.setSingleChoiceItems(options2, selectedIndex, dialogListener);
            AppUtils.showDialogForFragment(this, dialogBuilder.create());
        } else if (item.getItemId() == R.id.by_category) {
            ArrayList<ShortNameLabel> options = new ArrayList<>();
            StringUtils.addCategoryEntry(0L, "All", options);
            // Mirrors the brand branch with the roles swapped: categories are narrowed by
            // getOpenCount() and the selection is matched against getClosedCount().
            if (viewModel.getOpenCount() > 0) {
                options.addAll(InventoryModuleDatabase.getInstance(getContext()).getCategoryDao().getActiveByCategory(viewModel.getOpenCount()));
            } else {
                CategoryDao itemNoteDao = (CategoryDao) InventoryModuleDatabase.getInstance(getContext()).getCategoryDao();

                // categories of the owner's inventory, near-expiry or OSA items
                RoomSQLiteQuery categoryQuery = RoomSQLiteQuery.acquire("SELECT id, short_name FROM category WHERE id IN ( SELECT inventory.category_id FROM inventory_items inventory LEFT JOIN item_owner_mapping iom ON iom.item_id = inventory.id AND iom.owner_id = ? WHERE (iom.for_inventory = 1 OR iom.for_near_expiry = 1 OR iom.for_osa = 1) GROUP BY inventory.category_id )ORDER BY sequence ASC ",
                        1);
                // Same owner binding as the brand query; the result is ordered by the category
                // sequence column.
                categoryQuery.bindLong(1, ownerId);
                itemNoteDao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(itemNoteDao.database, categoryQuery, false, null);
                List<ShortNameLabel> categoryItems;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
                    categoryItems = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ShortNameLabel category = new ShortNameLabel();
                        category.recordId = cursor.getLong(idIndex);
                        category.shortName = cursor.getString(shortNameIndex);
                        categoryItems.add(category);
                    }
                } finally {
                    cursor.close();
                    categoryQuery.release();
                }
                options.addAll(categoryItems);
            }

            CategoryDao itemNoteDao2 = (CategoryDao) InventoryModuleDatabase.getInstance(getContext()).getCategoryDao();

            // items of the owner without a category
            RoomSQLiteQuery unknownQuery = RoomSQLiteQuery.acquire("SELECT * FROM inventory_items inventory  LEFT JOIN item_owner_mapping iom ON iom.item_id = inventory.id AND iom.owner_id = ?  WHERE (iom.for_inventory = 1 OR iom.for_near_expiry = 1 OR iom.for_osa = 1)AND (category_id = 0 OR category_id IS NULL)  ",
                    1);
            unknownQuery.bindLong(1, ownerId);
            itemNoteDao2.database.assertNotSuspendingTransaction();
            Cursor unknownCursor = DBUtil.query(itemNoteDao2.database, unknownQuery, false, null);
            boolean hasUnknown;
            try {
                // Same first-row, nonzero first-column test as the brand check.
                hasUnknown = unknownCursor.moveToFirst() && unknownCursor.getInt(0) != 0;
            } finally {
                unknownCursor.close();
                unknownQuery.release();
            }
            if (hasUnknown) {
                // Appended last with id -1.
                StringUtils.addCategoryEntry(-1L, "Unknown Category", options);
            }

            String[] options2 = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                options2[i] = options.get(i).shortName;
            }

            int selectedIndex = 0;
            for (int x = 0; x < options.size(); x++) {
                ShortNameLabel ref = options.get(x);
                // The checkmark falls back to index 0 ("All") when no id matches getClosedCount().
                if (ref.recordId == viewModel.getClosedCount()) {
                    selectedIndex = x;
                    break;
                }
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(getString(R.string.filter_by_category));

            NotCarriedSecondaryDialogListener dialogListener = new NotCarriedSecondaryDialogListener(this, options);

            dialogBuilder.setSingleChoiceItems(options2, selectedIndex, dialogListener);
            AppUtils.showDialogForFragment(this, dialogBuilder.create());
        } else if (item.getItemId() == R.id.show_all) {
            // Both id filters are cleared before the mode changes, so "show all" also drops any
            // brand or category choice.
            viewModel.repository.categoryId.setValue(0L);
            viewModel.repository.brandId.setValue(0L);
            setFilterMode(0);
        } else if (item.getItemId() == R.id.show_not_carried) {
            // The remaining items only change the filter code and leave the brand and category ids
            // as they are.
            setFilterMode(2);
        } else if (item.getItemId() == R.id.show_carried) {
            setFilterMode(1);
        } else if (item.getItemId() == R.id.show_owned_items) {
            setFilterMode(3);

        } else if (item.getItemId() == R.id.show_competitor_items) {
            setFilterMode(4);
        }
        // Returns false for every item, handled or not.
        return false;
    }

    /**
     * Stores the code in the repository's filterType, then invalidates the menu so
     * onPrepareOptionsMenu runs again and re-evaluates the filter icon and the visibility of both
     * items.
     */
    public final void setFilterMode(int filterCode) {
        viewModel.repository.filterType.setValue(filterCode);

        this.requireActivity().invalidateOptionsMenu();
    }

}
