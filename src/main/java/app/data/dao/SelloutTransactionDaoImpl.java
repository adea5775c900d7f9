/*
 * Reads and writes sell-out transaction headers and their detail lines in a Room database. Headers
 * go through prebuilt insert statements that either skip or replace on a key conflict, detail rows
 * go through a replace insert, and there is a delete-by-id statement. Each write opens its own
 * transaction, which nests inside any outer one, so saveSummaries can wrap all of storeSummaries
 * and commit or roll back the header upserts, detail deletion and detail insert together. Queries
 * map cursor columns by name into SelloutTransactionHeader or SelloutDetail objects, then close
 * the cursor and release the pooled query in finally. storeSummaries and markPosted set status 3
 * and copy an incoming id into host_id, while getPending and sumPrice only read headers with
 * status 2 or 6.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.content.Context;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.inventory.model.CycleSummary;
import app.inventory.model.SelloutDetail;
import app.inventory.model.SelloutLine;
import kotlin.collections.CollectionsKt;

/**
 * Implements SelloutHeaderDao over one RoomDatabase, working on the tables
 * transaction_sellout_header and transaction_sellout_detail. Most methods call
 * assertNotSuspendingTransaction first, so a blocking call is rejected while a suspending
 * transaction is open.
 */
public final class SelloutTransactionDaoImpl extends SelloutHeaderDao {
    /**
     * Shared by every adapter and query below, and handed out by getDb.
     */
    public final RoomDatabase database;
    /**
     * Header insert that leaves the stored row untouched on a key conflict. insertHeader,
     * insertAllIgnore and insertAndReturnId use it.
     */
    public final EntityInsertionAdapter<SelloutTransactionHeader> insertIgnoreHeaderAdapter;
    /**
     * Header insert that overwrites the row with the same key. replaceHeader, upsertAndReturnId
     * and upsertAll use it, and through replaceHeader so do storeSummaries and markPosted.
     */
    public final EntityInsertionAdapter<SelloutTransactionHeader> insertReplaceHeaderAdapter;
    /**
     * Replace-on-conflict insert for detail rows; only storeSummaries writes through it.
     */
    public final EntityInsertionAdapter<SelloutDetail> detailInsertAdapter;
    /**
     * Deletes a header by id alone; getDeletionAdapter returns it, while delete builds an equal
     * adapter of its own.
     */
    public final EntityDeletionOrUpdateAdapter<SelloutTransactionHeader> headerDeleteAdapter;

    /**
     * Builds the four statement adapters once; each holds its SQL and its binder and is reused on
     * every call.
     */
    public SelloutTransactionDaoImpl(RoomDatabase _db) {
        this.database = _db;
        // Ignore-on-conflict header insert: when the id already exists, the stored row stays as it
        // was and the new values are dropped.
        this.insertIgnoreHeaderAdapter = new EntityInsertionAdapter<SelloutTransactionHeader>(_db) {
            @Override
            public String createQuery() {
                // The 22 columns here and the 22 bind indexes below must stay in the same order.
                // nullif(?, 0) turns an id of 0 into NULL so the database assigns a new key. For
                // example, id 0 yields a fresh row, while id 12 targets row 12 and is skipped if
                // that row exists.
                return "INSERT OR IGNORE INTO `transaction_sellout_header` (`id`,`host_id`,`owner_id`,`txn_code`,`txn_type_id`,`status`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`modified_by`,`modified_datetime`,`module_id`,`user_id`,`version`,`buyer_name`,`contact_number`,`remarks`,`s3_key_or`,`image_status`,`location`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelloutTransactionHeader value) {
                // Index 1 feeds nullif, so a header built with id 0 is always inserted as a new
                // row.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getHostId());
                stmt.bindLong(3, value.getOwnerId());
                // Nullable text fields bind SQL NULL explicitly, because bindString does not
                // accept a Java null.
                if (value.getTxnCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTxnCode());
                }
                // Primitive getters (type, status, and later module id, version and image status)
                // are bound directly and never produce NULL.
                stmt.bindLong(5, value.getTxnTypeId());
                stmt.bindLong(6, value.getStatus());
                if (value.getDeviceModifiedBy() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceModifiedBy());
                }
                if (value.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceModifiedDatetime());
                }
                if (value.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceCreatedDatetime());
                }
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModifiedBy());
                }
                if (value.getModifiedDatetime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getModifiedDatetime());
                }
                stmt.bindLong(12, value.getModuleId());
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }
                stmt.bindLong(14, value.getVersion());
                if (value.getBuyerName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBuyerName());
                }
                if (value.getContactNumber() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getContactNumber());
                }
                if (value.getRemarks() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getRemarks());
                }
                if (value.getS3KeyOr() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getS3KeyOr());
                }
                stmt.bindLong(19, value.getImageStatus());
                if (value.getLocation() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getLocation());
                }
                // Latitude and longitude are boxed Doubles, so a missing position is stored as
                // NULL rather than 0.0; the readers below keep the two apart with isNull.
                if (value.getLatitude() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindDouble(21, value.getLatitude().doubleValue());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindDouble(22, value.getLongitude().doubleValue());
                }
            }
        };
        // Replace-on-conflict header insert: SQLite removes the conflicting row and writes the new
        // one under the same id.
        this.insertReplaceHeaderAdapter = new EntityInsertionAdapter<SelloutTransactionHeader>(_db) {
            @Override
            public String createQuery() {
                // Same columns and binding as the ignore variant; only the conflict clause
                // differs. A header whose id already exists replaces that row and keeps its id,
                // and storeSummaries relies on that returned id to re-attach detail lines.
                return "INSERT OR REPLACE INTO `transaction_sellout_header` (`id`,`host_id`,`owner_id`,`txn_code`,`txn_type_id`,`status`,`device_modified_by`,`device_modified_datetime`,`device_created_datetime`,`modified_by`,`modified_datetime`,`module_id`,`user_id`,`version`,`buyer_name`,`contact_number`,`remarks`,`s3_key_or`,`image_status`,`location`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelloutTransactionHeader value) {
                // The bind order must match the column list in createQuery; changing either one
                // means changing the other.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getHostId());
                stmt.bindLong(3, value.getOwnerId());
                if (value.getTxnCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTxnCode());
                }
                stmt.bindLong(5, value.getTxnTypeId());
                stmt.bindLong(6, value.getStatus());
                if (value.getDeviceModifiedBy() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDeviceModifiedBy());
                }
                if (value.getDeviceModifiedDatetime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDeviceModifiedDatetime());
                }
                if (value.getDeviceCreatedDatetime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDeviceCreatedDatetime());
                }
                if (value.getModifiedBy() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModifiedBy());
                }
                if (value.getModifiedDatetime() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getModifiedDatetime());
                }
                stmt.bindLong(12, value.getModuleId());
                if (value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }
                stmt.bindLong(14, value.getVersion());
                if (value.getBuyerName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBuyerName());
                }
                if (value.getContactNumber() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getContactNumber());
                }
                if (value.getRemarks() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getRemarks());
                }
                if (value.getS3KeyOr() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getS3KeyOr());
                }
                stmt.bindLong(19, value.getImageStatus());
                if (value.getLocation() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getLocation());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindDouble(21, value.getLatitude().doubleValue());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindDouble(22, value.getLongitude().doubleValue());
                }
            }
        };
        // Detail insert; storeSummaries zeroes each line id before passing lines here.
        this.detailInsertAdapter = new EntityInsertionAdapter<SelloutDetail>(_db) {
            @Override
            public String createQuery() {
                // Seven columns; an id of 0 becomes NULL, so each line stored by storeSummaries
                // gets a new key instead of overwriting an existing detail row.
                return "INSERT OR REPLACE INTO `transaction_sellout_detail` (`id`,`header_id`,`item_id`,`item_srp`,`quantity`,`total_price`,`sellout`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelloutDetail value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getHeaderId());
                stmt.bindLong(3, value.getItemId());
                // item_srp and total_price are stored as doubles and quantity as a long;
                // total_price is the value sumPrice adds up.
                stmt.bindDouble(4, value.getItemSrp());
                stmt.bindLong(5, value.getQuantity());
                stmt.bindDouble(6, value.getTotalPrice());
                // sellout holds the comma-joined entry text built in storeSummaries, or NULL when
                // unset.
                if (value.getSellout() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSellout());
                }
            }
        };
        // Built once here and returned by getDeletionAdapter.
        this.headerDeleteAdapter = new EntityDeletionOrUpdateAdapter<SelloutTransactionHeader>(_db) {
            @Override
            public String createQuery() {
                // Matches on id only, so every other field of the passed header has no effect on
                // what is deleted.
                return "DELETE FROM `transaction_sellout_header` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SelloutTransactionHeader value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    // Stores confirmed transactions: updates a matching local header or adopts the new one,
    // then replaces the detail rows of the headers that already existed.
    public static void storeSummaries(SelloutTransactionDaoImpl dao, Context context, List selloutTransactionEntities) {
        // Lines from every stored summary, collected so they can be inserted in one batch after
        // the old detail rows are cleared.
        ArrayList<SelloutLine> lines = new ArrayList<>();
        // Local ids of headers that were already present. Only these can still hold detail rows
        // from an earlier save, so only their rows are deleted below.
        ArrayList<Long> existingHeaderIds = new ArrayList<>();
        // The raw List is read as CycleSummary elements; any other element type throws
        // ClassCastException here.
        for (CycleSummary summary : (List<CycleSummary>) selloutTransactionEntities) {
            // A status of 0 skips the summary entirely: its header is not touched and none of its
            // lines are stored.
            if (summary.getStatus() == 0) {
                continue;
            }
            // Matches on both txn_code and user_id. A null code or user matches nothing, because
            // SQL equality with NULL is never true, so such a summary is handled as new.
            SelloutTransactionHeader header = dao.findByCodes(summary.getTxnCode(), summary.getUserId());
            if (header != null) {
                existingHeaderIds.add(Long.valueOf(header.getId()));
                // The incoming summary's id goes into host_id, while the local id stays, so the
                // replace below overwrites the same local row.
                header.setHostId(summary.getId());
                header.setStatus(3);
                header.setModifiedBy(summary.getModifiedBy());
                header.setModifiedDatetime(summary.getModifiedDatetime());
                header.setDeviceCreatedDatetime(summary.getDeviceCreatedDatetime());
                header.setDeviceModifiedDatetime(summary.getDeviceModifiedDatetime());
            } else {
                // No local match, so the summary object itself becomes the header. Its own id
                // moves to host_id before id is set to 0, so the insert gets a new local key. For
                // example, summary id 905 ends with host_id 905 and a fresh local id.
                summary.setHostId(summary.getId());
                summary.setStatus(3);
                summary.setId(0L);
                header = summary;
            }
            // Returns the local row id: the existing id for a matched header, or the newly
            // assigned key otherwise. Every line of this summary is pointed at it.
            long headerId = dao.replaceHeader(header);
            // Lines come from the incoming summary, not from the matched local header, so each
            // saved summary's lines fully replace what was stored for that header.
            for (SelloutLine line : summary.getLines()) {
                line.setHeaderId(headerId);
                // Zeroed so nullif makes each line a new row rather than overwriting a detail row
                // that happens to have the incoming id.
                line.setId(0L);
                // Joins the line's entries with commas, using no prefix, suffix or limit, so the
                // "..." is never appended. Each entry is rendered by SelloutEntryFormatter: two
                // entries give "first,second" in formatter text, and no entries give an empty
                // string.
                line.setSellout(CollectionsKt.joinToString(line.getSelloutEntries(), ",", "", "", -1, "...",
                        SelloutEntryFormatter.INSTANCE));
                lines.add(line);
            }
        }
        // Runs only after every header is written. Old lines must be deleted before the new ones
        // are inserted, because lines for matched headers carry the same header_id and would
        // otherwise be deleted along with the old ones.
        dao.database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("            DELETE");
        builder.append("\n");
        builder.append("            FROM transaction_sellout_detail");
        builder.append("\n");
        builder.append("            WHERE header_id IN (");
        // Adds one placeholder per existing header, so three ids give "IN (?,?,?)"; with no
        // matched headers no placeholder is added.
        StringUtil.appendPlaceholders(builder, existingHeaderIds.size());
        builder.append(")");
        builder.append("\n");
        builder.append("            ");
        String sql = builder.toString();
        // Compiled on each call because the SQL text depends on how many ids there are.
        SupportSQLiteStatement stmt = dao.database.compileStatement(sql);
        // Ids are bound in list order to placeholders 1 to n, matching the count appended above.
        int argIndex = 1;
        for (Long existingHeaderId : existingHeaderIds) {
            if (existingHeaderId == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, existingHeaderId);
            }
            argIndex++;
        }
        // Each step opens its own transaction. Under saveSummaries these nest inside the outer
        // one, so nothing is committed until that one ends successfully.
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            // Inserts all gathered lines in one batch with replace-on-conflict.
            dao.detailInsertAdapter.insert(lines);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * Pairs the two lists by position: the n-th element of selloutTransactionEntities supplies the
     * id that becomes host_id of the n-th element of postedTransactions, which is then set to
     * status 3 and replaced. For lists [A with id 40] and [B], B gets host_id 40.
     * postedTransactions must be at least as long as the first list, or get throws
     * IndexOutOfBoundsException.
     */
    public static void markPosted(SelloutTransactionDaoImpl dao, Context context, List selloutTransactionEntities, List postedTransactions) {
        Iterator iterator = selloutTransactionEntities.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            SelloutTransactionHeader posted = (CycleSummary) iterator.next();
            SelloutTransactionHeader header = (CycleSummary) postedTransactions.get(index);
            header.setHostId(posted.getId());
            header.setStatus(3);
            // Each header is written in its own transaction, so if a later one fails, the earlier
            // ones are already stored unless the caller holds an outer transaction.
            dao.replaceHeader(header);
            index++;
        }
    }

    /**
     * Inserts one header with ignore-on-conflict and returns its row id, which Room gives as -1
     * when the row is skipped because of a conflict. The argument is cast to
     * SelloutTransactionHeader, so any other type throws ClassCastException.
     */
    public long insertHeader(Object selloutTransactionEntity) {
        SelloutTransactionHeader header = (SelloutTransactionHeader) selloutTransactionEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long rowId;
        try {
            rowId = this.insertIgnoreHeaderAdapter.insertAndReturnId(header);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    @Override
    public void insertAllIgnore(List<SelloutTransactionHeader> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreHeaderAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Upserts one header and returns its row id; for a header with a nonzero id the returned id
     * equals that id.
     */
    public long replaceHeader(Object selloutTransactionEntity) {
        SelloutTransactionHeader header = (SelloutTransactionHeader) selloutTransactionEntity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long rowId;
        try {
            rowId = this.insertReplaceHeaderAdapter.insertAndReturnId(header);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    @Override
    public List<SelloutTransactionHeader> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transaction_sellout_header", 0);
        this.database.assertNotSuspendingTransaction();
        // The cursor must be closed after use, which the finally below does, along with releasing
        // the pooled query.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        ArrayList<SelloutTransactionHeader> _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            int _cursorIndexOfTxnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_code");
            int _cursorIndexOfTxnTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_type_id");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfBuyerName = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer_name");
            int _cursorIndexOfContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfS3KeyOr = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_key_or");
            int _cursorIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            // getCount sizes the result list up front to the number of rows.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                long hostId = _cursor.getLong(_cursorIndexOfHostId);
                long ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                String txnCode = _cursor.getString(_cursorIndexOfTxnCode);
                long txnTypeId = _cursor.getLong(_cursorIndexOfTxnTypeId);
                int status = _cursor.getInt(_cursorIndexOfStatus);
                String deviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                String deviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                String deviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                String modifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                String modifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                long moduleId = _cursor.getLong(_cursorIndexOfModuleId);
                String userId = _cursor.getString(_cursorIndexOfUserId);
                long version = _cursor.getLong(_cursorIndexOfVersion);
                String buyerName = _cursor.getString(_cursorIndexOfBuyerName);
                String contactNumber = _cursor.getString(_cursorIndexOfContactNumber);
                String remarks = _cursor.getString(_cursorIndexOfRemarks);
                String s3KeyOr = _cursor.getString(_cursorIndexOfS3KeyOr);
                int imageStatus = _cursor.getInt(_cursorIndexOfImageStatus);
                String location = _cursor.getString(_cursorIndexOfLocation);
                Double latitude;
                // Checked with isNull so a NULL coordinate stays null instead of being read
                // through getDouble.
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    latitude = null;
                } else {
                    latitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLatitude));
                }
                Double longitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    longitude = null;
                } else {
                    longitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLongitude));
                }
                _result.add(new SelloutTransactionHeader(id, hostId, ownerId, txnCode, txnTypeId, status, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, modifiedBy, modifiedDatetime, moduleId, userId, version, buyerName, contactNumber, remarks, s3KeyOr, imageStatus, location, latitude, longitude));
            }
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the query object
            // goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public List<SelloutTransactionHeader> getPending() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n            SELECT *\n            FROM transaction_sellout_header\n            WHERE status IN (2, 6)\n            LIMIT 10\n            ", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        ArrayList<SelloutTransactionHeader> _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            int _cursorIndexOfTxnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_code");
            int _cursorIndexOfTxnTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_type_id");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfBuyerName = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer_name");
            int _cursorIndexOfContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfS3KeyOr = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_key_or");
            int _cursorIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                long hostId = _cursor.getLong(_cursorIndexOfHostId);
                long ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                String txnCode = _cursor.getString(_cursorIndexOfTxnCode);
                long txnTypeId = _cursor.getLong(_cursorIndexOfTxnTypeId);
                int status = _cursor.getInt(_cursorIndexOfStatus);
                String deviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                String deviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                String deviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                String modifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                String modifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                long moduleId = _cursor.getLong(_cursorIndexOfModuleId);
                String userId = _cursor.getString(_cursorIndexOfUserId);
                long version = _cursor.getLong(_cursorIndexOfVersion);
                String buyerName = _cursor.getString(_cursorIndexOfBuyerName);
                String contactNumber = _cursor.getString(_cursorIndexOfContactNumber);
                String remarks = _cursor.getString(_cursorIndexOfRemarks);
                String s3KeyOr = _cursor.getString(_cursorIndexOfS3KeyOr);
                int imageStatus = _cursor.getInt(_cursorIndexOfImageStatus);
                String location = _cursor.getString(_cursorIndexOfLocation);
                Double latitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    latitude = null;
                } else {
                    latitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLatitude));
                }
                Double longitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    longitude = null;
                } else {
                    longitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLongitude));
                }
                // Built with the constructor's positional order, which follows the same 22 fields
                // the insert adapters bind.
                _result.add(new SelloutTransactionHeader(id, hostId, ownerId, txnCode, txnTypeId, status, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, modifiedBy, modifiedDatetime, moduleId, userId, version, buyerName, contactNumber, remarks, s3KeyOr, imageStatus, location, latitude, longitude));
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public long count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM transaction_sellout_header ORDER BY version DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // moveToFirst is false only when the table has no rows, which yields 0.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SelloutTransactionHeader findByCodes(String txnCode, String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n            SELECT * \n            FROM transaction_sellout_header \n            WHERE txn_code = ? \n            AND user_id = ?\n            ", 2);
        // A null argument is bound as NULL, and txn_code = NULL is never true in SQL, so a null
        // code or user always yields null.
        if (txnCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, txnCode);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        SelloutTransactionHeader _result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
            int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            int _cursorIndexOfTxnCode = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_code");
            int _cursorIndexOfTxnTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "txn_type_id");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfDeviceModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_by");
            int _cursorIndexOfDeviceModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_modified_datetime");
            int _cursorIndexOfDeviceCreatedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "device_created_datetime");
            int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
            int _cursorIndexOfModifiedDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
            int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            int _cursorIndexOfBuyerName = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer_name");
            int _cursorIndexOfContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_number");
            int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
            int _cursorIndexOfS3KeyOr = CursorUtil.getColumnIndexOrThrow(_cursor, "s3_key_or");
            int _cursorIndexOfImageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            // Only the first row is read. If several headers share the code and user, the rest are
            // ignored, and with no ORDER BY which one comes first is not fixed.
            if (_cursor.moveToFirst()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                long hostId = _cursor.getLong(_cursorIndexOfHostId);
                long ownerId = _cursor.getLong(_cursorIndexOfOwnerId);
                String txnCode2 = _cursor.getString(_cursorIndexOfTxnCode);
                long txnTypeId = _cursor.getLong(_cursorIndexOfTxnTypeId);
                int status = _cursor.getInt(_cursorIndexOfStatus);
                String deviceModifiedBy = _cursor.getString(_cursorIndexOfDeviceModifiedBy);
                String deviceModifiedDatetime = _cursor.getString(_cursorIndexOfDeviceModifiedDatetime);
                String deviceCreatedDatetime = _cursor.getString(_cursorIndexOfDeviceCreatedDatetime);
                String modifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
                String modifiedDatetime = _cursor.getString(_cursorIndexOfModifiedDatetime);
                long moduleId = _cursor.getLong(_cursorIndexOfModuleId);
                String userId2 = _cursor.getString(_cursorIndexOfUserId);
                long version = _cursor.getLong(_cursorIndexOfVersion);
                String buyerName = _cursor.getString(_cursorIndexOfBuyerName);
                String contactNumber = _cursor.getString(_cursorIndexOfContactNumber);
                String remarks = _cursor.getString(_cursorIndexOfRemarks);
                String s3KeyOr = _cursor.getString(_cursorIndexOfS3KeyOr);
                int imageStatus = _cursor.getInt(_cursorIndexOfImageStatus);
                String location = _cursor.getString(_cursorIndexOfLocation);
                Double latitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfLatitude));
                Double longitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfLongitude));
                _result = new SelloutTransactionHeader(id, hostId, ownerId, txnCode2, txnTypeId, status, deviceModifiedBy, deviceModifiedDatetime, deviceCreatedDatetime, modifiedBy, modifiedDatetime, moduleId, userId2, version, buyerName, contactNumber, remarks, s3KeyOr, imageStatus, location, latitude, longitude);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public double sumPrice(long ownerId, int transactionType) {
        // The CASE applies the owner filter only when ownerId is positive: ownerId 5 keeps owner 5
        // only, while 0 or a negative value makes the branch 1 and counts every owner. Date(...,
        // 'localtime') treats device_created_datetime as UTC and converts it; a value SQLite
        // cannot parse gives NULL, and that header is never counted.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n            SELECT SUM(detail.total_price)\n            FROM transaction_sellout_header header\n            JOIN transaction_sellout_detail detail\n            ON header.id = detail.header_id\n            WHERE header.status IN (2, 6)\n            AND Date(header.device_created_datetime, 'localtime') = Date('now', 'localtime')\n            AND header.txn_type_id = ?\n            AND CASE \n                    WHEN ? > 0 \n                    THEN header.owner_id = ?\n                    ELSE 1\n                END\n            ", 3);
        // Placeholder 1 is the transaction type, and placeholders 2 and 3 both take the owner id,
        // following their order in the SQL.
        _statement.bindLong(1, transactionType);
        _statement.bindLong(2, ownerId);
        _statement.bindLong(3, ownerId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // SUM always returns one row, even when nothing matches, so the 0.0 branch only covers
            // a missing row.
            return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0.0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void saveSummaries(Context context, List<? extends CycleSummary> list) {
        this.database.beginTransaction();
        try {
            storeSummaries(this, context, list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<SelloutDetail> getDetails(final long headerId) {
        final String _sql = "SELECT * FROM transaction_sellout_detail WHERE header_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, headerId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfHeaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "header_id");
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfItemSrp = CursorUtil.getColumnIndexOrThrow(_cursor, "item_srp");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
            final int _cursorIndexOfSellout = CursorUtil.getColumnIndexOrThrow(_cursor, "sellout");
            final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Constructor arguments follow the column order id, header_id, item_id, item_srp,
                // quantity, total_price, sellout.
                final SelloutDetail _item = new SelloutDetail(_cursor.getLong(_cursorIndexOfId),
                        _cursor.getLong(_cursorIndexOfHeaderId), _cursor.getLong(_cursorIndexOfItemId),
                        _cursor.getDouble(_cursorIndexOfItemSrp), _cursor.getLong(_cursorIndexOfQuantity),
                        _cursor.getDouble(_cursorIndexOfTotalPrice), _cursor.getString(_cursorIndexOfSellout));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final SelloutTransactionHeader entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            new EntityDeletionOrUpdateAdapter<SelloutTransactionHeader>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `transaction_sellout_header` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, SelloutTransactionHeader value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertAndReturnId(final SelloutTransactionHeader entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertIgnoreHeaderAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            // Returning inside try still runs finally, so endTransaction commits after
            // setTransactionSuccessful has been called.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long upsertAndReturnId(final SelloutTransactionHeader entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertReplaceHeaderAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List<SelloutTransactionHeader> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertReplaceHeaderAdapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Highest stored version of transaction_sellout_header, 0 when the table is empty (the inventory sync sends it
     * as the last version it has).
     */
    @Override
    public long getLastVersion() {
        // Same query as count(); reading only the top row of the descending version order gives
        // the maximum.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT version FROM transaction_sellout_header ORDER BY version DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** The database under the name the sell-out screens use. */
    public RoomDatabase getDb() {
        return database;
    }

    /** The delete-by-id adapter of headers under the name the sell-out screens use. */
    public EntityDeletionOrUpdateAdapter<SelloutTransactionHeader> getDeletionAdapter() {
        // Returns the adapter built once in the constructor, bound to the same database as this
        // DAO.
        return headerDeleteAdapter;
    }
}
