/*
 * Handles picks from a filter menu by building a single-choice dialog of brands or categories. The
 * owner must be an InventoryItemSearchActivity. Its view model supplies the current brand and
 * category ids, and its search mode, header id, owner id, cycle id and date choose which database
 * queries fill the list. Each list starts with an "All" entry of id 0 and may end with an id -1
 * "Unknown" entry. The dialog preselects the entry that matches the current filter and hands the
 * choice to a listener built with the same list.
 */
package app.ui.widget;

import android.database.Cursor;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.appcompat.view.menu.MenuBuilder;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.util3.StringUtils;
import app.data.dao.BrandDao;
import app.data.dao.CategoryDao;
import app.data.ui.ShortNameLabel;
import app.data.ui.ShortNameRef;
import app.ui.util.UiHelper;
import app.inventory.listeners.ItemChoiceListener;
import app.inventory.listeners.ItemSearchDialogListener;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuListener implements MenuBuilder.Callback {
  /**
   * The listener given at construction; it is cast to InventoryItemSearchActivity, so any other
   * type throws ClassCastException on the first selected item.
   */
  public final PopupMenu.OnMenuItemClickListener owner;

  public FilterMenuListener(PopupMenu.OnMenuItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
    PopupMenu.OnMenuItemClickListener host = owner;
    if (host != null) {
      InventoryItemSearchActivity activity = (InventoryItemSearchActivity) host;
      switch (menuItem.getItemId()) {
        case R.id.action_brand:
          List<ShortNameRef> brands = new ArrayList<>();
          // Position 0 is always the "All" entry with id 0, which is also the fallback
          // preselection below.
          StringUtils.addBrandEntry(0L, "All", brands);
          // When a category filter is active (id above 0), brands are limited to that category and
          // the search mode is ignored.
          if (activity.viewModel.getCategoryId() > 0) {
            brands.addAll(InventoryModuleDatabase.getInstance(activity).getBrandDao().getActiveByCategory(activity.viewModel.getCategoryId()));
          } else {
            // Each search mode picks its own brand source; mode 1, and any value not listed,
            // leaves only the "All" entry.
            switch (activity.getSearchMode()) {
              case 0:
                BrandDao brandDao = (BrandDao) InventoryModuleDatabase.getInstance(activity).getBrandDao();
                // Mode 0 runs the active-brand query directly on the DAO's database rather than
                // through a DAO method, sorted by short name ignoring case.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, short_name FROM brand WHERE is_active = 1 ORDER BY short_name COLLATE NOCASE ASC",
                        0);
                // Room throws here if called inside a suspending transaction; the query then runs
                // synchronously on the calling thread.
                brandDao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(brandDao.database, query, false, null);
                List<ShortNameRef> activeBrands;
                try {
                  int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int shortNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
                  // Sized from the row count so adding rows needs no resizing.
                  activeBrands = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                    ShortNameRef brand = new ShortNameRef();
                    brand.recordId = cursor.getLong(idColumn);
                    brand.shortName = cursor.getString(shortNameColumn);
                    activeBrands.add(brand);
                  }
                } finally {
                  // Closing the cursor and releasing the query in finally returns the pooled query
                  // object even if a column lookup throws.
                  cursor.close();
                  query.release();
                }
                brands.addAll(activeBrands);
                break;
              case 1:
                break;
              case 3:
                brands.addAll(InventoryModuleDatabase.getInstance(activity).getBrandDao().getByTransactionHeader(activity.getHeaderId()));
                // The -1 entry is appended last only when the DAO reports items without a brand
                // for this header.
                if (InventoryModuleDatabase.getInstance(activity).getBrandDao().hasUnassignedItems(activity.getHeaderId())) {
                  StringUtils.addBrandEntry(-1L, "Unknown Brand", brands);
                }
                break;
              case 2:
                brands.addAll(InventoryModuleDatabase.getInstance(activity).getBrandDao().getByNearExpiryHeader(activity.getHeaderId()));
                if (InventoryModuleDatabase.getInstance(activity).getBrandDao().hasUnassignedNearExpiryItems(activity.getHeaderId())) {
                  StringUtils.addBrandEntry(-1L, "Unknown Brand", brands);
                }
                break;
              case 4:
                // Mode 4 scopes brands by owner, cycle and date instead of by header.
                brands.addAll(InventoryModuleDatabase.getInstance(activity).getBrandDao().getByOwnerTransaction(activity.getOwnerId(), activity.getCycleId(), activity.getDate()));
                if (InventoryModuleDatabase.getInstance(activity).getBrandDao().hasUnassignedOwnerItems(activity.getOwnerId(), activity.getCycleId(), activity.getDate())) {
                  StringUtils.addBrandEntry(-1L, "Unknown Brand", brands);
                }
                break;
            }
          }
          // Names are copied in list order, so a dialog position maps straight back to the same
          // index in brands.
          String[] brandNames = new String[brands.size()];
          for (int i = 0; i < brands.size(); i++) {
            brandNames[i] = brands.get(i).shortName;
          }
          // Example: for entries All id 0, A id 5, B id 9 and a view-model brand id of 9, the loop
          // picks position 2. An absent id such as 7 leaves position 0, the "All" entry.
          int selectedBrand = 0;
          for (int i = 0; i < brands.size(); i++) {
            if (brands.get(i).recordId == activity.viewModel.getBrandId()) {
              selectedBrand = i;
              break;
            }
          }
          AlertDialog.Builder brandBuilder = new AlertDialog.Builder(activity);
          // Back and outside touches do not close the dialog, so it ends only through code such as
          // the choice listener.
          brandBuilder.setCancelable(false);
          String brandTitle = activity.getString(R.string.filter_by_brand);
          AlertDialog.Builder brandParams = brandBuilder;
          brandParams.setTitle(brandTitle);
          // Brand choices go to ItemChoiceListener with the same list, so it can map the chosen
          // position to a record id.
          ItemChoiceListener brandListener = new ItemChoiceListener(activity, brands);
          brandParams.setSingleChoiceItems(brandNames, selectedBrand, brandListener);
          UiHelper.showDialogSafely(activity, brandBuilder.create());
          break;
        case R.id.action_category:
          List<ShortNameLabel> categories = new ArrayList<>();
          StringUtils.addCategoryEntry(0L, "All", categories);
          // Mirrors the brand branch: a brand filter above 0 narrows the categories and the search
          // mode is ignored.
          if (activity.viewModel.getBrandId() > 0) {
            categories.addAll(InventoryModuleDatabase.getInstance(activity).getCategoryDao().getActiveByCategory(activity.viewModel.getBrandId()));
          } else {
            switch (activity.getSearchMode()) {
              case 0:
                CategoryDao categoryDao = (CategoryDao) InventoryModuleDatabase.getInstance(activity).getCategoryDao();
                // Unlike the brand query, categories are ordered by their sequence column, not by
                // name.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, short_name FROM category WHERE is_active = 1 ORDER BY sequence COLLATE NOCASE ASC",
                        0);
                categoryDao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(categoryDao.database, query, false, null);
                List<ShortNameLabel> activeCategories;
                try {
                  int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int shortNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
                  activeCategories = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                    ShortNameLabel category = new ShortNameLabel();
                    category.recordId = cursor.getLong(idColumn);
                    category.shortName = cursor.getString(shortNameColumn);
                    activeCategories.add(category);
                  }
                } finally {
                  cursor.close();
                  query.release();
                }
                categories.addAll(activeCategories);
                break;
              // Mode 1 leaves only the "All" category entry.
              case 1:
                break;
              case 3:
                categories.addAll(InventoryModuleDatabase.getInstance(activity).getCategoryDao().getByTransactionHeader(activity.getHeaderId()));
                if (InventoryModuleDatabase.getInstance(activity).getCategoryDao().hasUnassignedItems(activity.getHeaderId())) {
                  // Appended last only when the DAO reports items without a category for this
                  // header.
                  StringUtils.addCategoryEntry(-1L, "Unknown Category", categories);
                }
                break;
              case 2:
                categories.addAll(InventoryModuleDatabase.getInstance(activity).getCategoryDao().getByNearExpiryHeader(activity.getHeaderId()));
                if (InventoryModuleDatabase.getInstance(activity).getCategoryDao().hasUnassignedNearExpiryItems(activity.getHeaderId())) {
                  StringUtils.addCategoryEntry(-1L, "Unknown Category", categories);
                }
                break;
              case 4:
                // Scoped by owner, cycle and date, as in the brand branch.
                categories.addAll(InventoryModuleDatabase.getInstance(activity).getCategoryDao().getByOwnerTransaction(activity.getOwnerId(), activity.getCycleId(), activity.getDate()));
                if (InventoryModuleDatabase.getInstance(activity).getCategoryDao().hasUnassignedOwnerItems(activity.getOwnerId(), activity.getCycleId(), activity.getDate())) {
                  StringUtils.addCategoryEntry(-1L, "Unknown Category", categories);
                }
                break;
            }
          }
          String[] categoryNames = new String[categories.size()];
          for (int i = 0; i < categories.size(); i++) {
            categoryNames[i] = categories.get(i).shortName;
          }
          int selectedCategory = 0;
          // Same preselection as for brands, matched against the view-model category id and
          // falling back to position 0.
          for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).recordId == activity.viewModel.getCategoryId()) {
              selectedCategory = i;
              break;
            }
          }
          AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(activity);
          categoryBuilder.setCancelable(false);
          String categoryTitle = activity.getString(R.string.filter_by_category);
          AlertDialog.Builder categoryParams = categoryBuilder;
          categoryParams.setTitle(categoryTitle);
          // Category choices go to ItemSearchDialogListener rather than ItemChoiceListener, built
          // with the same list shown here.
          ItemSearchDialogListener categoryListener = new ItemSearchDialogListener(activity, categories);
          categoryParams.setSingleChoiceItems(categoryNames, selectedCategory, categoryListener);
          UiHelper.showDialogSafely(activity, categoryBuilder.create());
          break;
      }
    }
    return false;
  }

  /**
   * Menu mode changes need no action.
   */
  @Override
  public void onMenuModeChange(MenuBuilder menu) {
  }
}
