package com.peldato.pplus2.sellout.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import com.peldato.pplus2.R;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data.dao.InventoryItemDaoImpl;
import app.data.dao.InventoryItemDataSourceFactory;
import app.data.ui.ItemPrice;
import app.data.ui.ShortNameRef;
import app.hilt.component.TimestampListener;
import app.sellout.activity.injection.ItemSelectListener;
import app.sellout.ui.BasicListAdapter;
import app.util.helpers.AppUtils;

/**
 * Lists the items mapped to the store (SELECTED_STORE_ID) with their current price, optionally of
 * one brand; a tap returns the item's id as RESULT_ITEM_ID.
 */
public class SelectItemActivity extends AppCompatActivity implements TimestampListener {
    public static final String RESULT_ITEM_ID = "ITEM_ID";

    public InventoryItemDaoImpl itemDao;
    public BasicListAdapter adapter;
    public LiveData<PagedList<ItemPrice>> items;
    public long storeId;
    /** The brand shown; -1 shows every brand. */
    public long selectedRecordId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        setSupportActionBar(findViewById(R.id.selectItemToolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.select_item);
        }
        storeId = getIntent().getLongExtra(SelloutTransactionDetailActivity.EXTRA_STORE_ID, -1L);
        Locale locale = (Locale) getIntent().getSerializableExtra(SelloutTransactionDetailActivity.EXTRA_LOCALE);
        itemDao = (InventoryItemDaoImpl) InventoryModuleDatabase.getInstance(this).getInventoryTypeDao();
        adapter = new BasicListAdapter(this, locale != null ? locale : Locale.getDefault());
        RecyclerView recycler = findViewById(R.id.recyclerSelectItem);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        loadItems();
    }

    /** (Re)queries the store's active items of the selected brand. */
    public void loadItems() {
        if (items != null) {
            items.removeObservers(this);
        }
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT item.id, item.code, item.long_name, item.current_price FROM inventory_items item "
                + "JOIN item_owner_mapping mapping ON item.id = mapping.item_id "
                + "WHERE mapping.owner_id = ? AND mapping.is_active = 1 AND item.is_active = 1 AND (? = -1 OR item.brand_id = ?) "
                + "ORDER BY item.sequence, item.long_name", 3);
        query.bindLong(1, storeId);
        query.bindLong(2, selectedRecordId);
        query.bindLong(3, selectedRecordId);
        items = new LivePagedListBuilder<>(new InventoryItemDataSourceFactory(itemDao, query), 20).build();
        items.observe(this, adapter::submitList);
    }

    /** The brands of the store's items, "All" first. */
    public List<ShortNameRef> loadBrands() {
        List<ShortNameRef> brands = new ArrayList<>();
        brands.add(new ShortNameRef(-1L, getString(R.string.sellout_all_brands)));
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT brand.id, brand.short_name FROM brand "
                + "JOIN inventory_items item ON item.brand_id = brand.id "
                + "JOIN item_owner_mapping mapping ON item.id = mapping.item_id "
                + "WHERE mapping.owner_id = ? AND mapping.is_active = 1 AND brand.is_active = 1 "
                + "ORDER BY brand.short_name COLLATE NOCASE ASC", 1);
        query.bindLong(1, storeId);
        Cursor cursor = itemDao.database.query(query);
        try {
            while (cursor.moveToNext()) {
                brands.add(new ShortNameRef(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return brands;
    }

    @Override
    public void onTimestamp(long itemId) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_ITEM_ID, itemId));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.brand_category, menu);
        menu.findItem(R.id.action_category).setVisible(false);
        menu.findItem(R.id.action_brand).setTitle(selectedRecordId == -1L
                ? getString(R.string.sellout_filter_brand) : getString(R.string.sellout_filter_brand) + " \u2713");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_brand) {
            List<ShortNameRef> brands = loadBrands();
            String[] names = new String[brands.size()];
            for (int i = 0; i < brands.size(); i++) {
                names[i] = brands.get(i).shortName;
            }
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.sellout_filter_brand)
                    .setItems(names, new ItemSelectListener(this, brands))
                    .create();
            AppUtils.showDialog(this, dialog);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
