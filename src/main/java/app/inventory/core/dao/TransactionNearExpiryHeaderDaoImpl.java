package app.inventory.core.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.NearExpiryTransactionDao;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of NearExpiryTransactionDao over transaction_near_expiry_header (rows are
 * TransactionHeader, whose code is the transaction_code column) and, for the detail writes,
 * transaction_near_expiry_detail. The SQL of each query is the one declared on the DAO.
 */
public final class TransactionNearExpiryHeaderDaoImpl extends NearExpiryTransactionDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TransactionHeader> insertIgnoreAdapter;
    public final EntityInsertionAdapter<TransactionHeader> insertAbortAdapter;
    public final EntityInsertionAdapter<TransactionHeader> insertReplaceAdapter;
    public final EntityInsertionAdapter<TransactionNearExpiryDetail> insertReplaceDetailAdapter;
    public final EntityDeletionOrUpdateAdapter<TransactionHeader> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<TransactionHeader> updateAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement setStatus12Statement;
    public final SharedSQLiteStatement setStatus10Statement;
    public final SharedSQLiteStatement setStatus11Statement;
    public final SharedSQLiteStatement markMessagesReadStatement;
    /** The delete-by-id statement under the name the near-expiry list's delete dialog uses. */
    public final SharedSQLiteStatement deleteHeaderStatement;

    public TransactionNearExpiryHeaderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<TransactionHeader>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `transaction_near_expiry_header` (`id`,`transaction_code`,`user_id`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionHeader value) {
                bindHeader(stmt, value);
            }
        };
        this.insertAbortAdapter = new EntityInsertionAdapter<TransactionHeader>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `transaction_near_expiry_header` (`id`,`transaction_code`,`user_id`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionHeader value) {
                bindHeader(stmt, value);
            }
        };
        this.insertReplaceAdapter = new EntityInsertionAdapter<TransactionHeader>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transaction_near_expiry_header` (`id`,`transaction_code`,`user_id`,`cycle_id`,`owner_id`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`start_location`,`start_latitude`,`start_longitude`,`end_location`,`end_latitude`,`end_longitude`,`updated_by`,`message_read`,`message_read_datetime`,`created_by`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionHeader value) {
                bindHeader(stmt, value);
            }
        };
        this.insertReplaceDetailAdapter = new EntityInsertionAdapter<TransactionNearExpiryDetail>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `transaction_near_expiry_detail` (`id`,`header_id`,`item_id`,`quantity`,`uom_id`,`expiry_period`,`expiry_cycle`,`sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionNearExpiryDetail value) {
                stmt.bindLong(1, value.getId());
                if (value.getHeaderId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getHeaderId());
                }
                stmt.bindLong(3, value.getItemId());
                if (value.getQuantity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindDouble(4, value.getQuantity());
                }
                stmt.bindLong(5, value.getUomId());
                if (value.getExpiryPeriod() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getExpiryPeriod());
                }
                if (value.getExpiryCycle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getExpiryCycle());
                }
                stmt.bindLong(8, value.getSent());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TransactionHeader>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `transaction_near_expiry_header` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionHeader value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TransactionHeader>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `transaction_near_expiry_header` SET `id` = ?,`transaction_code` = ?,`user_id` = ?,`cycle_id` = ?,`owner_id` = ?,`device_modified_by` = ?,`device_modified_datetime` = ?,`device_created_datetime` = ?,`start_location` = ?,`start_latitude` = ?,`start_longitude` = ?,`end_location` = ?,`end_latitude` = ?,`end_longitude` = ?,`updated_by` = ?,`message_read` = ?,`message_read_datetime` = ?,`created_by` = ?,`version` = ?,`module_id` = ?,`modified_by` = ?,`modified_datetime` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TransactionHeader value) {
                bindHeader(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, value.getId());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM transaction_near_expiry_header WHERE id = ?";
            }
        };
        this.setStatus12Statement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_header SET status = 12 WHERE cycle_id = ? AND owner_id = ?";
            }
        };
        this.setStatus10Statement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_header set status = 10, message_read = 0 WHERE cycle_id IN (   SELECT a.id FROM cycles a    JOIN cycles b ON b.id = ?    WHERE DATE(b.start_date) > Date(a.start_date)    AND a.for_near_expiry = 1) AND owner_id = ? AND status = 1";
            }
        };
        this.setStatus11Statement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_header SET status = 11, message_read = 0 WHERE owner_id = ? AND cycle_id = ?";
            }
        };
        this.markMessagesReadStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE transaction_near_expiry_header SET message_read = 1, message_read_datetime = DATETIME('now') WHERE message_read = 0 AND owner_id = ? AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != ?)) ";
            }
        };
        this.deleteHeaderStatement = deleteByIdStatement;
    }

    /** Binds the 23 header columns in table order. */
    static void bindHeader(SupportSQLiteStatement stmt, TransactionHeader value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getCode());
        }
        if (value.getUserId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, value.getUserId());
        }
        if (value.getCycleId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, value.getCycleId());
        }
        stmt.bindLong(5, value.getOwnerId());
        if (value.getDeviceModifiedBy() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getDeviceModifiedBy());
        }
        if (value.getDeviceModifiedDatetime() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getDeviceModifiedDatetime());
        }
        if (value.getDeviceCreatedDatetime() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getDeviceCreatedDatetime());
        }
        if (value.getStartLocation() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getStartLocation());
        }
        if (value.getStartLatitude() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindDouble(10, value.getStartLatitude());
        }
        if (value.getStartLongitude() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindDouble(11, value.getStartLongitude());
        }
        if (value.getEndLocation() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getEndLocation());
        }
        if (value.getEndLatitude() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindDouble(13, value.getEndLatitude());
        }
        if (value.getEndLongitude() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindDouble(14, value.getEndLongitude());
        }
        if (value.getUpdatedBy() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getUpdatedBy());
        }
        if (value.getMessageRead() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindLong(16, value.getMessageRead());
        }
        if (value.getMessageReadDatetime() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getMessageReadDatetime());
        }
        if (value.getCreatedBy() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getCreatedBy());
        }
        stmt.bindLong(19, value.getVersion());
        stmt.bindLong(20, value.getModuleId());
        if (value.getModifiedBy() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getModifiedBy());
        }
        if (value.getModifiedDateTime() == null) {
            stmt.bindNull(22);
        } else {
            stmt.bindString(22, value.getModifiedDateTime());
        }
        stmt.bindLong(23, value.getStatus());
    }

    /** Reads one header row; the cursor must hold every column of the table. */
    static TransactionHeader readHeader(Cursor cursor) {
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transaction_code");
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
        int modifiedDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_datetime");
        int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        TransactionHeader header = new TransactionHeader();
        header.setId(cursor.isNull(idIndex) ? null : cursor.getLong(idIndex));
        header.setCode(cursor.getString(codeIndex));
        header.setUserId(cursor.isNull(userIdIndex) ? null : cursor.getLong(userIdIndex));
        header.setCycleId(cursor.isNull(cycleIdIndex) ? null : cursor.getLong(cycleIdIndex));
        header.setOwnerId(cursor.getLong(ownerIdIndex));
        header.setDeviceModifiedBy(cursor.getString(deviceModifiedByIndex));
        header.setDeviceModifiedDatetime(cursor.getString(deviceModifiedDatetimeIndex));
        header.setDeviceCreatedDatetime(cursor.getString(deviceCreatedDatetimeIndex));
        header.setStartLocation(cursor.getString(startLocationIndex));
        header.setStartLatitude(cursor.isNull(startLatitudeIndex) ? null : cursor.getDouble(startLatitudeIndex));
        header.setStartLongitude(cursor.isNull(startLongitudeIndex) ? null : cursor.getDouble(startLongitudeIndex));
        header.setEndLocation(cursor.getString(endLocationIndex));
        header.setEndLatitude(cursor.isNull(endLatitudeIndex) ? null : cursor.getDouble(endLatitudeIndex));
        header.setEndLongitude(cursor.isNull(endLongitudeIndex) ? null : cursor.getDouble(endLongitudeIndex));
        header.setUpdatedBy(cursor.getString(updatedByIndex));
        header.setMessageRead(cursor.isNull(messageReadIndex) ? null : cursor.getInt(messageReadIndex));
        header.setMessageReadDatetime(cursor.getString(messageReadDatetimeIndex));
        header.setCreatedBy(cursor.getString(createdByIndex));
        header.setVersion(cursor.getLong(versionIndex));
        header.setModuleId(cursor.getInt(moduleIdIndex));
        header.setModifiedBy(cursor.getString(modifiedByIndex));
        header.setModifiedDateTime(cursor.getString(modifiedDateTimeIndex));
        header.setStatus(cursor.getInt(statusIndex));
        return header;
    }

    static void bindNullableLong(SupportSQLiteStatement stmt, int index, Long value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    @Override
    public long insertHeader(TransactionHeader transaction) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertIgnoreAdapter.insertAndReturnId(transaction);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(TransactionHeader entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAbortAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(TransactionHeader entity) {
        return replaceHeader(entity);
    }

    @Override
    public void insertAllIgnore(List<TransactionHeader> transactions) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertIgnoreAdapter.insert(transactions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateHeader(TransactionHeader transactionHeader) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(transactionHeader);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long replaceHeader(TransactionHeader transactionHeader) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertReplaceAdapter.insertAndReturnId(transactionHeader);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<TransactionHeader> transactionHeaders) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertReplaceAdapter.insert(transactionHeaders);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAllDetailReplace(List<TransactionNearExpiryDetail> collect) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertReplaceDetailAdapter.insert(collect);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(TransactionHeader entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Runs one of the shared UPDATE/DELETE statements after bind has set its arguments. */
    private void runShared(SharedSQLiteStatement shared, SupportSQLiteStatement stmt) {
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(stmt);
        }
    }

    @Override
    public void delete(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        runShared(deleteByIdStatement, stmt);
    }

    @Override
    public List<TransactionHeader> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE (status = 2 OR status = 6 OR status = 14 OR (status IN (9, 10, 11) AND message_read = 1)) LIMIT 1", 0);
        return queryHeaders(query);
    }

    private List<TransactionHeader> queryHeaders(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<TransactionHeader> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readHeader(cursor));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private TransactionHeader queryHeader(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? readHeader(cursor) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Room's reading of a boolean result: the first column of the first row, non-zero. */
    private boolean queryBoolean(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public TransactionHeader getById(long transactionId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE id = ?", 1);
        query.bindLong(1, transactionId);
        return queryHeader(query);
    }

    @Override
    public String getShortName(long transactionId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT b.description FROM transaction_near_expiry_header a LEFT JOIN cycles b ON a.cycle_id = b.id WHERE a.id = ?", 1);
        query.bindLong(1, transactionId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public long countItems() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT version FROM transaction_near_expiry_header ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean hasMapping(long locationId, long cycleId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT neh.* FROM transaction_near_expiry_header neh JOIN cycles cy ON neh.cycle_id = cy.id WHERE neh.owner_id = ? AND cy.start_date > (SELECT start_date FROM cycles WHERE id = ? AND for_near_expiry = 1)", 2);
        query.bindLong(1, locationId);
        query.bindLong(2, cycleId);
        return queryBoolean(query);
    }

    @Override
    public boolean hasDefaultUom(Long cycleId, long ownerId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE owner_id = ? AND (   cycle_id IN (      SELECT id FROM cycles       WHERE is_active = 1       AND start_date > (          SELECT end_date FROM cycles           WHERE id = ?       )   )   )", 2);
        query.bindLong(1, ownerId);
        if (cycleId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, cycleId);
        }
        return queryBoolean(query);
    }

    @Override
    public void setStatus12(Long cycleId, long ownerId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = setStatus12Statement.acquire();
        bindNullableLong(stmt, 1, cycleId);
        stmt.bindLong(2, ownerId);
        runShared(setStatus12Statement, stmt);
    }

    @Override
    public TransactionHeader findHeader(long ownerId, Long cycleId, Long userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE owner_id = ? AND cycle_id = ? AND user_id = ?", 3);
        query.bindLong(1, ownerId);
        if (cycleId == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, cycleId);
        }
        if (userId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, userId);
        }
        return queryHeader(query);
    }

    @Override
    public void setStatus10(Long cycleId, long ownerId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = setStatus10Statement.acquire();
        bindNullableLong(stmt, 1, cycleId);
        stmt.bindLong(2, ownerId);
        runShared(setStatus10Statement, stmt);
    }

    @Override
    public void setStatus11(long ownerId, Long cycleId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = setStatus11Statement.acquire();
        stmt.bindLong(1, ownerId);
        bindNullableLong(stmt, 2, cycleId);
        runShared(setStatus11Statement, stmt);
    }

    @Override
    public void deleteDetailsByHeaderIds(long[] headerIds) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM transaction_near_expiry_detail WHERE header_id in (");
        StringUtil.appendPlaceholders(builder, headerIds.length);
        builder.append(")");
        SupportSQLiteStatement stmt = database.compileStatement(builder.toString());
        int argIndex = 1;
        for (long headerId : headerIds) {
            stmt.bindLong(argIndex, headerId);
            argIndex++;
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] getHeaderIds(long locationId, Long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM transaction_near_expiry_header WHERE owner_id = ? AND cycle_id = ? AND status > 7", 2);
        query.bindLong(1, locationId);
        if (id == null) {
            query.bindNull(2);
        } else {
            query.bindLong(2, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            long[] result = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                result[index] = cursor.getLong(0);
                index++;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public TransactionNearExpiryDetail getDetailByHeaderAndItemAndUomAndExpiry(long headerId, long itemId, long uomId, Long expiryCycle, String expiryPeriod) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_detail WHERE header_id = ? AND item_id = ? AND uom_id = ? AND (expiry_cycle = ? OR expiry_period = ?)", 5);
        query.bindLong(1, headerId);
        query.bindLong(2, itemId);
        query.bindLong(3, uomId);
        if (expiryCycle == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, expiryCycle);
        }
        if (expiryPeriod == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, expiryPeriod);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int headerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            int uomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uom_id");
            int expiryPeriodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiry_period");
            int expiryCycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiry_cycle");
            int sentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sent");
            TransactionNearExpiryDetail detail = new TransactionNearExpiryDetail();
            detail.setId(cursor.getLong(idIndex));
            detail.setHeaderId(cursor.isNull(headerIdIndex) ? null : cursor.getLong(headerIdIndex));
            detail.setItemId(cursor.getLong(itemIdIndex));
            detail.setQuantity(cursor.isNull(quantityIndex) ? null : cursor.getDouble(quantityIndex));
            detail.setUomId(cursor.getLong(uomIdIndex));
            detail.setExpiryPeriod(cursor.getString(expiryPeriodIndex));
            detail.setExpiryCycle(cursor.isNull(expiryCycleIndex) ? null : cursor.getLong(expiryCycleIndex));
            detail.setSent(cursor.getInt(sentIndex));
            return detail;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void markMessagesRead(long userId, long locationId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = markMessagesReadStatement.acquire();
        stmt.bindLong(1, locationId);
        stmt.bindLong(2, userId);
        runShared(markMessagesReadStatement, stmt);
    }

    /*
     * The database and the mark-messages-read statement under the names TransactionMessageDaoImpl
     * reads them by (db, markMessagesReadStatement).
     */
    public RoomDatabase getDb() {
        return database;
    }

    /**
     * Highest stored version of transaction_near_expiry_header, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    @Override
    public long countPending() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM transaction_near_expiry_header ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The headers sync has still to send: the same states getAll picks, without its limit.
     * Re-read whenever the header table changes.
     */
    @Override
    public androidx.lifecycle.LiveData<List<TransactionHeader>> observeUnsent() {
        return database.getInvalidationTracker().createLiveData(new String[] {"transaction_near_expiry_header"}, false,
                () -> queryHeaders(RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE (status = 2 OR status = 6 OR status = 14 OR (status IN (9, 10, 11) AND message_read = 1))", 0)));
    }
}
