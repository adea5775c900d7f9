/*
 * Reads products and builds per-SKU views for a cycle from raw SQL on the inventory module
 * database: display totals per transaction type for a chosen set of SKUs, and a paged,
 * name-filtered SKU search. Both queries keep a SKU if it already has a transaction detail for the
 * owner. Otherwise it must be active, mapped to the owner, not marked not-carried as of the cycle,
 * and inside the mapping's date window, and an owned filter then narrows the set. In either query
 * an error is printed, and whatever rows were read so far are returned.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import app.data.ui.ExpiryLine;
import app.data.ui.NoteCollection;
import app.inventory.model.ShelfRule;
import app.inventory.model.Product;
import app.util3.StringUtils;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class SkuDisplayDao extends BaseEntityDao<Product> {
    abstract public List<Product> getAll();

    abstract public List<Product> getByCycle(long ownerId);

    abstract public Product findById(long id);

    abstract public String getNameById(long id);

    /**
     * The code of the item with this id, or null when there is none.
     */
    public String getCodeById(long id) {
        Product item = findById(id);
        return item == null ? null : item.getCode();
    }

    /**
     * Returns one NoteCollection per SKU id in skuIds that passes the filters, each holding a
     * two-decimal amount for every active transaction type whose configCode setting is positive.
     * ownedFilter 1 keeps owned items, 2 keeps items not owned, and any other value keeps both. A
     * null cycle throws inside the try and gives an empty list.
     */
    public List<NoteCollection> loadSkuDisplays(Context context, String skuIds, long ownerId, ShelfRule cycle, int ownedFilter, String configCode) {
        ArrayList<NoteCollection> list = new ArrayList<>();
        // Placeholders bind by position, so this text fixes the order of fixedArgs: owner, cycle,
        // cycle, owner, configCode, ownedFilter twice, then one ? per SKU id. The tcm subquery is
        // joined with no condition, so each selected SKU comes back once per active type, with
        // IS_DISPLAY the smallest configCode value for that type, or 0. For not-carried marks,
        // only each item's latest record dated no later than the cycle start (setting value 0) or
        // end (value 1) counts.
        String queryStatement = StringUtils.concatThreeStrings("SELECT * FROM (SELECT DISTINCT item.id SKU_ID, tcm.id TYPE_ID, tcm.has_module HAS_MODULE, tcm.is_display IS_DISPLAY FROM inventory_items item  LEFT JOIN item_owner_mapping owner ON item.id = owner.item_id AND owner.owner_id = ? AND owner.is_active = 1  LEFT JOIN item_uom_mapping uom ON item.id = uom.item_id AND uom.is_active = 1 AND uom.is_default = 1  LEFT JOIN UOM d ON uom.uom_id = d.id  LEFT JOIN transaction_headers header ON header.owner_id = owner.owner_id  LEFT JOIN transaction_details detail ON item.id = detail.item_id AND detail.header_id = header.id  LEFT JOIN cycles cy on cy.id = ?  LEFT JOIN inventory_items inventory ON inventory.id = item.id  LEFT JOIN category cat on cat.id = item.category_id  LEFT JOIN (   SELECT a.* FROM transaction_not_carried a    JOIN (         SELECT aa.id, item_id, max(device_created_datetime) dcd FROM            (                 SELECT * FROM transaction_not_carried tnc               LEFT JOIN cycles cy ON cy.id = ?                JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                WHERE tnc.owner_id = ? AND                 DATE(device_created_datetime) <=                 CASE stg.value                 WHEN 0 THEN DATE(cy.start_date)                 WHEN 1 THEN DATE(cy.end_date)                 END                ORDER BY tnc.id DESC         ) aa          GROUP BY aa.item_id     ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd ) not_carried ON item.id = not_carried.item_id AND not_carried.is_not_carried = 1  LEFT JOIN (SELECT types.id , types.has_module, COALESCE(sequence.value, 0) sequence,                    (SELECT COALESCE(MIN(value), 0)                        FROM type_configuration_mapping                        WHERE code = ?                        AND type_id = types.id LIMIT 1) is_display    FROM inventory_types types      LEFT JOIN (SELECT code, type_id, value FROM type_configuration_mapping WHERE code = 'TYPE_SEQUENCE') sequence     ON types.id = sequence.type_id      WHERE types.is_active = 1      ORDER BY CAST(sequence AS INTEGER) ASC) tcm   WHERE detail.id IS NOT NULL  OR (   item.is_active = 1    AND owner.is_active = 1   AND not_carried.id IS NULL    AND CASE        WHEN owner.start_date IS NOT NULL AND owner.end_date IS NOT NULL            THEN DATE(owner.start_date) <= DATE(cy.start_date)            AND DATE(owner.end_date) >= DATE(cy.start_date)        WHEN owner.start_date IS NOT NULL THEN DATE(owner.start_date) <= DATE(cy.end_date)        WHEN owner.end_date IS NOT NULL THEN DATE(owner.end_date) >= DATE(cy.start_date)        ELSE 1 = 1        END  ) AND CASE    WHEN ? = 1 THEN inventory.is_owned = 1    WHEN ? = 2 THEN inventory.is_owned = 0    ELSE 1 = 1    END  ORDER BY cat.sequence, item.sequence ASC)  WHERE SKU_ID IN (",
                idPlaceholders(skuIds), ")");
        NoteCollection display = null;
        Cursor cursor = null;
        try {
            // Must stay in step with the ? order in queryStatement, with the SKU ids following
            // these seven. Example: skuIds "'4','9'" gives args {ownerId, cycleId, cycleId,
            // ownerId, configCode, ownedFilter, ownedFilter, 4L, 9L} against IN (?,?); an empty
            // skuIds gives IN (), which SQLite accepts and which matches nothing.
            Object[] fixedArgs = new Object[]{ownerId, cycle.getId(), cycle.getId(), ownerId, configCode, ownedFilter, ownedFilter};
            String[] ids = splitIds(skuIds);
            Object[] args = new Object[fixedArgs.length + ids.length];
            System.arraycopy(fixedArgs, 0, args, 0, fixedArgs.length);
            for (int i = 0; i < ids.length; i++) {
                // Ids bind as numbers; a non-numeric part throws here, and the catch then returns
                // the still empty list.
                args[fixedArgs.length + i] = Long.parseLong(ids[i]);
            }
            cursor = InventoryModuleDatabase.getInstance(context).query(new SimpleSQLiteQuery(queryStatement, args), null);
            // -1 stands for no SKU seen yet, so the first row opens an entry.
            long lastSkuId = -1L;
            while (cursor.moveToNext()) {
                long skuId = cursor.getLong(cursor.getColumnIndex("SKU_ID"));
                // consecutive rows of the same SKU share one entry
                if (lastSkuId != skuId) {
                    display = new NoteCollection();
                    display.lastId = skuId;
                    list.add(display);
                    lastSkuId = skuId;
                }
                // Types whose configured value is 0 or missing add no note, so a SKU with no
                // displayed type still gets an empty entry.
                if (cursor.getInt(cursor.getColumnIndex("IS_DISPLAY")) > 0) {
                    long typeId = cursor.getLong(cursor.getColumnIndex("TYPE_ID"));
                    double value;
                    // Types with a module take the amount over the cycle's start and end dates;
                    // the others take a total computed from the cycle object itself.
                    if (cursor.getInt(cursor.getColumnIndex("HAS_MODULE")) > 0) {
                        value = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao()
                                .getAmount(skuId, typeId, ownerId, cycle.getId(), cycle.getStartDate(), cycle.getEndDate());
                    } else {
                        value = InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao().computeTotal(skuId, typeId, cycle, ownerId);
                    }
                    // Formatted in the device locale: 3.456 gives "3.46", or "3,46" where the
                    // decimal mark is a comma.
                    display.addNote(typeId, String.format(Locale.getDefault(), "%.2f", value), 0);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Splits on commas, trims each part, drops single quotes and blanks. Null or blank input gives an empty
     * array.
     */
    private static String[] splitIds(String skuIds) {
        List<String> ids = new ArrayList<>();
        if (skuIds != null) {
            // Example: "'42',,'7'" splits to "'42'", "" and "'7'", and the result is {"42", "7"}.
            for (String part : skuIds.split(",")) {
                // Callers pass quoted ids ('42'); the quotes are dropped so the id binds as a number.
                String trimmed = part.trim().replace("'", "");
                if (!trimmed.isEmpty()) {
                    ids.add(trimmed);
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * Counts through splitIds, so the placeholder count matches the ids loadSkuDisplays binds:
     * three ids give "?,?,?", and none gives an empty string.
     */
    private static String idPlaceholders(String skuIds) {
        int count = splitIds(skuIds).length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.toString();
    }

    abstract public List<ExpiryLine> getSearchRows(long cycleId);

    /**
     * Returns pages of up to 50 SKUs. Rows are numbered by category and item sequence before the name filter
     * applies, so a filtered page may skip numbers. lastRowNumber 0 returns rows after 0; pass the
     * last sortIndex seen to get the next page.
     */
    public List<ExpiryLine> searchSkus(Context context, String filterTerm, long ownerId, Long cycleId, int ownedFilter, int lastRowNumber) {
        List<ExpiryLine> clusterItemList = new ArrayList<>();
        // Wraps the term for a substring match, so "mil" becomes "%mil%". It is bound only when
        // filterTerm is non-null, and an empty term gives "%%", which matches every non-null name.
        String filterLike = StringUtils.newBuilderConcatThree("%", filterTerm, "%").toString();
        Integer limit = 50;
        Object[] params;
        // Same SKU selection as loadSkuDisplays, without the type join. GROUP BY item.id folds the
        // rows that the header and detail joins repeat into one per item, and ROW_NUMBER is
        // assigned after that grouping, in category then item sequence.
        String queryStatement = "SELECT * FROM (SELECT ROW_NUMBER() OVER (ORDER BY cat.sequence, item.sequence ASC) ROW_NUMBER, item.id AS sku_id, item.short_name AS sku_name, d.id AS uom_id, d.short_name AS uom_name FROM inventory_items item  LEFT JOIN item_owner_mapping owner ON item.id = owner.item_id AND owner.owner_id = ? AND owner.is_active = 1  LEFT JOIN item_uom_mapping uom ON item.id = uom.item_id AND uom.is_active = 1 AND uom.is_default = 1  LEFT JOIN UOM d ON uom.uom_id = d.id  LEFT JOIN transaction_headers header ON header.owner_id = owner.owner_id  LEFT JOIN transaction_details detail ON item.id = detail.item_id AND detail.header_id = header.id  LEFT JOIN cycles cy on cy.id = ?  LEFT JOIN inventory_items inventory ON inventory.id = item.id  LEFT JOIN category cat on cat.id = item.category_id  LEFT JOIN (   SELECT a.* FROM transaction_not_carried a    JOIN (         SELECT aa.id, item_id, max(device_created_datetime) dcd FROM            (                 SELECT * FROM transaction_not_carried tnc               LEFT JOIN cycles cy ON cy.id = ?                JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'                WHERE tnc.owner_id = ? AND                 DATE(device_created_datetime) <=                 CASE stg.value                 WHEN 0 THEN DATE(cy.start_date)                 WHEN 1 THEN DATE(cy.end_date)                 END                ORDER BY tnc.id DESC         ) aa          GROUP BY aa.item_id     ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd ) not_carried ON item.id = not_carried.item_id AND not_carried.is_not_carried = 1 WHERE  detail.id IS NOT NULL OR (   item.is_active = 1    AND owner.is_active = 1   AND not_carried.id IS NULL    AND CASE        WHEN owner.start_date IS NOT NULL AND owner.end_date IS NOT NULL            THEN DATE(owner.start_date) <= DATE(cy.start_date)            AND DATE(owner.end_date) >= DATE(cy.start_date)        WHEN owner.start_date IS NOT NULL THEN DATE(owner.start_date) <= DATE(cy.end_date)        WHEN owner.end_date IS NOT NULL THEN DATE(owner.end_date) >= DATE(cy.start_date)        ELSE 1 = 1        END )AND CASE    WHEN ? = 1 THEN inventory.is_owned = 1    WHEN ? = 2 THEN inventory.is_owned = 0    ELSE 1 = 1    END  GROUP BY item.id  ORDER BY cat.sequence, item.sequence ASC)  WHERE ROW_NUMBER > ? ";
        // LIKE is appended before LIMIT, so filterLike sits between lastRowNumber and limit in
        // params. Both branches must list the same seven leading values in the query's ? order.
        if (filterTerm != null) {
            queryStatement = StringUtils.concatTwoStrings(queryStatement, " AND sku_name LIKE ? ");
            params = new Object[]{ownerId, cycleId, cycleId, ownerId, ownedFilter, ownedFilter, lastRowNumber, filterLike, limit};
        } else {
            params = new Object[]{ownerId, cycleId, cycleId, ownerId, ownedFilter, ownedFilter, lastRowNumber, limit};
        }
        queryStatement = StringUtils.concatTwoStrings(queryStatement, " LIMIT ? ");
        SimpleSQLiteQuery supportSQLiteQuery = new SimpleSQLiteQuery(queryStatement, params);
        Cursor cursor = null;
        try {
            cursor = InventoryModuleDatabase.getInstance(context).query(supportSQLiteQuery, null);
            while (cursor.moveToNext()) {
                ExpiryLine line = new ExpiryLine();
                line.id = cursor.getLong(cursor.getColumnIndex("sku_id"));
                line.name = cursor.getString(cursor.getColumnIndex("sku_name"));
                // A SKU with no default unit has NULL uom columns; uomId then reads as 0 and code
                // as null.
                line.uomId = cursor.getLong(cursor.getColumnIndex("uom_id"));
                line.code = cursor.getString(cursor.getColumnIndex("uom_name"));
                line.sortIndex = cursor.getInt(cursor.getColumnIndex("ROW_NUMBER"));

                clusterItemList.add(line);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return clusterItemList;
    }
}
