package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.ui.OwnerGroup;
import app.data.ui.OwnerRecord;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of ShareOfShelfDetailsDao over transaction_share_of_shelf_details. The
 * queries are the ones written on ShareOfShelfDetailsDao; ShelfShareDao's methods are the same
 * queries under the names RateMapper and the share-of-shelf view model call them by.
 */
public final class ShareOfShelfDetailsDaoImpl extends ShareOfShelfDetailsDao {
    public final RoomDatabase database;
    /** The same database as database, under the name the share-of-shelf view model reads. */
    public final RoomDatabase db;
    private final EntityInsertionAdapter<ShareOfShelfTransactionDetails> insertReplace;
    private final EntityInsertionAdapter<ShareOfShelfTransactionDetails> insertIgnore;
    private final EntityInsertionAdapter<ShareOfShelfTransactionDetails> insertAbort;
    private final EntityDeletionOrUpdateAdapter<ShareOfShelfTransactionDetails> deleteAdapter;
    private final SharedSQLiteStatement deleteByHeaderIdStatement;

    public ShareOfShelfDetailsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.db = database;
        this.insertReplace = new DetailsInsertionAdapter(database, "INSERT OR REPLACE");
        this.insertIgnore = new DetailsInsertionAdapter(database, "INSERT OR IGNORE");
        this.insertAbort = new DetailsInsertionAdapter(database, "INSERT OR ABORT");
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ShareOfShelfTransactionDetails>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `transaction_share_of_shelf_details` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShareOfShelfTransactionDetails value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.deleteByHeaderIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_share_of_shelf_details WHERE header_id = ?";
            }
        };
    }

    /**
     * Writes every column of a detail row; an id of 0 is written as NULL so SQLite assigns one.
     */
    private static final class DetailsInsertionAdapter extends EntityInsertionAdapter<ShareOfShelfTransactionDetails> {
        private final String verb;

        DetailsInsertionAdapter(RoomDatabase database, String verb) {
            super(database);
            this.verb = verb;
        }

        @Override
        public String createQuery() {
            return verb + " INTO `transaction_share_of_shelf_details` (`id`,`header_id`,`item_id`,`facing`,`quantity`) VALUES (nullif(?, 0),?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, ShareOfShelfTransactionDetails value) {
            stmt.bindLong(1, value.getId());
            stmt.bindLong(2, value.getHeaderId());
            stmt.bindLong(3, value.getItemId());
            stmt.bindLong(4, value.getFacing());
            if (value.getQuantity() == null) {
                stmt.bindNull(5);
            } else {
                stmt.bindDouble(5, value.getQuantity());
            }
        }
    }

    @Override
    public long insertAndReturnId(ShareOfShelfTransactionDetails entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAbort.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(ShareOfShelfTransactionDetails entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertReplace.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<ShareOfShelfTransactionDetails> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertReplace.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAllIgnore(List<ShareOfShelfTransactionDetails> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnore.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(ShareOfShelfTransactionDetails entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] insertAllDetails(List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetailsList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long[] ids = insertReplace.insertAndReturnIdsArray(shareOfShelfTransactionDetailsList);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertIgnoredDetails(List<ShareOfShelfTransactionDetails> shareOfShelfTransactionDetailsList) {
        insertAllIgnore(shareOfShelfTransactionDetailsList);
    }

    @Override
    public void deleteByHeaderId(long headerId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteByHeaderIdStatement.acquire();
        stmt.bindLong(1, headerId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByHeaderIdStatement.release(stmt);
        }
    }

    @Override
    public List<ShareOfShelfTransactionDetails> getShareOfShelfDetailsList() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_details", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfFacing = CursorUtil.getColumnIndexOrThrow(_cursor, "facing");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final List<ShareOfShelfTransactionDetails> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ShareOfShelfTransactionDetails(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getLong(_cursorIndexOfHeaderId),
                        _cursor.getLong(_cursorIndexOfItemId),
                        _cursor.getLong(_cursorIndexOfFacing),
                        nullableDouble(_cursor, _cursorIndexOfQuantity)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ShareOfShelfTransactionDetails> getAll() {
        return getShareOfShelfDetailsList();
    }

    @Override
    public List<OwnerRecord> getShareOfShelfDetailsHeaderIdItemId(long headerId, long itemId, int sosMode) {
        final String _sql = "SELECT a.id as id, a.quantity, a.facing FROM transaction_share_of_shelf_details a "
                + "WHERE a.header_id = ? AND a.item_id = ? "
                + "AND CASE ? "
                + "    WHEN 1 THEN a.quantity IS NOT NULL "
                + "    WHEN 2 THEN a.quantity IS NULL "
                + "    WHEN 4 THEN a.id IN ( "
                + "         SELECT a.id FROM transaction_share_of_shelf_details a "
                + "          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id "
                + "          WHERE a.header_id = ? AND a.quantity < 0) "
                + "      OR a.id IN ( "
                + "         SELECT a.id FROM transaction_share_of_shelf_details a "
                + "          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id "
                + "          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1 "
                + "          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1 "
                + "          WHERE a.header_id = ? "
                + "         AND CASE b.VALUE "
                + "              WHEN 0 THEN quantity != ROUND(quantity, 0) "
                + "              ELSE quantity != ROUND(quantity, c.value) "
                + "          END) "
                + "     OR a.item_id IN (SELECT item_id FROM ( "
                + "         SELECT * FROM ( "
                + "              SELECT * FROM transaction_share_of_shelf_details "
                + "              WHERE header_id = ? ORDER BY quantity ASC "
                + "              ) GROUP BY item_id "
                + "          ) "
                + "          WHERE quantity IS NULL "
                + "    ) "
                + "          ELSE 1 = 1 END ORDER BY a.facing ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        _statement.bindLong(1, headerId);
        _statement.bindLong(2, itemId);
        _statement.bindLong(3, sosMode);
        _statement.bindLong(4, headerId);
        _statement.bindLong(5, headerId);
        _statement.bindLong(6, headerId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfFacing = CursorUtil.getColumnIndexOrThrow(_cursor, "facing");
            final List<OwnerRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new OwnerRecord(
                        _cursor.getLong(_cursorIndexOfId),
                        nullableDouble(_cursor, _cursorIndexOfQuantity),
                        _cursor.getLong(_cursorIndexOfFacing)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OwnerRecord> getShelfShares(long store_id, long cycle_id, int status) {
        return getShareOfShelfDetailsHeaderIdItemId(store_id, cycle_id, status);
    }

    @Override
    public List<OwnerGroup> getShareOfShelfDetailsHeader(long headerId, long categoryId, long brandId, int selectedType, int sosMode) {
        final String _sql = "SELECT ? as headerId, a.item_id as itemId FROM transaction_share_of_shelf_details a "
                + "LEFT JOIN inventory_items b ON a.item_id = b.id "
                + "WHERE a.header_id = ? AND CASE ? "
                + "  WHEN 0 THEN "
                + "       CASE ? "
                + "           WHEN -1 THEN b.category_id = 0 OR b.category_id IS NULL "
                + "          ELSE b.category_id = ? "
                + "      END "
                + "  WHEN 1 THEN "
                + "       CASE ? "
                + "           WHEN -1 THEN b.brand_id = 0 OR b.brand_id IS NULL "
                + "           ELSE b.brand_id = ? "
                + "       END "
                + "  END AND CASE ? "
                + "    WHEN 1 THEN a.quantity IS NOT NULL "
                + "    WHEN 2 THEN a.quantity IS NULL "
                + "    WHEN 4 THEN a.id IN ( "
                + "         SELECT a.id FROM transaction_share_of_shelf_details a "
                + "          JOIN transaction_share_of_shelf_header c ON c.id = a.header_id "
                + "          WHERE a.header_id = ? AND a.quantity < 0) "
                + "      OR a.id IN ( "
                + "         SELECT a.id FROM transaction_share_of_shelf_details a "
                + "          JOIN transaction_share_of_shelf_header d ON d.id = a.header_id "
                + "          JOIN settings b ON b.code = 'SOS_ALLOW_DECIMAL' AND b.is_active = 1 "
                + "          JOIN settings c ON c.code = 'SOS_DECIMAL_PLACE_NUM' AND c.is_active = 1 "
                + "          WHERE a.header_id = ? "
                + "         AND CASE b.VALUE "
                + "              WHEN 0 THEN quantity != ROUND(quantity, 0) "
                + "              ELSE quantity != ROUND(quantity, c.value) "
                + "          END) "
                + "     OR a.item_id IN (SELECT item_id FROM ( "
                + "         SELECT * FROM ( "
                + "              SELECT * FROM transaction_share_of_shelf_details "
                + "              WHERE header_id = ? ORDER BY quantity ASC "
                + "              ) GROUP BY item_id "
                + "          ) "
                + "          WHERE quantity IS NULL "
                + "    ) "
                + "         WHEN 5 THEN b.is_owned = 1 "
                + "   WHEN 6 THEN b.is_owned = 0 "
                + "    ELSE 1 = 1 END GROUP BY a.item_id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
        _statement.bindLong(1, headerId);
        _statement.bindLong(2, headerId);
        _statement.bindLong(3, selectedType);
        _statement.bindLong(4, categoryId);
        _statement.bindLong(5, categoryId);
        _statement.bindLong(6, brandId);
        _statement.bindLong(7, brandId);
        _statement.bindLong(8, sosMode);
        _statement.bindLong(9, headerId);
        _statement.bindLong(10, headerId);
        _statement.bindLong(11, headerId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "headerId");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
            final List<OwnerGroup> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new OwnerGroup(
                        _cursor.isNull(_cursorIndexOfHeaderId) ? null : _cursor.getLong(_cursorIndexOfHeaderId),
                        _cursor.getLong(_cursorIndexOfItemId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OwnerGroup> getShelfShareDetails(long header_id, long owner_id, long my_brand, int my_brand_facings, int status) {
        return getShareOfShelfDetailsHeader(header_id, owner_id, my_brand, my_brand_facings, status);
    }

    @Override
    public ShareOfShelfTransactionHeader getShareOfShelfTransactionHeaderById(long headerId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_header WHERE id = ?", 1);
        _statement.bindLong(1, headerId);
        return querySingleHeader(_statement);
    }

    @Override
    public ShareOfShelfTransactionHeader getLastShareOfShelfTransactionHeaderBefore(long ownerId, Long cycleId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT a.* FROM transaction_share_of_shelf_header a JOIN cycles b ON a.cycle_id = b.id WHERE owner_id = ? AND cycle_id IN ( SELECT id FROM cycles WHERE start_date < ( SELECT start_date FROM cycles WHERE id = ? ) AND is_active = 1 AND for_sos = 1 ) ORDER BY b.start_date DESC  LIMIT 1 ", 2);
        _statement.bindLong(1, ownerId);
        if (cycleId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindLong(2, cycleId);
        }
        return querySingleHeader(_statement);
    }

    private ShareOfShelfTransactionHeader querySingleHeader(RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? readHeader(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Double getLastShareOfShelfTransactionQuantity(long headerId, long itemId, int facing) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT quantity FROM transaction_share_of_shelf_details WHERE header_id = ? AND item_id = ? AND facing = ? ", 3);
        _statement.bindLong(1, headerId);
        _statement.bindLong(2, itemId);
        _statement.bindLong(3, facing);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? nullableDouble(_cursor, 0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * One transaction_share_of_shelf_header row at the cursor's position, columns found by name.
     */
    private static ShareOfShelfTransactionHeader readHeader(Cursor c) {
        final ShareOfShelfTransactionHeader h = new ShareOfShelfTransactionHeader();
        h.setId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")));
        h.setUserId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "user_id")));
        h.setCycleId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "cycle_id")));
        h.setOwnerId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "owner_id")));
        h.setDeviceModifiedBy(c.getString(CursorUtil.getColumnIndexOrThrow(c, "device_modified_by")));
        h.setDeviceModifiedDatetime(c.getString(CursorUtil.getColumnIndexOrThrow(c, "device_modified_datetime")));
        h.setDeviceCreatedDatetime(c.getString(CursorUtil.getColumnIndexOrThrow(c, "device_created_datetime")));
        h.setVersion(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "version")));
        h.setModuleId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "module_id")));
        h.setModifiedBy(c.getString(CursorUtil.getColumnIndexOrThrow(c, "modified_by")));
        h.setModifiedDatetime(c.getString(CursorUtil.getColumnIndexOrThrow(c, "modified_datetime")));
        h.setStatus(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "status")));
        h.setStartLocation(c.getString(CursorUtil.getColumnIndexOrThrow(c, "start_location")));
        h.setStartLatitude(nullableDouble(c, CursorUtil.getColumnIndexOrThrow(c, "start_latitude")));
        h.setStartLongitude(nullableDouble(c, CursorUtil.getColumnIndexOrThrow(c, "start_longitude")));
        h.setEndLocation(c.getString(CursorUtil.getColumnIndexOrThrow(c, "end_location")));
        h.setEndLatitude(nullableDouble(c, CursorUtil.getColumnIndexOrThrow(c, "end_latitude")));
        h.setEndLongitude(nullableDouble(c, CursorUtil.getColumnIndexOrThrow(c, "end_longitude")));
        h.setUpdatedBy(c.getString(CursorUtil.getColumnIndexOrThrow(c, "updated_by")));
        final int messageRead = CursorUtil.getColumnIndexOrThrow(c, "message_read");
        h.setMessageRead(c.isNull(messageRead) ? null : c.getInt(messageRead));
        h.setMessageReadDatetime(c.getString(CursorUtil.getColumnIndexOrThrow(c, "message_read_datetime")));
        h.setCreatedBy(c.getString(CursorUtil.getColumnIndexOrThrow(c, "created_by")));
        return h;
    }

    private static Double nullableDouble(Cursor c, int index) {
        return c.isNull(index) ? null : c.getDouble(index);
    }
}
