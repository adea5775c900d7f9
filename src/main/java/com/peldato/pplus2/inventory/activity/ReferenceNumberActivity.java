/*
 * Lists the owner's transaction headers that need a reference number for a given date or cycle,
 * and returns whether anything changed when the user backs out. The caller builds the launch
 * intent with newIntent. onCreate reads those same extras and binds them into a raw SQL query. It
 * wraps the query in Room LiveData, so results are delivered again whenever any of the three
 * tables it reads changes. The rows go to ReferenceNumberListObserver, and taps on the list go
 * through ReferenceNumberListener; both get this activity.
 */
package com.peldato.pplus2.inventory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.base.SystemStateActivity;
import app.data.dao.ReferenceAreaCallable;
import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.inventory.adapter.ReferenceNumberAdapter;
import app.inventory.listeners.ReferenceNumberListObserver;
import app.inventory.listeners.ReferenceNumberListener;
import app.ui.binding.RecyclerAppBarBaseBinding;

import androidx.room.RoomSQLiteQuery;
import androidx.databinding.DataBindingUtil;

import java.util.Objects;

public class ReferenceNumberActivity extends SystemStateActivity {
    public RecyclerAppBarBaseBinding binding;
    public ReferenceNumberAdapter adapter;
    /**
     * Sent back to the caller as the "RESULT" extra in onBackPressed; it stays false unless
     * something else sets it.
     */
    public boolean dataChanged = false;
    public static final int NO_RESULT = 0;

    /**
     * The extra keys must match the ones onCreate reads. Boxing cycleId means a null argument
     * produces an extra that getLongExtra reads as its -1 default.
     */
    public static Intent newIntent(Context context, String date, Long cycleId, long ownerId) {
        return new Intent(context, ReferenceNumberActivity.class)
                .putExtra("PARAM_DATE", date)
                .putExtra("PARAM_CYCLE_ID", cycleId)
                .putExtra("PARAM_OWNER_ID", ownerId);
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, or the caller
        // never receives the flag.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT", dataChanged);
        setResult(Activity.RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires activity_reference_number to be a data-binding layout whose generated
        // binding is RecyclerAppBarBaseBinding.
        binding = (RecyclerAppBarBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_reference_number);
        setSupportActionBar(binding.appToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
        setTitle(getString(R.string.reference_numbers));

        // The listener holds this activity so row actions can reach its state.
        adapter = new ReferenceNumberAdapter(new ReferenceNumberListener(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        TransactionHeaderDao transactionHeaderDao = InventoryModuleDatabase.getInstance(this).getTransactionHeaderDao();
        String date = getIntent().getStringExtra("PARAM_DATE");
        // getLongExtra returns -1 when an extra is absent, so an owner or cycle that was not
        // passed matches the ID -1.
        Long cycleId = getIntent().getLongExtra("PARAM_CYCLE_ID", -1);
        long ownerId = getIntent().getLongExtra("PARAM_OWNER_ID", -1);

        // The cast requires the DAO instance to be TransactionDaoImpl, because its db field
        // supplies the invalidation tracker below.
        TransactionDaoImpl daoImpl = (TransactionDaoImpl) transactionHeaderDao;
        Objects.requireNonNull(daoImpl);
        // Rows are headers whose type has REF_NUM_REQUIRED = 1, minus those whose type has
        // AREA_IS_REQUIRED = 0. Each half filters on owner and on date or cycle, so the query has
        // six placeholders: 1 to 3 for the first half and 4 to 6 for the EXCEPT half.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT a.id AS header_id,    a.reference_number AS reference_number,   b.description AS area_description,    a.type_id AS area_id FROM transaction_headers a JOIN inventory_types b ON a.type_id = b.id JOIN type_configuration_mapping c    ON a.type_id = c.type_id AND c.code = 'REF_NUM_REQUIRED' AND c.value = 1 WHERE a.owner_id = ? AND (   a.date = ?    OR a.cycle_id = ?)EXCEPT SELECT a.id AS header_id,    a.reference_number AS reference_number,    b.description AS area_description,     a.type_id AS area_id FROM transaction_headers a JOIN inventory_types b ON a.type_id = b.id JOIN type_configuration_mapping c    ON a.type_id = c.type_id AND c.code = 'AREA_IS_REQUIRED' AND c.value = 0 WHERE a.owner_id = ? AND (    a.date = ?    OR a.cycle_id = ? )", 6);

        acquire.bindLong(1, ownerId);
        // A null date binds SQL NULL, and "a.date = NULL" is never true, so only the cycle id can
        // match.
        if (date == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, date);
        }
        if (cycleId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindLong(3, cycleId);
        }
        // Parameters 4 to 6 repeat 1 to 3 so that both halves of the EXCEPT select the same owner,
        // date and cycle.
        acquire.bindLong(4, ownerId);
        if (date == null) {
            acquire.bindNull(5);
        } else {
            acquire.bindString(5, date);
        }
        if (cycleId == null) {
            acquire.bindNull(6);
        } else {
            acquire.bindLong(6, cycleId);
        }
        // Listing the three tables makes the LiveData re-run the query after writes to any of
        // them; false means the query is not wrapped in a transaction. Observing with this
        // activity as the lifecycle owner stops delivery once it is destroyed.
        daoImpl.db.getInvalidationTracker().createLiveData(new String[]{"transaction_headers", "inventory_types", "type_configuration_mapping"}, false, new ReferenceAreaCallable(daoImpl, acquire)).observe(this, new ReferenceNumberListObserver(this));
    }
}
