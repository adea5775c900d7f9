/*
 * Hosts a screen that lists inventory items for one owner, cycle and date read from its launching
 * Intent, with an options menu for search, list modes, brand and category filters, a reference
 * number editor and a done action that hands the session to InventoryFinalizer. Filter state lives
 * in PsmViewModel: getPageEnd holds the chosen brand id, getPageSize the chosen category id and
 * itemSource.filterMode the list mode. The dialogs preselect from that state, and
 * onPrepareOptionsMenu reads it back to pick the filter icon. Most list changes show a loading
 * scrim and post a listener task on a main-thread Handler after a short delay. A changed result
 * from the reference number editor sets viewModel.dataChanged, and on back press that flag makes
 * the screen rewrite the status of matching transaction headers.
 */
package com.peldato.pplus2.inventory.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.exception.IncompleteDataException;
import com.zalvolia.inventorymoduleapi.exception.MissingReferenceNumberException;
import com.zalvolia.inventorymoduleapi.exception.NegativeComputedException;
import com.zalvolia.inventorymoduleapi.exception.NothingToFinalizeException;

import app.attendance.model.Location;
import app.ui.binding.ItemInfoBaseBinding;
import app.inventory.adapter.TransactionLineAdapter;
import app.inventory.finalize.InventoryFinalizer;
import app.inventory.listeners.PsmBackgroundStarter;
import app.inventory.listeners.PsmDataLoaderTask;
import app.inventory.listeners.PsmExecutorRunnable;
import app.inventory.listeners.PsmItemChoiceListener;
import app.inventory.listeners.PsmItemClickListener;
import app.inventory.listeners.PsmLoadRunnable;
import app.inventory.listeners.PsmLoadRunner;
import app.inventory.listeners.PsmLoaderTask;
import app.inventory.listeners.PsmRefreshStarter;
import app.inventory.listeners.PsmSyncRunner;
import app.location.tracking.LocationTrackerManager;
import app.util3.StringUtils;
import app.data.dao.InventoryItemDaoImpl;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.Product;
import app.util.result.Result;
import app.data.ui.ShortNameLabel;
import app.data.ui.ShortNameRef;
import app.util.helpers.AppUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener task posted below receives this activity, so binding and viewModel must already be
 * assigned when any of them runs.
 */
@AndroidEntryPoint
public class InventoryPsmActivity extends Hilt_InventoryPsmActivity {
  /**
   * Filter mode 0 is the value that updateEmptyState and onPrepareOptionsMenu treat as the
   * unfiltered list.
   */
  public static final int DEFAULT_FILTER_MODE = 0;

  public ItemInfoBaseBinding binding;
  public PsmViewModel viewModel;
  /**
   * Set to true by showSearch and setFilterMode before the list is reloaded.
   */
  public boolean isLoading = false;
  public TransactionLineAdapter itemAdapter;
  /**
   * Reset to false at the start of every menu selection and set to true only for
   * show_incomplete_items, so it holds only until the next menu choice.
   */
  public boolean showIncompleteOnly = false;
  /**
   * When false, onPrepareOptionsMenu returns false, so the whole options menu is hidden rather
   * than just the done item.
   */
  public boolean isFinalizable = false;

  /**
   * Shows the empty layout when ownerId is 0, or when it is 1 and filterMode is 0; for example (1,
   * 2) or (5, 0) show the stock layout and list instead. The empty branch also clears the item
   * name so no stale name stays on screen.
   */
  public final void updateEmptyState(long ownerId, int filterMode) {
    if (ownerId == 0 || (ownerId == 1 && filterMode == 0)) {
      binding.emptyStateLayout.setVisibility(View.VISIBLE);
      binding.stockStateLayout.setVisibility(View.GONE);
      binding.recycler.setVisibility(View.GONE);
      binding.itemNameText.setText(null);
    } else {
      binding.emptyStateLayout.setVisibility(View.GONE);
      binding.stockStateLayout.setVisibility(View.VISIBLE);
      binding.recycler.setVisibility(View.VISIBLE);
    }
  }

  /**
   * cycleId, date, ownerId and user go under the same keys that the getters below and the done
   * action read back.
   */
  public static Intent createIntent(
      Context context, Long cycleId, String date, long ownerId, String user) {
    return new Intent(context, InventoryPsmActivity.class)
        .putExtra("PARAM_CYCLE_ID", cycleId)
        .putExtra("PARAM_DATE", date)
        .putExtra("PARAM_OWNER_ID", ownerId)
        .putExtra("PARAM_USER", user);
  }

  /**
   * Returns -1 when the extra is absent; callers pass this value straight into queries and child
   * intents.
   */
  public final long getCycleId() {
    return getIntent().getLongExtra("PARAM_CYCLE_ID", -1);
  }

  public final String getDate() {
    return getIntent().getStringExtra("PARAM_DATE");
  }

  /**
   * Returns -1 when the extra is absent. Note that onBackPressed and the done action use
   * viewModel.sessionId rather than this value.
   */
  public final long getOwnerId() {
    return getIntent().getLongExtra("PARAM_OWNER_ID", -1);
  }

  /** Opens the quantity screen for one item with this screen's cycle, date and owner. */
  public final void openItem(long itemId, int requestCode) {
    // requestCode is returned in onActivityResult, where only 101 and 102 are handled.
    startActivityForResult(new Intent(this, ItemQuantityActivityKt.class).putExtra("PARAM_ITEM_ID", itemId)
        .putExtra("PARAM_CYCLE_ID", getCycleId()).putExtra("PARAM_DATE", getDate()).putExtra("PARAM_OWNER_ID", getOwnerId()), requestCode);
  }

  /**
   * The scrim is made visible and the refresh is posted 500 ms later on the same main looper,
   * which lets the scrim be drawn before the posted task runs.
   */
  public final void showSearch() {
    binding.loadingScrimLayout.setVisibility(View.VISIBLE);
    isLoading = true;
    new Handler().postDelayed(new PsmRefreshStarter(this), 500);
  }

  /**
   * Writing the LiveData triggers the list reload through its observers. invalidateOptionsMenu
   * then reruns onPrepareOptionsMenu, which refreshes the filter icon and rechecks whether done
   * should be visible.
   */
  public final void setFilterMode(int filterMode) {
    isLoading = true;
    viewModel.itemSource.filterMode.setValue(filterMode);
    invalidateOptionsMenu();
  }

  /**
   * An enabled button gets the darker primary background with inverted text, and a disabled one
   * gets the plain primary background with the lighter inverted text.
   */
  public final void styleFilterButton(TextView view, boolean buttonEnabled) {
    if (buttonEnabled) {
      view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
      view.setTextColor(ContextCompat.getColor(this, R.color.colorMaterialTextInverted));
    } else {
      view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
      view.setTextColor(ContextCompat.getColor(this, R.color.colorMaterialTextInvertedLight));
    }
  }

  /**
   * Request code 102 routes the editor's result to the data-changed branch of onActivityResult.
   */
  public final void openReferenceNumbers() {
    startActivityForResult(
        ReferenceNumberActivity.newIntent(this, getDate(), getCycleId(), getOwnerId()),
        102);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 101: item search, 102: reference number editor
    switch (requestCode) {
      case 101:
        if (resultCode == RESULT_OK) {
          if (intent != null) {
            // Only the first returned id is selected, so a multi-id result still selects a single
            // item.
            long[] ids = intent.getLongArrayExtra("InventoryItemSearchActivity.RESULT");
            if (ids != null) {
              viewModel.itemSource.selectItem(ids[0]);
            }
          }
        }
        break;

      case 102:
        if (resultCode == RESULT_OK) {
          if (intent != null) {
            // Only a true RESULT sets the flag, and nothing here clears it, so a later unchanged
            // result keeps an earlier change pending for onBackPressed.
            boolean isDataChanged = intent.getBooleanExtra("RESULT", false);
            if (isDataChanged) {
              viewModel.dataChanged = true;
            }
          }
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Header statuses are rewritten only when some child screen reported a change during this
    // visit.
    if (viewModel.dataChanged) {
      // The search text is passed as the reference number filter, together with the view model's
      // cycle id and session id as the owner.
      String referenceNumber = viewModel.itemSource.getSearchText();
      Long cycleId = viewModel.cycleId;
      long ownerId = viewModel.sessionId;
      List<InventoryTransaction> transactions =
          viewModel.database.getTransactionHeaderDao().getByFilter(referenceNumber, cycleId, ownerId);

      for (InventoryTransaction transaction : transactions) {
        // Status 2 becomes 1, and statuses 3 and 6 become 5; for example, headers with statuses
        // [2, 3, 4] end as [1, 5, 4]. Any other status is left as it is.
        switch (transaction.getStatus()) {
          case 2:
            transaction.setStatus(1);
            break;

          case 3:
          case 6:
            transaction.setStatus(5);
        }
      }
      // All fetched headers are saved back, including unchanged ones, and this runs before
      // super.onBackPressed closes the screen.
      viewModel.database.getTransactionHeaderDao().saveAll(transactions);
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle instance) {
    super.onCreate(instance);
    // The binding must exist before the delayed loader runs, since updateEmptyState and the other
    // handlers write to its views.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_psm);
    viewModel = new ViewModelProvider(this).get(PsmViewModel.class);
    // The initial load is deferred 300 ms instead of running during onCreate.
    new Handler().postDelayed(new PsmLoaderTask(this), 300);

    LocationTrackerManager.restart(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // All four menu resources are inflated into the same menu, so any of the items found below may
    // be missing, which is why each lookup is null-checked.
    this.getMenuInflater().inflate(R.menu.search_text, menu);
    this.getMenuInflater().inflate(R.menu.psm_edit_reference_numbers, menu);
    this.getMenuInflater().inflate(R.menu.done, menu);
    this.getMenuInflater().inflate(R.menu.filter_psm, menu);

    MenuItem filter = menu.findItem(R.id.action_filter);
    MenuItem brand = menu.findItem(R.id.by_brand);
    MenuItem category = menu.findItem(R.id.by_category);

    if (filter != null) {
      // The outline icon means neither a category nor a brand is chosen. The else-if is the exact
      // complement, so one of the two icons is always set when the item exists.
      if (viewModel.getPageSize() == 0 && viewModel.getPageEnd() == 0) {
        filter.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline_white));
      } else if (viewModel.getPageEnd() != 0 || viewModel.getPageSize() != 0) {
        filter.setIcon(getResources().getDrawable(R.drawable.ic_filter_white));
      }
    }

    if (brand != null) {
      // Brand stays checkable only while a brand id is set, so with id 0 the item shows as a
      // plain, unchecked entry.
      brand.setChecked(viewModel.getPageEnd() != 0);
      brand.setCheckable(viewModel.getPageEnd() != 0);
    }
    if (category != null) {
      category.setChecked(viewModel.getPageSize() != 0);
      category.setCheckable(viewModel.getPageSize() != 0);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    AlertDialog.Builder builder;
    AlertDialog itemsDialog;
    // Cleared before dispatch so that only the incomplete-items branch leaves it set.
    showIncompleteOnly = false;
    closeOptionsMenu();
    switch (item.getItemId()) {
      case R.id.action_search:
        showSearch();
        break;

      // Each list-mode entry shows the scrim and posts its own listener task after 500 ms. Unlike
      // showSearch, these branches do not set isLoading here.
      case R.id.show_owned_items:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PsmLoadRunner(this), 500);
        break;

      case R.id.show_incomplete_items:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        showIncompleteOnly = true;
        new Handler().postDelayed(new PsmBackgroundStarter(this), 500);
        break;

      case R.id.show_answered:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PsmSyncRunner(this), 500);
        break;

      case R.id.show_empty_uoms:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PsmLoadRunnable(this), 500);
        break;

      case R.id.show_competitor_items:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PsmExecutorRunnable(this), 500);
        break;

      case R.id.show_all:
        binding.loadingScrimLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new PsmDataLoaderTask(this), 500);
        break;

      case R.id.by_brand:
        List<ShortNameRef> brands = new ArrayList<>();
        // Entry 0, "All", matches the query's CASE branch where 0 disables the brand condition.
        StringUtils.addLongEntryA(0L, "All", brands);
        // With no category chosen (0 or -1), the list holds the brands of this owner's
        // transactions for the cycle and date. Otherwise it holds the active brands of the chosen
        // category.
        if (viewModel.getPageSize() <= 0)
          brands.addAll(
              InventoryModuleDatabase.getInstance(this)
                  .getBrandDao()
                  .getByOwnerTransaction(getOwnerId(), getCycleId(), getDate()));
        else
          brands.addAll(
              InventoryModuleDatabase.getInstance(this)
                  .getBrandDao()
                  .getActiveByCategory(viewModel.getPageSize()));
        if (InventoryModuleDatabase.getInstance(this)
            .getBrandDao()
            .hasUnassignedOwnerItems(getOwnerId(), getCycleId(), getDate())) {
          // Entry -1 matches the query branch that keeps items whose brand_id is 0 or NULL, and it
          // is offered only when such items exist.
          StringUtils.addLongEntryA(-1L, "Unknown Brand", brands);
        }
        int selected = 0;
        // The names array is built in the same order as brands, so the index the dialog reports
        // maps directly to the entry in brands that the listener receives.
        String[] brandNames = new String[brands.size()];
        for (int i = 0; i < brands.size(); i++) {
          brandNames[i] = brands.get(i).shortName;
        }
        // Preselects the entry whose recordId equals the current brand id. With ids [0, 3, 7] and
        // getPageEnd 7 the result is 2, and an id not in the list falls back to 0, "All".
        for (int i = 0; i < brands.size(); i++) {
          if (brands.get(i).recordId == viewModel.getPageEnd()) {
            selected = i;
            break;
          }
        }
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.filter_by_brand));
        builder.setSingleChoiceItems(brandNames, selected, new PsmItemChoiceListener(this, brands));
        itemsDialog = builder.create();
        // The builder result goes through AppUtils.showDialogSafely instead of being shown
        // directly.
        AppUtils.showDialogSafely(this, itemsDialog);
        break;

      case R.id.by_category:
        List<ShortNameLabel> feedbackCategories = new ArrayList<>();
        // Mirrors the brand dialog with the roles swapped: 0 means all categories, and -1 matches
        // category_id 0 or NULL.
        StringUtils.addLongEntryB(0L, "All", feedbackCategories);
        // A brand id of 0 or -1 lists the categories of this owner's transactions. A positive
        // brand id lists what getActiveByCategory returns for that id.
        if (viewModel.getPageEnd() <= 0)
          feedbackCategories.addAll(
              InventoryModuleDatabase.getInstance(this)
                  .getCategoryDao()
                  .getByOwnerTransaction(getOwnerId(), getCycleId(), getDate()));
        else
          feedbackCategories.addAll(
              InventoryModuleDatabase.getInstance(this)
                  .getCategoryDao()
                  .getActiveByCategory(viewModel.getPageEnd()));
        if (InventoryModuleDatabase.getInstance(this)
            .getCategoryDao()
            .hasUnassignedOwnerItems(getOwnerId(), getCycleId(), getDate())) {
          StringUtils.addLongEntryB(-1L, "Unknown Category", feedbackCategories);
        }
        int selectedCategory = 0;
        String[] categories = new String[feedbackCategories.size()];
        for (int i = 0; i < feedbackCategories.size(); i++) {
          categories[i] = feedbackCategories.get(i).shortName;
        }
        for (int i = 0; i < feedbackCategories.size(); i++) {
          // Preselects the entry matching the current category id held by getPageSize, and falls
          // back to index 0 when none matches.
          if (feedbackCategories.get(i).recordId == viewModel.getPageSize()) {
            selectedCategory = i;
            break;
          }
        }
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.filter_by_category));
        builder.setSingleChoiceItems(
            categories, selectedCategory, new PsmItemClickListener(this, feedbackCategories));
        itemsDialog = builder.create();
        AppUtils.showDialogSafely(this, itemsDialog);
        break;

      case R.id.action_done:
        Location lastLocation = LocationTrackerManager.getLocation(this);
        String user = getIntent().getStringExtra("PARAM_USER");
        // The local named date actually carries viewModel.storeCode into the finalizer's date
        // argument.
        String date = viewModel.storeCode;
        Long cycleId = viewModel.cycleId;
        long ownerId = viewModel.sessionId;
        Result result =
            new InventoryFinalizer()
                .finalizeInventory(
                    viewModel.context,
                    date,
                    cycleId,
                    ownerId,
                    lastLocation,
                    user,
                    viewModel.timeProvider,
                    viewModel.dataStore);
        // Results are routed by error type. Nothing to finalize only shows a toast. Incomplete
        // data and negative values share errorMessage. A missing reference number has its own
        // message. Anything else is passed to Timber.e and shown as a generic message.
        if (result.isSuccess()) {
          // On success the toast is shown and transactionSaved is set to true for observers of the
          // view model.
          AppUtils.showToast(viewModel.context, "Transaction saved!");
          viewModel.transactionSaved.setValue(Boolean.TRUE);
          break;
        }
        Throwable error = result.getError();
        if (error instanceof NothingToFinalizeException) {
          AppUtils.showToast(viewModel.context, "Nothing to finalize");
          // Each break here leaves the whole switch, so exactly one result branch runs and the
          // method still returns true.
          break;
        }
        if (error instanceof IncompleteDataException) {
          viewModel.errorMessage.setValue(error.getMessage());
          break;
        }
        if (error instanceof NegativeComputedException) {
          viewModel.errorMessage.setValue(error.getMessage());
          break;
        }
        if (error instanceof MissingReferenceNumberException) {
          viewModel.missingReferenceMessage.setValue(error.getMessage());
          break;
        }
        // Reached only by errors of a type not checked above; the user sees a generic message
        // while the real error is logged.
        timber.log.Timber.e(error);
        viewModel.errorMessage.setValue("Something went wrong");
        break;

      case R.id.action_reference_number:
        openReferenceNumbers();
        break;

      default:
        // Unhandled items go to the superclass, which covers items such as home navigation that
        // this switch does not handle.
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean isVisible = isFinalizable;
    // Returning false stops Android from showing the menu, so super.onPrepareOptionsMenu is not
    // reached on this path.
    if (!isVisible) {
      return false;
    }

    MenuItem done = menu.findItem(R.id.action_done);
    if (done != null) {
      long ownerId = viewModel.sessionId;
      Long cycleId = viewModel.cycleId;
      // The cast reaches the generated DAO's database so the query can run directly on it, not
      // through a DAO method.
      InventoryItemDaoImpl itemDao =
          (InventoryItemDaoImpl) viewModel.database.getInventoryItemDao();
      // Items of the current owner and cycle, without brand, category or status filter
      RoomSQLiteQuery query =
          RoomSQLiteQuery.acquire(
              "SELECT item.* FROM inventory_items item JOIN item_owner_mapping owner    ON item.id = owner.item_id    AND owner.owner_id = ?    AND owner.for_inventory = 1 JOIN transaction_headers header ON header.owner_id = ? AND header.cycle_id = ? JOIN transaction_details detail ON header.id = detail.header_id AND detail.item_id = item.id JOIN item_uom_mapping uom ON item.id = uom.item_id JOIN type_configuration_mapping allowDecimal ON allowDecimal.code = 'ALLOW_DECIMAL' AND allowDecimal.type_id = header.type_id AND allowDecimal.is_active = 1 JOIN type_configuration_mapping decimalPlaceNum ON decimalPlaceNum.code = 'DECIMAL_PLACE_NUM' AND decimalPlaceNum.type_id = header.type_id AND decimalPlaceNum.is_active = 1 JOIN type_configuration_mapping allowNegative ON allowNegative.code = 'ALLOW_NEGATIVE_INPUT' AND allowNegative.type_id = allowNegative.type_id AND allowNegative.is_active = 1 LEFT JOIN cycles cy on cy.id = ? LEFT JOIN category cat on cat.id = item.category_id LEFT JOIN (   SELECT a.* FROM transaction_not_carried a    JOIN (        SELECT aa.id, item_id, max(device_created_datetime) dcd FROM           (                SELECT * FROM transaction_not_carried tnc              LEFT JOIN cycles cy ON cy.id = ?                JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'               WHERE tnc.owner_id = ? AND                DATE(device_created_datetime) <=                CASE stg.value                WHEN 0 THEN DATE(cy.start_date)                WHEN 1 THEN DATE(cy.end_date)                END               ORDER BY tnc.id DESC        ) aa         GROUP BY aa.item_id     ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd ) tnc ON item.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE owner.is_active = 1 AND uom.is_active = 1 AND tnc.id IS NULL AND (    CASE       WHEN owner.start_date IS NOT NULL AND owner.end_date IS NOT NULL           THEN DATE(owner.start_date) <= DATE(cy.end_date)           AND DATE(owner.end_date) >= DATE(cy.start_date)       WHEN owner.start_date IS NOT NULL THEN DATE(owner.start_date) <= DATE(cy.end_date)       WHEN owner.end_date IS NOT NULL THEN DATE(owner.end_date) >= DATE(cy.start_date)       ELSE 1 = 1       END )AND CASE    WHEN ? = 0 THEN 1 = 1    WHEN ? = -1 THEN (item.brand_id = 0 OR item.brand_id IS NULL)   ELSE item.brand_id = ? END AND CASE    WHEN ? = 0 THEN 1 = 1    WHEN ? = -1 THEN (item.category_id = 0 OR item.category_id IS NULL)   ELSE item.category_id = ? END AND CASE ?    WHEN 5 THEN item.is_owned = 1    WHEN 6 THEN item.is_owned = 0    WHEN 1 THEN detail.quantity IS NOT NULL    WHEN 2 THEN item.id IN (       SELECT a.item_id FROM transaction_details a        JOIN transaction_headers b ON a.header_id = b.id AND b.owner_id = ? AND b.cycle_id = ?       WHERE a.quantity IS NULL)    WHEN 4 THEN item.id IN (      SELECT a.item_id FROM transaction_details a        JOIN transaction_headers b ON b.owner_id = ? AND b.cycle_id = ?       JOIN type_configuration_mapping c ON c.code = 'AREA_IS_REQUIRED' AND c.type_id = b.type_id        WHERE  c.value != 0       AND a.header_id = b.id      AND CASE c.value             WHEN 2 THEN a.header_id NOT IN (               SELECT aa.id FROM transaction_headers aa                JOIN transaction_details b ON b.item_id = a.item_id AND b.header_id = aa.id                JOIN inventory_types type ON aa.type_id = type.id                WHERE b.quantity IS NOT NULL               AND aa.cycle_id = ? AND aa.owner_id = ?            )           WHEN 1 THEN (              SELECT COUNT(*) ctr from transaction_details a               JOIN transaction_headers b ON b.cycle_id = ? AND b.owner_id = ? AND a.header_id = b.id              WHERE quantity IS NOT NULL) = 0     END  )           OR detail.negative_computed = 1           OR detail.quantity < 0 AND allowNegative.value = 0           OR CASE allowDecimal.VALUE                WHEN 0 THEN detail.quantity != ROUND(detail.quantity, 0)                ELSE detail.quantity != ROUND(detail.quantity, decimalPlaceNum.value)            END    ELSE 1 = 1 END GROUP BY item.id ORDER BY cat.sequence, item.sequence ASC",
              21);
      // There are 21 placeholders, bound in text order: the owner and cycle joins, the cycles
      // join, the not-carried subquery, the brand, category and mode CASEs, and then the nested
      // owner and cycle pairs.
      query.bindLong(1, ownerId);
      query.bindLong(2, ownerId);
      // A null cycle id is bound as SQL NULL, so the header join on cycle_id matches no rows and
      // the done item stays hidden.
      if (cycleId == null) {
        query.bindNull(3);
      } else {
        query.bindLong(3, cycleId);
      }
      if (cycleId == null) {
        query.bindNull(4);
      } else {
        query.bindLong(4, cycleId);
      }
      if (cycleId == null) {
        query.bindNull(5);
      } else {
        query.bindLong(5, cycleId);
      }
      query.bindLong(6, ownerId);
      // Positions 7 to 9 are the brand CASE placeholders; 0 selects the WHEN ? = 0 branch, which
      // makes the condition 1 = 1.
      query.bindLong(7, 0L);
      query.bindLong(8, 0L);
      query.bindLong(9, 0L);
      // Positions 10 to 12 do the same for the category CASE.
      query.bindLong(10, 0L);
      query.bindLong(11, 0L);
      query.bindLong(12, 0L);
      // Position 13 is the list mode. Mode 0 is not among the WHEN values (5, 6, 1, 2, 4), so the
      // ELSE 1 = 1 branch applies and the later mode-only placeholders do not change the result.
      query.bindLong(13, 0);
      // Positions 14 to 21 feed the mode 2 and mode 4 subqueries, in owner, cycle, owner, cycle,
      // cycle, owner, cycle, owner order. They must still be bound because every placeholder needs
      // a value.
      query.bindLong(14, ownerId);
      if (cycleId == null) {
        query.bindNull(15);
      } else {
        query.bindLong(15, cycleId);
      }
      query.bindLong(16, ownerId);
      if (cycleId == null) {
        query.bindNull(17);
      } else {
        query.bindLong(17, cycleId);
      }
      if (cycleId == null) {
        query.bindNull(18);
      } else {
        query.bindLong(18, cycleId);
      }
      query.bindLong(19, ownerId);
      if (cycleId == null) {
        query.bindNull(20);
      } else {
        query.bindLong(20, cycleId);
      }
      query.bindLong(21, ownerId);
      // This is a Room check that is made before running a blocking query on the calling thread.
      itemDao.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(itemDao.database, query, false, null);
      List<Product> products;
      try {
        // Column indexes are resolved once by name before the loop, and a missing column throws
        // instead of reading the wrong field.
        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
        int brandIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "brand_id");
        int categoryIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
        int isOwnedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_owned");
        int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
        int longNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
        int sequenceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
        int currentPriceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "current_price");
        int isActiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
        int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "version");
        int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
        int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
        int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
        int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
        products = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          Product product = new Product();
          product.setId(cursor.getLong(idIndex));
          product.setCode(cursor.getString(codeIndex));
          // brand_id, category_id and is_owned keep NULL as a null Long, while the other numeric
          // columns read NULL as 0 through the Cursor getters.
          product.setBrandId(cursor.isNull(brandIdIndex) ? null : Long.valueOf(cursor.getLong(brandIdIndex)));
          product.setCategoryId(
              cursor.isNull(categoryIdIndex) ? null : Long.valueOf(cursor.getLong(categoryIdIndex)));
          product.setIsOwned(cursor.isNull(isOwnedIndex) ? null : Long.valueOf(cursor.getLong(isOwnedIndex)));
          product.setShortName(cursor.getString(shortNameIndex));
          product.setLongName(cursor.getString(longNameIndex));
          product.setSequence(cursor.getInt(sequenceIndex));
          product.setPrice(cursor.getDouble(currentPriceIndex));
          product.setIsActive(cursor.getInt(isActiveIndex));
          product.setVersion(cursor.getLong(versionIndex));
          product.setModuleId(cursor.getInt(moduleIdIndex));
          product.setModifiedBy(cursor.getString(modifiedByIndex));
          product.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
          product.setStatus(cursor.getInt(statusIndex));
          products.add(product);
        }
      } finally {
        // The finally block closes the cursor and returns the pooled query even if mapping throws,
        // so the query must not be used after release.
        cursor.close();
        query.release();
      }
      // Only the row count is used: done shows when at least one eligible item exists and canPost
      // is true. For example, 3 rows with canPost false still hide it.
      done.setVisible(products.size() > 0 && viewModel.canPost());
    }

    MenuItem filter = menu.findItem(R.id.action_filter);
    if (filter != null) {
      // Unlike onCreateOptionsMenu, this check also requires filter mode 0 for the outline icon.
      // Modes 1 to 6 or any chosen brand or category get the filled icon, and any other mode value
      // with no brand or category leaves the icon unchanged.
      if (viewModel.getFilterMode() == 0
          && viewModel.getPageSize() == 0
          && viewModel.getPageEnd() == 0) {
        filter.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline_white));
      } else if (viewModel.getFilterMode() == 1
          || viewModel.getFilterMode() == 2
          || viewModel.getFilterMode() == 3
          || viewModel.getFilterMode() == 4
          || viewModel.getFilterMode() == 6
          || viewModel.getFilterMode() == 5
          || viewModel.getPageEnd() != 0
          || viewModel.getPageSize() != 0) {
        filter.setIcon(getResources().getDrawable(R.drawable.ic_filter_white));
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }
}
