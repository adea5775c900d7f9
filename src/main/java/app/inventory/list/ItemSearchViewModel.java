/*
 * Holds the inputs of an item search as LiveData and publishes the matching options through one
 * MediatorLiveData. The constructor attaches observers such as SearchIdObserver to the filter
 * sources, and these call reload. reload reads every filter, using defaults for unset values,
 * binds them into a Room query and registers a table-watching LiveData as the mediator's one query
 * source. ItemListObserver2 then copies each result into the mediator.
 */
package app.inventory.list;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.ItemSelectionLoader;
import app.data.dao.UserItemDao;
import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.ui.SelectableOption;

import java.util.List;

public class ItemSearchViewModel {
    /**
     * Current query LiveData. Each reload replaces it, and it is kept here so the next reload can
     * detach it from the mediator.
     */
    public LiveData<List<SelectableOption>> items;
    /**
     * Single output of the search. Its sources are observed only while it has an active observer,
     * so filter changes trigger reload only then.
     */
    public MediatorLiveData<List<SelectableOption>> mediator = new MediatorLiveData<>();
    public InventoryModuleDatabase database;

    public MutableLiveData<String> filterText = new MutableLiveData<>();
    public MutableLiveData<Long> ownerId = new MutableLiveData<>();
    public MutableLiveData<Long> categoryId = new MutableLiveData<>();
    public MutableLiveData<Long> brandId = new MutableLiveData<>();
    public MutableLiveData<Integer> filterType = new MutableLiveData<>();
    public MutableLiveData<String> searchText = new MutableLiveData<>();

    public ItemSearchViewModel(Context context) {
        this.database = InventoryModuleDatabase.getInstance(context);
        mediator.addSource(this.searchText, new SearchTextObserver2(this));
        mediator.addSource(this.filterText, new ShelfRefreshObserver(this));
        mediator.addSource(this.ownerId, new SearchIdObserver(this));
        mediator.addSource(this.categoryId, new SearchCycleObserver(this));
        mediator.addSource(this.brandId, new SearchFilterObserver(this));
        mediator.addSource(this.filterType, new SearchIntObserver(this));
    }

    public void reload() {
        // Detach the previous query so that results computed for an older filter set stop reaching
        // the mediator.
        mediator.removeSource(items);
        UserItemDao dao = database.getTransactionNotCarriedDao();

        // A pattern of %% matches every non-null short_name, so an unset search text does not
        // filter by name; a search text of cola becomes %cola%.
        String searchQuery = "%%";
        // Zero is the no-filter value for the brand, category and filter type placeholders. An
        // unset owner id binds 0 and matches only mappings whose owner_id is 0.
        int filterTypeValue = 0;
        long brandIdValue = 0L;
        long categoryIdValue = 0L;
        long ownerIdValue = 0L;

        if(this.ownerId.getValue() != null)
            ownerIdValue = this.ownerId.getValue();

        if(this.searchText.getValue() != null)
            searchQuery = "%" + this.searchText.getValue() + "%";

        if(this.filterType.getValue() != null)
            filterTypeValue = this.filterType.getValue();

        if(this.brandId.getValue() != null)
            brandIdValue = this.brandId.getValue();

        if(this.categoryId.getValue() != null)
            categoryIdValue = this.categoryId.getValue();

        TransactionNotCarriedDaoImpl daoImpl = (TransactionNotCarriedDaoImpl) dao;

        // Latest not-carried state per item decides the "carried" column
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT nc.* FROM (SELECT * FROM (" +
                "   SELECT inventory.id, inventory.short_name," +
                "       CASE WHEN tnc.id IS NULL THEN 1" +
                "       WHEN tnc.is_not_carried == 1 THEN 0" +
                "       WHEN tnc.is_not_carried == 0 THEN 1 END as carried, 0 as is_selectable, 0 as is_selected " +
                "FROM inventory_items inventory " +
                "    LEFT JOIN item_owner_mapping iom ON iom.item_id = inventory.id" +
                "    LEFT JOIN (SELECT * FROM (" +
                "               SELECT * FROM transaction_not_carried " +
                "               WHERE owner_id = ?" +
                "               GROUP BY item_id" +
                "               HAVING MAX(device_created_datetime)" +
                "               )" +
                "              GROUP BY item_id) tnc ON tnc.item_id = inventory.id" +
                "   WHERE iom.owner_id = ?" +
                "    AND inventory.short_name LIKE ?" +
                "    AND iom.is_active = 1" +
                "    AND (iom.for_inventory = 1 OR iom.for_near_expiry = 1 OR iom.for_osa = 1)" +
                "    AND inventory.is_active = 1" +
                "    AND CASE ?" +
                "       WHEN 0 THEN 1 = 1" +
                "       WHEN -1 THEN (inventory.brand_id = 0 OR inventory.brand_id IS NULL)" +
                "      ELSE inventory.brand_id = ? END" +
                "    AND CASE ?" +
                "       WHEN 0 THEN 1 = 1" +
                "        WHEN -1 THEN (inventory.category_id = 0 OR inventory.category_id IS NULL)" +
                "       ELSE inventory.category_id = ? END" +
                "    AND CASE" +
                "        WHEN iom.start_date IS NOT NULL AND iom.end_date IS NOT NULL" +
                "            THEN" +
                "            DATE(iom.end_date) >= DATE('now', 'localtime')" +
                "            AND DATE(iom.start_date) <= DATE('now', 'localtime')" +
                "        WHEN iom.start_date IS NOT NULL AND iom.end_date IS NULL" +
                "            THEN DATE(iom.start_date) <= DATE('now', 'localtime')" +
                "        WHEN iom.start_date IS NULL AND iom.end_date IS NOT NULL" +
                "            THEN DATE(iom.end_date) >= DATE('now', 'localtime')" +
                "        WHEN iom.start_date IS NULL AND iom.end_date IS NULL" +
                "            THEN 1 END" +
                "    ORDER BY tnc.device_created_datetime DESC, inventory.sequence ASC)" +
                "GROUP BY id) nc " +
                "LEFT JOIN inventory_items items ON items.id = nc.id " +
                "LEFT JOIN category cat ON cat.id = items.category_id " +
                "WHERE CASE ? WHEN 1 THEN carried == 1 WHEN 2 THEN carried == 0 WHEN 3 THEN items.is_owned == 1 WHEN 4 THEN items.is_owned == 0 ELSE 1 = 1 END " +
                "ORDER BY cat.sequence ASC, items.sequence ASC",
                8);
        // Binding follows placeholder order: the owner id for the not-carried subquery and again
        // for the mapping filter, then the LIKE pattern, then brand and category twice each (CASE
        // selector, then equality), then the filter type, matching the count of 8 passed to
        // acquire.
        query.bindLong(1, ownerIdValue);
        query.bindLong(2, ownerIdValue);
        if (searchQuery == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, searchQuery);
        }
        // For brand and category, 0 matches any value and -1 matches items whose id is 0 or NULL;
        // any other value must equal the column, so brandId 7 keeps only brand_id 7.
        query.bindLong(4, brandIdValue);
        query.bindLong(5, brandIdValue);
        query.bindLong(6, categoryIdValue);
        query.bindLong(7, categoryIdValue);
        // In the outer filter, type 1 keeps carried items, 2 not-carried items, 3 owned items and
        // 4 unowned items; any other value keeps all. An item with no not-carried record counts as
        // carried.
        query.bindLong(8, filterTypeValue);

        // Room reruns ItemSelectionLoader with this bound query whenever any of the four listed
        // tables changes; false means the query does not run in a transaction.
        items = daoImpl.database.getInvalidationTracker().createLiveData(
                new String[]{"inventory_items", "item_owner_mapping", "transaction_not_carried", "category"},
                false,
                new ItemSelectionLoader(daoImpl, query)
        );

        mediator.addSource(
                items,
                new ItemListObserver2(this)
        );
    }
}
