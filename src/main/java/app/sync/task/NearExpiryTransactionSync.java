/*
 * Uploads locally recorded near-expiry counts one expiry cycle at a time and handles the server's
 * reply. getExtraJson picks one header awaiting upload and gathers its unsent details for the
 * lowest pending expiry cycle. It serializes them with page metadata whose page is that cycle's
 * position among the header's cycles. getPageCount parses the reply, updates the header status
 * through NearExpiryTransactionDao.updateHeaderStatus inside a database transaction, and returns
 * Integer.MAX_VALUE while any header row remains. buildQuery adds paging and optional user
 * parameters; saveData and saveResponse do nothing.
 */
package app.sync.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.dao.NearExpiryDao;
import app.data.dao.NearExpiryTransactionDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.data.PageMetadata;
import app.inventory.data.PagedResponse;
import app.inventory.model.NearExpiryTransaction;
import app.inventory.model.TransactionHeader;
import app.inventory.model.TransactionNearExpiryDetail;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearExpiryTransactionSync extends SyncObject{

    public final long userId;
    public final String username;
    /**
     * When true, buildQuery omits username and user_id.
     */
    public final boolean noUsername;

    public NearExpiryTransactionSync(Context context, String apiUrl, long version, SyncCallback callback, String username, long userId, boolean noUsername) {
        super(context, apiUrl, version,callback);
        this.username=username;
        this.userId=userId;
        this.noUsername=noUsername;
    }
    /**
     * Returns null when no header matches the status filter, when the chosen header has no unsent
     * details, or when the Gson output cannot be parsed back; otherwise one object holding a
     * single header with its details plus page metadata.
     */
    @Override
    public JSONObject getExtraJson() {

        InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
        TransactionNearExpiryHeaderDaoImpl headerDao = (TransactionNearExpiryHeaderDaoImpl) db.getTransactionNearExpiryHeaderDao();
        // The header query is written out by hand in the style of Room's generated DAO code and
        // takes at most one row: status 2, 6 or 14, or status 9, 10 or 11 with message_read = 1;
        // with no ORDER BY, SQLite decides which of several matching rows comes first.
        RoomSQLiteQuery headerQuery = RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE (status = 2 OR status = 6 OR status = 14 OR (status IN (9, 10, 11) AND message_read = 1)) LIMIT 1",
                0);
        // Room throws here if this blocking query is started inside a suspending transaction on
        // the current thread.
        headerDao.database.assertNotSuspendingTransaction();
        Cursor headerCursor = DBUtil.query(headerDao.database, headerQuery, false, null);
        TransactionHeader transaction;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // schema mismatch fails here before any row is mapped.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "id");
            int codeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "transaction_code");
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "user_id");
            int cycleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "cycle_id");
            int ownerIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "owner_id");
            int deviceModifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_by");
            int deviceModifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "device_modified_datetime");
            int deviceCreatedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "device_created_datetime");
            int startLocationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "start_location");
            int startLatitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "start_latitude");
            int startLongitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "start_longitude");
            int endLocationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "end_location");
            int endLatitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "end_latitude");
            int endLongitudeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "end_longitude");
            int updatedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "updated_by");
            int messageReadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read");
            int messageReadDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "message_read_datetime");
            int createdByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "created_by");
            int versionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "version");
            int moduleIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "module_id");
            int modifiedByIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_by");
            int modifiedDatetimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "modified_datetime");
            int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(headerCursor, "status");
            if (headerCursor.moveToFirst()) {
                transaction = new TransactionHeader();
                // Nullable columns are checked with isNull because Cursor.getLong and getDouble
                // have no way to return null; owner_id, version, module_id and status are read
                // without that check, as plain numbers.
                transaction.setId(headerCursor.isNull(idIndex) ? null : Long.valueOf(headerCursor.getLong(idIndex)));
                transaction.setCode(headerCursor.getString(codeIndex));
                transaction.setUserId(headerCursor.isNull(userIdIndex) ? null : Long.valueOf(headerCursor.getLong(userIdIndex)));
                transaction.setCycleId(headerCursor.isNull(cycleIdIndex) ? null : Long.valueOf(headerCursor.getLong(cycleIdIndex)));
                transaction.setOwnerId(headerCursor.getLong(ownerIdIndex));
                transaction.setDeviceModifiedBy(headerCursor.getString(deviceModifiedByIndex));
                transaction.setDeviceModifiedDatetime(headerCursor.getString(deviceModifiedDatetimeIndex));
                transaction.setDeviceCreatedDatetime(headerCursor.getString(deviceCreatedDatetimeIndex));
                transaction.setStartLocation(headerCursor.getString(startLocationIndex));
                transaction.setStartLatitude(headerCursor.isNull(startLatitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(startLatitudeIndex)));
                transaction.setStartLongitude(headerCursor.isNull(startLongitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(startLongitudeIndex)));
                transaction.setEndLocation(headerCursor.getString(endLocationIndex));
                transaction.setEndLatitude(headerCursor.isNull(endLatitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(endLatitudeIndex)));
                transaction.setEndLongitude(headerCursor.isNull(endLongitudeIndex) ? null : Double.valueOf(headerCursor.getDouble(endLongitudeIndex)));
                transaction.setUpdatedBy(headerCursor.getString(updatedByIndex));
                transaction.setMessageRead(headerCursor.isNull(messageReadIndex) ? null : Integer.valueOf(headerCursor.getInt(messageReadIndex)));
                transaction.setMessageReadDatetime(headerCursor.getString(messageReadDatetimeIndex));
                transaction.setCreatedBy(headerCursor.getString(createdByIndex));
                transaction.setVersion(headerCursor.getLong(versionIndex));
                transaction.setModuleId(headerCursor.getInt(moduleIdIndex));
                transaction.setModifiedBy(headerCursor.getString(modifiedByIndex));
                transaction.setModifiedDateTime(headerCursor.getString(modifiedDatetimeIndex));
                transaction.setStatus(headerCursor.getInt(statusIndex));
            } else {
                transaction = null;
            }
        } finally {
            // Cursor close and query release sit in finally, so an exception while mapping still
            // frees the cursor and returns the RoomSQLiteQuery to Room's pool.
            headerCursor.close();
            headerQuery.release();
        }

        JSONObject o = null;
        if(transaction!=null){
            // The header id is unboxed to long, so this step requires the chosen row's id to be
            // set.
            long headerId = transaction.getId();
            NearExpiryDao nearExpiryDao = (NearExpiryDao) db.getNearExpiryDao();
            // Unsent details of the lowest pending expiry cycle
            RoomSQLiteQuery detailQuery = RoomSQLiteQuery.acquire("SELECT *,  min(expiry_cycle)  FROM transaction_near_expiry_detail WHERE header_id = ? AND sent = 0 AND expiry_cycle = (SELECT MIN(expiry_cycle) FROM transaction_near_expiry_detail WHERE header_id = ? AND sent = 0)  GROUP BY header_id, item_id, uom_id",
                    2);
            // Both placeholders get the same header id: the outer one selects the rows, the inner
            // one finds MIN(expiry_cycle) among the header's unsent rows. Example: unsent rows in
            // cycles 4 and 7 yield only cycle-4 rows, and GROUP BY header_id, item_id, uom_id
            // leaves one row per item and unit. The extra min(expiry_cycle) column is not read by
            // the mapping below. A NULL minimum matches nothing, so every returned row has a
            // non-null cycle.
            detailQuery.bindLong(1, headerId);
            detailQuery.bindLong(2, headerId);
            nearExpiryDao.database.assertNotSuspendingTransaction();
            Cursor detailCursor = DBUtil.query(nearExpiryDao.database, detailQuery, false, null);
            ArrayList<TransactionNearExpiryDetail> nearExpiryDetails;
            try {
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "id");
                int headerIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "header_id");
                int itemIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "item_id");
                int quantityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "quantity");
                int uomIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "uom_id");
                int expiryPeriodIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "expiry_period");
                int expiryCycleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "expiry_cycle");
                int sentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(detailCursor, "sent");
                // The list is sized from getCount(); moveToNext starts from before the first row,
                // so every row is visited once.
                nearExpiryDetails = new ArrayList<>(detailCursor.getCount());
                while (detailCursor.moveToNext()) {
                    TransactionNearExpiryDetail detail = new TransactionNearExpiryDetail();
                    detail.setId(detailCursor.getLong(idIndex));
                    detail.setHeaderId(detailCursor.isNull(headerIdIndex) ? null : Long.valueOf(detailCursor.getLong(headerIdIndex)));
                    detail.setItemId(detailCursor.getLong(itemIdIndex));
                    detail.setQuantity(detailCursor.isNull(quantityIndex) ? null : Double.valueOf(detailCursor.getDouble(quantityIndex)));
                    detail.setUomId(detailCursor.getLong(uomIdIndex));
                    detail.setExpiryPeriod(detailCursor.getString(expiryPeriodIndex));
                    detail.setExpiryCycle(detailCursor.isNull(expiryCycleIndex) ? null : Long.valueOf(detailCursor.getLong(expiryCycleIndex)));
                    detail.setSent(detailCursor.getInt(sentIndex));
                    nearExpiryDetails.add(detail);
                }
            } finally {
                detailCursor.close();
                detailQuery.release();
            }
            // With no unsent details the header is not uploaded and o stays null.
            if(nearExpiryDetails.size()>0){
                ArrayList<NearExpiryTransaction> transactions = new ArrayList<>();
                // The header and its details go into a one-element list of NearExpiryTransaction,
                // the same type getPageCount reads back from the reply's "data" array.
                transactions.add(new NearExpiryTransaction(
                        transaction.getId(),
                        transaction.getCode(),
                        transaction.getUserId(),
                        transaction.getCycleId(),
                        transaction.getOwnerId(),
                        transaction.getDeviceModifiedBy(),
                        transaction.getDeviceModifiedDatetime(),
                        transaction.getDeviceCreatedDatetime(),
                        transaction.getModifiedBy(),
                        transaction.getModifiedDateTime(),
                        transaction.getModuleId(),
                        transaction.getStatus(),
                        transaction.getStartLocation(),
                        transaction.getStartLatitude(),
                        transaction.getStartLongitude(),
                        transaction.getEndLocation(),
                        transaction.getEndLatitude(),
                        transaction.getEndLongitude(),
                        transaction.getUpdatedBy(),
                        transaction.getMessageRead(),
                        transaction.getMessageReadDatetime(),
                        transaction.getCreatedBy(),
                        nearExpiryDetails

                ));
                // All detail rows share the cycle picked by the subquery, so the first row's cycle
                // stands for the whole page; the non-null guarantee of the query makes the
                // unboxing to long succeed.
                long cycleId = nearExpiryDetails.get(0).getExpiryCycle();

                // 1-based position of this expiry cycle among the header's cycles
                Cursor pageCursor = db.query(new SimpleSQLiteQuery("SELECT page_number FROM (SELECT expiry_cycle, ROW_NUMBER() OVER (ORDER BY expiry_cycle) AS page_number  FROM transaction_near_expiry_detail WHERE header_id = ? GROUP BY expiry_cycle) WHERE expiry_cycle = ?",
                        new Object[]{headerId, cycleId}), null);
                // ROW_NUMBER numbers the header's distinct cycles, sent or not, in ascending
                // order: cycles 3, 5 and 8 become pages 1, 2 and 3, so cycle 5 is page 2. If the
                // cycle is not found, or the query throws (for example when the SQL engine rejects
                // the window function), page falls back to 0.
                int page;
                try {
                    try {
                        if (pageCursor.moveToNext()) {
                            page = pageCursor.getInt(0);
                        } else {
                            page = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        page = 0;
                    }
                } finally {
                    // Only the cursor is closed here; this query was built as a SimpleSQLiteQuery
                    // through db.query and is not taken from Room's query pool.
                    pageCursor.close();
                }

                // totalPage counts the header's distinct expiry cycles, sent ones included, so
                // with cycles 3, 5 and 8 it is 3 and the upload reports page 2 of 3; it stays 0 if
                // the cursor has no row.
                RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM (SELECT DISTINCT expiry_cycle FROM transaction_near_expiry_detail WHERE header_id = ?)",
                        1);
                countQuery.bindLong(1, headerId);
                nearExpiryDao.database.assertNotSuspendingTransaction();
                int totalPage = 0;
                Cursor countCursor = DBUtil.query(nearExpiryDao.database, countQuery, false, null);
                try {
                    if (countCursor.moveToFirst()) {
                        totalPage = countCursor.getInt(0);
                    }
                } finally {
                    countCursor.close();
                    countQuery.release();
                }

                Gson gson = new Gson();
                // The metadata carries page, total and the cycle id itself; Gson writes the whole
                // response to a string and org.json re-parses it, because this override has to
                // return a JSONObject.
                PagedResponse pagedResponse = new PagedResponse(transactions,new PageMetadata(page,totalPage,cycleId));
                String json = gson.toJson(pagedResponse);

                try {
                    o =  new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return o;
    }

    @Override
    public String buildQuery(int limit, int page) {

        // Unlike the header count used elsewhere, this query sends the constructor's version;
        // Uri.encode escapes the username, and with noUsername only version, limit and page are
        // sent.
        String str = "version="+version+"&limit="+limit+"&page="+page;
        if(!this.noUsername){
            str+="&username="+Uri.encode(username)+"&user_id="+userId;
        }
        return str;
    }

    @Override
    public void saveData(String data) {
    }

    @Override
    public int saveResponse(List<?> items, int page, JSONArray response) {
        return 0;
    }

    /**
     * Returns Integer.MAX_VALUE while any near-expiry header row is still stored and 0 once none
     * is; it returns 0 as well when the reply lacks "data" or "metadata" or "data" is empty. The
     * value never comes from the reply's page metadata.
     */
    @Override
    public int getPageCount(JSONObject json){
        Gson gson = new Gson();
        int lastPage=0;
        try {


            Type headerType = new TypeToken<List<NearExpiryTransaction>>() {}.getType();
            // The whole "metadata" object is mapped onto PageMetadata, the type getExtraJson sent,
            // so whatever fields the reply returns there reach updateHeaderStatus.
            Type pageableType = new TypeToken<PageMetadata>() {}.getType();
            JSONArray dataArray = json.getJSONArray("data");
            String dataJSON = dataArray.toString();

            List<NearExpiryTransaction> transactions = gson.fromJson(dataJSON, headerType);

            JSONObject metaData=json.getJSONObject("metadata");
            String metaJson = metaData.toString();

            PageMetadata pageMetadata = gson.fromJson(metaJson,pageableType);

            InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
            TransactionNearExpiryHeaderDaoImpl nearExpiryDao = (TransactionNearExpiryHeaderDaoImpl) db.getTransactionNearExpiryHeaderDao();
            // An empty "data" array throws IndexOutOfBoundsException here. The handler below
            // catches it.
            NearExpiryTransaction transaction = transactions.get(0);

            // Header status update runs in one database transaction
            nearExpiryDao.database.beginTransaction();
            try {
                // An exception from updateHeaderStatus skips setTransactionSuccessful, so
                // endTransaction rolls the update back and the exception leaves this method,
                // because the catch below does not cover it.
                NearExpiryTransactionDao.updateHeaderStatus(nearExpiryDao, context, transaction, pageMetadata);
                nearExpiryDao.database.setTransactionSuccessful();
            } finally {
                nearExpiryDao.database.endTransaction();
            }

            // Headers are read after the update has committed, and getAll() counts every header
            // row, not only the statuses getExtraJson selects.
            List<TransactionHeader> transactionHeaders = db.getTransactionNearExpiryHeaderDao().getAll();

            if(transactionHeaders.size()>0){
                lastPage=Integer.MAX_VALUE;
            }


            return lastPage;
        }catch (JSONException | IndexOutOfBoundsException e){
            // Malformed JSON or an empty "data" array skips the status update entirely and 0 is
            // returned.
            String err = e.getMessage();
        }
        return lastPage;
    }
}
