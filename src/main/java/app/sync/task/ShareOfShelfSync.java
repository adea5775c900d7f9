/*
 * Uploads share-of-shelf counts and stores the server's reply. getItems reads every header
 * returned by getItemBarcodeDao().getAllActive(), loads each header's details that have a
 * quantity, and builds one combined object per header. saveResponse parses the reply's "data" into
 * the same combined type and passes it to getItemBarcodeDao().insertAll with this sync's version.
 * It then re-reads the active headers to pick its return value. buildQuery adds paging and
 * optional user parameters; saveData does nothing.
 */
package app.sync.task;

import android.content.Context;
import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionDetails;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.dao.ShareOfShelfDetailsDaoImpl;
import app.inventory.model.ShareOfShelfTransactionWithDetails;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareOfShelfSync extends SyncObject{

    public final long userId;
    public final String username;

    public final boolean noUsername;
    public ShareOfShelfSync(Context context, String apiUrl, long version, SyncCallback callback, String username, long userId, boolean noUsername) {
        super(context, apiUrl, version, callback);
        this.username=username;
        this.userId=userId;
        this.noUsername=noUsername;
    }
    @Override
    public List<?> getItems() {

        InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
        List<ShareOfShelfTransactionHeader> headers = db.getItemBarcodeDao().getAllActive();
        List<ShareOfShelfTransactionWithDetails> list=new ArrayList<>();
        for (ShareOfShelfTransactionHeader h : headers) {

            // The details DAO comes from getLocationDao() cast to ShareOfShelfDetailsDaoImpl so
            // its database field can be reached; the query runs once per header, so N active
            // headers cost N detail queries.
            ShareOfShelfDetailsDaoImpl detailsDao = (ShareOfShelfDetailsDaoImpl) db.getLocationDao();
            long headerId = h.getId();
            // Details whose quantity is NULL are not sent, and ORDER BY id keeps the rest in
            // ascending id order.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_share_of_shelf_details WHERE header_id = ? AND quantity IS NOT NULL ORDER BY id ASC",
                    1);
            query.bindLong(1, headerId);
            detailsDao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(detailsDao.database, query, false, null);
            ArrayList<ShareOfShelfTransactionDetails> details;
            try {
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int headerIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "header_id");
                int itemIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
                int facingIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "facing");
                int quantityIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                details = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only quantity is checked for NULL; id, header_id, item_id and facing are
                    // read as plain longs.
                    long id = cursor.getLong(idIndex);
                    long detailHeaderId = cursor.getLong(headerIdIndex);
                    long itemId = cursor.getLong(itemIdIndex);
                    long facing = cursor.getLong(facingIndex);
                    Double quantity = cursor.isNull(quantityIndex) ? null : Double.valueOf(cursor.getDouble(quantityIndex));
                    details.add(new ShareOfShelfTransactionDetails(id, detailHeaderId, itemId, facing, quantity));
                }
            } finally {
                cursor.close();
                // Closing the cursor and releasing the pooled query in finally happens on every
                // loop pass, even when mapping throws.
                query.release();
            }
            ShareOfShelfTransactionWithDetails transactionWithDetails =
                    new ShareOfShelfTransactionWithDetails(
                            h.getId(),h.getUserId(),h.getCycleId(),h.getOwnerId(),h.getDeviceModifiedBy(),h.getDeviceModifiedDatetime(),h.getDeviceCreatedDatetime(),h.getModifiedBy(),h.getModifiedDatetime(),
                            h.getModuleId(), h.getStatus(),h.getStartLocation(),h.getStartLatitude(),h.getStartLongitude(),h.getEndLocation(),h.getEndLatitude(),h.getEndLongitude(),h.getUpdatedBy(),h.getMessageRead(),h.getMessageReadDatetime(),h.getCreatedBy(),details);
            // A header with no qualifying details is still added, with an empty details list.
            list.add(transactionWithDetails);
        }
        // With no active headers the list is empty.
        return list;

    }
    @Override
    public String buildQuery(int limit, int page) {

        String q = "version="+version+"&limit="+limit+"&page="+page;
        if(!this.noUsername){
            // With noUsername only version, limit and page are sent; Uri.encode escapes the
            // username.
            q+="&username="+android.net.Uri.encode(username)+"&user_id="+userId;
        }
        return q;
    }

    @Override
    public int saveResponse(List<?> items, int page, JSONArray response) {

        Gson gson = new Gson();
        int lastPage=0;
        try {
            JSONObject json = response.getJSONObject(0);
            Type headerType = new TypeToken<List<ShareOfShelfTransactionWithDetails>>() {}.getType();
            JSONArray dataArray = json.getJSONArray("data");
            String dataJSON = dataArray.toString();

            List<ShareOfShelfTransactionWithDetails> transactions = gson.fromJson(dataJSON, headerType);

            InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
            // insertAll gets the parsed list together with the constructor's version; the page
            // argument plays no part in storing.
            db.getItemBarcodeDao().insertAll(transactions, version, true);

            List<?> headers = InventoryModuleDatabase.getInstance(context)
                    .getItemBarcodeDao()
                    .getAllActive();
            // Integer.MAX_VALUE is returned while a header is still to be sent, and 0 once none is.
            if(headers.size()>0){
                lastPage=Integer.MAX_VALUE;

            }
            return lastPage;
        } catch (JSONException e) {
            // A reply without a first object or without "data" ends here with 0, and nothing is
            // inserted because insertAll runs only after the JSON has been read.
            String err=e.getMessage();
        }
        return lastPage;
    }
    @Override
    public void saveData(String data) {
    }
}
