/*
 * Syncs HeaderEntity records. saveData parses a raw JSON array string with Gson and inserts the
 * whole list through the module DAO's HeaderEntity insertion adapter inside one database
 * transaction. saveResponse ignores its input and reports 0.
 */
package app.sync.task;

import android.content.Context;

import app.data.dao.ModuleDaoImpl;
import app.inventory.model.HeaderEntity;
import app.util3.StringUtils;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class ProductSyncTask extends SyncObject
{
    public ProductSyncTask(Context context, String url, long version, SyncCallback callback)
    {
        super(context, url, version, callback);
    }

    @Override
    public String buildQuery(int limit, int currentPage)
    {
        StringBuilder builder = StringUtils.newBuilder("version=");
        StringUtils.appendLongStringInt(builder, version, "&limit=", limit);
        return StringUtils.appendStringAndInt(builder, "&page=", currentPage);
    }

    @Override
    public void saveData(String data)
    {
        Gson gsonObj = new Gson();

        Type type = new TypeToken<List<HeaderEntity>>(){}.getType();

        List<HeaderEntity> models = gsonObj.fromJson(data, type);

        // Inserts all entries inside a single transaction
        ModuleDaoImpl cycleDao = (ModuleDaoImpl) InventoryModuleDatabase.getInstance(context).getModuleDao();
        // Room's assertion that no suspending transaction is open, made before the blocking
        // transaction begins.
        cycleDao.__db.assertNotSuspendingTransaction();
        cycleDao.__db.beginTransaction();
        // endTransaction in finally always closes the transaction. If insert throws,
        // setTransactionSuccessful is skipped and the whole list is rolled back, so either every
        // row is stored or none is.
        try
        {
            cycleDao.__insertionAdapterOfHeaderEntity_1.insert(models);
            cycleDao.__db.setTransactionSuccessful();
        }
        finally
        {
            cycleDao.__db.endTransaction();
        }

        models.size();
    }

    @Override
    public int saveResponse(List<?> items, int currentPage, JSONArray responses)
    {
        return 0;
    }
}
