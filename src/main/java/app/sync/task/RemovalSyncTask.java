/*
 * Rebuilds inventory types and their formulas from a JSON array of InventoryType. For each type,
 * saveData deletes the formulas stored for its id, inserts the formulas it carries with their type
 * id set, and then inserts the type itself. Only the delete runs inside a transaction; each insert
 * is a separate DAO call. getItems returns null and saveResponse reports 0.
 */
package app.sync.task;

import android.content.Context;

import app.util3.StringUtils;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.data.dao.InventoryTypeFormulaDao;
import app.data.dao.InventoryTypeFormulaDaoImpl;
import app.inventory.model.InventoryType;
import app.inventory.model.InventoryTypeFormula;
import org.json.JSONArray;

public class RemovalSyncTask extends SyncObject
{
    public RemovalSyncTask(Context context, String url, long version, SyncCallback callback)
    {
        super(context, url, version, callback);
    }

    @Override
    public String buildQuery(int limit, int currentPage)
    {
        // The query pieces, in the order passed, are version=, the version, &limit=, the limit,
        // &page= and the page number.
        StringBuilder builder = StringUtils.newBuilder("version=");
        StringUtils.appendLongStringInt(builder, version, "&limit=", limit);
        return StringUtils.appendStringAndInt(builder, "&page=", currentPage);
    }

    @Override
    public void saveData(String data)
    {
        Gson gsonObj = new Gson();

        Type type = new TypeToken<List<InventoryType>>(){}.getType();

        List<InventoryType> models = gsonObj.fromJson(data, type);

        for(InventoryType model : models)
        {
            InventoryTypeFormulaDao formulaDao =
                InventoryModuleDatabase
                    .getInstance(context)
                    .getInventoryTypeFormulaeDao();

            long typeId = model.getId();

            // Deletes the type's stored formulas inside a transaction
            InventoryTypeFormulaDaoImpl formulaDaoImpl = (InventoryTypeFormulaDaoImpl) formulaDao;
            formulaDaoImpl.database.assertNotSuspendingTransaction();
            // The shared delete statement is acquired and bound to the type id before
            // beginTransaction. The finally block ends the transaction before handing the
            // statement back, so that handoff happens even when the delete throws.
            androidx.sqlite.db.SupportSQLiteStatement statement = formulaDaoImpl.deleteByTypeAdapter.acquire();
            statement.bindLong(1, typeId);
            formulaDaoImpl.database.beginTransaction();
            try
            {
                statement.executeUpdateDelete();
                formulaDaoImpl.database.setTransactionSuccessful();
            }
            finally
            {
                formulaDaoImpl.database.endTransaction();
                androidx.room.SharedSQLiteStatement deleteStatement = formulaDaoImpl.deleteByTypeAdapter;
                // Releases the shared statement for reuse
                deleteStatement.release(statement);
            }

            // A type with no formula list ends with none stored, since its old formulas were
            // deleted above. For example, type 12 carrying formulas a and b ends with exactly
            // those two stored under type id 12.
            if(model.getInventoryTypeFormulae() != null)
            {
                for(InventoryTypeFormula formula : model.getInventoryTypeFormulae())
                {
                    formula.setTypeId(model.getId());

                    InventoryModuleDatabase
                        .getInstance(context)
                        .getInventoryTypeFormulaeDao()
                        .insertAndReturnId(
                            formula
                        );
                }
            }

            // The type row is inserted only after its formulas.
            InventoryModuleDatabase
                .getInstance(context)
                .getInventoryTypeItemDao()
                .insertAndReturnId(
                    model
                );
        }

        models.size();
    }

    @Override
    public List<?> getItems()
    {
        return null;
    }

    @Override
    public int saveResponse(List<?> itemTypes, int currentPage, JSONArray responses)
    {
        return 0;
    }
}
