/*
 * Computes inventory counts over transaction headers and their detail lines. It walks type-link
 * trees to collect related type ids, totals a type from its formula terms (recursing into computed
 * terms), finds types whose totals go negative, and builds the grouped rows of a summary list. It
 * also fills a header with carried-over lines, either per item/unit pair through computeQuantity
 * or with one raw SQL query in saveEntries, and writes them through batchInsertOrReplace. The
 * abstract methods supply the actual queries through a subclass. The concrete methods declare no
 * fields and only combine the results of those queries.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.inventory.DateUtils2;
import app.inventory.model.InventoryTransaction;
import app.inventory.model.InventoryTransactionLine;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.InventoryTypeFormula;
import app.inventory.model.ShelfRule;
import app.data.ui.PeriodDetail;
import app.data.ui.ExpiryEntry;
import app.data.ui.DetailItem;
import app.data.ui.EntryItem;
import app.data.ui.EntryValues;
import app.data.ui.IdPair;
import app.data.ui.SummaryRow;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class InventoryCountRepository extends BaseEntityDao<InventoryTransactionLine> {

    // Descendants of every root first, then the roots themselves
    public long[] collectRelatedIds(long scopeId) {
        // Starts empty, so a scope with no roots yields an empty array rather than null.
        long[] parentData = new long[0];

        long[] parents = getDisallowNegativeTypeIds(scopeId);
        for (long id : parents) {
            // Each root's subtree comes back already flattened, deeper ids before their parents,
            // and is appended after the ids earlier roots gave by growing the array through a
            // copy. An id reachable from two roots is kept twice. The recursion relies on the
            // links having no cycle.
            long[] childData = collectAffectedIds(id);
            parentData = Arrays.copyOf(parentData, parentData.length + childData.length);
            System.arraycopy(childData, 0, parentData, parentData.length - childData.length, childData.length);
        }

        // Worked case: roots [A, B], where A links to C and neither C nor B links to anything. The
        // loop yields [C], and appending the roots gives [C, A, B].
        long[] result = Arrays.copyOf(parentData, parentData.length + parents.length);
        System.arraycopy(parents, 0, result, result.length - parents.length, parents.length);

        return result;
    }

    /**
     * Returns the descriptions of the types in typeIds whose computed total is below zero, joined
     * by ", " in typeIds order, or null when none qualifies. Each type costs a full computeTotal
     * recursion.
     */
    public String buildSummary(long scopeId, long[] typeIds, ShelfRule shelfRule, long ownerId) {
        StringBuilder builder = new StringBuilder();
        for (long typeId : typeIds) {
            // sign bit set: the total is negative
            if (Double.doubleToRawLongBits(computeTotal(scopeId, typeId, shelfRule, ownerId)) < 0L) {
                String name = getTypeDescription(typeId);
                // Types without a description are skipped, so a negative total can go unreported.
                if (name != null) {
                    builder.append(name);
                    builder.append(", ");
                }
            }
        }
        if (builder.length() == 0) {
            return null;
        }
        // Drops the trailing separator, so "Stock, Returns, " becomes "Stock, Returns". This is
        // reached only after at least one name was appended, so the length is at least 2.
        builder.setLength(builder.length() - 2);
        return builder.toString();
    }

    /**
     * Flattens headers into a two-level list: for each item code, a row holding only groupName,
     * then one row per header with groupName null and the reference, type code and amount set.
     * Readers of the list can tell the two kinds apart by whether groupName is null.
     */
    public List<SummaryRow> buildItemTree(long scopeId, long filterId) {
        ArrayList<SummaryRow> list = new ArrayList<>();
        for (String group : getItemCodesInHeader(scopeId, filterId)) {
            SummaryRow groupRow = new SummaryRow();
            groupRow.groupName = group;
            List<InventoryTransaction> headers = getHeadersByCode(group, scopeId, filterId);
            // A code with no headers adds no group row, so no empty group appears.
            if (headers.size() != 0) {
                list.add(groupRow);
            }
            for (InventoryTransaction header : headers) {
                SummaryRow row = new SummaryRow();
                row.reference = header.getReferenceNumber();
                row.groupName = null;
                row.typeCode = getTypeCode(header.getTypeId());
                ShelfRule shelfRule = getCycle(header.getCycleId());
                // A header without a stored cycle is measured over a rule built from the header's
                // own date, used as both start and end.
                if (shelfRule == null) {
                    shelfRule = new ShelfRule(header.getDate(), header.getDate(), 1);
                }
                // The amount is taken for the header's own type and owner, within the chosen
                // rule's id and date range.
                row.quantity = getAmount(scopeId, header.getTypeId(), header.getOwnerId(), shelfRule.getId(),
                        shelfRule.getStartDate(), shelfRule.getEndDate());
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Carries lines forward into every header matching the code, cycle and owner, using all active
     * units. Every header is processed even after one succeeds, because saveEntries runs before
     * the flag is checked. Returns true if any header got at least one line.
     */
    public boolean validateEntries(Context context, String code, Long cycleId, long ownerId) {
        boolean carried = false;
        for (InventoryTransaction header : getHeadersByKey(code, cycleId, ownerId)) {
            if (saveEntries(context, header.getId(), ownerId, true)) {
                carried = true;
            }
        }
        return carried;
    }

    /**
     * Writes one line per item/unit pair available to the header, each holding the quantity from
     * computeQuantity. Returns false when the header is missing.
     */
    public boolean processEntries(long headerId, long ownerId) {
        InventoryTransaction header = getHeader(headerId);
        if (header == null) {
            return false;
        }
        // The ids already linked to the header are passed along for the query to use.
        // processEntries reads each returned pair as item id first and unit id second.
        IdPair[] itemOutlet = getAvailablePairs(headerId, ownerId, header.getCycleId() != null ? header.getCycleId() : null,
                getLinkedIds(headerId));
        ArrayList<InventoryTransactionLine> newLines = new ArrayList<>();
        boolean hasData = false;
        for (IdPair itemOutletIds : itemOutlet) {
            Double quantity = computeQuantity(header.getTypeId(), header.getOwnerId(), itemOutletIds.firstId,
                    itemOutletIds.secondId, header.getCycleId(), header.getDate());
            // A line is written even when its quantity is null or zero.
            newLines.add(new InventoryTransactionLine(header.getId(), itemOutletIds.firstId, quantity, itemOutletIds.secondId, 0L, 1));
            // Only a non-null, non-zero quantity makes the result true, so the return tells
            // whether anything was carried, not whether lines were written.
            if (quantity != null && quantity.doubleValue() != 0.0) {
                hasData = true;
            }
        }
        // All lines go in with one call after the loop. An empty pair list still makes the call,
        // with an empty list.
        batchInsertOrReplace(newLines);
        return hasData;
    }

    /**
     * Fills a header with lines for the items it does not have yet, taking each QUANTITY from the
     * matching line of an earlier header of the type's carryover source. With allUoms, every
     * active unit of each item is used, filtered by the type's DISPLAY_COMPETITOR setting and the
     * not-carried records. Otherwise only each item's default unit is used. Returns true only if
     * at least one row was inserted.
     */
    public boolean saveEntries(Context context, long headerId, long ownerId, boolean allUoms) {
        InventoryTransaction header = getHeader(headerId);
        boolean inserted = false;
        if (header == null) {
            return false;
        }
        Long cycleId;
        if (header.getCycleId() != null) {
            cycleId = header.getCycleId();
        } else {
            cycleId = null;
        }
        String date = header.getDate();
        // Both variants share this select list. They skip items that already have a line for this
        // header (d.id IS NULL) or that lack an active, inventory-enabled owner mapping or an
        // active unit. QUANTITY stays NULL where no earlier line exists.
        StringBuilder builder = new StringBuilder("SELECT a.id ITEM_ID       , b.uom_id UOM_ID       , f.type_id TYPE_ID       , previousDetail.quantity QUANTITY");
        if (allUoms) {
            // Multi-unit variant: the owner mapping's optional start and end dates must overlap
            // the header cycle's dates, and the item's is_owned must match the config value (2
            // accepts both). Also, the item's latest not-carried record up to the cycle date
            // chosen by NOT_CARRIED_CYCLE_BASIS (0 for start, 1 for end) must not be flagged.
            builder.append(" FROM inventory_items a CROSS JOIN item_uom_mapping b ON a.id = b.item_id AND b.is_active = 1 LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ?  AND c.is_active = 1 AND c.for_inventory = 1 LEFT JOIN transaction_headers f ON f.id = ?  LEFT JOIN transaction_details d ON a.id = d.item_id AND d.uom_id = b.uom_id AND d.header_id = f.id LEFT JOIN inventory_types it ON it.id = f.type_id AND it.carryover_from_id IS NOT NULL LEFT JOIN inventory_types it2 ON it2.id = it.carryover_from_id AND it2.is_computed = 0 LEFT JOIN  (SELECT id,          user_id,          type_id,          reference_number, date, owner_id,                                  cycle_id,                                  device_modified_by,                                  device_modified_datetime,                                  device_created_datetime,                                  device_version,                                  VERSION,                                  module_id,                                  modified_by,                                  modified_datetime,                                  status   FROM     (SELECT *,             date AS trx_date      FROM transaction_headers      WHERE DATE(date) < DATE(                                (SELECT start_date                                 FROM cycles                                 WHERE id =                                     (SELECT id                                      FROM cycles                                      WHERE date BETWEEN start_date AND end_date)))      UNION ALL SELECT a.*,                       b.start_date      FROM transaction_headers a      JOIN cycles b ON a.cycle_id = b.id      WHERE cycle_id IN          (SELECT id           FROM cycles           WHERE start_date <               (SELECT start_date                FROM cycles                WHERE id = ?                     )             AND is_active = 1           ORDER BY start_date DESC) )   WHERE cycle_id IN (SELECT MAX(cycle_id) from transaction_headers a WHERE a.cycle_id < ?)   ORDER BY trx_date DESC) previous ON previous.type_id = it2.id AND previous.owner_id = ?  LEFT JOIN transaction_details previousDetail ON previousDetail.header_id = previous.id AND previousDetail.item_id = a.id AND previousDetail.uom_id = b.uom_id JOIN type_configuration_mapping config ON f.type_id = config.type_id AND config.code = 'DISPLAY_COMPETITOR' LEFT JOIN uom e ON b.uom_id = e.id LEFT JOIN cycles cy ON cy.id = f.cycle_id LEFT JOIN  (SELECT a.*   FROM transaction_not_carried a   JOIN     (SELECT aa.id,             item_id,             max(device_created_datetime) dcd      FROM        (SELECT *         FROM transaction_not_carried tnc         LEFT JOIN cycles cy ON cy.id = ?          JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'         WHERE tnc.owner_id = ?            AND DATE(device_created_datetime) <= CASE stg.value                                                    WHEN 0 THEN DATE(cy.start_date)                                                    WHEN 1 THEN DATE(cy.end_date)                                                END         ORDER BY tnc.id DESC) aa      GROUP BY aa.item_id) b ON a.id = b.id   AND a.item_id = b.item_id   AND a.device_created_datetime = b.dcd) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 WHERE a.is_active = 1  AND c.is_active = 1  AND tnc.id IS NULL  AND d.id IS NULL  AND e.is_active = 1  AND c.for_inventory = 1  AND CASE          WHEN c.start_date IS NOT NULL               AND c.end_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date)               AND DATE(c.end_date) >= DATE(cy.start_date)          WHEN c.start_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date)          WHEN c.end_date IS NOT NULL THEN DATE(c.end_date) >= DATE(cy.start_date)          ELSE 1 = 1      END  AND CASE          WHEN config.value = 0 THEN a.is_owned = 0          WHEN config.value = 1 THEN a.is_owned = 1          WHEN config.value = 2 THEN a.is_owned = 0               OR a.is_owned = 1      END ORDER BY a.sequence ASC, e.id");
        } else {
            // Default-unit variant: the earlier cycle is located from the header date instead of
            // the cycle id, and the owner mapping's dates are checked against today's date instead
            // of the cycle's dates.
            builder.append(" FROM inventory_items a JOIN item_uom_mapping b ON a.id = b.item_id AND b.is_active = 1 AND b.is_default = 1 LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ?  AND c.is_active = 1 AND c.for_inventory = 1 LEFT JOIN transaction_headers f ON f.id = ?  LEFT JOIN transaction_details d ON a.id = d.item_id AND d.header_id = f.id LEFT JOIN uom e ON b.uom_id = e.id LEFT JOIN inventory_types it ON it.id = f.type_id AND it.carryover_from_id IS NOT NULL LEFT JOIN inventory_types it2 ON it2.id = it.carryover_from_id AND it2.is_computed = 0  LEFT JOIN  (SELECT id,          user_id,          type_id,          reference_number, date, owner_id,                                  cycle_id,                                  device_modified_by,                                  device_modified_datetime,                                  device_created_datetime,                                  device_version,                                  VERSION,                                  module_id,                                  modified_by,                                  modified_datetime,                                  status   FROM     (SELECT *,             date AS trx_date      FROM transaction_headers      WHERE DATE(date) < DATE(                                (SELECT start_date                                 FROM cycles                                 WHERE id =                                     (SELECT id                                      FROM cycles                                      WHERE ? BETWEEN start_date AND end_date)))      UNION ALL SELECT a.*,                       b.start_date      FROM transaction_headers a      JOIN cycles b ON a.cycle_id = b.id      WHERE cycle_id IN          (SELECT id           FROM cycles           WHERE start_date <               (SELECT start_date                FROM cycles                WHERE id =                    (SELECT id                     FROM cycles                     WHERE ? BETWEEN start_date AND end_date))             AND is_active = 1           ORDER BY start_date DESC))    WHERE cycle_id IN (SELECT MAX(cycle_id) from transaction_headers a WHERE a.cycle_id < ?)   ORDER BY trx_date DESC) previous ON previous.type_id = it2.id AND previous.owner_id = ?   LEFT JOIN transaction_details previousDetail ON previousDetail.header_id = previous.id AND previousDetail.item_id = a.id AND previousDetail.uom_id = b.uom_id  WHERE a.is_active = 1  AND c.is_active = 1  AND d.id IS NULL  AND e.is_active = 1  AND c.for_inventory = 1  AND CASE          WHEN c.start_date IS NOT NULL               AND c.end_date IS NOT NULL THEN DATE(?) BETWEEN DATE(c.start_date) AND DATE(c.end_date)          WHEN c.start_date IS NOT NULL               AND c.end_date IS NULL THEN DATE(?) >= DATE(c.start_date)          WHEN c.start_date IS NULL               AND c.end_date IS NULL THEN 1      END ORDER BY a.sequence ASC,         e.id");
        }
        // Arguments are positional and must follow the order of the ? marks in the chosen text:
        // seven for the multi-unit query, eight for the default one. Reordering them binds wrong
        // values without any error. A null cycleId makes a.cycle_id < ? match nothing, so no
        // earlier header is found and every QUANTITY is null.
        Object[] args = allUoms
                ? new Object[]{Long.valueOf(ownerId), Long.valueOf(headerId), cycleId, cycleId, Long.valueOf(ownerId), cycleId, Long.valueOf(ownerId)}
                : new Object[]{Long.valueOf(ownerId), Long.valueOf(headerId), date, date, cycleId, Long.valueOf(ownerId),
                DateUtils2.formatNow("yyyy-MM-dd"), DateUtils2.formatNow("yyyy-MM-dd")};
        RoomDatabase database = InventoryModuleDatabase.getInstance(context);
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(builder.toString(), args);
        List<InventoryTransactionLine> newLines = null;
        // Runs the raw text directly on the module database instance, with no cancellation signal.
        Cursor cursor = database.query(query, null);
        try {
            // newLines stays null when the cursor is empty, and the check below treats that as
            // nothing to insert.
            if (cursor.moveToNext()) {
                newLines = new ArrayList<>();
                do {
                    // QUANTITY is read as text and parsed, so a NULL column stays a null quantity
                    // instead of becoming 0.
                    Double quantity = cursor.getString(cursor.getColumnIndex("QUANTITY")) != null
                            ? Double.valueOf(Double.parseDouble(cursor.getString(cursor.getColumnIndex("QUANTITY"))))
                            : null;
                    newLines.add(new InventoryTransactionLine(Long.valueOf(headerId), cursor.getLong(cursor.getColumnIndex("ITEM_ID")),
                            quantity, cursor.getLong(cursor.getColumnIndex("UOM_ID")), 0L, 1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure while reading is printed and swallowed. Lines read before it are still
            // inserted below.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            cursor.close();
        }
        if (newLines != null && newLines.size() > 0) {
            batchInsertOrReplace(newLines);
            inserted = true;
        }
        return inserted;
    }

    /**
     * Collects depth-first everything under parentId through getAlertNegativeTypeIds: each child's
     * own descendants come first, then the direct children in returned order. parentId itself is
     * not included. A node with no children yields an empty array, which ends the recursion.
     */
    public long[] collectAffectedIds(long parentId) {
        long[] processed = new long[0];
        long[] nextNode = getAlertNegativeTypeIds(parentId);
        for (long id : nextNode) {
            long[] childData = collectAffectedIds(id);
            processed = Arrays.copyOf(processed, processed.length + childData.length);
            System.arraycopy(childData, 0, processed, processed.length - childData.length, childData.length);
        }

        long[] result = Arrays.copyOf(processed, processed.length + nextNode.length);
        System.arraycopy(nextNode, 0, result, result.length - nextNode.length, nextNode.length);

        return result;
    }

    // Computed component types are always added; others follow the formula's operation (0 subtract, 1 add)
    public double computeTotal(long scopeId, long typeId, ShelfRule shelfRule, long ownerId) {
        double retVal = 0.0;
        for (InventoryTypeFormula item : getDetailsByType(typeId)) {
            InventoryTypeBase header = getType(item.getTermTypeId());
            // Applicability is checked for typeId inside the loop. A type that fails the check
            // totals 0, and a type with no terms returns 0 without being checked.
            if (!isTypeApplicable(shelfRule.getId(), ownerId, scopeId, typeId)) {
                return 0.0;
            }
            double quantity;
            // Computed terms recurse with the same scope, rule and owner, so a formula must not
            // lead back to a type already being computed.
            if (header.getIsComputed() == 1) {
                quantity = computeTotal(scopeId, header.getId(), shelfRule, ownerId);
            } else {
                quantity = getAmount(scopeId, header.getId(), ownerId, shelfRule.getId(), shelfRule.getStartDate(),
                        shelfRule.getEndDate());
                // For stored terms, any behavior other than 0 or 1 leaves the total unchanged.
                int operation = item.getBehavior();
                if (operation == 0) {
                    retVal -= quantity;
                    continue;
                }
                if (operation != 1) {
                    continue;
                }
            }
            retVal += quantity;
        }
        return retVal;
    }

    /**
     * Returns the stored cycle for id, or a new rule built from id and the transaction date when
     * none is stored.
     */
    public ShelfRule getOrCreateCycle(Long id, String transactionDate) {
        ShelfRule shelfRule = getCycle(id);
        return shelfRule == null ? new ShelfRule(id.longValue(), transactionDate) : shelfRule;
    }

    /**
     * Gives the quantity carried into a new line: the total for this item and unit on the latest
     * header of the type's carryover source type, for the same owner. Returns null when the type
     * has no source, the source is missing or computed, or no source header exists.
     */
    public Double computeQuantity(long typeId, long ownerId, long itemId, long uomId, Long cycleId, String transactionDate) {
        InventoryTypeBase type = getType(typeId);
        if (type != null && type.getCarryoverFromId() != null) {
            InventoryTypeBase sourceType = getType(type.getCarryoverFromId());
            if (sourceType == null) {
                return null;
            }
            if (sourceType.getIsComputed() == 1) {
                return null;
            }
            // Without a cycle id, the cycle is looked up from the transaction date. That lookup
            // may also give null, which goes to getLatestHeader as is.
            Long sourceCycleId = cycleId == null ? getCycleIdByDate(transactionDate) : cycleId;
            InventoryTransaction source = getLatestHeader(sourceType.getId(), ownerId, sourceCycleId);
            if (source == null) {
                return null;
            }
            return getTotal(source.getId(), itemId, uomId);
        }
        return null;
    }

    /**
     * Returns null when no header has this id, and the methods here stop early on that.
     */
    public abstract InventoryTransaction getHeader(long headerId);

    public abstract List<InventoryTransaction> getHeadersByKey(String code, Long cycleId, long ownerId);

    public abstract List<String> getItemCodes(Long cycleId, long id);

    public abstract String getTypeCode(long typeId);

    public abstract String getTypeDescription(long typeId);

    public abstract InventoryTypeBase getType(long typeId);

    public abstract long[] getLinkedIds(long headerId);

    public abstract long[] getAvailableItemIds(long id, long ownerId, Long cycleId);

    public abstract long[] getSiblingIds(long id);

    public abstract LiveData<List<ExpiryEntry>> observeItemsByFilter(Long cycleId, String text, long id, long ownerId, int flag, String filter);

    public abstract long[] getAvailableIds(long id, long ownerId, Long cycleId);

    /**
     * Child type ids of parentId, the links that collectAffectedIds walks.
     */
    public abstract long[] getAlertNegativeTypeIds(long parentId);

    /**
     * Root type ids for a scope, the starting points of collectRelatedIds.
     */
    public abstract long[] getDisallowNegativeTypeIds(long scopeId);

    public abstract List<String> getItemNames(Long cycleId, long id);

    public abstract List<InventoryTransactionLine> getEntriesByHeader(long headerId);

    public abstract InventoryTransaction getLatestHeader(long typeId, long ownerId, Long cycleId);

    public abstract List<PeriodDetail> getItemsPage(long headerId, long id, int flag);

    /**
     * May return null, which computeQuantity passes straight through.
     */
    public abstract Double getTotal(long headerId, long itemId, long uomId);

    public abstract List<InventoryTransaction> getHeadersByCode(String group, long scopeId, long filterId);

    /**
     * Callers here pass the shelf rule's start and end dates as the last two arguments.
     */
    public abstract double getAmount(long scopeId, long typeId, long ownerId, Long cycleId, String tolerance, String fillRateOption);

    public abstract long[] getRootIds(long id);

    public abstract String getUomShortName(long id);

    /**
     * processEntries reads each pair as item id (firstId) and unit id (secondId).
     */
    public abstract IdPair[] getAvailablePairs(long headerId, long ownerId, Long cycleId, long[] linkedIds);

    public abstract boolean hasAvailableItems(Long cycleId, long id);

    public abstract boolean isItemAreaIncomplete(Long cycleId, long id, long ownerId);

    public abstract boolean isAreaIncomplete(Long cycleId, long id, long ownerId);

    public abstract boolean hasNegativeComputed(long id, long typeId, long ownerId);

    public abstract boolean hasNonNegativeComputed(long id, long typeId, long ownerId);

    public abstract boolean hasStatusSevenHeader(Long cycleId, long id);

    public abstract boolean isTypeApplicable(Long cycleId, long ownerId, long scopeId, long typeId);

    public abstract void setZeroQuantityWithReason(long[] ids, long id, String modifiedBy, String modifiedDatetime);

    public abstract boolean hasDetails(long id, Long cycleId);

    public abstract void updateOneQuantity(long headerId, long itemId, long uomId);

    public abstract void clearDetails(long[] ids);

    public abstract void updateStatus(long headerId, long itemId);

    public abstract void deleteByDetailId(long headerId);

    public abstract void clearQuantities(long[] ids, String modifiedBy, String modifiedDatetime);

    public abstract int getAlertIfNegativeComputed(long headerId);

    public abstract int updateNegativeComputed(int flag, long id);

    public abstract int updateNegativeComputedForItem(int flag, long headerId, long itemId, long uomId);

    public abstract List<InventoryTransactionLine> getAllDetails();

    public abstract int trackRelatives(int flag, Long[] ids, long headerId);

    public abstract int getAllowNegativeComputed(long id);

    public abstract int trackRelativesInRange(int flag, Long[] ids, long headerId, long itemId);

    public abstract InventoryTransactionLine getEntry(long id);

    /**
     * Every write in this class goes through this call, with one list per header.
     */
    public abstract long[] batchInsertOrReplace(List<InventoryTransactionLine> lines);

    /**
     * Returns null when no cycle is stored; buildItemTree and getOrCreateCycle then fall back on a
     * rule of their own.
     */
    public abstract ShelfRule getCycle(Long id);

    public abstract Long getCycleIdByDate(String transactionDate);

    public abstract List<String> getItemCodesInHeader(long scopeId, long filterId);

    public abstract List<String> getItemNamesInHeader(Long cycleId, long id);

    public abstract long getRootId(long id);

    public abstract long[] getIdsByCode(String code, Long cycleId, long id, long ownerId);

    /**
     * The formula terms of a type, each naming a term type and a behavior, as computeTotal reads
     * them.
     */
    public abstract List<InventoryTypeFormula> getDetailsByType(long typeId);

    /**
     * The item's counted lines in this owner's transactions, newest date first, as the SKU
     * summary shows them: a row carrying only the date (name) opens each date, followed by one
     * row per line with the unit short name, the reference number (code) and the quantity.
     */
    public abstract List<EntryValues> getEntryValues(long itemId, long ownerId);
}
