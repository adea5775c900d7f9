/*
 * Stores and reads near-expiry transaction details, the rows of transaction_near_expiry_detail
 * keyed by header, item, unit and either an expiry period or an expiry cycle. saveHeaders drives
 * generation. For each header it finds the same owner's latest earlier header, then inserts one
 * detail per new item and unit for every cycle in a rolling window of upcoming cycles, copying
 * quantities from that earlier header when the setting asks for it. It then fills in missing units
 * and missing cycles for items the header already holds. loadItemsForCycle groups a header's
 * details by item, and loadSkuList groups one item's details by period or cycle with a display
 * label; both apply the same numbered checker modes. Writes and Room queries go through the
 * database passed to the constructor, while the generation and list SQL built as SimpleSQLiteQuery
 * runs on the InventoryModuleDatabase singleton.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.inventory.DateUtils2;
import app.inventory.model.ShelfRule;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;
import app.data.ui.CycleItemGroup;
import app.data.ui.HeaderSource;
import app.data.ui.ItemGroup;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends CycleItemDao. The overridden methods hand list and generation work to the static methods
 * below and pass this instance, so those methods reach its database and adapters.
 */
public final class NearExpiryDao extends CycleItemDao {

    /**
     * Every transaction, adapter write and RoomSQLiteQuery in this class runs on this handle.
     */
    public final RoomDatabase database;
    /**
     * INSERT OR IGNORE: when the id or another unique key already exists, the stored row is kept
     * and the new one is dropped.
     */
    public final EntityInsertionAdapter<TransactionNearExpiryDetail> insertIgnoreAdapter;
    /**
     * INSERT OR REPLACE: a conflicting stored row is deleted and the new one written, so every
     * column, including sent, takes the new object's value.
     */
    public final EntityInsertionAdapter<TransactionNearExpiryDetail> insertReplaceAdapter;
    /**
     * Binds header_id at position 1.
     */
    public final SharedSQLiteStatement deleteByHeaderStatement;
    /**
     * Binds header_id, then item_id. Rows that already have a quantity, including 0, keep it.
     */
    public final SharedSQLiteStatement zeroNullQuantityStatement;
    /**
     * Binds header_id and clears sent on all of that header's details, whatever their cycle.
     */
    public final SharedSQLiteStatement resetSentStatement;
    /**
     * Binds header_id, then expiry_cycle. markSent is the caller.
     */
    public final SharedSQLiteStatement markSentStatement;
    /*
     * The database and two of the statements above under the names the near-expiry listeners
     * use: the header delete removes every detail of a header, the zero button zeroes an item's
     * blank quantities.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement deleteDetailsStatement;
    public final SharedSQLiteStatement __preparedStmtOfClearItemQuantity;

    /**
     * Adapters and statements are only created here. Room compiles their SQL when a statement is
     * first acquired, so construction touches no table.
     */
    public NearExpiryDao(RoomDatabase database) {
        this.database = database;
        insertIgnoreAdapter = new EntityInsertionAdapter<TransactionNearExpiryDetail>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TransactionNearExpiryDetail detail) {
                // An id of 0 becomes NULL through nullif in the SQL, so a detail that was never
                // saved gets a fresh rowid instead of colliding on id 0.
                statement.bindLong(1, detail.getId());
                // Boxed fields are tested and bound as SQL NULL, because unboxing a null would
                // throw.
                if (detail.getHeaderId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, detail.getHeaderId());
                }
                statement.bindLong(3, detail.getItemId());
                // A NULL quantity is kept distinct from 0. Checker mode 2 and
                // zeroNullQuantityStatement both select on it.
                if (detail.getQuantity() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, detail.getQuantity());
                }
                statement.bindLong(5, detail.getUomId());
                // A detail carries either an expiry period or only an expiry cycle.
                // buildItemGroups groups by the period when it is set and by the cycle otherwise.
                if (detail.getExpiryPeriod() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, detail.getExpiryPeriod());
                }
                if (detail.getExpiryCycle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, detail.getExpiryCycle());
                }
                statement.bindLong(8, detail.getSent());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `transaction_near_expiry_detail` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`expiry_period`,`expiry_cycle`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        // Binding is identical to insertIgnoreAdapter; the two adapters differ only in the
        // conflict clause.
        insertReplaceAdapter = new EntityInsertionAdapter<TransactionNearExpiryDetail>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TransactionNearExpiryDetail detail) {
                statement.bindLong(1, detail.getId());
                if (detail.getHeaderId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, detail.getHeaderId());
                }
                statement.bindLong(3, detail.getItemId());
                if (detail.getQuantity() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, detail.getQuantity());
                }
                statement.bindLong(5, detail.getUomId());
                if (detail.getExpiryPeriod() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, detail.getExpiryPeriod());
                }
                if (detail.getExpiryCycle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, detail.getExpiryCycle());
                }
                statement.bindLong(8, detail.getSent());
            }

            @Override
            public String createQuery() {
                // With REPLACE, passing an existing id overwrites that row instead of adding one,
                // while id 0 still inserts a new row through nullif.
                return "INSERT OR REPLACE INTO `transaction_near_expiry_detail` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`expiry_period`,`expiry_cycle`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        deleteByHeaderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_near_expiry_detail WHERE header_id = ?";
            }
        };
        zeroNullQuantityStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_detail SET quantity = 0 WHERE header_id = ? AND item_id = ? AND quantity IS NULL ";
            }
        };
        resetSentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_detail SET sent = 0 WHERE header_id = ? ";
            }
        };
        markSentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_detail SET sent = 1 WHERE header_id = ? AND expiry_cycle = ?";
            }
        };
        // The aliases refer to the same objects, so acquiring through either name shares one
        // cached statement.
        __db = database;
        deleteDetailsStatement = deleteByHeaderStatement;
        __preparedStmtOfClearItemQuantity = zeroNullQuantityStatement;
    }

    /**
     * Reads the near-expiry settings once for the whole batch, then generates details header by
     * header. Returns true if at least one header received new rows.
     */
    public static boolean generateDetailsForHeaders(
        NearExpiryDao dao, Context context,
        List<TransactionHeader> headers,
        boolean IS_DECIMAL, boolean IS_SKIP_GENERATION
    ) {

        // ROLLING_CYCLE is the LIMIT of the rolling window and START_CYCLE its OFFSET. With the
        // defaults 6 and 1, the earliest qualifying cycle on or after the header's cycle start is
        // skipped and the next six get rows; that skipped cycle is the header's own when its cycle
        // is active, marked for near expiry and alone on its start date.
        final int ROLLING_CYCLE = InventoryModuleDatabase.getInstance(context).getSettingsDao()
            .getIntSetting("NEAR_EXPIRY_ROLLING_CYCLE", 6);

        final int START_CYCLE = InventoryModuleDatabase.getInstance(context).getSettingsDao()
            .getIntSetting("NEAR_EXPIRY_START_CYCLE", 1);

        // Any positive NEAR_EXPIRY_DATA_HANDLING turns on copying quantities from the owner's
        // previous header. A value of 0 or less leaves generated quantities NULL.
        final boolean IS_CARRY_FORWARD = InventoryModuleDatabase.getInstance(context)
            .getSettingsDao()
            .getIntSetting("NEAR_EXPIRY_DATA_HANDLING", 0) > 0;

        boolean wasGenerated = false;

        for (TransactionHeader header : headers) {
            // The header must have a cycle id, because the assignment unboxes it into a long.
            long currentCycleId = header.getCycleId();

            // each header is generated in its own transaction
            dao.database.beginTransaction();
            // If generateDetailsForHeader throws, setTransactionSuccessful is skipped and
            // endTransaction rolls this header back. Under saveHeaders' outer transaction, that
            // also marks the whole batch to roll back.
            boolean generated;
            try {
                generated = generateDetailsForHeader(
                        dao,
                        context,
                        header,
                        ROLLING_CYCLE,
                        START_CYCLE,
                        IS_CARRY_FORWARD,
                        currentCycleId,
                        IS_SKIP_GENERATION
                    );
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }

            // Acts as a sticky OR: once any header produced rows the result stays true, while
            // later headers are still generated. Example: per-header results false, true, false
            // return true.
            if(!wasGenerated) {
                wasGenerated = generated;
            }
        }

        return wasGenerated;

    }

    /**
     * Runs up to three insert passes for one header and returns true when any of them inserted
     * rows. Pass one adds new items for each cycle in the rolling window. When IS_SKIP_GENERATION
     * is false, pass two adds missing units for items already present and pass three adds missing
     * cycles for those items. generateDetailsForHeaders calls it inside a per-header transaction.
     */
    public static boolean generateDetailsForHeader(
        NearExpiryDao dao,
        Context context,
        TransactionHeader header,
        int ROLLING_CYCLE,
        int START_CYCLE,
        boolean IS_CARRY_FORWARD,
        long currentCycleId,
        boolean IS_SKIP_GENERATION
    ) {
        // latest header of the same owner in an earlier active near-expiry cycle
        final long ownerId = header.getOwnerId();
        // Boxing a primitive long means cycleIdArg cannot be null, so the cycle binding below
        // takes the bindLong branch.
        final Long cycleIdArg = currentCycleId;
        // Among this owner's headers, picks the one whose cycle started most recently while still
        // starting strictly before the current cycle and being active and marked for near expiry.
        // That header is the carry-forward source.
        final RoomSQLiteQuery previousStatement = RoomSQLiteQuery.acquire(
            "SELECT a.* FROM transaction_near_expiry_header a JOIN cycles b ON a.cycle_id = b.id WHERE owner_id = ? AND cycle_id IN ( SELECT id FROM cycles WHERE start_date < ( SELECT start_date FROM cycles WHERE id = ? ) AND is_active = 1 AND for_near_expiry = 1 ) ORDER BY b.start_date DESC  LIMIT 1 ",
            2
        );
        previousStatement.bindLong(1, ownerId);
        if (cycleIdArg == null) {
            previousStatement.bindNull(2);
        } else {
            previousStatement.bindLong(2, cycleIdArg);
        }
        // Room guard that fails if this blocking query runs inside a suspending transaction on
        // this thread.
        dao.database.assertNotSuspendingTransaction();
        final Cursor previousCursor = DBUtil.query(dao.database, previousStatement, false, null);
        final TransactionHeader previousHeader;
        try {
            // Each lookup throws IllegalArgumentException if the header table lacks that column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "id");
            int transactionCodeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "transaction_code");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "user_id");
            int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "cycle_id");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "owner_id");
            int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "device_modified_by");
            int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "device_created_datetime");
            int startLocationIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "start_location");
            int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "start_latitude");
            int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "start_longitude");
            int endLocationIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "end_location");
            int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "end_latitude");
            int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "end_longitude");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "updated_by");
            int messageReadIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "message_read");
            int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "message_read_datetime");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "created_by");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(previousCursor, "status");
            // Only the first row is read. With no earlier header, previousHeader stays null and
            // every carry-forward branch below is skipped.
            if (previousCursor.moveToFirst()) {
                previousHeader = new TransactionHeader();
                previousHeader.setId(previousCursor.isNull(idIndex) ? null : Long.valueOf(previousCursor.getLong(idIndex)));
                previousHeader.setCode(previousCursor.getString(transactionCodeIndex));
                previousHeader.setUserId(previousCursor.isNull(userIdIndex) ? null : Long.valueOf(previousCursor.getLong(userIdIndex)));
                previousHeader.setCycleId(previousCursor.isNull(cycleIdIndex) ? null : Long.valueOf(previousCursor.getLong(cycleIdIndex)));
                // owner_id, version, module_id and status are read as primitives, so a NULL in
                // those columns comes back as 0.
                previousHeader.setOwnerId(previousCursor.getLong(ownerIdIndex));
                previousHeader.setDeviceModifiedBy(previousCursor.getString(deviceModifiedByIndex));
                previousHeader.setDeviceModifiedDatetime(previousCursor.getString(deviceModifiedDatetimeIndex));
                previousHeader.setDeviceCreatedDatetime(previousCursor.getString(deviceCreatedDatetimeIndex));
                previousHeader.setStartLocation(previousCursor.getString(startLocationIndex));
                previousHeader.setStartLatitude(previousCursor.isNull(startLatitudeIndex) ? null : Double.valueOf(previousCursor.getDouble(startLatitudeIndex)));
                previousHeader.setStartLongitude(previousCursor.isNull(startLongitudeIndex) ? null : Double.valueOf(previousCursor.getDouble(startLongitudeIndex)));
                previousHeader.setEndLocation(previousCursor.getString(endLocationIndex));
                previousHeader.setEndLatitude(previousCursor.isNull(endLatitudeIndex) ? null : Double.valueOf(previousCursor.getDouble(endLatitudeIndex)));
                previousHeader.setEndLongitude(previousCursor.isNull(endLongitudeIndex) ? null : Double.valueOf(previousCursor.getDouble(endLongitudeIndex)));
                previousHeader.setUpdatedBy(previousCursor.getString(updatedByIndex));
                previousHeader.setMessageRead(previousCursor.isNull(messageReadIndex) ? null : Integer.valueOf(previousCursor.getInt(messageReadIndex)));
                previousHeader.setMessageReadDatetime(previousCursor.getString(messageReadDatetimeIndex));
                previousHeader.setCreatedBy(previousCursor.getString(createdByIndex));
                previousHeader.setVersion(previousCursor.getLong(versionIndex));
                previousHeader.setModuleId(previousCursor.getInt(moduleIdIndex));
                previousHeader.setModifiedBy(previousCursor.getString(modifiedByIndex));
                previousHeader.setModifiedDateTime(previousCursor.getString(modifiedDatetimeIndex));
                previousHeader.setStatus(previousCursor.getInt(statusIndex));
            } else {
                previousHeader = null;
            }
        } finally {
            // The cursor is closed and the statement returned to Room's pool even when mapping
            // throws.
            previousCursor.close();
            previousStatement.release();
        }

        // Decides on which side of the current cycle's end date a not-carried record must fall to
        // exclude its item. 0 excludes items flagged on or after the end date; any other value
        // excludes those flagged before it.
        final int NOT_CARRIED_CYCLE_BASIS = InventoryModuleDatabase.getInstance(context).getSettingsDao()
            .getIntSetting("NOT_CARRIED_CYCLE_BASIS", 0);

        // Columns are aliased CYCLE_ID, ITEM_ID, UOM_ID and QUANTITY because the read loop looks
        // them up by those names.
        final StringBuilder rollingShelfItemsQueryBuilder = new StringBuilder(
            "SELECT rolling.id CYCLE_ID       , item.item_id ITEM_ID       , item.uom_id UOM_ID"
        );

        // Carry-forward needs both a previous header and the setting. The same test picks the
        // extra join and the extra argument below, so all three checks must agree or the
        // placeholders and arguments stop lining up.
        if(previousHeader != null && IS_CARRY_FORWARD) {
            rollingShelfItemsQueryBuilder.append(", previous.quantity QUANTITY");
        } else {
            rollingShelfItemsQueryBuilder.append(", NULL QUANTITY");
        }

        // rolling is the window of active near-expiry cycles starting on or after the current
        // cycle's start, ordered by date, with LIMIT ROLLING_CYCLE and OFFSET START_CYCLE. item
        // holds the owner's active near-expiry items with each active unit, where the owner
        // mapping's dates overlap the header's cycle and an open end counts as unbounded. It
        // removes pairs already in this header, and items whose latest not-carried record for the
        // owner, taken by MAX(id), is flagged on the chosen side of the cycle end. LEFT JOIN
        // without ON pairs every rolling cycle with every item row.
        rollingShelfItemsQueryBuilder.append(
            " FROM  (SELECT a.*   FROM cycles a   JOIN cycles b ON b.id = ?    WHERE a.is_active = 1     AND a.for_near_expiry = 1     AND DATE(b.start_date) <= DATE(a.start_date)   ORDER BY DATE(a.start_date) ASC   LIMIT ?    OFFSET ?) rolling LEFT JOIN  (SELECT ii.id AS item_id,          ium.uom_id   FROM inventory_items ii   CROSS JOIN item_uom_mapping ium ON ii.id = ium.item_id   AND ium.is_active = 1   JOIN item_owner_mapping iom ON ii.id = iom.item_id   AND iom.owner_id = ?    AND iom.is_active = 1   AND iom.for_near_expiry = 1   JOIN uom u ON ium.uom_id = u.id   AND u.is_active = 1   LEFT JOIN transaction_near_expiry_header tneh ON tneh.id = ?   LEFT JOIN cycles c ON c.id = tneh.cycle_id   WHERE ii.is_active = 1 AND CASE             WHEN iom.start_date IS NOT NULL                  AND iom.end_date IS NOT NULL THEN DATE(iom.end_date) >= DATE(c.start_date)                  AND DATE(iom.start_date) <= DATE(c.end_date)             WHEN iom.start_date IS NOT NULL                  AND iom.end_date IS NULL THEN DATE(iom.start_date) <= DATE(c.end_date)             WHEN iom.start_date IS NULL                  AND iom.end_date IS NOT NULL THEN DATE(iom.end_date) >= DATE(c.start_date)             WHEN iom.start_date IS NULL                  AND iom.end_date IS NULL THEN 1         END   EXCEPT SELECT ii.id AS item_id,                 ium.uom_id   FROM transaction_near_expiry_header tneh   JOIN transaction_near_expiry_detail tned ON tneh.id = tned.header_id   JOIN inventory_items ii ON tned.item_id = ii.id AND ii.is_active = 1   CROSS JOIN item_uom_mapping ium ON ii.id = ium.item_id   AND ium.is_active = 1   JOIN item_owner_mapping iom ON ii.id = iom.item_id   AND iom.owner_id = ?    AND iom.is_active = 1   AND iom.for_near_expiry = 1   JOIN uom u ON ium.uom_id = u.id   AND u.is_active = 1   JOIN cycles c ON tneh.cycle_id = c.id   WHERE tneh.id = ?    AND CASE             WHEN iom.start_date IS NOT NULL                  AND iom.end_date IS NOT NULL THEN DATE(iom.end_date) >= DATE(c.start_date)                  AND DATE(iom.start_date) <= DATE(c.end_date)             WHEN iom.start_date IS NOT NULL                  AND iom.end_date IS NULL THEN DATE(iom.start_date) <= DATE(c.end_date)             WHEN iom.start_date IS NULL                  AND iom.end_date IS NOT NULL THEN DATE(iom.end_date) >= DATE(c.start_date)             WHEN iom.start_date IS NULL                  AND iom.end_date IS NULL THEN 1         END   EXCEPT SELECT tnc.item_id AS item_id,                 ium.uom_id   FROM cycles c   JOIN (SELECT item_id, device_created_datetime, MAX(id), is_not_carried FROM transaction_not_carried WHERE owner_id = ? GROUP BY item_id ORDER BY device_created_datetime) tnc   ON CASE ? WHEN 0 THEN DATE(tnc.device_created_datetime) >= DATE(c.end_date) ELSE DATE(tnc.device_created_datetime) < DATE(c.end_date) END    CROSS JOIN item_uom_mapping ium ON tnc.item_id = ium.item_id   AND ium.is_active = 1   JOIN item_owner_mapping iom ON tnc.item_id = iom.item_id   AND iom.owner_id = ?    AND iom.is_active = 1   AND iom.for_near_expiry = 1   JOIN uom u ON ium.uom_id = u.id   AND u.is_active = 1   WHERE c.id = ?    AND tnc.is_not_carried = 1   ) item"
        );

        // A quantity is copied only from the previous header's detail for the same item, unit and
        // cycle. Without such a row, QUANTITY stays NULL through the LEFT JOIN.
        if(previousHeader != null && IS_CARRY_FORWARD) {
            rollingShelfItemsQueryBuilder.append(
                " LEFT JOIN transaction_near_expiry_detail previous ON previous.item_id = item.item_id AND previous.uom_id = item.uom_id AND previous.header_id = ?  AND previous.expiry_cycle = rolling.id"
            );
        }

        // The WHERE drops rolling rows left without an item when the item set is empty, and GROUP
        // BY removes duplicates. Example: 6 cycles and 4 new item/unit pairs give 24 rows; 0 pairs
        // give none.
        rollingShelfItemsQueryBuilder.append(" WHERE item.item_id IS NOT NULL")
            .append(" GROUP BY rolling.id, item.item_id, item.uom_id");

        // Values follow placeholder order: cycle, limit, offset, owner, header, owner, header,
        // owner for the not-carried lookup, basis, owner, cycle. The previous header id comes last
        // because its join is appended after the item subquery.
        final Object[] SELECT_ITEMS_BUILDER_ARGS;

        if(previousHeader != null && IS_CARRY_FORWARD ) {
            SELECT_ITEMS_BUILDER_ARGS = new Object[] {
                currentCycleId, ROLLING_CYCLE, START_CYCLE,
                header.getOwnerId(), header.getId(),
                header.getOwnerId(), header.getId(),
                header.getOwnerId(),
                NOT_CARRIED_CYCLE_BASIS,
                header.getOwnerId(),
                currentCycleId,
                previousHeader.getId()
            };
        } else {
            SELECT_ITEMS_BUILDER_ARGS = new Object[] {
                currentCycleId, ROLLING_CYCLE, START_CYCLE,
                header.getOwnerId(), header.getId(),
                header.getOwnerId(), header.getId(),
                header.getOwnerId(),
                NOT_CARRIED_CYCLE_BASIS,
                header.getOwnerId(),
                currentCycleId
            };
        }

        // Read through the InventoryModuleDatabase singleton, while the inserts below go through
        // the DAO's own database.
        final Cursor ROLLING_SHELF_ITEM_CURSOR = InventoryModuleDatabase.getInstance(context).query(
            new SimpleSQLiteQuery(rollingShelfItemsQueryBuilder.toString(), SELECT_ITEMS_BUILDER_ARGS),
            null
        );

        //region MAPPED TRANSACTION DETAIL QUERY

        List<TransactionNearExpiryDetail> details = null;

        try {

            // moveToNext on a fresh cursor lands on the first row, so the do-while covers every
            // row, while an empty result leaves details null.
            boolean hasAtleastOneData = ROLLING_SHELF_ITEM_CURSOR.moveToNext();
            if (hasAtleastOneData) {

                details = new ArrayList<>();
                do {

                    // QUANTITY is read as text and parsed, which keeps NULL apart from 0; a copied
                    // 0 stays 0.0.
                    Double QTY = ROLLING_SHELF_ITEM_CURSOR.getString(ROLLING_SHELF_ITEM_CURSOR.getColumnIndex("QUANTITY")) != null ?
                        Double.parseDouble(
                            ROLLING_SHELF_ITEM_CURSOR.getString(ROLLING_SHELF_ITEM_CURSOR.getColumnIndex("QUANTITY"))
                        ) : null;

                    // Generated rows carry this header's id, no expiry period and the rolling
                    // cycle as their expiry cycle, so buildItemGroups treats them as cycle-based
                    // rows.
                    details.add(
                        new TransactionNearExpiryDetail(
                            header.getId(),
                            ROLLING_SHELF_ITEM_CURSOR.getLong(ROLLING_SHELF_ITEM_CURSOR.getColumnIndex("ITEM_ID")),
                            QTY,
                            ROLLING_SHELF_ITEM_CURSOR.getLong(ROLLING_SHELF_ITEM_CURSOR.getColumnIndex("UOM_ID")),
                            null,
                            ROLLING_SHELF_ITEM_CURSOR.getLong(ROLLING_SHELF_ITEM_CURSOR.getColumnIndex("CYCLE_ID"))
                        )
                    );

                } while(ROLLING_SHELF_ITEM_CURSOR.moveToNext());


            }
            else details = null;
        } catch(Exception e) {

            // Read errors are printed and not rethrown, so any rows collected before the failure
            // are still inserted below.
            e.printStackTrace();

        } finally {

            ROLLING_SHELF_ITEM_CURSOR.close();

        }

        boolean hasData;

        // At this point hasData reflects only the first pass; the later passes can only raise it
        // to true.
        if(details != null && details.size() > 0) {
            // insertAllAndGetIds opens a transaction nested inside the caller's and uses INSERT OR
            // REPLACE. Generated rows have no saved id, so each becomes a new row.
            dao.insertAllAndGetIds(details);
            hasData = true;
        } else hasData = false;

        //endregion

        //region SKIP GENERATION QUERY

        if(!IS_SKIP_GENERATION) {
            // Fill-in pass for units. For every detail of this header, each unit mapped to that
            // item that lacks a detail with the same header, item and unit and the same period or
            // cycle becomes a candidate row in that detail's cycle.
            final StringBuilder skipGenerationBuilder = new StringBuilder(
                " SELECT TNED.expiry_cycle AS CYCLE_ID, IUM.item_id AS ITEM_ID, IUM.uom_id AS UOM_ID"
            );

            if(previousHeader != null && IS_CARRY_FORWARD){
                skipGenerationBuilder.append(
                    ", previous.quantity QUANTITY"
                );
            } else {
                skipGenerationBuilder.append(", NULL QUANTITY");
            }

            // This unit join has no is_active filter, so every unit mapped to the item is a
            // candidate. C3 is the same rolling window as the first pass, placed on the detail's
            // cycle.
            skipGenerationBuilder.append(
                " FROM item_uom_mapping IUM JOIN transaction_near_expiry_detail TNED ON IUM.item_id = TNED.item_id LEFT JOIN transaction_near_expiry_detail TNED2 ON IUM.item_id = TNED2.item_id AND IUM.uom_id = TNED2.uom_id AND (TNED2.expiry_period = TNED.expiry_period OR TNED2.expiry_cycle = TNED.expiry_cycle) AND TNED2.header_id = TNED.header_id LEFT JOIN  (SELECT C.id   FROM cycles C   JOIN cycles C2 ON c2.id = ?    WHERE C.is_active = 1     AND C.for_near_expiry = 1     AND DATE(C2.start_date) <= DATE(C.start_date)   ORDER BY DATE(C.start_date) ASC   LIMIT ?    OFFSET ?) C3 ON C3.id = TNED.expiry_cycle"
            );

            // Same carry-forward source as the first pass, matched on the detail's cycle.
            if(previousHeader != null && IS_CARRY_FORWARD){
                skipGenerationBuilder.append(
                    " LEFT JOIN transaction_near_expiry_detail previous ON previous.item_id = IUM.item_id AND previous.uom_id = IUM.uom_id AND previous.header_id = ?  AND previous.expiry_cycle = TNED.expiry_cycle"
                );
            }

            // TNED2.item_id IS NULL keeps only unit/cycle pairs with no existing row, so a second
            // run adds nothing new. Cycle-based details (NULL period) pass regardless of the
            // window; period-based ones need their cycle inside it. Example: units A and B with a
            // detail only for A in one cycle yield one candidate, B in that cycle.
            skipGenerationBuilder.append(
                " WHERE TNED2.item_id IS NULL AND TNED.header_id = ?  AND (TNED.expiry_period IS NULL OR TNED.expiry_cycle = C3.id) GROUP BY TNED.expiry_cycle, IUM.item_id, IUM.uom_id"
            );

            final Object[] SKIP_GENERATION_BUILDER_ARGS;

            // Placeholder order: cycle, limit and offset for C3, then the previous header id when
            // that join was appended, then this header's id.
            if(previousHeader != null && IS_CARRY_FORWARD) {
                SKIP_GENERATION_BUILDER_ARGS = new Object[]{
                    currentCycleId, ROLLING_CYCLE, START_CYCLE,
                    previousHeader.getId(), header.getId()
                };
            } else {
                SKIP_GENERATION_BUILDER_ARGS = new Object[]{
                    currentCycleId, ROLLING_CYCLE, START_CYCLE,
                    header.getId()
                };
            }

            final Cursor SKIP_GENERATION_CURSOR = InventoryModuleDatabase.getInstance(context).query(
                    new SimpleSQLiteQuery(skipGenerationBuilder.toString(), SKIP_GENERATION_BUILDER_ARGS), null
            );

            List<TransactionNearExpiryDetail> skipGenDetails = null;

            try {
                boolean hasAtleastOneData = SKIP_GENERATION_CURSOR.moveToNext();
                if (hasAtleastOneData) {

                    skipGenDetails = new ArrayList<>();
                    do {

                        Double QTY = SKIP_GENERATION_CURSOR.getString(SKIP_GENERATION_CURSOR.getColumnIndex("QUANTITY")) != null ?
                            Double.parseDouble(
                                SKIP_GENERATION_CURSOR.getString(SKIP_GENERATION_CURSOR.getColumnIndex("QUANTITY"))
                            ) : null;

                        // Built with setters. The expiry period is set to null and the expiry
                        // cycle comes from the row, so it groups like the first pass's rows.
                        final TransactionNearExpiryDetail skipGenDetail = new TransactionNearExpiryDetail();
                        skipGenDetail.setHeaderId(header.getId());
                        skipGenDetail.setItemId(SKIP_GENERATION_CURSOR.getLong(SKIP_GENERATION_CURSOR.getColumnIndex("ITEM_ID")));
                        skipGenDetail.setUomId(SKIP_GENERATION_CURSOR.getLong(SKIP_GENERATION_CURSOR.getColumnIndex("UOM_ID")));
                        skipGenDetail.setQuantity(QTY);
                        skipGenDetail.setExpiryPeriod(null);
                        skipGenDetail.setExpiryCycle(SKIP_GENERATION_CURSOR.getLong(SKIP_GENERATION_CURSOR.getColumnIndex("CYCLE_ID")));

                        skipGenDetails.add(skipGenDetail);

                    } while (SKIP_GENERATION_CURSOR.moveToNext());


                } else skipGenDetails = null;
            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                SKIP_GENERATION_CURSOR.close();

            }

            // Only ever sets hasData to true, never back to false.
            if(skipGenDetails != null && skipGenDetails.size() > 0) {
                dao.insertAllAndGetIds(skipGenDetails);
                hasData = true;
            }
            //endregion

            //region DISTINCT SKIP GENERATION QUERY


            StringBuilder builder = new StringBuilder(
                " SELECT DISTINCT tned.item_id ITEM_ID                , tned.uom_id UOM_ID                , rolling.expiry_cycle EXPIRY_CYCLE"
            );

            // Fill-in pass for cycles. For each item and unit already in the header, it finds the
            // window cycles in which that item has no detail at all.
            if (previousHeader != null && IS_CARRY_FORWARD) {
                builder.append(", previous.quantity QUANTITY");
            } else builder.append(", NULL QUANTITY");


            // tned is LEFT JOINed without ON, pairing every window cycle with every detail; the
            // WHERE then keeps this header's details with no tned2 row. tned2 ignores the unit, so
            // a cycle counts as covered once any unit of the item has a row there. DISTINCT
            // collapses the pairs to one row per item, unit and missing cycle. Example: an item
            // present only in two of three window cycles yields rows for the third.
            builder.append(
                " FROM (SELECT a.id AS expiry_cycle                        FROM cycles a                        JOIN cycles b ON b.id = ?                        WHERE a.is_active = 1                        AND a.for_near_expiry = 1                        AND DATE(b.start_date) <= DATE(a.start_date)                        ORDER BY DATE(a.start_date) ASC                        LIMIT ?                        OFFSET ?) rolling        LEFT JOIN transaction_near_expiry_detail tned        LEFT JOIN transaction_near_expiry_detail tned2 ON tned2.item_id = tned.item_id        AND tned2.header_id = tned.header_id        AND tned2.expiry_cycle = rolling.expiry_cycle"
            );

            if (previousHeader != null && IS_CARRY_FORWARD) {
                builder.append(
                    " LEFT JOIN transaction_near_expiry_detail previous ON previous.item_id = tned.item_id        AND previous.uom_id = tned.uom_id        AND previous.expiry_cycle = rolling.expiry_cycle        AND previous.header_id = ?"
                );
            }

            builder.append(
                " WHERE tned.header_id = ? AND tned2.item_id IS NULL"
            );

            // Same argument order as the unit pass: cycle, limit, offset, the optional previous
            // header id, then this header's id.
            final Object[] args = previousHeader != null && IS_CARRY_FORWARD ?
                new Object[]{currentCycleId, ROLLING_CYCLE, START_CYCLE, previousHeader.getId(), header.getId()} :
                new Object[]{currentCycleId, ROLLING_CYCLE, START_CYCLE, header.getId()};

            final Cursor distinctCursor = InventoryModuleDatabase.getInstance(context).query(
                    new SimpleSQLiteQuery(builder.toString(), args), null
            );

            // details is reset so that this pass inserts only its own rows, not the first pass's
            // list again.
            details = null;

            try {

                boolean hasAtleastOneData = distinctCursor.moveToNext();
                if (hasAtleastOneData) {

                    details = new ArrayList<>();
                    do {

                        Double QTY = distinctCursor.getString(distinctCursor.getColumnIndex("QUANTITY")) != null ?
                            Double.parseDouble(
                                distinctCursor.getString(distinctCursor.getColumnIndex("QUANTITY"))
                            ) : null;

                        details.add(
                            new TransactionNearExpiryDetail(
                                header.getId(),
                                distinctCursor.getLong(distinctCursor.getColumnIndex("ITEM_ID")),
                                QTY,
                                distinctCursor.getLong(distinctCursor.getColumnIndex("UOM_ID")),
                                null,
                                distinctCursor.getLong(distinctCursor.getColumnIndex("EXPIRY_CYCLE"))
                            )
                        );

                    } while (distinctCursor.moveToNext());


                } else details = null;
            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                distinctCursor.close();

            }

            if (details != null && details.size() > 0) {
                dao.insertAllAndGetIds(details);
                hasData = true;
            }

            //endregion

        }

        // True when any pass inserted at least one row.
        return hasData;

    }

    /**
     * Lists one header's details for the item screen, filtered by name, checker mode, brand and
     * category. Consecutive rows of the same item are folded into one ItemGroup whose sources are
     * its units.
     */
    public static List<ItemGroup> queryDetails(
        NearExpiryDao dao,
        Context context, long headerId,
        String searchText, int checkerSelectedRadio,
        long itemBrandId, long itemCategoryId
    ) {

        // searchText is wrapped in % for a contains match. An empty string matches every named
        // item, a null one becomes the text %null%, and details whose item is absent from
        // inventory_items drop out because their short_name is NULL.
        final String likeQuery = "%" + searchText + "%";
        // Stays empty when nothing matches or reading fails. Brand and category ids use 0 for no
        // filter, -1 for items with no brand or category (0 or NULL) and any other value for an
        // exact match; each id is passed twice, once for the CASE and once for the comparison.
        final List<ItemGroup> itemGroups = new ArrayList<>();
        // checkerSelectedRadio picks the filter: 1 keeps details with a quantity, 2 those without,
        // 3 items whose kept row in some item-and-cycle group has a NULL quantity, 4 problem rows,
        // and any other value applies no filter. Mode 4 flags negatives when
        // NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT is 0, more decimals than the decimal settings allow,
        // and groups whose largest quantity is NULL. Example: decimals allowed with 2 places flags
        // 1.234, since ROUND(1.234, 2) is 1.23.
        final Cursor itemGroupCursor = InventoryModuleDatabase.getInstance(context).query(
            new SimpleSQLiteQuery(
                "SELECT a.*, b.short_name AS item_name, u.short_name AS uom_name FROM transaction_near_expiry_detail a LEFT JOIN inventory_items b ON a.item_id = b.id LEFT JOIN item_uom_mapping c ON a.item_id = c.item_id AND a.uom_id = c.uom_id LEFT JOIN uom u ON u.id = c.uom_id LEFT JOIN category d ON d.id = b.category_id WHERE a.header_id = ? AND b.short_name LIKE ? AND CASE ?  WHEN 1 THEN a.quantity IS NOT NULL  WHEN 2 THEN a.quantity IS NULL  WHEN 3 THEN a.item_id IN (SELECT item_id FROM (       SELECT * FROM (            SELECT * FROM transaction_near_expiry_detail            WHERE header_id = ? ORDER BY quantity ASC            ) GROUP BY item_id, expiry_cycle        )        WHERE quantity IS NULL ) WHEN 4 THEN a.id IN (       SELECT a.id FROM transaction_near_expiry_detail a        JOIN transaction_near_expiry_header c ON c.id = a.header_id        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT'        WHERE a.header_id = ? AND a.quantity < 0 AND b.value = 0        AND quantity IS NOT NULL)   OR a.id IN (       SELECT a.id FROM transaction_near_expiry_detail a        JOIN transaction_near_expiry_header d ON d.id = a.header_id        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_DECIMAL' AND b.is_active = 1        JOIN settings c ON c.code = 'NEAR_EXPIRY_DECIMAL_PLACE_NUM' AND c.is_active = 1        WHERE a.header_id = ?        AND quantity IS NOT NULL       AND CASE b.VALUE            WHEN 0 THEN quantity != ROUND(quantity, 0)            ELSE quantity != ROUND(quantity, c.value)        END)   OR a.id IN (SELECT id FROM (       SELECT *, MAX(quantity) as quantity FROM (            SELECT * FROM transaction_near_expiry_detail            WHERE header_id = ? ORDER BY quantity ASC            ) GROUP BY item_id, expiry_period, expiry_cycle        )        WHERE quantity IS NULL ) ELSE 1 = 1 END AND CASE ?    WHEN 0 THEN 1 = 1        WHEN -1 THEN (b.brand_id = 0 OR b.brand_id IS NULL)    ELSE b.brand_id = ? END AND CASE ?    WHEN 0 THEN 1 = 1        WHEN -1 THEN (b.category_id = 0 OR b.category_id IS NULL)    ELSE b.category_id = ? END  GROUP BY b.id, u.id ORDER BY d.sequence ASC, b.sequence ASC",
                new Object[]{headerId, likeQuery, checkerSelectedRadio, headerId, headerId, headerId, headerId,
                itemBrandId, itemBrandId, itemCategoryId, itemCategoryId}
            ),
            null
        );

        try {

            boolean hasAtleastOneData = itemGroupCursor.moveToNext();
            if (hasAtleastOneData) {

                ItemGroup currentItem = null;
                // previousItemId starts at -1 so the first row always opens a group. Rows of one
                // item must arrive together, because an item whose rows are split by another item
                // opens a second group.
                long previousItemId = -1L;

                do {

                    // rows are grouped per item; start a new group when the item changes
                    if (previousItemId != itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("item_id"))) {

                        // ItemGroup takes the header id and the item id. Its label is the item's
                        // short name.
                        currentItem = new ItemGroup(
                            itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("header_id")),
                            itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("item_id"))
                        );
                        currentItem.label = itemGroupCursor.getString(itemGroupCursor.getColumnIndex("item_name"));
                        itemGroups.add(currentItem);
                        previousItemId = itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("item_id"));

                    }

                    // Adds one source per row. The SQL groups by item and unit, so each unit of an
                    // item appears once, carrying the detail id and quantity of the row SQLite
                    // kept for that group.
                    currentItem.sources.add(
                        new HeaderSource(
                            itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("id")),
                            itemGroupCursor.getString(itemGroupCursor.getColumnIndex("quantity")) != null ?
                                Double.parseDouble(itemGroupCursor.getString(itemGroupCursor.getColumnIndex("quantity"))) : null,
                            itemGroupCursor.getLong(itemGroupCursor.getColumnIndex("uom_id")),
                            itemGroupCursor.getString(itemGroupCursor.getColumnIndex("uom_name"))
                        )
                    );

                } while (itemGroupCursor.moveToNext());

            }
        } catch (Exception e) {

            // Errors are printed and the groups built so far are still returned.
            e.printStackTrace();

        } finally {

            itemGroupCursor.close();

        }

        return itemGroups;

    }

    /**
     * Lists one item's details in a header and groups them by expiry period when a row has one and
     * by expiry cycle otherwise, giving each group a display label. monthNameFormat is the
     * SimpleDateFormat pattern used for period labels.
     */
    public static List<CycleItemGroup> buildItemGroups(
            NearExpiryDao dao,
            Context context,
            long headerId, long itemId, String monthNameFormat, int checkerSelectedRadio
    ) {

        // Period rows match every cycle in the cycles join and cycle rows match only their own;
        // GROUP BY a.id folds both back to one row per detail. Modes mirror queryDetails but are
        // scoped to this item: 3 keeps rows whose period has no filled row, and 4 also takes whole
        // cycles or periods whose largest quantity is NULL. Ordering is by cycle id, then cycle
        // start, then the default unit first, then the higher mapping id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT a.* FROM transaction_near_expiry_detail a LEFT JOIN inventory_items b ON a.item_id = b.id LEFT JOIN item_uom_mapping c ON a.item_id = c.item_id AND a.uom_id = c.uom_id JOIN cycles cy ON CASE WHEN a.expiry_period IS NULL THEN cy.id = a.expiry_cycle ELSE 1 = 1 END WHERE a.header_id = ? AND a.item_id = ? AND CASE ?  WHEN 1 THEN a.quantity IS NOT NULL  WHEN 2 THEN a.quantity IS NULL WHEN 3 THEN a.expiry_period NOT IN (       SELECT expiry_period FROM transaction_near_expiry_detail        WHERE header_id = ? AND item_id = ?        AND quantity IS NOT NULL)  WHEN 4 THEN a.id IN (       SELECT a.id FROM transaction_near_expiry_detail a        JOIN transaction_near_expiry_header c ON c.id = a.header_id        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_NEGATIVE_INPUT'        WHERE a.header_id = ? AND a.quantity < 0 AND b.value = 0        AND quantity IS NOT NULL)   OR a.id IN (       SELECT a.id FROM transaction_near_expiry_detail a        JOIN transaction_near_expiry_header d ON d.id = a.header_id        JOIN settings b ON b.code = 'NEAR_EXPIRY_ALLOW_DECIMAL' AND b.is_active = 1        JOIN settings c ON c.code = 'NEAR_EXPIRY_DECIMAL_PLACE_NUM' AND c.is_active = 1        WHERE a.header_id = ?       AND quantity IS NOT NULL       AND CASE b.VALUE            WHEN 0 THEN quantity != ROUND(quantity, 0)            ELSE quantity != ROUND(quantity, c.value)        END)   OR a.expiry_cycle IN (       SELECT expiry_cycle FROM (       SELECT *, MAX(quantity) as quantity FROM (            SELECT * FROM transaction_near_expiry_detail            WHERE header_id = ?           AND item_id = ?            ORDER BY quantity ASC            ) GROUP BY item_id, expiry_period, expiry_cycle        )        WHERE quantity IS NULL)    OR a.expiry_period IN (       SELECT expiry_period FROM (       SELECT *, MAX(quantity) as quantity FROM (            SELECT * FROM transaction_near_expiry_detail            WHERE header_id = ?           AND item_id = ?            ORDER BY quantity ASC            ) GROUP BY item_id, expiry_period, expiry_cycle        )        WHERE quantity IS NULL)  ELSE 1 = 1 END GROUP BY a.id ORDER BY a.expiry_cycle ASC, DATE(cy.start_date) ASC, c.is_default DESC, c.id DESC",
            11
        );
        // Bindings follow placeholder order: header, item, mode; header and item for mode 3;
        // header for the negative check; header for the decimal check; header and item for each of
        // the two blank-group checks.
        statement.bindLong(1, headerId);
        statement.bindLong(2, itemId);
        statement.bindLong(3, checkerSelectedRadio);
        statement.bindLong(4, headerId);
        statement.bindLong(5, itemId);
        statement.bindLong(6, headerId);
        statement.bindLong(7, headerId);
        statement.bindLong(8, headerId);
        statement.bindLong(9, itemId);
        statement.bindLong(10, headerId);
        statement.bindLong(11, itemId);
        dao.database.assertNotSuspendingTransaction();
        final Cursor detailCursor = DBUtil.query(dao.database, statement, false, null);
        final List<TransactionNearExpiryDetail> details;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "id");
            int headerIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "header_id");
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "item_id");
            int quantityIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "quantity");
            int uomIdIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "uom_id");
            int expiryPeriodIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "expiry_period");
            int expiryCycleIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "expiry_cycle");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(detailCursor, "sent");
            // Sized from getCount, which has the cursor count its rows before the loop starts.
            details = new ArrayList<>(detailCursor.getCount());
            while (detailCursor.moveToNext()) {
                TransactionNearExpiryDetail row = new TransactionNearExpiryDetail();
                row.setId(detailCursor.getLong(idIndex));
                row.setHeaderId(detailCursor.isNull(headerIdIndex) ? null : Long.valueOf(detailCursor.getLong(headerIdIndex)));
                row.setItemId(detailCursor.getLong(itemIdIndex));
                // quantity and expiry_cycle keep NULL as null, while sent is read as an int, so a
                // NULL there gives 0.
                row.setQuantity(detailCursor.isNull(quantityIndex) ? null : Double.valueOf(detailCursor.getDouble(quantityIndex)));
                row.setUomId(detailCursor.getLong(uomIdIndex));
                row.setExpiryPeriod(detailCursor.getString(expiryPeriodIndex));
                row.setExpiryCycle(detailCursor.isNull(expiryCycleIndex) ? null : Long.valueOf(detailCursor.getLong(expiryCycleIndex)));
                row.setSent(detailCursor.getInt(sentIndex));
                details.add(row);
            }
        } finally {
            detailCursor.close();
            statement.release();
        }

        List<CycleItemGroup> itemGroups = new ArrayList<CycleItemGroup>();
        TransactionNearExpiryDetail detail;

        // Each detail is matched against the groups built so far by a linear scan, so the work
        // grows with details times groups. The SQL ordering decides which detail opens each group,
        // and so the order of the groups.
        Iterator<TransactionNearExpiryDetail> i = details.iterator();
        while (i.hasNext()) {
            detail = i.next();
            boolean isNotExisting = true;
            Iterator<CycleItemGroup> x = itemGroups.iterator();
            while (x.hasNext()) {
                CycleItemGroup group = x.next();

                // A detail with a period joins the group with the same item and period. One
                // without a period joins the group with the same item and cycle, and its expiry
                // cycle must be non-null because longValue is called on it.
                if (detail.getExpiryPeriod() != null) {
                    if (detail.getItemId() == group.itemId && detail.getExpiryPeriod().equals(group.expiryPeriod)) {
                        isNotExisting = false;
                        // Units added to an existing group get their unit name from this DAO's
                        // getUomShortName.
                        HeaderSource source = new HeaderSource(
                                detail.getId(), detail.getQuantity(), detail.getUomId(), dao.getUomShortName(detail.getUomId()));
                        group.sources.add(source);
                        break;
                    }
                }
                else if (detail.getItemId() == group.itemId && detail.getExpiryCycle().longValue() == group.getExpiryCycle()) {
                    isNotExisting = false;
                    HeaderSource source = new HeaderSource(
                            detail.getId(), detail.getQuantity(), detail.getUomId(), dao.getUomShortName(detail.getUomId()));
                    group.sources.add(source);
                    break;
                }

            }

            // No group matched, so a new one is opened, keyed by header, item, period and cycle.
            if(isNotExisting) {
                final CycleItemGroup itemGroup = new CycleItemGroup(
                        detail.getHeaderId(),
                        detail.getItemId(),
                        detail.getExpiryPeriod(),
                        detail.getExpiryCycle()
                );


                // The first unit's name comes from the transaction-type-formulae DAO of the
                // InventoryModuleDatabase singleton.
                HeaderSource source = new HeaderSource(
                        detail.getId(),
                        detail.getQuantity(),
                        detail.getUomId(),
                        InventoryModuleDatabase.getInstance(context).getTransactionTypeFormulaeDao()
                                .getUomShortName(detail.getUomId())
                );
                itemGroup.sources.add(source);

                if(detail.getExpiryPeriod() != null) {

                    String MONTH_NAME = itemGroup.expiryPeriod;
                    // The period must be a yyyy-MM-dd string. It is reformatted with
                    // monthNameFormat in the default locale; for example, the pattern MMMM gives
                    // the full month name.
                    final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(monthNameFormat, Locale.getDefault());

                    try {

                        MONTH_NAME = MONTH_FORMAT.format(DATE_FORMAT.parse(MONTH_NAME));

                    } catch (Exception e) {

                        // On a parse failure, the raw period text stays as the label.
                        e.printStackTrace();

                    }
                    itemGroup.label = MONTH_NAME;

                } else {

                    // The cycle must exist, because its start and end dates, in yyyy-MM-dd, build
                    // the label below.
                    ShelfRule shelfRule = InventoryModuleDatabase.getInstance(context).getCycleDao()
                            .findByRef(itemGroup.getExpiryCycle());

                    // The label patterns come from the NEAR_EXPIRY_SDATE and NEAR_EXPIRY_EDATE
                    // settings, both defaulting to MMMM.
                    String startDateFormat = InventoryModuleDatabase.getInstance(context).getSettingsDao()
                            .getStringSetting("NEAR_EXPIRY_SDATE", "MMMM");
                    String endDateFormat = InventoryModuleDatabase.getInstance(context).getSettingsDao()
                            .getStringSetting("NEAR_EXPIRY_EDATE", "MMMM");

                    // The label is the start and end joined by " - ". DateUtils2.convertDate turns
                    // each yyyy-MM-dd date into its setting's pattern and receives MMMM as the
                    // fourth argument for the start and yyyy for the end.
                    itemGroup.label =
                            DateUtils2.convertDate(
                                    "yyyy-MM-dd",
                                    startDateFormat,
                                    shelfRule.getStartDate(), "MMMM"
                            )
                            + " - "
                            + DateUtils2.convertDate(
                                    "yyyy-MM-dd",
                                    endDateFormat,
                                    shelfRule.getEndDate(), "yyyy"
                            );

                }

                itemGroups.add(itemGroup);
            }

        }

        return itemGroups;
    }

    /**
     * Adds all rows in one transaction. Rows whose id or unique key already exists are skipped,
     * not updated.
     */
    @Override
    public void insertAllIgnore(List<TransactionNearExpiryDetail> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnoreAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one row with INSERT OR REPLACE and returns its rowid. An id of 0 yields a new row; an
     * existing id replaces that row.
     */
    @Override
    public long upsertAndReturnId(TransactionNearExpiryDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            id = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Runs queryDetails between beginTransaction and endTransaction on this DAO's database and
     * returns its groups.
     */
    @Override
    public List<ItemGroup> loadItemsForCycle(
        Context context, long headerId,
        String searchText, int checkerSelectedRadio,
        long itemBrandId, long itemCategoryId
    ) {
        database.beginTransaction();
        final List<ItemGroup> itemGroups;
        try {
            itemGroups = queryDetails(this, context, headerId, searchText, checkerSelectedRadio, itemBrandId, itemCategoryId);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return itemGroups;
    }

    /**
     * Reads the ids of the open headers, then each header as findHeader reads it.
     */
    @Override
    public List<TransactionHeader> getEditableHeaders() {
        // Ids are collected and the cursor closed before findHeader runs, so only one cursor is
        // open at a time. A header removed between the two reads appears as null in the list.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT id FROM transaction_near_expiry_header WHERE status = 1 OR status = 5", 0);
        database.assertNotSuspendingTransaction();
        final List<Long> ids = new ArrayList<>();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        final List<TransactionHeader> headers = new ArrayList<>(ids.size());
        for (Long id : ids) {
            headers.add(findHeader(id));
        }
        return headers;
    }

    /**
     * Returns null when no header has that id. Nullable columns map to null, and primitive ones
     * read NULL as 0.
     */
    @Override
    public TransactionHeader findHeader(long headerId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE id = ?", 1);
        statement.bindLong(1, headerId);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        final TransactionHeader header;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int transactionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transaction_code");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int deviceModifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_by");
            int deviceModifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_created_datetime");
            int startLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_location");
            int startLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_latitude");
            int startLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_longitude");
            int endLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_location");
            int endLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_latitude");
            int endLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_longitude");
            int updatedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_by");
            int messageReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read");
            int messageReadDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_read_datetime");
            int createdByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_by");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int moduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_id");
            int modifiedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_by");
            int modifiedDatetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            if (cursor.moveToFirst()) {
                header = new TransactionHeader();
                header.setId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
                header.setCode(cursor.getString(transactionCodeIndex));
                header.setUserId(cursor.isNull(userIdIndex) ? null : Long.valueOf(cursor.getLong(userIdIndex)));
                header.setCycleId(cursor.isNull(cycleIdIndex) ? null : Long.valueOf(cursor.getLong(cycleIdIndex)));
                header.setOwnerId(cursor.getLong(ownerIdIndex));
                header.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
                header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
                header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
                header.setStartLocation(cursor.getString(startLocationIndex));
                header.setStartLatitude(cursor.isNull(startLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLatitudeIndex)));
                header.setStartLongitude(cursor.isNull(startLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(startLongitudeIndex)));
                header.setEndLocation(cursor.getString(endLocationIndex));
                header.setEndLatitude(cursor.isNull(endLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLatitudeIndex)));
                header.setEndLongitude(cursor.isNull(endLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(endLongitudeIndex)));
                header.setUpdatedBy(cursor.getString(updatedByIndex));
                header.setMessageRead(cursor.isNull(messageReadIndex) ? null : Integer.valueOf(cursor.getInt(messageReadIndex)));
                header.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
                header.setCreatedBy(cursor.getString(createdByIndex));
                header.setVersion(cursor.getLong(versionIndex));
                header.setModuleId(cursor.getInt(moduleIdIndex));
                header.setModifiedBy(cursor.getString(modifiedByIndex));
                header.setModifiedDateTime(cursor.getString(modifiedDatetimeIndex));
                header.setStatus(cursor.getInt(statusIndex));
            } else {
                header = null;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return header;
    }

    /**
     * Runs buildItemGroups inside a transaction on this DAO's database and returns its groups.
     */
    @Override
    public List<CycleItemGroup> loadSkuList(
        Context context, long headerId, long itemId,
        String monthNameFormat, int selectedRadio
    ) {
        database.beginTransaction();
        final List<CycleItemGroup> list;
        try {
            list = buildItemGroups(this, context, headerId, itemId, monthNameFormat, selectedRadio);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return list;
    }

    /**
     * True when the header's cycle is among the columnSize most recently started active
     * near-expiry cycles whose start or end date is today or earlier in local time. Example: with
     * columnSize 3 and four such cycles, the oldest one no longer counts.
     */
    @Override
    public boolean isCycleActive(long headerId, int columnSize) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM transaction_near_expiry_header  WHERE id = ? AND cycle_id IN (SELECT id FROM cycles    WHERE is_active = 1    AND for_near_expiry = 1     AND (    DATE('now', 'localtime') >= DATE(end_date)    OR DATE('now', 'localtime') >= DATE(start_date)    )    ORDER BY DATE(start_date) DESC LIMIT ?)",
            2
        );
        statement.bindLong(1, headerId);
        statement.bindLong(2, columnSize);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Requires a matching row whose first column is non-zero.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Wraps all headers in one outer transaction. The per-header transactions in
     * generateDetailsForHeaders nest inside it, so nothing is committed until this one ends, and
     * an exception in any header rolls back the whole batch.
     */
    @Override
    public boolean saveHeaders(Context context, List<TransactionHeader> headers, boolean IS_DECIMAL, boolean IS_SKIP_GENERATION) {

        boolean hasGenerated;

        database.beginTransaction();

        try {
            hasGenerated = generateDetailsForHeaders(
                    this,
                    context, headers,
                    IS_DECIMAL, IS_SKIP_GENERATION
            );

            database.setTransactionSuccessful();

        } finally {

            database.endTransaction();

        }

        return hasGenerated;

    }

    /**
     * Returns a unit's short name, or null when no unit has that id.
     */
    public String getUomShortName(long uomId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT short_name FROM uom WHERE id = ?", 1);
        statement.bindLong(1, uomId);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the rowids in the same order as the list. With REPLACE, a row whose id is already
     * stored is overwritten.
     */
    public long[] insertAllAndGetIds(List<TransactionNearExpiryDetail> details) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long[] ids;
        try {
            ids = insertReplaceAdapter.insertAndReturnIdsArray(details);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    /**
     * Sets sent to 1 on one header's details for one expiry cycle. A null headerId binds NULL, and
     * header_id = NULL matches no row, so nothing changes.
     */
    @Override
    public void markSent(final Long headerId, final long expiryCycle) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = markSentStatement.acquire();
        int _argIndex = 1;
        if (headerId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, headerId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, expiryCycle);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement goes back to the shared statement after the transaction ends, ready
            // for the next call.
            markSentStatement.release(_stmt);
        }
    }

    /**
     * Inserts one row, skipping it when its key already exists; returns its row id, or -1 when it
     * was skipped.
     */
    @Override
    public long insertAndReturnId(TransactionNearExpiryDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // An id of 0 becomes NULL through nullif, so an unsaved detail gets a new rowid unless
            // another unique key already exists.
            long id = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts or replaces all rows in one transaction.
     */
    @Override
    public void upsertAll(List<TransactionNearExpiryDetail> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If any row fails, setTransactionSuccessful is skipped, so nothing from the list is
            // kept.
            insertReplaceAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the stored row with the same id.
     */
    @Override
    public void delete(TransactionNearExpiryDetail entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter is created on each call and binds only the id. An id with no stored row
            // deletes nothing, and the row count that handle returns is discarded.
            new EntityDeletionOrUpdateAdapter<TransactionNearExpiryDetail>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_near_expiry_detail` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, TransactionNearExpiryDetail value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
