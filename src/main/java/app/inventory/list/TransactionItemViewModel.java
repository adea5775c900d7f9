/*
 * Holds the filter inputs of a transaction item list as LiveData, a list of products with the
 * index of the current one, and one MediatorLiveData that publishes ExpiryEntry lists. refresh
 * reads the filters; for filter type 4 it may first call updateNegativeComputedForItem, then it
 * swaps a repository LiveData mapped by ComputedItemsMapper into the mediator. loadItems
 * separately queries the database and rebuilds scannedItems, which selectItem and getCurrentItemId
 * use to find the current product. The constructor wires the filter sources to observer classes on
 * the mediator.
 */
package app.inventory.list;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.ComputedItemsMapper;
import app.data.dao.InventoryCountRepository;
import app.data.ui.ExpiryEntry;
import app.inventory.model.Product;
import app.inventory.model.ShelfRule;

import java.util.ArrayList;
import java.util.List;

public class TransactionItemViewModel {
    /**
     * Index into scannedItems of the current product, or -1 for none.
     */
    public int selectedIndex = 0;
    /**
     * Products rebuilt by loadItems in category, then item sequence order. selectItem searches
     * this list and getCurrentItemId indexes into it.
     */
    public List<Product> scannedItems = new ArrayList<>();

    /**
     * Current source LiveData from refresh, kept so the next refresh can remove it from the
     * mediator.
     */
    public LiveData<List<ExpiryEntry>> items;
    public MediatorLiveData<List<ExpiryEntry>> mediator = new MediatorLiveData<>();

    public InventoryModuleDatabase database;
    public Context context;
    public MutableLiveData<Long> ownerId = new MutableLiveData<>();
    public MutableLiveData<String> searchText = new MutableLiveData<>();
    public MutableLiveData<Long> cycleId = new MutableLiveData<>();
    public MutableLiveData<Long> categoryId = new MutableLiveData<>();
    public MutableLiveData<Long> typeId = new MutableLiveData<>();
    public MutableLiveData<Long> brandId = new MutableLiveData<>();
    public MutableLiveData<String> itemCode = new MutableLiveData<>();
    public MutableLiveData<Integer> filterType = new MutableLiveData<>();
    public MutableLiveData<String> nameFilter = new MutableLiveData<>();

    /*
     * The same LiveData under the names the PSM screen posts to: the cycle (itemOwnerId), the
     * transaction date (store), the owner (sessionId) and the list filter (filterMode). The
     * queries and loadItems take ownerId's value as the cycle and cycleId's as the owner.
     */
    public final MutableLiveData<Long> itemOwnerId = ownerId;
    public final MutableLiveData<String> store = searchText;
    public final MutableLiveData<Long> sessionId = cycleId;
    public final MutableLiveData<Integer> filterMode = filterType;
    /*
     * The brand filter (typeId) and category filter (categoryId) under the names the PSM
     * listeners use: the category picked from the dialog (labelId), and the two filters that
     * "show all" clears (rowId, pageStart).
     */
    public final MutableLiveData<Long> labelId = categoryId;
    public final MutableLiveData<Long> rowId = typeId;
    public final MutableLiveData<Long> pageStart = categoryId;

    /**
     * Each filter source gets its own observer class on the mediator. Sources are observed only
     * while the mediator has an active observer, and a source that already holds a value delivers
     * it once that happens.
     */
    public TransactionItemViewModel(Context context, boolean isEditMode) {
        new MediatorLiveData<>();
        this.database = InventoryModuleDatabase.getInstance(context);
        this.context = context;

        mediator.addSource(this.cycleId, new ReloadSelectionCallback(this, isEditMode));
        mediator.addSource(this.brandId, new SelectedItemNameObserver(this));
        mediator.addSource(this.ownerId, new HeaderIdObserver(this));
        mediator.addSource(this.searchText, new PrimaryReloadStringObserver(this));
        mediator.addSource(this.typeId, new SelectSecondItemCallback(this));
        mediator.addSource(this.categoryId, new SelectFirstItemCallback(this));
        mediator.addSource(this.filterType, new FirstEntryObserver(this));
        mediator.addSource(this.nameFilter, new SecondaryReloadStringObserver(this));
    }

    /**
     * Each getter below returns 0 for an unset value, so these getters never unbox null;
     * getSearchText alone passes null through.
     */
    public long getTypeId() {
        return this.typeId.getValue() == null ? 0L : this.typeId.getValue();
    }

    public long getCategoryId() {
        return this.categoryId.getValue() == null ? 0L : this.categoryId.getValue();
    }

    /**
     * Returns -1 when nothing valid is selected. An index past the end is first reset to -1 and
     * stays there: with 3 products and selectedIndex 3, this and later calls return -1 until
     * selectedIndex is set again.
     */
    public long getCurrentItemId() {
        if (selectedIndex >= scannedItems.size())
            selectedIndex = -1;

        if (selectedIndex == -1)
            return -1;

        if (scannedItems.isEmpty())
            return -1;

        // A null slot yields -1 without touching selectedIndex.
        if (scannedItems.get(selectedIndex) == null)
            return -1;

        return scannedItems.get(selectedIndex).getId();
    }

    public long getOwnerId() {
        return this.ownerId.getValue() == null ? 0L : this.ownerId.getValue();
    }

    public String getSearchText() {
        return this.searchText.getValue();
    }

    public int getFilterType() {
        return this.filterType.getValue() == null ? 0 : this.filterType.getValue();
    }

    public long getBrandId() {
        return this.brandId.getValue() == null ? 0L : this.brandId.getValue();
    }

    public long getCycleId() {
        return this.cycleId.getValue() == null ? 0L : this.cycleId.getValue();
    }

    /**
     * Rebuilds the mediator's list source from the current filter values. The selected item id
     * held in brandId keys getRootId; when that gives a positive id, the repository's filtered
     * LiveData is passed through ComputedItemsMapper.
     */
    public void refresh() {
        // Remove the old source before adding the new one so that only one query feeds the
        // mediator.
        mediator.removeSource(items);

        // Only when the filter type is 4 and hasNegativeComputed reports true for the item, cycle
        // and owner values is updateNegativeComputedForItem called with 1, before the list query
        // is created.
        if (getFilterType() == 4 && database.getTransactionTypeFormulaeDao().hasNegativeComputed(getBrandId(), getCycleId(), getOwnerId())) {
            database.getTransactionTypeFormulaeDao().updateNegativeComputedForItem(1, getBrandId(), getCycleId(), getOwnerId());
        }

        InventoryCountRepository repository = database.getTransactionTypeFormulaeDao();
        Long ownerIdValue = getOwnerId();
        String searchTextValue = getSearchText();
        long brandIdValue = getBrandId();
        long cycleIdValue = getCycleId();
        int filterTypeValue = getFilterType();
        // An unset name filter becomes an empty string, so the LIKE pattern is %% and matches any
        // non-null name; abc becomes %abc%.
        String nameFilterValue = this.nameFilter.getValue();
        if (nameFilterValue == null) {
            nameFilterValue = "";
        }

        long linkedId = repository.getRootId(brandIdValue);
        LiveData itemsLive;
        // With no linked id the mediator keeps its last list, because a LiveData that holds no
        // value never calls ListUpdateCallback.
        if (linkedId <= 0L) {
            // Nothing linked: the source never gets a value
            itemsLive = new MutableLiveData<>();
        } else {
            // The unit name and the ShelfRule are looked up once here and captured by the mapper,
            // so every later emission is mapped with them until the next refresh.
            String linkedName = repository.getUomShortName(linkedId);
            ShelfRule shelfRule = repository.getOrCreateCycle(ownerIdValue, searchTextValue);
            itemsLive = androidx.lifecycle.Transformations.map(
                    repository.observeItemsByFilter(ownerIdValue, searchTextValue, brandIdValue, cycleIdValue, filterTypeValue, "%" + nameFilterValue + "%"),
                    new ComputedItemsMapper(repository, brandIdValue, filterTypeValue, ownerIdValue, searchTextValue, cycleIdValue, linkedId, linkedName, shelfRule)
            );
        }

        items = itemsLive;

        mediator.addSource(
                items,
                new ListUpdateCallback(this)
        );
    }

    /**
     * Stores the item id in brandId, then points selectedIndex at the first product with that id;
     * if none matches, selectedIndex keeps its old value. While the mediator is active, setValue
     * runs SelectedItemNameObserver at once, before the index changes.
     */
    public void selectItem(long itemId) {
        this.brandId.setValue(itemId);
        for (int i = 0; i < scannedItems.size(); i++) {
            if (scannedItems.get(i).getId() == itemId) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Runs the product query synchronously and replaces scannedItems with its rows. Filter type 5
     * keeps owned items, 6 unowned items, 1 items with a quantity and 2 items with a null
     * quantity. Type 4 keeps items flagged by the AREA_IS_REQUIRED checks (summed quantity null
     * per item for value 2, per header for value 1), items with negative_computed set, a negative
     * quantity where negatives are disallowed, or too many decimals. For example, 2.5 with
     * ALLOW_DECIMAL 0 differs from ROUND(2.5, 0), so it is kept. Other values keep all.
     */
    public final void loadItems(long ownerId, long brandId, long categoryId, long cycleId, int filterType) {
        ArrayList<Product> productList = new ArrayList<>();

        // Keeps items mapped to the owner for inventory that have a unit mapping and a detail row
        // under that owner and cycle's header, whose type has all three active settings. An item
        // is dropped when its latest not-carried record dated up to the cycle's start (setting
        // value 0) or end (value 1) has is_not_carried = 1, or when its mapping window does not
        // overlap the cycle's dates. Brand and category use 0 for any, -1 for none and otherwise
        // equality.
        String query = "SELECT item.id, " +
                "item.is_active " +
                "FROM inventory_items item " +
                "JOIN item_owner_mapping owner " +
                "   ON item.id = owner.item_id " +
                "   AND owner.owner_id = ? " +
                "   AND owner.for_inventory = 1 " +
                "JOIN transaction_headers header " +
                "ON header.owner_id = ? " +
                "AND header.cycle_id = ? " +
                "JOIN transaction_details detail " +
                "ON header.id = detail.header_id " +
                "AND detail.item_id = item.id " +
                "JOIN item_uom_mapping uom " +
                "ON item.id = uom.item_id " +
                "JOIN type_configuration_mapping allowDecimal " +
                "ON allowDecimal.code = 'ALLOW_DECIMAL' " +
                "AND allowDecimal.type_id = header.type_id " +
                "AND allowDecimal.is_active = 1 " +
                "JOIN type_configuration_mapping decimalPlaceNum " +
                "ON decimalPlaceNum.code = 'DECIMAL_PLACE_NUM' " +
                "AND decimalPlaceNum.type_id = header.type_id " +
                "AND decimalPlaceNum.is_active = 1 " +
                "JOIN type_configuration_mapping allowNegative " +
                "ON allowNegative.code = 'ALLOW_NEGATIVE_INPUT' " +
                "AND allowNegative.type_id = header.type_id " +
                "AND allowNegative.is_active = 1 " +
                "LEFT JOIN cycles cy on cy.id = ? " +
                "LEFT JOIN category cat on cat.id = item.category_id " +
                "LEFT JOIN ( " +
                "   SELECT a.* FROM transaction_not_carried a " +
                "    JOIN (" +
                "        SELECT aa.id, item_id, max(device_created_datetime) dcd FROM" +
                "           (" +
                "                SELECT * FROM transaction_not_carried tnc " +
                "              LEFT JOIN cycles cy ON cy.id = ?" +
                "               JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'" +
                "               WHERE tnc.owner_id = ? AND " +
                "               DATE(device_created_datetime) <= " +
                "               CASE stg.value" +
                "                WHEN 0 THEN DATE(cy.start_date)" +
                "                WHEN 1 THEN DATE(cy.end_date)" +
                "               END" +
                "               ORDER BY tnc.id DESC" +
                "        ) aa " +
                "        GROUP BY aa.item_id" +
                "     ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd" +
                " ) tnc ON item.id = tnc.item_id AND tnc.is_not_carried = 1 " +
                "WHERE tnc.id IS NULL AND (" +
                "    CASE" +
                "       WHEN owner.start_date IS NOT NULL AND owner.end_date IS NOT NULL" +
                "           THEN DATE(owner.start_date) <= DATE(cy.end_date)" +
                "           AND DATE(owner.end_date) >= DATE(cy.start_date)" +
                "       WHEN owner.start_date IS NOT NULL THEN DATE(owner.start_date) <= DATE(cy.end_date)" +
                "       WHEN owner.end_date IS NOT NULL THEN DATE(owner.end_date) >= DATE(cy.start_date)" +
                "       ELSE 1 = 1" +
                "       END" +
                "  ) " +
                "AND CASE " +
                "   WHEN ? = 0 THEN 1 = 1" +
                "   WHEN ? = -1 THEN (item.brand_id = 0 OR item.brand_id IS NULL)" +
                "  ELSE item.brand_id = ? END " +
                "AND CASE " +
                "   WHEN ? = 0 THEN 1 = 1" +
                "   WHEN ? = -1 THEN (item.category_id = 0 OR item.category_id IS NULL)" +
                "  ELSE item.category_id = ? END " +
                "AND CASE ?" +
                "   WHEN 5 THEN item.is_owned = 1" +
                "   WHEN 6 THEN item.is_owned = 0" +
                "   WHEN 1 THEN detail.quantity IS NOT NULL" +
                "   WHEN 2 THEN item.id IN (" +
                "      SELECT a.item_id FROM transaction_details a" +
                "       JOIN transaction_headers b ON a.header_id = b.id AND b.owner_id = ? AND b.cycle_id = ?" +
                "       WHERE a.quantity IS NULL)" +
                "   WHEN 4 THEN item.id IN (" +
                "      SELECT a.item_id FROM transaction_details a" +
                "        JOIN transaction_headers b ON b.owner_id = ? AND b.cycle_id = ?" +
                "       JOIN type_configuration_mapping c ON c.code = 'AREA_IS_REQUIRED' AND c.type_id = b.type_id" +
                "        WHERE  c.value != 0" +
                "       AND a.header_id = b.id" +
                "      AND CASE c.value" +
                "             WHEN 2 THEN a.item_id IN (" +
                "                       SELECT details.item_id FROM transaction_details details" +
                "                        JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ?" +
                "                         JOIN inventory_types type ON header.type_id = type.id" +
                "                         JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'" +
                "                         WHERE details.header_id = header.id" +
                "                         AND config_area_required.value = 2" +
                "                         GROUP BY header_id, details.item_id" +
                "                         HAVING SUM(details.quantity) IS NULL)" +
                "           WHEN 1 THEN a.item_id IN (" +
                "                       SELECT details.item_id FROM transaction_details details" +
                "                        JOIN transaction_headers header ON header.cycle_id = ? AND header.owner_id = ?" +
                "                         JOIN inventory_types type ON header.type_id = type.id" +
                "                         JOIN type_configuration_mapping config_area_required ON type.id = config_area_required.type_id AND config_area_required.code = 'AREA_IS_REQUIRED'" +
                "                         WHERE details.header_id = header.id" +
                "                         AND config_area_required.value = 1" +
                "                         GROUP BY header_id" +
                "                        HAVING SUM(details.quantity) IS NULL)" +
                "    END" +
                "  )" +
                "           OR detail.negative_computed = 1" +
                "           OR detail.quantity < 0 AND allowNegative.value = 0" +
                "           OR CASE allowDecimal.VALUE" +
                "                WHEN 0 THEN detail.quantity != ROUND(detail.quantity, 0)" +
                "                ELSE detail.quantity != ROUND(detail.quantity, decimalPlaceNum.value)" +
                "            END" +
                "    ELSE 1 = 1 END" +
                " GROUP BY item.id " +
                "ORDER BY cat.sequence, item.sequence ASC";

        // The 21 arguments follow placeholder order: owner, owner, cycle three times, then owner
        // for the not-carried subquery; brand and category three times each; the filter type; then
        // owner and cycle pairs for the type 2 and 4 subqueries, whose two area checks take cycle
        // before owner.
        Cursor c = InventoryModuleDatabase.getInstance(this.context).query(new SimpleSQLiteQuery(query, new Object[]{
                ownerId,
                ownerId,
                cycleId,
                cycleId,
                cycleId,
                ownerId,
                brandId,
                brandId,
                brandId,
                categoryId,
                categoryId,
                categoryId,
                filterType,
                ownerId,
                cycleId,
                ownerId,
                cycleId,
                cycleId,
                ownerId,
                cycleId,
                ownerId
        }), null);

        try {
            // Calling moveToNext before the loop also handles an empty cursor, leaving the list
            // empty.
            if (c.moveToNext()) {
                do {
                    Product item = new Product(
                            c.getLong(c.getColumnIndex("id")),
                            c.getInt(c.getColumnIndex("is_active"))
                    );

                    productList.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // A failure while reading is printed and swallowed, and the products read so far still
            // replace scannedItems. A failure in query itself happens before the try, reaches the
            // caller and leaves scannedItems as it was.
            e.printStackTrace();
        } finally {
            c.close();
        }

        // selectedIndex is not changed here; if the new list is shorter, getCurrentItemId resets
        // it to -1.
        scannedItems = productList;
    }
}
