/*
 * Fragment screen that lists near-expiry transactions and lets the user start a new one for a
 * chosen cycle. When the view is created it reads the user's name and id from the preference
 * store, wires up the add button, the swipe-to-delete button and the adapter, then switches
 * between the list and an empty-state view. Choosing a cycle runs validateCycle, which checks the
 * inventory database through raw Room queries. Only when that returns no message does
 * insertTransaction write a header and openTransactionActivity open the editing screen. Every
 * lookup is keyed by the ownerId field and uses the base class's contextWrapper.
 */
package com.peldato.pplus2.inventory.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.attendance.model.Location;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.inventory.callback.DeleteTransactionListener;
import app.inventory.callback.NearExpiryRefreshClickListener;
import app.location.tracking.LocationTrackerManager;
import app.common.main.viewmodel.LoadingViewModel;
import app.inventory.DateUtils2;
import app.ui.adapter.TransactionAdapter;
import app.data.dao.NearExpiryDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.data.ui.ConfigEntry;
import app.inventory.model.AuditedEntity;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionHeader;
import app.ui.swipe.SwipeButtonCallback;
import app.ui.util.UiHelper;
import app.util.helpers.AppUtils;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements the adapter's Listener itself, so the adapter created in onViewCreated calls back
 * into this fragment.
 */
public class NearExpiryListFragment
        extends Hilt_NearExpiryListFragment
        implements TransactionAdapter.Listener {
    public static final int DEFAULT_STATE = 0;
    public TransactionAdapter adapter;
    public RecyclerView recyclerView;
    public FloatingActionButton addTransactionButton;
    public LinearLayout emptyStateView;
    /**
     * Read by getTransactions; while it is null or holds no value, the fragment treats the list as
     * empty.
     */
    public LiveData<List<ConfigEntry>> transactionsLiveData;

    public LoadingViewModel viewModel;
    /**
     * Set from the USER_ID preference in onViewCreated and 0 until then; it forms the leading part
     * of each new transaction code.
     */
    public long userId = 0;
    public String username = "";
    /**
     * Owner key bound into every query and every inserted header in this fragment; starts at 0.
     */
    public long ownerId = 0;
    @Inject
    public PreferenceStore prefs;


    @Inject
    public TimeProvider timeProvider;

    /** The fragment's context (the Hilt context wrapper), as the near-expiry listeners read it. */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the base class's contextWrapper into the public context field; that field stays
        // null until the fragment is attached.
        this.context = contextWrapper;
    }

    /**
     * Whether the owner's only near-expiry transaction may be deleted once posted: not while the
     * approval rule still asks this owner for a previous approved transaction (the same rule the
     * inventory module applies before deleting an owner's single transaction).
     */
    public final boolean canDeleteOnlyTransaction() {
        // Plain negation of canCreateNearExpiryTransaction, so deletion is blocked in exactly the
        // cases where creation would be allowed.
        return !canCreateNearExpiryTransaction();
    }

    /**
     * Returns true only when all three hold: HAS_APPROVAL is 1 (read with fallback 0), the
     * transaction-type table has an entry for this owner and the near_ex module id, and no link
     * exists for that pair. Any other setting value, such as 2, counts as no approval.
     */
    public final boolean canCreateNearExpiryTransaction() {
        boolean canAddNearExpiry = false;
        boolean hasNearExpiryTransaction = false;
        boolean hasApproval = false;
        long cycleId = 0;

        InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(contextWrapper);
        int isField = db.getSettingsDao().getIntSetting("HAS_APPROVAL", 0);
        if (isField == 1) hasApproval = true;

        // This holds the id returned by findIdByCode for the code near_ex, and it is passed to
        // both exists and hasLink.
        cycleId = InventoryModuleDatabase.getInstance(contextWrapper).getModuleDao().findIdByCode("near_ex");
        boolean isClass = db.getTransactionTypeDao().exists(ownerId, cycleId);

        hasNearExpiryTransaction = db.getTransactionTypeDao().hasLink(ownerId, cycleId);


        if (isClass && hasApproval && !hasNearExpiryTransaction) {
            canAddNearExpiry = true;
        }
        return canAddNearExpiry;
    }

    /**
     * Must run after onViewCreated has assigned both views, since it calls setVisibility on them
     * directly.
     */
    public final void updateEmptyState() {
        List<ConfigEntry> items = getTransactions();

        if (items.isEmpty()) {
            emptyStateView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final List<ConfigEntry> getTransactions() {
        List<ConfigEntry> items;
        // A missing LiveData and a LiveData with no value yet both yield a fresh empty list, so
        // callers never receive null.
        if (transactionsLiveData == null) {
            items = new ArrayList<>();
        } else {
            items = transactionsLiveData.getValue();
            if (items == null) {
                items = new ArrayList<>();
            }
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's ViewModelProvider, so this instance is shared with anything
        // else scoped to the same activity; setLoading writes through it.
        viewModel = new ViewModelProvider(requireActivity()).get(LoadingViewModel.class);
    }

    public final long insertTransaction(Long cycleId) {
        // May be null when no position is available; address, latitude and longitude then stay
        // null in the header.
        Location location = LocationTrackerManager.getLocation(contextWrapper);
        String nameFull = prefs.getString("USER_FULL_NAME", "");
        String address = null;
        Double latitude = null, longitude = null;
        if (location != null) {
            address = location.getAddress();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // The compact timestamp builds the transaction code. With userId 12 and ownerId 5, the
        // code is the string 125 followed by the 14 timestamp digits, because concatenation starts
        // from an empty string and the ids are never added numerically. The second format fills
        // both date-time fields of the header.
        String timestamp = DateUtils2.formatNow("yyyyMMddHHmmss");
        String dateTime = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
        // transaction code is built from user id, owner id and the current timestamp
        TransactionHeader header = new TransactionHeader(
                userId,
                "" + userId + ownerId + timestamp,
                cycleId,
                ownerId,
                username,
                dateTime,
                dateTime,
                username,
                2,
                address,
                latitude,
                longitude,
                nameFull,
                null,
                nameFull);
        // Status 1 is applied after construction. validateCycle's previous-cycle check looks only
        // for status 7, so a fresh header does not satisfy it.
        header.setStatus(1);
        // The returned row id is what onCycleSelected hands to openTransactionActivity.
        long transactionId = InventoryModuleDatabase.getInstance(contextWrapper)
                .getTransactionNearExpiryHeaderDao().insertHeader(header);
        return transactionId;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_near_expiry_list, container, false);
    }

    public final boolean isBackdateAllowed() {
        // The read passes 7 as the fallback; any value above 0 allows backdating, while 0 or a
        // negative value forbids it.
        int nearExpiryBackDate = InventoryModuleDatabase.getInstance(contextWrapper).getSettingsDao().getIntSetting("NEAR_EXPIRY_BACKDATE_RANGE", 7);
        return nearExpiryBackDate > 0;

    }

    /**
     * Entry point after a cycle is picked. A null cycle or a validation message shows a snackbar
     * anchored to the add button and inserts nothing; otherwise a header is inserted and its
     * screen opened.
     */
    public final void onCycleSelected(ShelfRule cycle) {
        if (cycle == null) {
            AppUtils.showSnackbar(addTransactionButton,
                    getString(R.string.cycle_does_not_exist));
        } else {
            String error = validateCycle(cycle);

            if (error != null) {
                AppUtils.showSnackbar(addTransactionButton, error);
                return;
            }
            long transactionId = insertTransaction(cycle.getId());
            openTransactionActivity(transactionId);

        }
    }

    /**
     * Returns the first applicable error message, or null when a transaction may be created. All
     * three queries run before any check. The checks run in a fixed order: an existing transaction
     * for this cycle, then hasDefaultUom, then the approval rule, then the absence of carried
     * items, so only the first failure is reported.
     */
    public final String validateCycle(ShelfRule cycle) {
        InventoryModuleDatabase dbInventory = InventoryModuleDatabase.getInstance(contextWrapper);
        boolean haveTransactionAfter =
                dbInventory.getTransactionNearExpiryHeaderDao().hasDefaultUom(cycle.getId(), ownerId);

        // transaction of this owner for the selected cycle
        TransactionNearExpiryHeaderDaoImpl headerDao =
                (TransactionNearExpiryHeaderDaoImpl) dbInventory.getTransactionNearExpiryHeaderDao();
        Long cycleId = cycle.getId();
        // A match counts only if the first column of the first row is non-zero. With a null cycle
        // id, cycle_id = NULL is never true in SQLite, so nothing matches.
        androidx.room.RoomSQLiteQuery transactionQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE owner_id = ? AND (   cycle_id = ?)",
                2);
        transactionQuery.bindLong(1, ownerId);
        if (cycleId == null) {
            transactionQuery.bindNull(2);
        } else {
            transactionQuery.bindLong(2, cycleId);
        }
        // Each of the three queries follows the same pattern: assert, run through DBUtil.query,
        // then close the cursor and release the pooled statement in finally, so a failing read
        // still returns the statement.
        headerDao.database.assertNotSuspendingTransaction();
        Cursor transactionCursor = androidx.room.util.DBUtil.query(headerDao.database, transactionQuery, false, null);
        boolean haveTransaction;
        try {
            haveTransaction = transactionCursor.moveToFirst() && transactionCursor.getInt(0) != 0;
        } finally {
            transactionCursor.close();
            transactionQuery.release();
        }

        // approved transaction of this owner for the previous near expiry cycle
        TransactionNearExpiryHeaderDaoImpl previousHeaderDao =
                (TransactionNearExpiryHeaderDaoImpl) dbInventory.getTransactionNearExpiryHeaderDao();
        Long previousCycleId = cycle.getId();
        // The inner query picks the active near-expiry cycle whose start date is the latest one
        // strictly before the selected cycle's start. For example, with cycles starting on days 1,
        // 8 and 15 and the day-15 cycle selected, it picks the day-8 cycle. Only headers of this
        // owner with status 7 in that cycle count; with no earlier cycle the subquery is NULL and
        // nothing matches.
        androidx.room.RoomSQLiteQuery previousQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header  WHERE owner_id = ?  AND status = 7 AND cycle_id = ( SELECT id FROM cycles        WHERE is_active = 1  AND for_near_expiry = 1       AND start_date < (           SELECT start_date FROM cycles            WHERE id = ?       ) ORDER BY start_date DESC LIMIT 1   )",
                2);
        previousQuery.bindLong(1, ownerId);
        if (previousCycleId == null) {
            previousQuery.bindNull(2);
        } else {
            previousQuery.bindLong(2, previousCycleId);
        }
        previousHeaderDao.database.assertNotSuspendingTransaction();
        Cursor previousCursor = androidx.room.util.DBUtil.query(previousHeaderDao.database, previousQuery, false, null);
        boolean havePreviousApprovedTransaction;
        try {
            havePreviousApprovedTransaction = previousCursor.moveToFirst() && previousCursor.getInt(0) != 0;
        } finally {
            previousCursor.close();
            previousQuery.release();
        }

        // active items of this owner that are carried for near expiry in the cycle
        NearExpiryDao nearExpiryDao = (NearExpiryDao) dbInventory.getNearExpiryDao();
        Long itemsCycleId = cycle.getId();
        // Four placeholders, bound below in order: the owner for the item mapping, the cycle for
        // the cy join, the cycle again inside the not-carried subquery, and the owner again for
        // the not-carried rows. An item qualifies when it is active and its owner mapping is
        // active and marked for near expiry. Its latest not-carried record, taken up to the
        // cycle's start date (NOT_CARRIED_CYCLE_BASIS 0) or end date (1), must not be flagged not
        // carried. The mapping's date range must also overlap the cycle, where a missing bound
        // counts as open.
        androidx.room.RoomSQLiteQuery carriedQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM inventory_items a LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 LEFT JOIN cycles cy on cy.id =  ? LEFT JOIN (       SELECT a.* FROM transaction_not_carried a        JOIN (            SELECT aa.id, item_id, max(device_created_datetime) dcd FROM               (                    SELECT * FROM transaction_not_carried tnc                  LEFT JOIN cycles cy ON cy.id = ?                    JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                   WHERE tnc.owner_id = ? AND                    DATE(device_created_datetime) <=                    CASE stg.value                    WHEN 0 THEN DATE(cy.start_date)                    WHEN 1 THEN DATE(cy.end_date)                    END                   ORDER BY tnc.id DESC            ) aa             GROUP BY aa.item_id        ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd      ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE a.is_active = 1 AND tnc.id IS NULL AND c.is_active = 1 AND c.for_near_expiry = 1 AND CASE        WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL            THEN            DATE(c.end_date) >= DATE(cy.start_date)            AND DATE(c.start_date) <= DATE(cy.end_date)        WHEN c.start_date IS NOT NULL AND c.end_date IS NULL            THEN DATE(c.start_date) <= DATE(cy.end_date)        WHEN c.start_date IS NULL AND c.end_date IS NOT NULL            THEN DATE(c.end_date) >= DATE(cy.start_date)        WHEN c.start_date IS NULL AND c.end_date IS NULL            THEN 1 END ",
                4);
        carriedQuery.bindLong(1, ownerId);
        if (itemsCycleId == null) {
            carriedQuery.bindNull(2);
        } else {
            carriedQuery.bindLong(2, itemsCycleId);
        }
        if (itemsCycleId == null) {
            carriedQuery.bindNull(3);
        } else {
            carriedQuery.bindLong(3, itemsCycleId);
        }
        carriedQuery.bindLong(4, ownerId);
        nearExpiryDao.database.assertNotSuspendingTransaction();
        Cursor carriedCursor = androidx.room.util.DBUtil.query(nearExpiryDao.database, carriedQuery, false, null);
        // Starts false, so an empty result means no carried items.
        boolean haveCarriedItems = false;
        try {
            if (carriedCursor.moveToFirst()) {
                haveCarriedItems = carriedCursor.getInt(0) != 0;
            }
        } finally {
            carriedCursor.close();
            carriedQuery.release();
        }
        if (haveTransaction) {
            return getString(R.string.already_have_transaction_for_cycle);
        }
        if (haveTransactionAfter) {
            return getString(R.string.have_transaction_after_cycle);
        }
        // A previous approved transaction is required only while canCreateNearExpiryTransaction
        // returns true; otherwise this check is skipped.
        if (canCreateNearExpiryTransaction() && !havePreviousApprovedTransaction) {
            return getString(R.string.approved_previous_transaction_is_required);
        }
        if (!haveCarriedItems) {
            return getString(R.string.no_carried_items);
        }
        return null;
    }

    public final void openTransactionActivity(long transactionId) {
        // ownerId and username are forwarded so the next screen works on the same owner, and the
        // final true is passed unchanged to the intent factory.
        Intent intent = NearExpiryTransactionActivity.createIntent(
                contextWrapper,
                transactionId,
                ownerId,
                username,
                true
        );
        startActivity(intent);
        // Logs the launch time to millisecond precision through the injected TimeProvider, after
        // startActivity returns.
        String message = "a3:  " + timeProvider.getCurrentTime().formatLocal("HH:mm:ss.SSS");
        timber.log.Timber.d(message, new Object[0]);
    }

    public final void setLoading(boolean isLoading) {
        // Writes through the activity-scoped view model, so observers of that model see the
        // loading flag.
        viewModel.loading.setValue(isLoading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        username = prefs.getString("USERNAME", "");
        // USER_ID is stored as a string. A missing entry yields -1, and a stored value that is not
        // a decimal long makes Long.parseLong throw.
        userId = Long.parseLong(prefs.getString("USER_ID", "-1"));

        recyclerView = view.findViewById(R.id.recyclerview_transaction_list);
        addTransactionButton = view.findViewById(R.id.fab_add_transaction);
        emptyStateView = view.findViewById(R.id.empty_state);
        // Raised above the RecyclerView so list rows do not cover the button.
        addTransactionButton.bringToFront();

        addTransactionButton.setOnClickListener(new NearExpiryRefreshClickListener(this));

        // ─── SWIPE-TO-DELETE SETUP ──────────────────────────────────────

        SwipeButtonCallback.SwipeButton deleteBtn =
                new SwipeButtonCallback.SwipeButton(
                        contextWrapper,
                        R.drawable.ic_remove_trash,
                        androidx.core.content.ContextCompat.getColor(contextWrapper, R.color.colorRed),
                        new DeleteTransactionListener(this)
                );

        // 2) initialize adapter
        String fullName = prefs.get("USER_FULL_NAME");
        // The adapter receives this fragment as its Listener, together with the full name read
        // through prefs.get rather than the getString call with an empty fallback used in
        // insertTransaction.
        adapter = new TransactionAdapter(this, fullName);
        recyclerView.setAdapter(adapter);
        UiHelper.setupRecyclerView(recyclerView, true, addTransactionButton);

        // Attaches the red trash button built above, whose action is a DeleteTransactionListener
        // holding this fragment.
        SwipeButtonCallback.attachButtons(recyclerView, deleteBtn );

        // ─── END SWIPE-TO-DELETE SETUP ─────────────────────────────────
        updateEmptyState();
        // Restarts location tracking once the view is ready; insertTransaction later reads the
        // position from the same manager.
        LocationTrackerManager.restart(contextWrapper);

    }
}
