package app.inventory.list;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Item list behind the item search screen. The owner, search mode, search text and the two filter
 * ids (endDate holds the category id, startDate the brand id) each trigger refreshItems, which
 * queries the owner's active items off the main thread and posts them to list. Only the items the
 * caller offers (selectedItemIds: those a count can still add, or the PSM layout's items) are listed.
 */
public class ItemListViewModel {
    public MutableLiveData<Long> ownerId = new MutableLiveData<>();
    public MutableLiveData<Long> cycleId = new MutableLiveData<>();
    public MutableLiveData<Integer> searchMode = new MutableLiveData<>();
    public MutableLiveData<long[]> selectedItemIds = new MutableLiveData<>();
    public MutableLiveData<String> searchText = new MutableLiveData<>();
    public MutableLiveData<Long> endDate = new MutableLiveData<>();
    public MutableLiveData<Long> startDate = new MutableLiveData<>();
    public MediatorLiveData<List<Product>> list = new MediatorLiveData<>();
    /** The brand filter under the name the brand dialog posts to. */
    public final MutableLiveData<Long> store = startDate;

    public final InventoryModuleDatabase database;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ItemListViewModel(Application application) {
        this.database = InventoryModuleDatabase.getInstance(application);
        list.addSource(ownerId, new ItemCountObserver(this));
        list.addSource(searchMode, new FilterTypeObserver(this));
        list.addSource(searchText, new SearchTextObserver(this));
        list.addSource(endDate, new CategoryIdReloadObserver(this));
        list.addSource(startDate, new ReloadOnLongObserver(this));
    }

    public void search(String text) {
        searchText.setValue(text);
    }

    /** The category filter id; 0 when none is set. */
    public long getEndDate() {
        return endDate.getValue() == null ? 0L : endDate.getValue();
    }

    /** The brand filter id; 0 when none is set. */
    public long getStartDate() {
        return startDate.getValue() == null ? 0L : startDate.getValue();
    }

    /**
     * Reads the current values here, on the calling thread, and runs the query on the executor.
     */
    public void refreshItems() {
        final long owner = ownerId.getValue() == null ? 0L : ownerId.getValue();
        final int mode = searchMode.getValue() == null ? -1 : searchMode.getValue();
        final String pattern = "%" + (searchText.getValue() == null ? "" : searchText.getValue()) + "%";
        final long brand = getStartDate();
        final long category = getEndDate();
        final long[] excluded = selectedItemIds.getValue() == null ? new long[0] : selectedItemIds.getValue();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                list.postValue(query(owner, mode, pattern, brand, category, excluded));
            }
        });
    }

    /**
     * Brand and category follow the rule of the other item filters: 0 keeps all, -1 keeps items
     * without one. Mode 2 (near expiry) needs the near-expiry flag of the owner mapping, modes 3
     * and 4 (inventory, PSM) the inventory flag; any other mode takes every mapped item.
     */
    public List<Product> query(long owner, int mode, String pattern, long brand, long category, long[] excluded) {
        StringBuilder sql = new StringBuilder("SELECT items.* FROM inventory_items items"
                + " JOIN item_owner_mapping iom ON iom.item_id = items.id"
                + " LEFT JOIN category cat ON cat.id = items.category_id"
                + " WHERE iom.owner_id = ? AND iom.is_active = 1 AND items.is_active = 1"
                + " AND items.short_name LIKE ?"
                + " AND CASE ? WHEN 2 THEN iom.for_near_expiry = 1 WHEN 3 THEN iom.for_inventory = 1"
                + " WHEN 4 THEN iom.for_inventory = 1 ELSE 1 = 1 END"
                + " AND CASE ? WHEN 0 THEN 1 = 1 WHEN -1 THEN (items.brand_id = 0 OR items.brand_id IS NULL)"
                + " ELSE items.brand_id = ? END"
                + " AND CASE ? WHEN 0 THEN 1 = 1 WHEN -1 THEN (items.category_id = 0 OR items.category_id IS NULL)"
                + " ELSE items.category_id = ? END"
                + " AND items.id IN (");
        StringUtil.appendPlaceholders(sql, excluded.length);
        sql.append(") GROUP BY items.id ORDER BY cat.sequence ASC, items.sequence ASC");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), 7 + excluded.length);
        statement.bindLong(1, owner);
        statement.bindString(2, pattern);
        statement.bindLong(3, mode);
        statement.bindLong(4, brand);
        statement.bindLong(5, brand);
        statement.bindLong(6, category);
        statement.bindLong(7, category);
        for (int i = 0; i < excluded.length; i++) {
            statement.bindLong(8 + i, excluded[i]);
        }
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int shortNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int longNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            List<Product> products = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Product product = new Product();
                product.setId(cursor.getLong(idIndex));
                product.setShortName(cursor.getString(shortNameIndex));
                product.setLongName(cursor.getString(longNameIndex));
                product.setSequence(cursor.getInt(sequenceIndex));
                product.setIsActive(cursor.getInt(isActiveIndex));
                products.add(product);
            }
            return products;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
