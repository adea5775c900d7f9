/*
 * Reads inventory rows from the inventory module database and turns each cursor row into a Tag or
 * Product. The constructor takes the item and tag DAOs from one database instance. Each query
 * method casts its DAO to the concrete class to reach its database handle, acquires a
 * RoomSQLiteQuery and binds placeholders in the order they appear in the SQL. It then reads the
 * cursor inside try/finally and releases both afterwards. The product methods share the same
 * joins, filters and row mapping but differ in the id filter and date filters; they post to a
 * caller-given MutableLiveData, while loadTags returns its list.
 */
package app.inventory.data;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.DateUtils2;
import app.data.dao.AbstractListDao;
import app.data.dao.InventoryItemDaoImpl;
import app.data.dao.SkuDisplayDao;
import app.data.dao.TagDaoImpl;
import app.inventory.model.Product;
import app.inventory.model.Tag;
import app.util3.StringUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Deprecated view model that queries the inventory module database directly. Every method runs its
 * query synchronously on the calling thread before handing the list to liveData.postValue.
 */
@Deprecated
public class InventoryItemViewModel extends AndroidViewModel {
    /**
     * Cast to InventoryItemDaoImpl in every product method, so the database must supply that class
     * or each of those methods fails with a ClassCastException.
     */
    private SkuDisplayDao mInventoryItemDao;

    /**
     * Cast to TagDaoImpl in loadTags, whose __db field is the handle the tag query runs on.
     */
    private AbstractListDao mTagsDao;

    public InventoryItemViewModel(Application application) {
        super(application);
        // Both DAOs come from the same database object, obtained with the application context
        // rather than an activity context.
        Context applicationContext = application.getApplicationContext();
        InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(applicationContext);
        this.mInventoryItemDao = database.getInventoryTypeDao();
        this.mTagsDao = database.getTagDao();
        return;
    }

    /**
     * Returns only active tags, ordered by sequence and then name. In every query here, the number
     * passed to RoomSQLiteQuery.acquire matches the count of ? placeholders; this query has none.
     */
    public List<Tag> loadTags() {
        // The cast exposes __db, which the abstract type does not offer; requireNonNull then stops
        // a null DAO before a pooled statement is acquired.
        TagDaoImpl tagsDao = (TagDaoImpl) this.mTagsDao;
        Objects.requireNonNull(tagsDao);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE is_active = 1 ORDER BY sequence, name", 0);
        // Room's guard throws if this thread is inside a suspending transaction, because the read
        // below is blocking.
        tagsDao.__db.assertNotSuspendingTransaction();
        // Passing false tells Room not to copy the cursor into memory, and the null signal means
        // the query cannot be cancelled.
        Cursor resultCursor = DBUtil.query(tagsDao.__db, statement, false, null);
        List<Tag> tagList;
        try {
            // Each lookup throws IllegalArgumentException when its column is absent, so a tags
            // table missing any of these nine columns fails here before a row is read.
            int colId = CursorUtil.getColumnIndexOrThrow(resultCursor, "id");
            int colName = CursorUtil.getColumnIndexOrThrow(resultCursor, "name");
            int colIsActive = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_active");
            int colSequence = CursorUtil.getColumnIndexOrThrow(resultCursor, "sequence");
            int colVersion = CursorUtil.getColumnIndexOrThrow(resultCursor, "version");
            int colModuleId = CursorUtil.getColumnIndexOrThrow(resultCursor, "module_id");
            int colModifiedBy = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_by");
            int colModifiedDate = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_datetime");
            int colStatus = CursorUtil.getColumnIndexOrThrow(resultCursor, "status");
            // getCount sizes the list up front; an empty result gives an empty list, never null.
            tagList = new ArrayList<>(resultCursor.getCount());
            while (resultCursor.moveToNext()) {
                // Only id, name and is_active go through the constructor; the other six columns
                // are set one by one below.
                Tag tag = new Tag(resultCursor.getLong(colId), resultCursor.getString(colName),
                        resultCursor.getInt(colIsActive));
                tag.setSequence(resultCursor.getInt(colSequence));
                tag.setVersion(resultCursor.getLong(colVersion));
                tag.setModuleId(resultCursor.getInt(colModuleId));
                tag.setModifiedBy(resultCursor.getString(colModifiedBy));
                tag.setModifiedDatetime(resultCursor.getString(colModifiedDate));
                tag.setStatus(resultCursor.getInt(colStatus));
                tagList.add(tag);
            }
        } finally {
            // Runs even when a column lookup throws: the cursor is closed and the statement goes
            // back to Room's pool, so neither may be used after this block.
            resultCursor.close();
            statement.release();
        }
        return tagList;
    }

    /**
     * Finds the owner's active items whose code or long name matches searchText, leaving out the
     * ids in excludedIds, and posts them to liveData. An item counts only with an active, default
     * item_uom_mapping row and an active owner mapping; GROUP BY items.id folds the repeated rows
     * the joins give when several mapping rows match. A null excludedIds throws at toArray; an
     * empty one adds no id placeholders, so the owner id moves to position 1.
     */
    public void searchItems(List<String> excludedIds, long ownerId, String searchText, MutableLiveData liveData) {
        SkuDisplayDao dao = this.mInventoryItemDao;
        String[] itemIds = new String[0];
        // Passing a zero-length array lets toArray allocate an array of the right size.
        itemIds = excludedIds.toArray(itemIds);
        // One pattern built from '%', searchText and '%' is bound to both LIKE placeholders; if it
        // comes back null, both bind NULL, LIKE yields NULL and no row matches.
        String userInput = StringUtils.concatChars('%', searchText, '%');
        InventoryItemDaoImpl callDao = (InventoryItemDaoImpl) dao;
        // Fails with a NullPointerException before any SQL is built or statement acquired.
        Objects.requireNonNull(callDao);
        int idsLength = itemIds.length;

        StringBuilder builder = new StringBuilder();
        builder.append(
                "SELECT "
        );
        builder.append(
                "items.*"
        );
        builder.append(
                " FROM inventory_items items JOIN item_owner_mapping mapping ON items.id = mapping.item_id "
                        + " JOIN item_uom_mapping uom ON items.id = uom.item_id WHERE items.id NOT IN ("
        );
        // Appends idsLength comma-separated question marks, for example "?,?" for two ids, which
        // is why the id binds below start at position 1.
        StringUtil.appendPlaceholders(builder, idsLength);
        builder.append(
                ") AND uom.is_active = 1 AND uom.is_default = 1 AND mapping.owner_id = "
        );
        builder.append(
                "?"
        );
        // The code pattern, the name pattern and the closing GROUP BY come last, which fixes the
        // two LIKE placeholders at idsLength + 2 and idsLength + 3.
        String query
                = StringUtils.appendTwoStrings(builder.append(
                " AND mapping.is_active = 1 AND items.is_active = 1 AND (items.code LIKE "
        ).append("?").append(" OR items.long_name LIKE "), "?", ") GROUP BY items.id");

        // Placeholders: the item ids, then owner id, code pattern and name pattern
        int afterIdsOffset = idsLength + 3;
        // Example: with 2 excluded ids, the ids bind at 1 and 2, ownerId at 3, the code pattern at
        // 4 and the name pattern at 5. That last position is afterIdsOffset and also the total
        // passed to RoomSQLiteQuery.acquire.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, afterIdsOffset);
        // Ids bind from position 1 in list order; a null entry is bound as SQL NULL.
        int idIndex = 1;
        for (String val : itemIds) {
            if (val == null) {
                statement.bindNull(idIndex);
            } else {
                statement.bindString(idIndex, val);
            }
            ++idIndex;
        }
        // The owner id sits right after the ids; with no ids it takes position 1.
        statement.bindLong(idsLength + 1, ownerId);
        // Code pattern position; with 2 excluded ids this is 4.
        int bindIndex = idsLength + 2;
        if (userInput == null) {
            statement.bindNull(bindIndex);
        } else {
            statement.bindString(bindIndex, userInput);
        }
        if (userInput == null) {
            statement.bindNull(afterIdsOffset);
        } else {
            statement.bindString(afterIdsOffset, userInput);
        }
        // Same blocking-read guard as in loadTags, checked after binding and before the query
        // runs.
        callDao.database.assertNotSuspendingTransaction();

        List<Product> productList;
        Cursor resultCursor = DBUtil.query(callDao.database, statement, false, null);
        try {
            // All fifteen columns must come back from items.*; a missing one throws before any row
            // is read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "id");
            int colCode = CursorUtil.getColumnIndexOrThrow(resultCursor, "code");
            int colBrandId = CursorUtil.getColumnIndexOrThrow(resultCursor, "brand_id");
            int colCategoryId = CursorUtil.getColumnIndexOrThrow(resultCursor, "category_id");
            int colIsOwned = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_owned");
            int colShortName = CursorUtil.getColumnIndexOrThrow(resultCursor, "short_name");
            int colLongName = CursorUtil.getColumnIndexOrThrow(resultCursor, "long_name");
            int colSequence = CursorUtil.getColumnIndexOrThrow(resultCursor, "sequence");
            int colPrice = CursorUtil.getColumnIndexOrThrow(resultCursor, "current_price");
            int colIsActive = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_active");
            int colVersion = CursorUtil.getColumnIndexOrThrow(resultCursor, "version");
            int colModuleId = CursorUtil.getColumnIndexOrThrow(resultCursor, "module_id");
            int colModifiedBy = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_by");
            int colModifiedDate = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_datetime");
            int colModifiedStatus = CursorUtil.getColumnIndexOrThrow(resultCursor, "status");
            List<Product> resultsList = new ArrayList<>(resultCursor.getCount());

            while (resultCursor.moveToNext()) {
                Product item = new Product();
                item.setId(resultCursor.getLong(columnIndex));
                item.setCode(resultCursor.getString(colCode));
                // brand_id, category_id and is_owned become null for a NULL column, since getLong
                // could return 0 and hide the difference.
                item.setBrandId(resultCursor.isNull(colBrandId) ? null : resultCursor.getLong(colBrandId));
                item.setCategoryId(resultCursor.isNull(colCategoryId) ? null : resultCursor.getLong(colCategoryId));
                item.setIsOwned(resultCursor.isNull(colIsOwned) ? null : resultCursor.getLong(colIsOwned));
                item.setShortName(resultCursor.getString(colShortName));
                item.setLongName(resultCursor.getString(colLongName));
                item.setSequence(resultCursor.getInt(colSequence));
                item.setPrice(resultCursor.getDouble(colPrice));
                item.setIsActive(resultCursor.getInt(colIsActive));
                item.setVersion(resultCursor.getLong(colVersion));
                item.setModuleId(resultCursor.getInt(colModuleId));
                item.setModifiedBy(resultCursor.getString(colModifiedBy));
                item.setModifiedDateTime(resultCursor.getString(colModifiedDate));
                item.setStatus(resultCursor.getInt(colModifiedStatus));
                resultsList.add(item);
            }
            productList = resultsList;
        } finally {
            // Closing in finally also covers a throwing column lookup; the released statement
            // returns to Room's pool and must not be reused.
            resultCursor.close();
            statement.release();
        }

        // postValue hands the list over to the main thread, so observers see it after this method
        // returns, and several quick posts may deliver only the latest.
        liveData.postValue(productList);
    }

    /**
     * Runs one of two product queries for ownerId, chosen by type, and posts the result to
     * liveData. Type 0 ignores itemIdList and lists items marked for_near_expiry whose owner
     * mapping is valid today; any other value, such as 1 or -1, lists only the items whose ids are
     * in itemIdList. Both keep the search pattern, the active flags and the default
     * item_uom_mapping filter, and group by items.id.
     */
    public void loadItems(int type, long ownerId, String searchText, List<String> itemIdList, MutableLiveData liveData) {
        List<Product> productList;
        if (type == 0) {
            // Near-expiry items valid for today's date
            String dt = DateUtils2.formatNow("yyyy-MM-dd");
            SkuDisplayDao itemDao = this.mInventoryItemDao;
            String userInput = StringUtils.concatChars('%', searchText, '%');
            InventoryItemDaoImpl dao = (InventoryItemDaoImpl)
                    itemDao;
            Objects.requireNonNull(dao);
            // Five placeholders in order: owner id, code pattern, name pattern, then the date
            // twice for the two CASE branches that use it. With both mapping dates set, a row
            // stays only when today falls between them inclusive; with only a start date, from
            // that date on; with neither, always. With only an end date no WHEN matches, so CASE
            // yields NULL and the row is dropped.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                    "SELECT items.* FROM inventory_items items JOIN item_owner_mapping mapping ON items.id = mapping.item_id "
                            + " JOIN item_uom_mapping uom ON items.id = uom.item_id WHERE uom.is_active = 1 and uom.is_default = 1"
                            + " AND mapping.owner_id = ? AND mapping.is_active = 1 AND items.is_active = 1"
                            + " AND (items.code LIKE ? OR items.long_name LIKE ?) AND mapping.for_near_expiry = 1"
                            + " AND CASE    WHEN mapping.start_date IS NOT NULL AND mapping.end_date IS NOT NULL"
                            + "        THEN DATE(?) between DATE(mapping.start_date) and DATE(mapping.end_date)"
                            + "    WHEN mapping.start_date IS NOT NULL AND mapping.end_date IS NULL"
                            + "        THEN DATE(?)  >= DATE(mapping.start_date)"
                            + "    WHEN mapping.start_date IS NULL AND mapping.end_date IS NULL"
                            + "        THEN 1 END GROUP BY items.id",
                    5);
            // Position 1 is the owner id; this branch has no id list in front of it.
            statement.bindLong(1, ownerId);
            // A null pattern binds NULL at both LIKE positions, which matches no row.
            if (userInput == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, userInput);
            }
            if (userInput == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, userInput);
            }
            // A null dt would bind NULL, making DATE(NULL) NULL and dropping every row whose
            // mapping has a start date.
            if (dt == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, dt);
            }
            if (dt == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, dt);
            }
            dao.database.assertNotSuspendingTransaction();

            Cursor resultCursor = DBUtil.query(dao.database, statement, false, null);
            try {
                int columnIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "id");
                int colCode = CursorUtil.getColumnIndexOrThrow(resultCursor, "code");
                int colBrandId = CursorUtil.getColumnIndexOrThrow(resultCursor, "brand_id");
                int colCategoryId = CursorUtil.getColumnIndexOrThrow(resultCursor, "category_id");
                int colIsOwned = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_owned");
                int colShortName = CursorUtil.getColumnIndexOrThrow(resultCursor, "short_name");
                int colLongName = CursorUtil.getColumnIndexOrThrow(resultCursor, "long_name");
                int colSequence = CursorUtil.getColumnIndexOrThrow(resultCursor, "sequence");
                int colPrice = CursorUtil.getColumnIndexOrThrow(resultCursor, "current_price");
                int colIsActive = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_active");
                int colVersion = CursorUtil.getColumnIndexOrThrow(resultCursor, "version");
                int colModuleId = CursorUtil.getColumnIndexOrThrow(resultCursor, "module_id");
                int colModifiedBy = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_by");
                int colModifiedDate = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_datetime");
                int colModifiedStatus = CursorUtil.getColumnIndexOrThrow(resultCursor, "status");
                List<Product> resultsList = new ArrayList<>(resultCursor.getCount());

                while (resultCursor.moveToNext()) {
                    Product item = new Product();
                    item.setId(resultCursor.getLong(columnIndex));
                    item.setCode(resultCursor.getString(colCode));
                    item.setBrandId(resultCursor.isNull(colBrandId) ? null : resultCursor.getLong(colBrandId));
                    item.setCategoryId(resultCursor.isNull(colCategoryId) ? null : resultCursor.getLong(colCategoryId));
                    item.setIsOwned(resultCursor.isNull(colIsOwned) ? null : resultCursor.getLong(colIsOwned));
                    item.setShortName(resultCursor.getString(colShortName));
                    item.setLongName(resultCursor.getString(colLongName));
                    item.setSequence(resultCursor.getInt(colSequence));
                    item.setPrice(resultCursor.getDouble(colPrice));
                    item.setIsActive(resultCursor.getInt(colIsActive));
                    item.setVersion(resultCursor.getLong(colVersion));
                    item.setModuleId(resultCursor.getInt(colModuleId));
                    item.setModifiedBy(resultCursor.getString(colModifiedBy));
                    item.setModifiedDateTime(resultCursor.getString(colModifiedDate));
                    item.setStatus(resultCursor.getInt(colModifiedStatus));
                    resultsList.add(item);
                }
                productList = resultsList;
            } finally {
                resultCursor.close();
                statement.release();
            }
        } else {
            // Branch for every non-zero type: the ids in itemIdList are required with IN rather
            // than excluded; a null list throws at toArray.
            SkuDisplayDao dao = this.mInventoryItemDao;
            String[] itemIds = new String[0];
            itemIds = itemIdList.toArray(itemIds);
            String userInput = StringUtils.concatChars('%', searchText, '%');
            InventoryItemDaoImpl callDao = (InventoryItemDaoImpl) dao;
            Objects.requireNonNull(callDao);
            int idsLength
                    = itemIds.length;
            StringBuilder builder = new StringBuilder();
            builder.append(
                    "SELECT "
            );
            builder.append("items.*");
            builder.append(
                    " FROM inventory_items items JOIN item_owner_mapping mapping ON items.id = mapping.item_id "
                            + " JOIN item_uom_mapping uom ON items.id = uom.item_id WHERE items.id IN ("
            );
            // As in searchItems, the id placeholders come first; an empty list leaves the IN list
            // with no placeholders.
            StringUtil.appendPlaceholders(builder, idsLength);
            String query = StringUtils.appendTwoStrings(
                    builder.append(
                            ") AND uom.is_active = 1 and uom.is_default = 1 AND mapping.owner_id = "
                    ).append("?")
                            .append(" AND mapping.is_active = 1 AND items.is_active = 1 AND (items.code LIKE ")
                            .append("?").append(" OR items.long_name LIKE "),
                    "?", ") GROUP BY items.id");
            // Total placeholder count and last LIKE position; for example 3 ids gives 6, with the
            // owner at 4 and the code pattern at 5.
            int afterIdsOffset = idsLength + 3;

            int idIndex
                    = 1;
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, afterIdsOffset);

            // Binds from position 1 upward, matching the IN placeholders in list order.
            for (String val : itemIds) {
                if (val
                        == null) {
                    statement.bindNull(idIndex);
                } else {
                    statement.bindString(idIndex, val);
                }

                ++idIndex;
            }

            statement.bindLong(idsLength + 1, ownerId);
            int bindIndex
                    = idsLength + 2;
            if (userInput == null) {
                statement.bindNull(bindIndex);
            } else {
                statement.bindString(bindIndex, userInput);
            }

            if (userInput == null) {
                statement.bindNull(afterIdsOffset);
            } else {
                statement.bindString(afterIdsOffset, userInput);
            }

            callDao.database.assertNotSuspendingTransaction();

            Cursor resultCursor
                    = DBUtil.query(callDao.database, statement, false,
                    null);
            try {
                int columnIndex
                        = CursorUtil.getColumnIndexOrThrow(resultCursor, "id");
                int colCode
                        = CursorUtil.getColumnIndexOrThrow(resultCursor, "code");
                int colBrandId = CursorUtil.getColumnIndexOrThrow(resultCursor, "brand_id");
                int colCategoryId = CursorUtil.getColumnIndexOrThrow(resultCursor, "category_id");
                int colIsOwned = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_owned");
                int colShortName = CursorUtil.getColumnIndexOrThrow(resultCursor, "short_name");
                int colLongName = CursorUtil.getColumnIndexOrThrow(resultCursor, "long_name");
                int colSequence = CursorUtil.getColumnIndexOrThrow(resultCursor, "sequence");
                int colPrice = CursorUtil.getColumnIndexOrThrow(resultCursor, "current_price");
                int colIsActive = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_active");
                int colVersion = CursorUtil.getColumnIndexOrThrow(resultCursor, "version");
                int colModuleId = CursorUtil.getColumnIndexOrThrow(resultCursor, "module_id");
                int colModifiedBy = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_by");
                int colModifiedDate = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_datetime");
                int colModifiedStatus = CursorUtil.getColumnIndexOrThrow(resultCursor, "status");
                List<Product> resultsList = new ArrayList<>(resultCursor.getCount());

                while (resultCursor.moveToNext()) {
                    Product item = new Product();
                    item.setId(resultCursor.getLong(columnIndex));
                    item.setCode(resultCursor.getString(colCode));
                    item.setBrandId(resultCursor.isNull(colBrandId) ? null : resultCursor.getLong(colBrandId));
                    item.setCategoryId(resultCursor.isNull(colCategoryId) ? null : resultCursor.getLong(colCategoryId));
                    item.setIsOwned(resultCursor.isNull(colIsOwned) ? null : resultCursor.getLong(colIsOwned));
                    item.setShortName(resultCursor.getString(colShortName));
                    item.setLongName(resultCursor.getString(colLongName));
                    item.setSequence(resultCursor.getInt(colSequence));
                    item.setPrice(resultCursor.getDouble(colPrice));
                    item.setIsActive(resultCursor.getInt(colIsActive));
                    item.setVersion(resultCursor.getLong(colVersion));
                    item.setModuleId(resultCursor.getInt(colModuleId));
                    item.setModifiedBy(resultCursor.getString(colModifiedBy));
                    item.setModifiedDateTime(resultCursor.getString(colModifiedDate));
                    item.setStatus(resultCursor.getInt(colModifiedStatus));
                    resultsList.add(item);
                }
                productList = resultsList;
            } finally {
                resultCursor.close();
                statement.release();
            }
        }

        // Both branches assign productList inside their try, so it is always set when this line is
        // reached.
        liveData.postValue(productList);
    }

    /**
     * Same owner, search and exclusion filter as searchItems, but it also requires for_inventory =
     * 1 and an owner mapping date test, then posts the matches to liveData. The date test is an
     * OR: today on or after start_date, today on or before end_date, or both dates NULL. With only
     * end_date set, DATE(NULL) makes the first term NULL, so the row stays only while today is on
     * or before end_date. A row past its end_date still stays once its start_date has been
     * reached.
     */
    public void loadInventoryItems(List<String> excludedIds, long ownerId, String searchText, MutableLiveData liveData) {
        SkuDisplayDao dao = this.mInventoryItemDao;
        String[] itemIds = new String[0];
        itemIds = excludedIds.toArray(itemIds);
        String userInput = StringUtils.concatChars('%', searchText, '%');
        InventoryItemDaoImpl callDao = (InventoryItemDaoImpl) dao;
        Objects.requireNonNull(callDao);
        int idsLength = itemIds.length;

        StringBuilder builder = new StringBuilder();
        builder.append(
                "SELECT "
        );
        builder.append(
                "items.*"
        );
        builder.append(
                " FROM inventory_items items JOIN item_owner_mapping mapping ON items.id = mapping.item_id "
                        + " JOIN item_uom_mapping uom ON items.id = uom.item_id WHERE items.id NOT IN ("
        );
        StringUtil.appendPlaceholders(builder, idsLength);
        builder.append(
                ") AND uom.is_active = 1 AND uom.is_default = 1 AND mapping.owner_id = "
        );
        builder.append(
                "?"
        );
        // DATE('now') is worked out by SQLite in UTC, not bound from Java like the date in
        // loadItems, so it adds no placeholder.
        builder.append(
                " AND (    DATE('now') >= DATE(mapping.start_date)    OR DATE('now') <= DATE(mapping.end_date)    OR (mapping.start_date IS NULL AND mapping.end_date IS NULL) ) AND mapping.for_inventory = 1 AND mapping.is_active = 1"
        );
        String query
                = StringUtils.appendTwoStrings(builder.append(
                " AND items.is_active = 1 AND (items.code LIKE "
        ).append("?").append(" OR items.long_name LIKE "), "?", ") GROUP BY items.id");

        // Placeholders: the item ids, then owner id, code pattern and name pattern
        int afterIdsOffset = idsLength + 3;
        // The date clause has no placeholder, so the count stays idsLength + 3, as in searchItems.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, afterIdsOffset);
        int idIndex = 1;
        for (String val : itemIds) {
            if (val == null) {
                statement.bindNull(idIndex);
            } else {
                statement.bindString(idIndex, val);
            }
            ++idIndex;
        }
        // The owner id follows the excluded ids; with none, it takes position 1.
        statement.bindLong(idsLength + 1, ownerId);
        int bindIndex = idsLength + 2;
        if (userInput == null) {
            statement.bindNull(bindIndex);
        } else {
            statement.bindString(bindIndex, userInput);
        }
        if (userInput == null) {
            statement.bindNull(afterIdsOffset);
        } else {
            statement.bindString(afterIdsOffset, userInput);
        }
        callDao.database.assertNotSuspendingTransaction();

        List<Product> productList;
        Cursor resultCursor = DBUtil.query(callDao.database, statement, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(resultCursor, "id");
            int colCode = CursorUtil.getColumnIndexOrThrow(resultCursor, "code");
            int colBrandId = CursorUtil.getColumnIndexOrThrow(resultCursor, "brand_id");
            int colCategoryId = CursorUtil.getColumnIndexOrThrow(resultCursor, "category_id");
            int colIsOwned = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_owned");
            int colShortName = CursorUtil.getColumnIndexOrThrow(resultCursor, "short_name");
            int colLongName = CursorUtil.getColumnIndexOrThrow(resultCursor, "long_name");
            int colSequence = CursorUtil.getColumnIndexOrThrow(resultCursor, "sequence");
            int colPrice = CursorUtil.getColumnIndexOrThrow(resultCursor, "current_price");
            int colIsActive = CursorUtil.getColumnIndexOrThrow(resultCursor, "is_active");
            int colVersion = CursorUtil.getColumnIndexOrThrow(resultCursor, "version");
            int colModuleId = CursorUtil.getColumnIndexOrThrow(resultCursor, "module_id");
            int colModifiedBy = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_by");
            int colModifiedDate = CursorUtil.getColumnIndexOrThrow(resultCursor, "modified_datetime");
            int colModifiedStatus = CursorUtil.getColumnIndexOrThrow(resultCursor, "status");
            List<Product> resultsList = new ArrayList<>(resultCursor.getCount());

            while (resultCursor.moveToNext()) {
                Product item = new Product();
                item.setId(resultCursor.getLong(columnIndex));
                item.setCode(resultCursor.getString(colCode));
                item.setBrandId(resultCursor.isNull(colBrandId) ? null : resultCursor.getLong(colBrandId));
                item.setCategoryId(resultCursor.isNull(colCategoryId) ? null : resultCursor.getLong(colCategoryId));
                item.setIsOwned(resultCursor.isNull(colIsOwned) ? null : resultCursor.getLong(colIsOwned));
                item.setShortName(resultCursor.getString(colShortName));
                item.setLongName(resultCursor.getString(colLongName));
                item.setSequence(resultCursor.getInt(colSequence));
                item.setPrice(resultCursor.getDouble(colPrice));
                item.setIsActive(resultCursor.getInt(colIsActive));
                item.setVersion(resultCursor.getLong(colVersion));
                item.setModuleId(resultCursor.getInt(colModuleId));
                item.setModifiedBy(resultCursor.getString(colModifiedBy));
                item.setModifiedDateTime(resultCursor.getString(colModifiedDate));
                item.setStatus(resultCursor.getInt(colModifiedStatus));
                resultsList.add(item);
            }
            productList = resultsList;
        } finally {
            resultCursor.close();
            statement.release();
        }

        // Posted the same way as in searchItems, after the cursor is closed and the statement
        // released.
        liveData.postValue(productList);
    }
}
