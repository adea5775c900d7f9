/*
 * Builds the share-of-shelf detail rows for one transaction header and reads them back through
 * Room, in a DAO that extends ShelfShareDao. prepareShareOfShelfDetails runs a raw query that
 * selects items eligible for the header's owner and cycle but not yet present under that header.
 * It asks getPreviousQuantity for each item and facing to seed a quantity from the owner's most
 * recent earlier SOS cycle, then inserts the new rows. In facing mode 2 a second pass adds any
 * facing-0 or facing-1 partner row that is still absent. The annotated queries then filter those
 * rows by completion state, category, brand or ownership.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.data.ui.OwnerGroup;
import app.data.ui.OwnerRecord;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class ShareOfShelfDetailsDao extends ShelfShareDao {
    /**
     * Returns every detail row of every header, with no filter or ordering.
     */
    @Query("SELECT * FROM transaction_share_of_shelf_details")
    public abstract List<ShareOfShelfTransactionDetails> getShareOfShelfDetailsList();

    /**
     * sosMode 1 keeps rows that have a quantity, 2 keeps rows without one, and any other value
     * except 4 keeps every row for the item. Mode 4 keeps three kinds of row. The first is a
     * negative quantity. The second is a quantity with more decimals than the active settings
     * allow: with SOS_ALLOW_DECIMAL 1 and two places, 3.456 rounds to 3.46, differs, and matches.
     * The third is an item whose row picked by GROUP BY still has a null quantity. If either
     * settings row is missing or inactive, the decimal test matches nothing. Rows come back
     * ordered by facing.
     */
    @Query("SELECT a.id as id, a.quantity, a.facing FROM transaction_share_of_shelf_details a "
            + "WHERE a.header_id = :headerId AND a.item_id = :itemId "
            + "AND CASE :sosMode "
            + "    WHEN 1 THEN a.quantity IS NOT NULL "
            + "    WHEN 2 THEN a.quantity IS NULL "
            + "    WHEN 4 THEN a.id IN ( "
            + "         SELECT a.id FROM transaction_share_of_shelf_details a "
            + "          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id "
            + "          WHERE a.header_id = :headerId AND a.quantity < 0) "
            + "      OR a.id IN ( "
            + "         SELECT a.id FROM transaction_share_of_shelf_details a "
            + "          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id "
            + "          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1 "
            + "          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1 "
            + "          WHERE a.header_id = :headerId "
            + "         AND CASE b.VALUE "
            + "              WHEN 0 THEN quantity != ROUND(quantity, 0) "
            + "              ELSE quantity != ROUND(quantity, c.value) "
            + "          END) "
            + "     OR a.item_id IN (SELECT item_id FROM ( "
            + "         SELECT * FROM ( "
            + "              SELECT * FROM transaction_share_of_shelf_details "
            + "              WHERE header_id = :headerId ORDER BY quantity ASC "
            + "              ) GROUP BY item_id "
            + "          ) "
            + "          WHERE quantity IS NULL "
            + "    ) "
            + "          ELSE 1 = 1 END ORDER BY a.facing ASC")
    public abstract List<OwnerRecord> getShareOfShelfDetailsHeaderIdItemId(long headerId, long itemId, int sosMode);

    /**
     * selectedType must be 0 (filter by category) or 1 (filter by brand). Any other value leaves
     * the first CASE null, and no rows come back. An id of -1 selects items whose category_id or
     * brand_id is 0 or null. sosMode matches the item-record query, with two extra modes: 5 keeps owned
     * items and 6 keeps non-owned ones. GROUP BY returns one row per item.
     */
    @Query("SELECT :headerId as headerId, a.item_id as itemId FROM transaction_share_of_shelf_details a "
            + "LEFT JOIN inventory_items b ON a.item_id = b.id "
            + "WHERE a.header_id = :headerId AND CASE :selectedType "
            + "  WHEN 0 THEN "
            + "       CASE :categoryId "
            + "           WHEN -1 THEN b.category_id = 0 OR b.category_id IS NULL "
            + "          ELSE b.category_id = :categoryId "
            + "      END "
            + "  WHEN 1 THEN "
            + "       CASE :brandId "
            + "           WHEN -1 THEN b.brand_id = 0 OR b.brand_id IS NULL "
            + "           ELSE b.brand_id = :brandId "
            + "       END "
            + "  END AND CASE :sosMode "
            + "    WHEN 1 THEN a.quantity IS NOT NULL "
            + "    WHEN 2 THEN a.quantity IS NULL "
            + "    WHEN 4 THEN a.id IN ( "
            + "         SELECT a.id FROM transaction_share_of_shelf_details a "
            + "          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id "
            + "          WHERE a.header_id = :headerId AND a.quantity < 0) "
            + "      OR a.id IN ( "
            + "         SELECT a.id FROM transaction_share_of_shelf_details a "
            + "          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id "
            + "          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1 "
            + "          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1 "
            + "          WHERE a.header_id = :headerId "
            + "         AND CASE b.VALUE "
            + "              WHEN 0 THEN quantity != ROUND(quantity, 0) "
            + "              ELSE quantity != ROUND(quantity, c.value) "
            + "          END) "
            + "     OR a.item_id IN (SELECT item_id FROM ( "
            + "         SELECT * FROM ( "
            + "              SELECT * FROM transaction_share_of_shelf_details "
            + "              WHERE header_id = :headerId ORDER BY quantity ASC "
            + "              ) GROUP BY item_id "
            + "          ) "
            + "          WHERE quantity IS NULL "
            + "    ) "
            + "         WHEN 5 THEN b.is_owned = 1 "
            + "   WHEN 6 THEN b.is_owned = 0 "
            + "    ELSE 1 = 1 END GROUP BY a.item_id"
    )
    public abstract List<OwnerGroup> getShareOfShelfDetailsHeader(long headerId, long categoryId, long brandId, int selectedType, int sosMode);

    /**
     * A row that conflicts with an existing one replaces it. The returned array holds the row ids
     * of the inserted list, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAllDetails(List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetailsList);

    /**
     * Rows that conflict with existing ones are skipped silently, so existing quantities are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertIgnoredDetails(List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetailsList);

    /**
     * Removes every detail row of the header, whatever its facing or quantity.
     */
    @Query("DELETE FROM transaction_share_of_shelf_details WHERE header_id = :headerId")
    public abstract void deleteByHeaderId(long headerId);

    /**
     * Room returns null when no header has this id, and prepareShareOfShelfDetails relies on that
     * to do nothing.
     */
    @Query("SELECT * FROM transaction_share_of_shelf_header WHERE id = :headerId")
    public abstract ShareOfShelfTransactionHeader getShareOfShelfTransactionHeaderById(long headerId);

    /**
     * Picks the owner's header from the latest active SOS cycle that starts strictly before the
     * given cycle's start. A null cycleId makes the inner start_date lookup null, so no header is
     * returned.
     */
    @Query("SELECT a.* FROM transaction_share_of_shelf_header a JOIN cycles b ON a.cycle_id = b.id WHERE owner_id = :ownerId AND cycle_id IN ( SELECT id FROM cycles WHERE start_date < ( SELECT start_date FROM cycles WHERE id = :cycleId ) AND is_active = 1 AND for_sos = 1 ) ORDER BY b.start_date DESC  LIMIT 1 ")
    public abstract ShareOfShelfTransactionHeader getLastShareOfShelfTransactionHeaderBefore(long ownerId, Long cycleId);

    /**
     * Null both when no row matches the header, item and facing, and when the matching row has no
     * quantity.
     */
    @Query("SELECT quantity FROM transaction_share_of_shelf_details WHERE header_id = :headerId AND item_id = :itemId AND facing = :facing ")
    public abstract Double getLastShareOfShelfTransactionQuantity(long headerId, long itemId, int facing);

    /**
     * Seeds missing detail rows for a header: checkFacing 2 makes a facing-0 and a facing-1 row
     * per item, and any other value makes one row with that facing. An unknown headerId leaves the
     * table untouched.
     */
    public boolean prepareShareOfShelfDetails(Context context, long headerId, long ownerId, int checkFacing) {
        ShareOfShelfTransactionHeader shareOfShelfTransactionHeader = getShareOfShelfTransactionHeaderById(headerId);
        if (shareOfShelfTransactionHeader != null) {
            Long cycleId = null;
            // A cycle id of -1 means the header has no cycle, so null is bound to the query and
            // passed to getPreviousQuantity instead.
            if (shareOfShelfTransactionHeader.getCycleId() != -1)
                cycleId = shareOfShelfTransactionHeader.getCycleId();
            // Carrying earlier quantities forward is on only when getIntSetting for
            // SOS_DATA_HANDLING returns more than zero.
            boolean sosDataHandling = InventoryModuleDatabase.getInstance(context).getSettingsDao().getIntSetting("SOS_DATA_HANDLING", 1) > 0;
            // Selects the same database instance again; the raw queries below go through it
            // instead of Room-generated methods.
            InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(context);
            // Keeps active items mapped to this owner for SOS that have no detail row under the
            // header yet (d.id IS NULL), so rerunning adds only new items. An item is dropped when
            // its latest not-carried record, dated up to the cycle start or end per
            // NOT_CARRIED_CYCLE_BASIS, is flagged. It is also dropped when its mapping dates fall
            // outside the cycle. If the header has no cycle, cy is all null, so only mappings
            // without dates pass.
            String sql = " SELECT a.id " +
                    " FROM inventory_items a " +
                    " LEFT JOIN item_owner_mapping c ON a.id = c.item_id AND c.owner_id = ? AND c.is_active = 1 AND c.for_sos = 1 " +
                    " LEFT JOIN transaction_share_of_shelf_header f ON f.id = ? " +
                    " LEFT JOIN transaction_share_of_shelf_details d ON a.id = d.item_id AND d.header_id = f.id " +
                    " LEFT JOIN cycles cy on cy.id =  f.cycle_id " +
                    " LEFT JOIN ( " +
                    "              SELECT a.* FROM transaction_not_carried a " +
                    "               JOIN ( " +
                    "                  SELECT aa.id, item_id, max(device_created_datetime) dcd FROM " +
                    "                     ( " +
                    "                          SELECT * FROM transaction_not_carried tnc " +
                    "                        LEFT JOIN cycles cy ON cy.id = ? " +
                    "                         JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS' " +
                    "                         WHERE tnc.owner_id = ? AND " +
                    "                         DATE(device_created_datetime) <= " +
                    "                          CASE stg.value " +
                    "                          WHEN 0 THEN DATE(cy.start_date) " +
                    "                          WHEN 1 THEN DATE(cy.end_date) " +
                    "                          END " +
                    "                         ORDER BY tnc.id DESC " +
                    "                  ) aa " +
                    "                   GROUP BY aa.item_id " +
                    "             ) b ON a.id = b.id AND a.item_id = b.item_id AND a.device_created_datetime = b.dcd " +
                    "           ) tnc ON a.id = tnc.item_id AND tnc.is_not_carried = 1 " +
                    "WHERE a.is_active = 1 AND c.is_active = 1 AND tnc.id IS NULL AND d.id IS NULL AND c.for_sos = 1 " +
                    "AND CASE " +
                    "   WHEN c.start_date IS NOT NULL AND c.end_date IS NOT NULL " +
                    "       THEN DATE(c.start_date) <= DATE(cy.end_date) " +
                    "       AND DATE(c.end_date) >= DATE(cy.start_date) " +
                    "   WHEN c.start_date IS NOT NULL THEN DATE(c.start_date) <= DATE(cy.end_date) " +
                    "   WHEN c.end_date IS NOT NULL THEN DATE(c.end_date) >= DATE(cy.start_date) " +
                    "   ELSE 1 = 1 " +
                    "   END " +
                    "ORDER BY a.sequence";
            // Values bind to the four ? marks in text order: owner for the mapping join, header,
            // cycle for the not-carried window, then owner again. A null cycle makes every
            // not-carried date test null, so no item is excluded on that ground.
            SupportSQLiteQuery query = new SimpleSQLiteQuery(sql, new Object[]{ownerId, headerId, cycleId, ownerId});
            // Results are read by position; column 0 is the item id, which is the only column
            // selected.
            Cursor cursor = database.query(query, null);
            List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetailsList = null;
            try {
                while (cursor.moveToNext()) {
                    // The list is created only on the first row, so an empty result leaves it null
                    // and the insert below is skipped.
                    if (shareOfShelfTransactionDetailsList == null)
                        shareOfShelfTransactionDetailsList = new ArrayList<>();

                    ShareOfShelfTransactionDetails shareOfShelfTransactionDetails = new ShareOfShelfTransactionDetails();
                    long itemId = cursor.getLong(0);
                    // facing mode 2 creates one row for each of facing 0 and facing 1
                    if (checkFacing == 2) {
                        // Runs for facings 0 and 1, each with its own carried-forward quantity.
                        for (int i = 0; i < 2; i++) {
                            // Each call repeats the earlier-header lookup, so the cost grows with
                            // items times facings.
                            Double quantity = getPreviousQuantity(ownerId, itemId, i, cycleId, sosDataHandling);
                            // Arguments are id 0, header, item, facing and the carried-forward
                            // quantity, which may be null.
                            ShareOfShelfTransactionDetails shareOfShelfTransactionDetails1 = new ShareOfShelfTransactionDetails(0, headerId, itemId, i, quantity);
                            shareOfShelfTransactionDetailsList.add(shareOfShelfTransactionDetails1);
                        }
                    } else {
                        // Any checkFacing value other than 2 is stored as given as the facing.
                        Double quantity = getPreviousQuantity(ownerId, itemId, checkFacing, cycleId, sosDataHandling);
                        ShareOfShelfTransactionDetails shareOfShelfTransactionDetails1 = new ShareOfShelfTransactionDetails(0, headerId, itemId, checkFacing, quantity);
                        shareOfShelfTransactionDetailsList.add(shareOfShelfTransactionDetails1);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop early, but the rows collected before it are still
                // inserted below.
                e.printStackTrace();
            } finally {
                // Closed on every path, including after an exception.
                cursor.close();
            }

            if (shareOfShelfTransactionDetailsList != null) {
                // Uses REPLACE, so a row that conflicts with an existing one overwrites it.
                insertAllDetails(shareOfShelfTransactionDetailsList);
            }
            // Items already present before this call can have only one facing, because the first
            // query skips any item with a row under the header.
            if (checkFacing == 2) {
                // adds the missing facing row for items that only have one of the two facings
                StringBuilder shareOfShelfSelectionBuilder = new StringBuilder();

                // For each detail row of the header, the first half returns a facing-0 row when
                // the item has no facing-0 row, and the second half does the same for facing 1.
                // For example, an item with only a facing-1 row yields header, item, 0. UNION
                // collapses the duplicates produced when an item has several rows.
                shareOfShelfSelectionBuilder.append(" SELECT tsosd.header_id ");
                shareOfShelfSelectionBuilder.append("HEADER_ID");
                shareOfShelfSelectionBuilder.append(" , tsosd.item_Id ");
                shareOfShelfSelectionBuilder.append("ITEM_ID");
                shareOfShelfSelectionBuilder.append(" , 0 ");
                shareOfShelfSelectionBuilder.append("FACING");
                shareOfShelfSelectionBuilder.append(" FROM ");
                shareOfShelfSelectionBuilder.append("transaction_share_of_shelf_details");
                shareOfShelfSelectionBuilder.append(" tsosd");
                shareOfShelfSelectionBuilder.append(" LEFT JOIN transaction_share_of_shelf_details tsosd2 ");
                shareOfShelfSelectionBuilder.append(" ON tsosd2.item_id = tsosd.item_id AND tsosd2.header_id = tsosd.header_id AND tsosd2.facing = 0");
                shareOfShelfSelectionBuilder.append(" WHERE tsosd.header_id = ? AND tsosd2.id IS NULL");
                shareOfShelfSelectionBuilder.append(" UNION ");
                shareOfShelfSelectionBuilder.append(" SELECT tsosd.header_id ");
                shareOfShelfSelectionBuilder.append("HEADER_ID");
                shareOfShelfSelectionBuilder.append(" , tsosd.item_Id ");
                shareOfShelfSelectionBuilder.append("ITEM_ID");
                shareOfShelfSelectionBuilder.append(" , 1 ");
                shareOfShelfSelectionBuilder.append("FACING");
                shareOfShelfSelectionBuilder.append(" FROM ");
                shareOfShelfSelectionBuilder.append("transaction_share_of_shelf_details");
                shareOfShelfSelectionBuilder.append(" tsosd");
                shareOfShelfSelectionBuilder.append(" LEFT JOIN transaction_share_of_shelf_details tsosd2 ");
                shareOfShelfSelectionBuilder.append(" ON tsosd2.item_id = tsosd.item_id AND tsosd2.header_id = tsosd.header_id AND tsosd2.facing = 1");
                shareOfShelfSelectionBuilder.append(" WHERE tsosd.header_id = ? AND tsosd2.id IS NULL");

                // The header id is bound twice, once for each half of the UNION.
                SupportSQLiteQuery query2 = new SimpleSQLiteQuery(shareOfShelfSelectionBuilder.toString(), new Object[]{headerId, headerId});
                Cursor cursor2 = InventoryModuleDatabase.getInstance(context).query(query2, null);
                List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetails2 = null;
                try {
                    while (cursor2.moveToNext()) {
                        if (shareOfShelfTransactionDetails2 == null)
                            shareOfShelfTransactionDetails2 = new ArrayList<>();

                        // Reads columns by their aliases; the added rows get id 0 and a null
                        // quantity, with no carried-forward value.
                        ShareOfShelfTransactionDetails shareOfShelfTransactionDetails = new ShareOfShelfTransactionDetails(0, cursor2.getLong(cursor2.getColumnIndex("HEADER_ID")), cursor2.getLong(cursor2.getColumnIndex("ITEM_ID")), cursor2.getInt(cursor2.getColumnIndex("FACING")), null);
                        shareOfShelfTransactionDetails2.add(shareOfShelfTransactionDetails);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor2.close();
                }
                // Skipped when every item already has both facings.
                if (shareOfShelfTransactionDetails2 != null) {
                    insertAllDetails(shareOfShelfTransactionDetails2);
                }
            }
        }
        // The result is false on every path, including after rows were inserted.
        return false;
    }

    /**
     * Runs the header lookup and the quantity lookup in one Room transaction.
     */
    @Transaction
    public Double getPreviousQuantity(long ownerId, long itemId, int facing, Long cycleId, boolean sosDataHandling) {
        // A null cycleId yields no header, so the quantity is null.
        ShareOfShelfTransactionHeader shareOfShelfTransactionHeader = getLastShareOfShelfTransactionHeaderBefore(ownerId, cycleId);
        // When the SOS_DATA_HANDLING setting is off, the result is null even if an earlier header
        // exists.
        if (shareOfShelfTransactionHeader != null && sosDataHandling) {
            long lastCycleHeaderId = shareOfShelfTransactionHeader.getId();
            // Null when the earlier header has no row for this item and facing, or when that row
            // has no quantity.
            Double quantity = getLastShareOfShelfTransactionQuantity(lastCycleHeaderId, itemId, facing);
            return quantity;
        }
        Double quantity = null;

        return quantity;
    }

}
