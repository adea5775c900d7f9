/*
 * Loads everything the transaction screen needs off the UI thread, then hands it to
 * TransactionViewSetup on the UI thread. First it copies the header id, owner id, inventory type
 * id and user from the launching Intent into the view model and its filters. When the header
 * exists, it calls the detail DAO's saveEntries (editable headers whose type displays all items)
 * and processEntries. It then gathers the type and cycle descriptions, the transaction date,
 * per-type config flags, settings for related computed types, the shelf rule and the decimal place
 * count. Every later query reads the ids set in the first step, so that step must come first.
 */
package app.inventory.listeners;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.DateUtils2;
import app.data.dao.TransactionHeaderDao;
import app.data.dao.TransactionDaoImpl;
import app.inventory.item.ComputedAreas;
import app.inventory.model.ShelfRule;

import java.util.ArrayList;

public final class TransactionLoadRunnable implements Runnable
{
    public final InventoryTransactionActivity activity;

    @Override
    public final void run()
    {
        InventoryTransactionViewModel viewModel = activity.viewModel;
        // Absent extras fall back to 0, and the getById checks below then skip the header work
        // when no header has that id.
        long headerId = viewModel.headerId = activity.getIntent().getLongExtra("paramHeaderId", 0L);
        // postValue is used because this runs off the main thread. Filter observers see the new
        // value later on the main thread, while the plain headerId field is set at once.
        viewModel.filters.headerId.postValue(headerId);
        InventoryTransactionViewModel ownerModel = activity.viewModel;
        long ownerId = activity.getIntent().getLongExtra("paramOwnerId", 0L);
        ownerModel.filters.ownerId.postValue(ownerId);
        ownerModel.ownerId = ownerId;
        activity.viewModel.inventoryTypeId = activity.getIntent().getLongExtra("paramInventoryTypeId", 0L);
        // getStringExtra gives null when the Intent carries no paramUser.
        activity.viewModel.user = activity.getIntent().getStringExtra("paramUser");
        // canPost decides both whether saveEntries may run below and the editable flag handed to
        // the UI.
        boolean editable = activity.viewModel.canPost();
        if(editable)
        {
            InventoryTransactionViewModel editModel = activity.viewModel;
            // saveEntries runs only when posting is allowed, the header exists and the type is
            // configured to display all items.
            if(editModel.database.transactionHeaderDao().getById(editModel.headerId) != null && DateUtils2.isDisplayAllItems(editModel.application, editModel.inventoryTypeId))
            {
                editModel.database.transactionDetailDao().saveEntries(editModel.application, editModel.headerId, editModel.ownerId, true);
            }
        }
        InventoryTransactionViewModel detailModel = activity.viewModel;
        // processEntries runs for any existing header, editable or not, and always after any
        // saveEntries call above.
        if(detailModel.database.transactionHeaderDao().getById(detailModel.headerId) != null)
        {
            detailModel.database.transactionDetailDao().processEntries(detailModel.headerId, detailModel.ownerId);
        }
        InventoryTransactionViewModel typeModel = activity.viewModel;
        String typeDescription = typeModel.database.getInventoryTypeItemDao().getItemNameById(typeModel.inventoryTypeId);

        // description of the cycle the header belongs to
        InventoryTransactionViewModel cycleModel = activity.viewModel;
        TransactionHeaderDao headerDao = cycleModel.database.transactionHeaderDao();
        long cycleHeaderId = cycleModel.headerId;
        TransactionDaoImpl headerDaoImpl = (TransactionDaoImpl)headerDao;
        // The LEFT JOIN keeps a header that has no cycle, in which case the description reads
        // null. A missing header returns no row, so cycleDescription also stays null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT b.description FROM transaction_headers a LEFT JOIN cycles b ON a.cycle_id = b.id WHERE a.id = ?", 1);
        query.bindLong(1, cycleHeaderId);
        headerDaoImpl.db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = headerDaoImpl.db;
        String cycleDescription = null;
        // The cursor and the pooled query are released even if reading fails.
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try
        {
            if(cursor.moveToFirst())
            {
                cycleDescription = cursor.getString(0);
            }
        }
        finally
        {
            cursor.close();
            query.release();
        }

        String referenceNumber = activity.viewModel.getTransactionDate();
        InventoryTransactionViewModel negativeModel = activity.viewModel;
        // A flag is true only when the stored value equals 1; the last argument, 0, is the
        // fallback. So negative input and decimals stay off unless configured for this type.
        boolean allowNegative = DateUtils2.getDao(negativeModel.application).getConfigValue("ALLOW_NEGATIVE_INPUT", negativeModel.inventoryTypeId, 0) == 1;
        InventoryTransactionViewModel decimalModel = activity.viewModel;
        boolean allowDecimal = DateUtils2.getDao(decimalModel.application).getConfigValue("ALLOW_DECIMAL", decimalModel.inventoryTypeId, 0) == 1;

        // settings of every type computed from this one
        InventoryTransactionViewModel computedModel = activity.viewModel;
        // When no related type ids exist, this list stays empty and is still passed to the UI.
        ArrayList list = new ArrayList<>();
        InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(computedModel.application);
        long[] sourceTypeIds = InventoryModuleDatabase.getInstance(computedModel.application).transactionDetailDao().collectAffectedIds(computedModel.inventoryTypeId);
        long[] targetTypeIds = InventoryModuleDatabase.getInstance(computedModel.application).transactionDetailDao().collectRelatedIds(computedModel.inventoryTypeId);
        // Both id sets are joined and de-duplicated in first-seen order, so each related type gets
        // one ComputedAreas entry. For example, {2, 3} and {3, 5} give {2, 3, 5}.
        long[] typeIds = kotlin.collections.CollectionsKt.toLongArray(kotlin.collections.ArraysKt.distinct(kotlin.collections.ArraysKt.plus(sourceTypeIds, targetTypeIds)));
        if(typeIds.length > 0)
        {
            for(long typeId : typeIds)
            {
                // The fallbacks differ: negative computed values are allowed unless set otherwise
                // (fallback 1), while alerting on them is off unless set (fallback 0).
                boolean allowNegativeComputed = DateUtils2.getDao(computedModel.application).getConfigValue("ALLOW_NEGATIVE_COMPUTED", typeId, 1) == 1;
                boolean alertNegativeComputed = DateUtils2.getDao(computedModel.application).getConfigValue("ALERT_IF_NEGATIVE_COMPUTED", typeId, 0) == 1;
                String description = database.getInventoryTypeItemDao().getItemNameById(typeId);
                list.add(new ComputedAreas(typeId, description, Boolean.valueOf(allowNegativeComputed), Boolean.valueOf(alertNegativeComputed)));
            }
        }
        ShelfRule shelfRule = activity.viewModel.loadHeader();
        InventoryTransactionViewModel placesModel = activity.viewModel;
        // With no setting, the decimal place count falls back to 0.
        int decimalPlaces = DateUtils2.getDao(placesModel.application).getConfigValue("DECIMAL_PLACE_NUM", placesModel.inventoryTypeId, 0);
        // Only this last step touches views; all the values gathered above go to
        // TransactionViewSetup, which runs on the UI thread.
        activity.runOnUiThread(new TransactionViewSetup(activity, typeDescription, cycleDescription, referenceNumber, allowNegative, allowDecimal, editable, list, shelfRule, decimalPlaces));
    }

    public TransactionLoadRunnable(InventoryTransactionActivity inventorytransactionactivity)
    {
        activity = inventorytransactionactivity;
    }
}
