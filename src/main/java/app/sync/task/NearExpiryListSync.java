/*
 * Downloads near-expiry transactions page by page and stores their headers and details locally.
 * getBodyJson posts the owner table's default value as "owners". buildQuery sends paging and
 * optional user parameters. saveResponse parses the first object of each reply, writes its "data"
 * through NearExpiryTransactionDao.syncHeadersAndDetails and returns the server's "max_page" so
 * paging knows where to stop.
 */
package app.sync.task;

import android.content.Context;
import android.net.Uri;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.dao.NearExpiryTransactionDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.inventory.model.NearExpiryTransaction;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearExpiryListSync extends SyncObject{

    public final long userId;
    public final String username;

    /**
     * When true, buildQuery leaves out the username and user_id parameters.
     */
    public final boolean noUsername;
    public NearExpiryListSync(Context context, String apiUrl, long version, SyncCallback callback, String username, long userId, boolean noUsername) {
        super(context, apiUrl, version,callback);
        this.username=username;
        this.userId=userId;
        this.noUsername=noUsername;
    }
    @Override
    public JSONObject getBodyJson() {

        InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
        String owners = db.getOwnerDao().getDefaultValue();
        JSONObject o = new JSONObject();
        try {
            o.put("owners",owners);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
    @Override
    public String buildQuery(int limit, int page) {

        // The version parameter here is the current number of near-expiry header rows from
        // countItems(), not the version field given to the constructor; limit and page come
        // straight from the caller.
        String q = "version="+InventoryModuleDatabase.getInstance(context).getTransactionNearExpiryHeaderDao().countItems()+"&limit="+limit+"&page="+page;
        if(!noUsername){
            // Uri.encode percent-escapes the username so characters such as spaces or '&' cannot
            // split the query string.
            q+="&username="+Uri.encode(username)+"&user_id="+userId;
        }
        return q;
    }

    @Override
    public int saveResponse(List<?> items, int page, JSONArray response) {
        Gson gson = new Gson();
        int lastPage=0;
        try {
            JSONObject json = response.getJSONObject(0);
            Type itemType = new TypeToken<List<NearExpiryTransaction>>() {}.getType();
            JSONArray dataArray = json.getJSONArray("data");
            String dataJSON = dataArray.toString();

            JSONObject metaData=json.getJSONObject("metadata");
            lastPage=metaData.getInt("max_page");

            InventoryModuleDatabase db = InventoryModuleDatabase.getInstance(context);
            TransactionNearExpiryHeaderDaoImpl nearExpiryDao = (TransactionNearExpiryHeaderDaoImpl) db.getTransactionNearExpiryHeaderDao();

            List<NearExpiryTransaction> transactions = gson.fromJson(dataJSON, itemType);

            // Headers and details are stored in one database transaction
            nearExpiryDao.database.beginTransaction();
            try {
                // The last argument is true only on the final page, e.g. page 3 when max_page is
                // 3; every page passes this sync's version to the DAO.
                NearExpiryTransactionDao.syncHeadersAndDetails(nearExpiryDao, transactions, this.version, page==lastPage);
                nearExpiryDao.database.setTransactionSuccessful();
            } finally {
                nearExpiryDao.database.endTransaction();
            }
            return lastPage;

        } catch (JSONException e) {
            // A malformed reply (no first object, no "data" or "metadata", or a non-integer
            // "max_page") ends here and returns 0, since lastPage is set only once "max_page" is
            // read; nothing is stored because the database writes come after every JSON read.
            String err=e.getMessage();
        }
        return lastPage;
    }

    @Override
    public void saveData(String data) {
    }
}
