/*
 * Backs a share-of-shelf list screen by holding the selected header, owner, category, brand,
 * search text, filter mode and grouping mode as LiveData. The constructor registers six of those
 * inputs as sources of itemsResult, and each change calls loadItems. loadItems swaps itemsSource
 * for a new Room query LiveData and forwards its mapped results into itemsResult. loadCategories
 * and loadBrands run synchronously on the caller's thread and fill the categories and brands lists
 * for the same header, owner, search and filter. Each also appends a sentinel entry with id -1
 * when a matching item has no category or brand, and loadItems' queries read that id as items with
 * category or brand 0 or NULL.
 */
package app.inventory.list;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.HeaderItemCallable;
import app.data.dao.HeaderItemQuery;
import app.data.dao.RateMapper;
import app.data.dao.RateMapperAlt;
import app.data.dao.ShareOfShelfDetailsDao;
import app.data.dao.ShareOfShelfDetailsDaoImpl;
import app.data.dao.ShelfShareDao;
import app.data.ui.OwnerGroup;
import app.inventory.model.CodeLookup;
import app.inventory.model.SequencedCodeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and read directly by callers; categories, brands and the two index fields are
 * plain values and notify no observer when they change.
 */
public class ShareOfShelfViewModel {
    /**
     * Replaced by a new list on each loadCategories call, ordered by category sequence, with the
     * unknown-category entry last when present; selectCategory searches it to set categoryIndex.
     */
    public List<SequencedCodeLookup> categories;
    /**
     * Replaced on each loadBrands call, ordered by brand short name, with the unknown-brand entry
     * appended at the end when present; selectBrand searches it to set brandIndex.
     */
    public List<CodeLookup> brands;
    /**
     * The Room query LiveData currently feeding itemsResult; loadItems removes it as a source
     * before replacing it, so only the latest query writes results.
     */
    public LiveData<List<OwnerGroup>> itemsSource;
    //Values
    public androidx.lifecycle.MutableLiveData<Long> headerId = new androidx.lifecycle.MutableLiveData<Long>();
    /**
     * Read by loadBrands and loadCategories to limit them to items mapped to this owner; it is not
     * a source of itemsResult, so changing it alone does not reload items.
     */
    public androidx.lifecycle.MutableLiveData<Long> ownerId = new androidx.lifecycle.MutableLiveData<Long>();
    public androidx.lifecycle.MutableLiveData<Long> pendingRowId = new androidx.lifecycle.MutableLiveData<Long>();
    public androidx.lifecycle.MutableLiveData<Long> selectedCategoryId = new androidx.lifecycle.MutableLiveData<Long>();
    public androidx.lifecycle.MutableLiveData<Long> selectedBrandId = new androidx.lifecycle.MutableLiveData<Long>();
    public androidx.lifecycle.MutableLiveData<String> filterText = new androidx.lifecycle.MutableLiveData<String>();
    /**
     * Raw search text; getSearchPattern wraps it for LIKE, so any % or _ the user types also acts
     * as a wildcard.
     */
    public androidx.lifecycle.MutableLiveData<String> searchText = new androidx.lifecycle.MutableLiveData<String>();
    public androidx.lifecycle.MutableLiveData<String> codeFilter = new androidx.lifecycle.MutableLiveData<String>();
    /**
     * Selects the row filter in every query: 1 rows with a quantity, 2 rows without one, 4 rows
     * flagged by the negative, excess-decimal or null-quantity checks, 5 owned items, 6 not-owned
     * items; any other value, including the default 0, applies no filter.
     */
    public androidx.lifecycle.MutableLiveData<Integer> filterMode = new androidx.lifecycle.MutableLiveData<Integer>();
    /**
     * 0, which is also the value read when unset, groups by category; any other value takes the
     * brand branch in loadItems.
     */
    public androidx.lifecycle.MutableLiveData<Integer> groupingType = new androidx.lifecycle.MutableLiveData<Integer>();
    /** The cycle of the transaction shown (the screen's PARAM_CYCLE_ID extra). */
    public androidx.lifecycle.MutableLiveData<Long> cycleId = new androidx.lifecycle.MutableLiveData<Long>();

    //Results
    public androidx.lifecycle.MediatorLiveData<List<OwnerGroup>> itemsResult = new androidx.lifecycle.MediatorLiveData<List<OwnerGroup>>();

    /**
     * Shared database instance; each DAO used below is taken from it and cast to
     * ShareOfShelfDetailsDaoImpl to reach its db field directly.
     */
    public InventoryModuleDatabase database;
    /**
     * Positions in categories and brands of the last selected id, set by selectCategory and
     * selectBrand; they start at 0 and keep their old value when the id is not found.
     */
    public int categoryIndex, brandIndex;

    /**
     * MediatorLiveData only observes its sources while itemsResult itself has an active observer,
     * so reloads start once the screen observes itemsResult.
     */
    public ShareOfShelfViewModel(Context context) {
        categories = new ArrayList<SequencedCodeLookup>();
        brands = new ArrayList<CodeLookup>();
        categoryIndex = 0;
        brandIndex = 0;

        //Init Database
        database = InventoryModuleDatabase.getInstance(context);

        // Setup listeners


        //Set "search text" changed
        itemsResult.addSource(searchText, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object pattern) {
                // Each registered input reruns loadItems on every setValue, even when the new
                // value equals the old one.
                loadItems();
            }
        });

        //Set "grouping mode" changed
        itemsResult.addSource(groupingType, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object gType) {
                loadItems();
            }
        });

        //Set "Header" changed
        itemsResult.addSource(headerId, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object hId) {
                // Only the item list follows a header change; categories and brands for the new
                // header come from separate calls to loadCategories and loadBrands.
                loadItems();
            }
        });

       //Set "Category" id changed
        itemsResult.addSource(selectedCategoryId, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object aLong) {
                loadItems();
            }
        });

        //Set "Brand" id changed
        itemsResult.addSource(selectedBrandId, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object aLong) {
                loadItems();
            }
        });

        //Set "FilterMode" changed
        itemsResult.addSource(filterMode, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object type) {
                loadItems();
            }
        });
    }

    //BRANDS
    public void loadBrands(){
        // Both queries here run synchronously on the calling thread and block until their cursors
        // are read.
        ShareOfShelfDetailsDao moduleDao = database.getShareOfShelfDetailsDao();
        // Unset header, owner and filter mode read as 0 through the getters.
        long headerValue = getHeaderId();
        long ownerValue = getOwnerId();
        int mode = getFilterMode();
        String pattern = getSearchPattern();
        ShareOfShelfDetailsDaoImpl brandDao = (ShareOfShelfDetailsDaoImpl) moduleDao;
        // Lists active brands of items in this header mapped to the owner, keeping only brands
        // that also have a detail row passing the search pattern and filter mode; GROUP BY bra.id
        // removes the duplicates the joins produce. The number of placeholders must stay equal to
        // the 8 passed to acquire.
        androidx.room.RoomSQLiteQuery brandQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT bra.* FROM transaction_share_of_shelf_details sos LEFT JOIN item_owner_mapping map ON sos.item_id = map.item_id LEFT JOIN inventory_items inventory ON inventory.id = map.item_id LEFT JOIN brand bra ON bra.id = inventory.brand_id where sos.header_id = ? AND map.owner_id = ? AND bra.is_active = 1  AND bra.id IN ( SELECT b.brand_id FROM transaction_share_of_shelf_details a             LEFT JOIN inventory_items b ON a.item_id = b.id             WHERE a.header_id = ?             AND b.short_name LIKE ?               AND CASE ?                    WHEN 1 THEN a.quantity IS NOT NULL                    WHEN 2 THEN a.quantity IS NULL                    WHEN 4 THEN a.id IN (                         SELECT a.id FROM transaction_share_of_shelf_details a                          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id                          WHERE a.header_id = ? AND a.quantity < 0)                      OR a.id IN (                         SELECT a.id FROM transaction_share_of_shelf_details a                          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id                          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1                          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1                          WHERE a.header_id = ?                         AND CASE b.VALUE                              WHEN 0 THEN quantity != ROUND(quantity, 0)                              ELSE quantity != ROUND(quantity, c.value)                          END)                     OR a.item_id IN (SELECT item_id FROM (                         SELECT * FROM (                              SELECT * FROM transaction_share_of_shelf_details                              WHERE header_id = ? ORDER BY quantity DESC                              ) GROUP BY item_id                          )                          WHERE quantity IS NULL                    )                          WHEN 5 THEN b.is_owned = 1                    WHEN 6 THEN b.is_owned = 0                   ELSE 1 = 1 END             GROUP BY a.item_id)GROUP BY bra.id ORDER BY bra.short_name ",
                8);
        // Binding order follows the placeholders: 1 header, 2 owner, 3 header for the subquery, 4
        // search pattern, 5 filter mode, and 6 to 8 the header again for the three filter-mode-4
        // subqueries.
        brandQuery.bindLong(1, headerValue);
        brandQuery.bindLong(2, ownerValue);
        brandQuery.bindLong(3, headerValue);
        if (pattern == null) {
            brandQuery.bindNull(4);
        } else {
            brandQuery.bindString(4, pattern);
        }
        brandQuery.bindLong(5, mode);
        // The mode-4 decimal check flags quantities with more decimals than allowed: with
        // SOS_ALLOW_DECIMAL 0, 2.5 differs from ROUND(2.5, 0) = 3.0 and is flagged; otherwise,
        // with SOS_DECIMAL_PLACE_NUM 2, 1.234 differs from 1.23 and is flagged while 1.25 is not.
        brandQuery.bindLong(6, headerValue);
        brandQuery.bindLong(7, headerValue);
        brandQuery.bindLong(8, headerValue);
        // Room's check that no suspending transaction is open on this thread before a blocking
        // query.
        brandDao.db.assertNotSuspendingTransaction();
        // The finally block closes the cursor and releases the pooled RoomSQLiteQuery even if a
        // column lookup throws.
        Cursor cursor = androidx.room.util.DBUtil.query(brandDao.db, brandQuery, false, null);
        ArrayList<CodeLookup> list;
        try {
            // getColumnIndexOrThrow throws if bra.* lacks any of these columns, so the brand table
            // must keep all of them.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int longNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int isActiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Presized to the row count; the loop copies each row into a new CodeLookup in query
            // order.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CodeLookup brand = new CodeLookup();
                brand.setId(cursor.getLong(idIndex));
                brand.setCode(cursor.getString(codeIndex));
                brand.setShortName(cursor.getString(shortNameIndex));
                brand.setLongName(cursor.getString(longNameIndex));
                brand.setIsActive(cursor.getInt(isActiveIndex));
                brand.setVersion(cursor.getLong(versionIndex));
                brand.setModuleId(cursor.getInt(moduleIdIndex));
                brand.setModifiedBy(cursor.getString(modifiedByIndex));
                brand.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                brand.setStatus(cursor.getInt(statusIndex));
                list.add(brand);
            }
        } finally {
            cursor.close();
            brandQuery.release();
        }
        // Replaces the old list instead of changing it, so a reference a caller still holds to the
        // previous list keeps the old brands.
        brands = list;

        //Check if there are any items that don't have a brand
        ShareOfShelfDetailsDao unknownModuleDao = database.getShareOfShelfDetailsDao();
        long unknownHeaderValue = getHeaderId();
        long unknownOwnerValue = getOwnerId();
        int unknownMode = getFilterMode();
        String unknownPattern = getSearchPattern();
        ShareOfShelfDetailsDaoImpl unknownDao = (ShareOfShelfDetailsDaoImpl) unknownModuleDao;
        // Same filter as the brand subquery, but taken over the owner's items marked for_sos = 1
        // and limited to items whose brand_id is 0 or NULL. Placeholders run header, pattern,
        // owner, mode, then header three times, a different order from the brand query.
        androidx.room.RoomSQLiteQuery unknownQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_details sos LEFT JOIN item_owner_mapping map ON sos.item_id = map.item_id LEFT JOIN inventory_items inventory ON inventory.id = map.item_id where sos.header_id = ? AND inventory.short_name LIKE ? AND map.owner_id = ? AND map.for_sos = 1 AND CASE ?     WHEN 1 THEN sos.quantity IS NOT NULL     WHEN 2 THEN sos.quantity IS NULL     WHEN 4 THEN sos.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header c ON c.id = a.header_id           WHERE a.header_id = ? AND a.quantity < 0)       OR sos.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header d ON d.id = a.header_id           JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1           JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1           WHERE a.header_id = ?          AND CASE b.VALUE               WHEN 0 THEN quantity != ROUND(quantity, 0)               ELSE quantity != ROUND(quantity, c.value)           END)      OR sos.item_id IN (SELECT item_id FROM (          SELECT * FROM (               SELECT * FROM transaction_share_of_shelf_details               WHERE header_id = ? ORDER BY quantity DESC               ) GROUP BY item_id           )           WHERE quantity IS NULL     )           WHEN 5 THEN inventory.is_owned = 1     WHEN 6 THEN inventory.is_owned = 0    ELSE 1 = 1 END AND (inventory.brand_id = 0 OR inventory.brand_id IS NULL)  ",
                7);
        unknownQuery.bindLong(1, unknownHeaderValue);
        if (unknownPattern == null) {
            unknownQuery.bindNull(2);
        } else {
            unknownQuery.bindString(2, unknownPattern);
        }
        unknownQuery.bindLong(3, unknownOwnerValue);
        unknownQuery.bindLong(4, unknownMode);
        unknownQuery.bindLong(5, unknownHeaderValue);
        unknownQuery.bindLong(6, unknownHeaderValue);
        unknownQuery.bindLong(7, unknownHeaderValue);
        unknownDao.db.assertNotSuspendingTransaction();
        Cursor unknownCursor = androidx.room.util.DBUtil.query(unknownDao.db, unknownQuery, false, null);
        boolean hasNullBra;
        try {
            // A brand-less match is reported only when a first row exists and the first column of
            // its SELECT * result is nonzero; no rows gives false.
            hasNullBra = unknownCursor.moveToFirst() && unknownCursor.getInt(0) != 0;
        } finally {
            unknownCursor.close();
            unknownQuery.release();
        }
        // The sentinel id -1 is the value loadItems tests to list items with brand_id 0 or NULL;
        // it is appended after the sorted brands, so it comes last.
        if(hasNullBra)
            brands.add(new CodeLookup(-1L, "UNBRA", "UNKNOWN BRAND", "UNKNOWN BRAND", 1));
    }

    //CATEGORIES
    public void loadCategories(){
        ShareOfShelfDetailsDao moduleDao = database.getShareOfShelfDetailsDao();
        long headerValue = getHeaderId();
        long ownerValue = getOwnerId();
        int mode = getFilterMode();
        String pattern = getSearchPattern();
        ShareOfShelfDetailsDaoImpl categoryDao = (ShareOfShelfDetailsDaoImpl) moduleDao;
        // Same shape as the brand query, but lists active categories and orders them by category
        // sequence; its 8 placeholders are bound in the same order as in loadBrands.
        androidx.room.RoomSQLiteQuery categoryQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT cat.* FROM transaction_share_of_shelf_details sos LEFT JOIN item_owner_mapping map ON sos.item_id = map.item_id LEFT JOIN inventory_items inventory ON inventory.id = map.item_id LEFT JOIN category cat ON cat.id = inventory.category_id where sos.header_id = ? AND map.owner_id = ? AND cat.is_active = 1  AND cat.id IN ( SELECT b.category_id FROM transaction_share_of_shelf_details a             LEFT JOIN inventory_items b ON a.item_id = b.id             WHERE a.header_id = ?             AND b.short_name LIKE ?               AND CASE ?                    WHEN 1 THEN a.quantity IS NOT NULL                    WHEN 2 THEN a.quantity IS NULL                    WHEN 4 THEN a.id IN (                         SELECT a.id FROM transaction_share_of_shelf_details a                          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id                          WHERE a.header_id = ? AND a.quantity < 0)                      OR a.id IN (                         SELECT a.id FROM transaction_share_of_shelf_details a                          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id                          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1                          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1                          WHERE a.header_id = ?                         AND CASE b.VALUE                              WHEN 0 THEN quantity != ROUND(quantity, 0)                              ELSE quantity != ROUND(quantity, c.value)                          END)                     OR a.item_id IN (SELECT item_id FROM (                         SELECT * FROM (                              SELECT * FROM transaction_share_of_shelf_details                              WHERE header_id = ? ORDER BY quantity DESC                              ) GROUP BY item_id                          )                          WHERE quantity IS NULL                    )                    WHEN 5 THEN b.is_owned = 1                    WHEN 6 THEN b.is_owned = 0                   ELSE 1 = 1 END             GROUP BY a.item_id)GROUP BY cat.id ORDER BY cat.sequence ASC ",
                8);
        categoryQuery.bindLong(1, headerValue);
        categoryQuery.bindLong(2, ownerValue);
        categoryQuery.bindLong(3, headerValue);
        if (pattern == null) {
            categoryQuery.bindNull(4);
        } else {
            categoryQuery.bindString(4, pattern);
        }
        categoryQuery.bindLong(5, mode);
        categoryQuery.bindLong(6, headerValue);
        categoryQuery.bindLong(7, headerValue);
        categoryQuery.bindLong(8, headerValue);
        categoryDao.db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(categoryDao.db, categoryQuery, false, null);
        ArrayList<SequencedCodeLookup> list;
        try {
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int shortNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "short_name");
            int longNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "long_name");
            int sequenceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int isActiveIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
            int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // One SequencedCodeLookup per row, carrying the sequence column that orders the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SequencedCodeLookup category = new SequencedCodeLookup();
                category.setId(cursor.getLong(idIndex));
                category.setCode(cursor.getString(codeIndex));
                category.setShortName(cursor.getString(shortNameIndex));
                category.setLongName(cursor.getString(longNameIndex));
                category.setSequence(cursor.getInt(sequenceIndex));
                category.setIsActive(cursor.getInt(isActiveIndex));
                category.setVersion(cursor.getLong(versionIndex));
                category.setModuleId(cursor.getInt(moduleIdIndex));
                category.setModifiedBy(cursor.getString(modifiedByIndex));
                category.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                category.setStatus(cursor.getInt(statusIndex));
                list.add(category);
            }
        } finally {
            cursor.close();
            categoryQuery.release();
        }
        categories = list;

        //Check if there are any items that don't have a category
        ShareOfShelfDetailsDaoImpl sequenceDao = (ShareOfShelfDetailsDaoImpl) database.getShareOfShelfDetailsDao();
        // Finds the highest category sequence so the unknown-category entry can sort after every
        // real category.
        androidx.room.RoomSQLiteQuery sequenceQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT MAX(sequence) FROM category", 0);
        sequenceDao.db.assertNotSuspendingTransaction();
        Cursor sequenceCursor = androidx.room.util.DBUtil.query(sequenceDao.db, sequenceQuery, false, null);
        int maxCategorySequence;
        try {
            maxCategorySequence = sequenceCursor.moveToFirst() ? sequenceCursor.getInt(0) : 0;
        } finally {
            sequenceCursor.close();
            sequenceQuery.release();
        }
        // For example, a highest sequence of 7 gives the sentinel sequence 8.
        int maxSequence = maxCategorySequence + 1;
        ShareOfShelfDetailsDao unknownModuleDao = database.getShareOfShelfDetailsDao();
        long unknownHeaderValue = getHeaderId();
        long unknownOwnerValue = getOwnerId();
        int unknownMode = getFilterMode();
        String unknownPattern = getSearchPattern();
        ShareOfShelfDetailsDaoImpl unknownDao = (ShareOfShelfDetailsDaoImpl) unknownModuleDao;
        // Placeholders run header, owner, pattern, mode, then header three times, unlike the brand
        // version where the pattern comes before the owner.
        androidx.room.RoomSQLiteQuery unknownQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_details sos LEFT JOIN item_owner_mapping map ON sos.item_id = map.item_id LEFT JOIN inventory_items inventory ON inventory.id = map.item_id where sos.header_id = ? AND map.owner_id = ? AND inventory.short_name LIKE ? AND map.for_sos = 1 AND CASE ?     WHEN 1 THEN sos.quantity IS NOT NULL     WHEN 2 THEN sos.quantity IS NULL     WHEN 4 THEN sos.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header c ON c.id = a.header_id           WHERE a.header_id = ? AND a.quantity < 0)       OR sos.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header d ON d.id = a.header_id           JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1           JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1           WHERE a.header_id = ?          AND CASE b.VALUE               WHEN 0 THEN quantity != ROUND(quantity, 0)               ELSE quantity != ROUND(quantity, c.value)           END)      OR sos.item_id IN (SELECT item_id FROM (          SELECT * FROM (               SELECT * FROM transaction_share_of_shelf_details               WHERE header_id = ? ORDER BY quantity DESC               ) GROUP BY item_id           )           WHERE quantity IS NULL     )           WHEN 5 THEN inventory.is_owned = 1     WHEN 6 THEN inventory.is_owned = 0    ELSE 1 = 1 END AND (inventory.category_id = 0 OR inventory.category_id IS NULL)  ",
                7);
        unknownQuery.bindLong(1, unknownHeaderValue);
        unknownQuery.bindLong(2, unknownOwnerValue);
        if (unknownPattern == null) {
            unknownQuery.bindNull(3);
        } else {
            unknownQuery.bindString(3, unknownPattern);
        }
        unknownQuery.bindLong(4, unknownMode);
        unknownQuery.bindLong(5, unknownHeaderValue);
        unknownQuery.bindLong(6, unknownHeaderValue);
        unknownQuery.bindLong(7, unknownHeaderValue);
        unknownDao.db.assertNotSuspendingTransaction();
        boolean hasNullCat = false;
        Cursor unknownCursor = androidx.room.util.DBUtil.query(unknownDao.db, unknownQuery, false, null);
        try {
            if (unknownCursor.moveToFirst() && unknownCursor.getInt(0) != 0) {
                hasNullCat = true;
            }
        } finally {
            unknownCursor.close();
            unknownQuery.release();
        }
        // The -1 id leads loadItems to list items with category_id 0 or NULL; the entry is
        // appended after the sequence-ordered categories.
        if(hasNullCat)
            categories.add(new SequencedCodeLookup(-1L, "UNCAT", "UNKNOWN CATEGORY", "UNKNOWN CATEGORY", maxSequence, 1));
    }

    /**
     * Unset values read as 0 in this getter and the ones below, so the queries then bind 0 and not
     * NULL.
     */
    public Long getSelectedBrandId() {
        return selectedBrandId.getValue() == null?0:selectedBrandId.getValue();
    }

    public int getFilterMode() {
        return filterMode.getValue() == null?0:filterMode.getValue();
    }

    public Integer getGroupingType(){
        return groupingType.getValue() == null?0:groupingType.getValue();
    }

    public Long getHeaderId(){
        return headerId.getValue() == null?0:headerId.getValue();
    }

    public Long getOwnerId() { return ownerId.getValue() == null?0:ownerId.getValue(); }

    // Wraps the search text in SQL LIKE wildcards; no text matches everything
    public String getSearchPattern(){
        String pattern = searchText.getValue();
        // For the text "cola" the pattern is "%cola%"; LIKE never matches a NULL short_name, so
        // items without one are left out of every query using this pattern.
        return pattern == null ? "%%" : "%" + pattern + "%";
    }

    /**
     * Builds a fresh query LiveData for the current inputs and makes it the only result source of
     * itemsResult; removing the previous itemsSource first stops an older query from overwriting
     * newer results.
     */
    public void loadItems(){
        itemsResult.removeSource(itemsSource);

        //Check grouping mode
        if(getGroupingType() == 0){
            //Group By categories (default)
            //--------------
            ShelfShareDao locationDao = database.getLocationDao();
            Long header = getHeaderId();
            // Read directly instead of through a getter, with the same 0 default.
            Long category = selectedCategoryId.getValue() == null?0:selectedCategoryId.getValue();
            int _filterMode = getFilterMode();
            String _searchPattern = getSearchPattern();
            long headerValue = header;
            long categoryValue = category;
            // Relies on getLocationDao returning a ShareOfShelfDetailsDaoImpl; otherwise the cast
            // throws ClassCastException.
            ShareOfShelfDetailsDaoImpl shareDao = (ShareOfShelfDetailsDaoImpl) locationDao;
            // Returns the header id and each matching item id once, ordered by category sequence
            // then item sequence; a category of -1 selects items whose category_id is 0 or NULL,
            // matching the unknown-category sentinel from loadCategories.
            androidx.room.RoomSQLiteQuery itemsQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT ? as headerId, a.item_id as itemId FROM transaction_share_of_shelf_details a LEFT JOIN inventory_items b ON a.item_id = b.id LEFT JOIN category c ON c.id = b.category_id WHERE a.header_id = ? AND CASE WHEN ? = -1    THEN b.category_id = 0 OR b.category_id IS NULL    ELSE b.category_id = ? END AND b.short_name LIKE ? AND CASE ?     WHEN 1 THEN a.quantity IS NOT NULL     WHEN 2 THEN a.quantity IS NULL     WHEN 4 THEN a.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header c ON c.id = a.header_id           WHERE a.header_id = ? AND a.quantity < 0)       OR a.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header d ON d.id = a.header_id           JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1           JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1           WHERE a.header_id = ?          AND CASE b.VALUE               WHEN 0 THEN quantity != ROUND(quantity, 0)               ELSE quantity != ROUND(quantity, c.value)           END)      OR a.item_id IN (SELECT item_id FROM (          SELECT * FROM (               SELECT * FROM transaction_share_of_shelf_details               WHERE header_id = ? ORDER BY quantity DESC               ) GROUP BY item_id           )           WHERE quantity IS NULL     )    WHEN 5 THEN b.is_owned = 1    WHEN 6 THEN b.is_owned = 0     ELSE 1 = 1 END GROUP BY a.item_id ORDER BY c.sequence ASC, b.sequence ASC ",
                    9);
            // Binds 1 the header echoed as the headerId column, 2 the header filter, 3 and 4 the
            // category for the -1 test and the equality test, 5 the pattern, 6 the filter mode,
            // and 7 to 9 the header for the mode-4 subqueries.
            itemsQuery.bindLong(1, headerValue);
            itemsQuery.bindLong(2, headerValue);
            itemsQuery.bindLong(3, categoryValue);
            itemsQuery.bindLong(4, categoryValue);
            if (_searchPattern == null) {
                itemsQuery.bindNull(5);
            } else {
                itemsQuery.bindString(5, _searchPattern);
            }
            itemsQuery.bindLong(6, _filterMode);
            itemsQuery.bindLong(7, headerValue);
            itemsQuery.bindLong(8, headerValue);
            itemsQuery.bindLong(9, headerValue);
            // createLiveData reruns the query whenever any listed table changes, and category is
            // listed because this query joins it; the mapper gets the filter mode captured now, so
            // a mode change relies on the rebuild the filterMode source triggers.
            itemsSource = androidx.lifecycle.Transformations.map(shareDao.db.getInvalidationTracker().createLiveData(new String[]{"transaction_share_of_shelf_details", "inventory_items", "category",
                    "transaction_share_of_shelf_header", "settings"}, false, new HeaderItemCallable(shareDao, itemsQuery)), new RateMapper(locationDao, _filterMode));
        }else{
            //Group by Brands
            //--------------
            ShelfShareDao locationDao = database.getLocationDao();
            Long header = getHeaderId();
            Long brand = getSelectedBrandId();
            int _filterMode = getFilterMode();
            String _searchPattern = getSearchPattern();
            long headerValue = header;
            long brandValue = brand;
            ShareOfShelfDetailsDaoImpl shareDao = (ShareOfShelfDetailsDaoImpl) locationDao;
            // Same as the category query but filters by brand, does not join category and has no
            // ORDER BY, so row order is left to SQLite.
            androidx.room.RoomSQLiteQuery itemsQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT ? as headerId, a.item_id as itemId FROM transaction_share_of_shelf_details a LEFT JOIN inventory_items b ON a.item_id = b.id WHERE a.header_id = ? AND CASE WHEN ? = -1    THEN b.brand_id = 0 OR b.brand_id IS NULL   ELSE b.brand_id = ? END AND b.short_name LIKE ? AND CASE ?     WHEN 1 THEN a.quantity IS NOT NULL     WHEN 2 THEN a.quantity IS NULL     WHEN 4 THEN a.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header c ON c.id = a.header_id           WHERE a.header_id = ? AND a.quantity < 0)       OR a.id IN (          SELECT a.id FROM transaction_share_of_shelf_details a           JOIN transaction_share_of_shelf_header d ON d.id = a.header_id           JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1           JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1           WHERE a.header_id = ?          AND CASE b.VALUE               WHEN 0 THEN quantity != ROUND(quantity, 0)               ELSE quantity != ROUND(quantity, c.value)           END)      OR a.item_id IN (SELECT item_id FROM (          SELECT * FROM (               SELECT * FROM transaction_share_of_shelf_details               WHERE header_id = ? ORDER BY quantity DESC               ) GROUP BY item_id           )           WHERE quantity IS NULL     )          WHEN 5 THEN b.is_owned = 1    WHEN 6 THEN b.is_owned = 0     ELSE 1 = 1 END GROUP BY a.item_id",
                    9);
            // Same binding order as the category branch, with the brand id in slots 3 and 4.
            itemsQuery.bindLong(1, headerValue);
            itemsQuery.bindLong(2, headerValue);
            itemsQuery.bindLong(3, brandValue);
            itemsQuery.bindLong(4, brandValue);
            if (_searchPattern == null) {
                itemsQuery.bindNull(5);
            } else {
                itemsQuery.bindString(5, _searchPattern);
            }
            itemsQuery.bindLong(6, _filterMode);
            itemsQuery.bindLong(7, headerValue);
            itemsQuery.bindLong(8, headerValue);
            itemsQuery.bindLong(9, headerValue);
            // Watches one table fewer than the category branch, since category is not joined here,
            // and uses HeaderItemQuery and RateMapperAlt in place of the category branch's
            // classes.
            itemsSource = androidx.lifecycle.Transformations.map(shareDao.db.getInvalidationTracker().createLiveData(new String[]{"transaction_share_of_shelf_details", "inventory_items",
                    "transaction_share_of_shelf_header", "settings"}, false, new HeaderItemQuery(shareDao, itemsQuery)), new RateMapperAlt(locationDao, _filterMode));
        }
        // Forwards each mapped list from the new source into itemsResult; this observer goes away
        // with its source on the next removeSource.
        itemsResult.addSource(itemsSource, new androidx.lifecycle.Observer() {
            @Override
            @SuppressWarnings("unchecked")
            public void onChanged(Object categories) {
                itemsResult.setValue((List<OwnerGroup>) categories);
            }
        });
    }

    //SETTERS
    public void selectBrand(Long bId){
        // setValue must run on the main thread, and it triggers loadItems through the
        // constructor's source before the index search below.
        selectedBrandId.setValue(bId);
        for(int i = 0; i < brands.size(); i++){
            // The last matching position wins; brandIndex changes only if the id is in the current
            // brands list, and bId must not be null since longValue is called on it.
            if(brands.get(i).getId() == bId.longValue()) brandIndex = i;
        }
    }
    public void selectCategory(Long cId){
        // As in selectBrand, loadItems reruns first; categoryIndex then changes only if cId is in
        // the current categories list, and cId must not be null.
        selectedCategoryId.setValue(cId);
        for(int i = 0; i < categories.size(); i++){
            if(categories.get(i).getId() == cId.longValue()) categoryIndex = i;
        }
    }
}
