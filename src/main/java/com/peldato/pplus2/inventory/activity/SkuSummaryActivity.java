/*
 * Shows the entry values recorded for one inventory item and owner. The screen title is the item's
 * type name. Both IDs come from the launch extras, and the database lookups run synchronously
 * inside onCreate. If no rows come back, an empty-state layout is shown instead of the list.
 */
package com.peldato.pplus2.inventory.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.EntryValues;
import app.inventory.adapter.SkuSummaryAdapter;
import app.ui.util.UiHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Objects;

public class SkuSummaryActivity extends AppCompatActivity {
    public long itemId = 0;
    public long ownerId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_summary);

        // getExtras is checked for null, so a launch without extras fails here. A missing key
        // still reads as 0 through getLong.
        Bundle extras1 = getIntent().getExtras();
        Objects.requireNonNull(extras1);
        itemId = extras1.getLong("ITEM_ID");

        Bundle extras2 = getIntent().getExtras();
        Objects.requireNonNull(extras2);
        ownerId = extras2.getLong("OWNER_ID");

        // The title is looked up by the item ID alone; the owner plays no part in it.
        String toolbarTitle = InventoryModuleDatabase.getInstance(this)
                .getInventoryTypeDao()
                .getNameById(itemId);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Title and close icon are applied only when the toolbar was accepted as the action bar.
        if (actionBar != null) {
            actionBar.setTitle(toolbarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
        }

        SkuSummaryAdapter adapter = new SkuSummaryAdapter(this);

        // Values are filtered by both item and owner.
        List<EntryValues> dataSource = InventoryModuleDatabase
                .getInstance(this)
                .getTransactionTypeFormulaeDao()
                .getEntryValues(itemId, ownerId);

        // Neither view is made visible in XML here, so exactly one of the empty state and the list
        // becomes visible.
        if (dataSource.size() == 0) {
            ((LinearLayout) findViewById(R.id.llEmptyState)).setVisibility(View.VISIBLE);
        } else {
            // The adapter gets its data before being attached to the list, so the first layout
            // pass already has rows.
            adapter.items = dataSource;
            adapter.notifyDataSetChanged();
            RecyclerView list = findViewById(R.id.recyclerview_transaction_detail_list);
            list.setVisibility(View.VISIBLE);
            UiHelper.setupRecyclerView(list, true, null);
            list.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
