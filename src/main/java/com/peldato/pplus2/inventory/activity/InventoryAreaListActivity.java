/*
 * Shows the inventory types for one owner on a given date or cycle, each with its header status,
 * required flag and count of answered items, and lets the user finalize the whole inventory. The
 * owner id, date and cycle id arrive as intent extras built by createIntent, and are read again
 * from the intent wherever they are needed. onCreate sets up a Room LiveData that re-runs the area
 * query whenever any of its four tables changes. onPrepareOptionsMenu decides whether finalizing
 * is allowed, and onOptionsItemSelected starts FinalizeTask, whose result either closes the screen
 * or shows an error. The finalizing flag is shared by the menu, back press and task, and blocks
 * repeats while a run is in progress.
 */
package com.peldato.pplus2.inventory.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.exception.IncompleteDataException;
import com.zalvolia.inventorymoduleapi.exception.MissingReferenceNumberException;
import com.zalvolia.inventorymoduleapi.exception.NegativeComputedException;
import com.zalvolia.inventorymoduleapi.exception.NothingToFinalizeException;

import app.ui.binding.AbstractAppBarListBinding;
import app.inventory.adapter.AreaAdapter;
import app.inventory.finalize.InventoryFinalizer;
import app.inventory.listeners.AreaCheckRunnable;
import app.inventory.listeners.AreaItemMapper;
import app.inventory.listeners.AreaListCallback2;
import app.inventory.listeners.AreaListObserver;
import app.inventory.listeners.AreaReferenceClickListener;
import app.location.tracking.LocationTrackerManager;
import app.util.helpers.AppUtils;
import app.attendance.model.Location;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.data.dao.TransactionTypeCallable;
import app.inventory.model.AuditedEntity;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTypeBase;
import app.util.result.Result;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomSQLiteQuery;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class InventoryAreaListActivity extends Hilt_InventoryAreaListActivity {

    public AreaAdapter adapter;
    public AbstractAppBarListBinding binding;

    @Inject
    public InventoryModuleDatabase inventoryDb;

    /**
     * Set when a finalize run starts and cleared only when it fails; on success the activity
     * finishes instead. While true, further finalize taps and back presses only show a toast.
     */
    public boolean finalizing = false;

    @Inject
    public PreferenceStore prefs;

    @Inject
    public TimeProvider timeProvider;

    public static final int zero = 0;

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    public static void showAlert(InventoryAreaListActivity activity, String error, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(error);
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        AppUtils.showDialog(activity, builder.create());
    }

    /**
     * Returns -1 when the extra is absent. getCycleId behaves the same way, and getDate returns
     * null.
     */
    public final long getOwnerId() {
        return getIntent().getLongExtra("PARAM_OWNER_ID", -1);
    }

    public final String getDate() {
        return getIntent().getStringExtra("PARAM_DATE");
    }

    public final long getCycleId() {
        return getIntent().getLongExtra("PARAM_CYCLE_ID", -1);
    }


    /**
     * super.onCreate runs injection first (see the Hilt base), so prefs and inventoryDb are set
     * before they are used below.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (AbstractAppBarListBinding) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_inventory_areas);
        this.setSupportActionBar(binding.toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.tvSubtitle.setText(InventoryModuleDatabase.getInstance(this).getOwnerDao().getValueById(getOwnerId()));
        adapter = new AreaAdapter(new AreaListCallback2(this));
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        // Placeholder title and icon for a store with no inventory types.
        binding.tvTitle.setText(R.string.selected_store_has_no_inventory_types);
        binding.ivIcon.setImageResource(R.drawable.ic_assignment_turned_in_grey);

        String username = prefs.getString("USERNAME", "");

        TransactionHeaderDao headerDao = InventoryModuleDatabase.getInstance(this).getTransactionHeaderDao();
        String date = getDate();
        Long cycleId = getCycleId();
        long ownerId = getOwnerId();
        TransactionDaoImpl headerDaoImpl = (TransactionDaoImpl) headerDao;
        // Returns one row per active type that has a module. Each row holds the type's sequence
        // and AREA_IS_REQUIRED config values (0 when missing), and the header for this owner whose
        // date or cycle matches. It also holds how many distinct items in that header have a
        // non-null quantity. The sort casts sequence to INTEGER so values order numerically, for
        // example 2 before 10, and types without a sequence come first as 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT types.id AS type_id, \ttypes.description, \theaders.id AS header_id,    headers.status AS status, \tCOALESCE(is_required.value, 0) AS is_required, \tCOALESCE(answered_items.item_count, 0) AS item_count, \tCOALESCE(sequence.value, 0) AS sequence FROM inventory_types types LEFT JOIN (SELECT code, type_id, value FROM type_configuration_mapping WHERE code = 'TYPE_SEQUENCE') sequence ON types.id = sequence.type_id LEFT JOIN (SELECT code, type_id, value FROM type_configuration_mapping WHERE code = 'AREA_IS_REQUIRED') is_required ON types.id = is_required.type_id LEFT JOIN transaction_headers headers \tON types.id = headers.type_id \tAND headers.owner_id = ? \tAND ( \t\theaders.date = ? \t\tOR headers.cycle_id = ? \t) LEFT JOIN ( \tSELECT COUNT(DISTINCT(item_id)) AS item_count, header_id FROM transaction_details \tWHERE quantity IS NOT NULL \tGROUP BY header_id) answered_items ON headers.id = answered_items.header_id WHERE types.is_active = 1 AND types.has_module = 1 GROUP BY types.id ORDER BY CAST(sequence AS INTEGER) ASC",
                3);
        query.bindLong(1, ownerId);
        // A NULL date makes headers.date = ? never true in SQL, so only the cycle id can match a
        // header.
        if (date == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, date);
        }
        if (cycleId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, cycleId);
        }
        // Room's invalidation tracker re-runs TransactionTypeCallable on its query executor
        // whenever any of the four listed tables is written; false means the query is not run
        // inside a transaction. AreaItemMapper maps each result on the main thread, and
        // AreaListObserver receives it only while this activity is at least started.
        androidx.lifecycle.Transformations.map(headerDaoImpl.db.getInvalidationTracker().createLiveData(new String[]{"inventory_types", "type_configuration_mapping", "transaction_headers",
                "transaction_details"}, false, new TransactionTypeCallable(headerDaoImpl, query)),
                new AreaItemMapper(this, username)).observe(this, new AreaListObserver(this));

        LocationTrackerManager.restart(this);

        // A single background thread runs AreaCheckRunnable once. shutdown lets that queued task
        // finish but accepts no new ones.
        var executor = Executors.newSingleThreadExecutor();
        executor.execute(new AreaCheckRunnable(this));
        executor.shutdown();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.finalize, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_finalize_inventory);
        if (item != null) {
            // A header with status 7 for this cycle and owner hides the item outright.
            boolean finalized = InventoryModuleDatabase.getInstance(this).getTransactionTypeFormulaeDao().hasStatusSevenHeader(this.getCycleId(), this.getOwnerId());
            boolean visible = true;
            if (!finalized) {
                List<Long> typeIds = this.inventoryDb.getInventoryTypeItemDao().getAllItemIds();
                Iterator<InventoryTransaction> iterator = this.inventoryDb.getTransactionTypeFormulaeDao().getHeadersByKey(this.getDate(), this.getCycleId(), this.getOwnerId()).iterator();
                boolean canFinalize;
                // Finds the first header that qualifies, and all of these must hold. Its type
                // exists and is either not carried over or editable. Its own status is not 7, and
                // no sync of these headers is pending. Its cycle is recent within
                // INVENTORY_POST_RANGE (7 is passed with the key). Either no header exists for its
                // owner and cycle, or there are no type item ids. The first match sets canFinalize
                // and breaks the loop; running out of headers, or having none, leaves the item
                // hidden.
                while (true) {
                    if (iterator.hasNext()) {
                        InventoryTransaction transaction = iterator.next();
                        InventoryTypeBase type = this.inventoryDb.getInventoryTypeItemDao().getItemById(transaction.getInventoryTypeId());
                        if (type != null && (type.getCarryoverFromId() == null || type.getIsEditable() != 0)
                                && transaction.getStatus() != 7 && !this.hasPendingSync()) {
                            int postRange = inventoryDb.getSettingsDao().getIntSetting("INVENTORY_POST_RANGE", 7);
                            boolean exists = this.inventoryDb.getTransactionHeaderDao().existsFor(transaction.getOwnerId(), transaction.getCycleId());
                            if (this.inventoryDb.getCycleDao().isRecentCycle(transaction.getCycleId(), postRange, 2) && (!exists || typeIds.size() == 0)) {
                                canFinalize = true;
                                break;
                            }
                        }
                        continue;
                    }

                    canFinalize = false;
                    break;
                }
                if (!canFinalize) {
                    visible = false;
                }
            } else {
                visible = false;
            }

            item.setVisible(visible);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * True only while SyncServiceV2 reports a sync in progress and some header for this date,
     * cycle and owner has status 6, 2 or 14. No headers, or no sync running, gives false.
     */
    public final boolean hasPendingSync() {
        Iterator<InventoryTransaction> iterator = this.inventoryDb.getTransactionTypeFormulaeDao().getHeadersByKey(this.getDate(), this.getCycleId(), this.getOwnerId()).iterator();
        while (iterator.hasNext()) {
            AuditedEntity transaction = iterator.next();
            if (SyncServiceV2.isSyncing() && (transaction.getStatus() == 6 || transaction.getStatus() == 2 || transaction.getStatus() == 14)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_finalize_inventory) {
            // finalizing is set before the task starts, so a second tap while the task runs only
            // shows a toast.
            if (!this.finalizing) {
                this.binding.progressBar.setVisibility(ProgressBar.VISIBLE);
                this.binding.divider.setVisibility(View.VISIBLE);
                this.finalizing = true;
                String date = getDate();
                Long cycleId = getCycleId();
                long ownerId = getOwnerId();
                String username = this.prefs.getString("USERNAME", "");
                (this.new FinalizeTask(this, date, cycleId, ownerId, username)).execute(new Void[0]);
            } else {
                AppUtils.showShortToast(this, "Currently Finalizing Transaction");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While a finalize run is active, back only shows a toast, and the screen stays until the
        // task reports.
        if(!this.finalizing) {
            super.onBackPressed();
        } else {
            AppUtils.showShortToast(this, "Currently Finalizing Transaction");
        }

    }


    /**
     * As an inner class, the task reads the activity's injected timeProvider and prefs, and calls
     * back into the activity when it finishes.
     */
    public class FinalizeTask extends AsyncTask<Void, Void, Result> {

        public Context context;
        public String date;
        public Long cycleId;
        public long ownerId;
        public String username;

        /**
         * context is the activity itself, passed from onOptionsItemSelected.
         */
        public FinalizeTask(Context context, String date, Long cycleId, long ownerId, String username) {
            this.context = context;
            this.date = date;
            this.cycleId = cycleId;
            this.ownerId = ownerId;
            this.username = username;
        }

        @Override
        public Result doInBackground(Void... params) {
            AppUtils.showShortToast(this.context, "Finalizing Transaction");

            // The location is taken when the task runs, not when the screen opened, and is passed
            // to the finalizer with the time provider.
            Location location = LocationTrackerManager.getLocation(context);
            return (new InventoryFinalizer())
                    .finalizeInventory(context, date, cycleId, ownerId, location, username, timeProvider, prefs);
        }

        /**
         * Runs on the main thread after doInBackground, and each error kind gets its own response.
         * NothingToFinalizeException gives a toast, while IncompleteDataException and
         * NegativeComputedException give an alert with the exception message.
         * MissingReferenceNumberException gives a dialog offering to enter a reference number, and
         * anything else is logged and shown as a generic alert.
         */
        @Override
        public void onPostExecute(Result result) {
            if(result.isSuccess()) {
                AppUtils.showShortToast(this.context, "Transaction saved!");
                InventoryAreaListActivity.this.finish();
            } else {
                Throwable error = result.getError();
                if(error instanceof NothingToFinalizeException) {
                    AppUtils.showShortToast(this.context, "Nothing to finalize");
                } else if(!(error instanceof IncompleteDataException)) {
                    if(error instanceof NegativeComputedException) {
                        InventoryAreaListActivity activity = InventoryAreaListActivity.this;
                        InventoryAreaListActivity.showAlert(activity, activity.getString(R.string.error), error.getMessage());
                    } else if(error instanceof MissingReferenceNumberException) {
                        InventoryAreaListActivity activity = InventoryAreaListActivity.this;
                        String message = error.getMessage();
                        int unusedZero = InventoryAreaListActivity.zero;
                        // With a null message no dialog appears at all, only the cleanup below.
                        if (message != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Not cancelable, so the user must pick enter-reference or cancel;
                            // AreaReferenceClickListener handles the first.
                            builder.setCancelable(false);
                            builder.setTitle(R.string.error);
                            builder.setMessage(message);
                            builder.setPositiveButton(R.string.enter_ref_num, new AreaReferenceClickListener(activity));
                            builder.setNegativeButton(R.string.cancel, null);
                            AppUtils.showDialog(activity, builder.create());
                        }
                    } else {
                        timber.log.Timber.e(error);
                        InventoryAreaListActivity activity = InventoryAreaListActivity.this;
                        InventoryAreaListActivity.showAlert(activity, activity.getString(R.string.error), "Something went wrong");
                    }
                } else {
                    InventoryAreaListActivity activity = InventoryAreaListActivity.this;
                    InventoryAreaListActivity.showAlert(activity, activity.getString(R.string.error), error.getMessage());
                }

                // Runs for every kind of failure, so the spinner hides and finalizing is cleared
                // for a retry.
                InventoryAreaListActivity.this.binding.progressBar.setVisibility(View.GONE);
                InventoryAreaListActivity.this.binding.divider.setVisibility(View.GONE);
                InventoryAreaListActivity.this.finalizing = false;
            }
        }
    }

    /**
     * cycleId is a Long object, so it goes in through the Serializable overload. A null cycleId is
     * stored as a null extra, which getCycleId reads back as -1.
     */
    public static Intent createIntent(Context context, String date, Long cycleId, long ownerId) {
        return (new Intent(context, InventoryAreaListActivity.class)).putExtra("PARAM_DATE", date).putExtra("PARAM_CYCLE_ID", cycleId).putExtra("PARAM_OWNER_ID", ownerId);
    }

}
