/*
 * Fills in each area row of a list for the area list screen, changing the rows in place. For every
 * ListItemModel, a Room query counts the distinct items recorded in transaction details for the
 * activity's owner and cycle and the row's type, and that count is stored in stateCode. Each row
 * also gets an Intent that opens InventoryTransactionActivity with the row's header id, type id
 * and title, the owner id and the user name. The same list instance comes back, so the class can
 * serve as a mapping function over an observed list.
 */
package app.inventory.listeners;

import android.content.Intent;
import android.database.Cursor;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.InventoryItemDaoImpl;
import app.data.dao.SkuDisplayDao;
import app.data.ui.ListItemModel;

import java.util.List;

public final class AreaItemMapper
    implements Function
{
    public final InventoryAreaListActivity activity;

    public final String userName;

    @Override
    public final Object apply(Object obj)
    {
        List list = (List)obj;
        // Every element must be a ListItemModel; any other element type throws ClassCastException
        // at this cast.
        for(ListItemModel item : (List<ListItemModel>)list)
        {
            // number of distinct items counted for this type in the current cycle
            SkuDisplayDao dao = InventoryModuleDatabase.getInstance(activity).getInventoryTypeDao();
            long ownerId = activity.getOwnerId();
            Long cycleId = activity.getCycleId();
            long typeId = item.itemId;
            InventoryItemDaoImpl daoImpl = (InventoryItemDaoImpl)dao;
            // The inner query collapses detail rows to one per item_id, so the outer COUNT gives
            // distinct items. For example, detail rows for items 5, 5 and 9 yield 2.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(" SELECT COUNT(*) FROM (SELECT td.item_id FROM transaction_details td JOIN transaction_headers th ON th.id = td.header_id WHERE th.owner_id = ? AND th.cycle_id = ? AND th.type_id = ? GROUP BY td.item_id)", 3);
            query.bindLong(1, ownerId);
            // A null cycle binds SQL NULL, and th.cycle_id = NULL is never true, so the subquery
            // is empty and the count is 0.
            if(cycleId == null)
            {
                query.bindNull(2);
            }
            else
            {
                query.bindLong(2, cycleId);
            }
            query.bindLong(3, typeId);
            daoImpl.database.assertNotSuspendingTransaction();
            RoomDatabase database = daoImpl.database;
            int count = 0;
            Cursor cursor = DBUtil.query(database, query, false, null);
            try
            {
                if(cursor.moveToFirst())
                {
                    count = cursor.getInt(0);
                }
            }
            finally
            {
                // The cursor and the pooled query are released even if reading fails, and count
                // stays 0 when no row comes back.
                cursor.close();
                query.release();
            }
            item.stateCode = count;
            long headerId = item.headerId;
            long inventoryTypeId = item.itemId;
            long owner = activity.getOwnerId();
            String title = item.name;
            item.intent = new Intent(activity, InventoryTransactionActivity.class).putExtra("paramHeaderId", headerId)
                    .putExtra("paramInventoryTypeId", inventoryTypeId).putExtra("paramOwnerId", owner).putExtra("paramUser", userName)
                    .putExtra("paramModuleTitle", title);
        }
        return list;
    }

    public AreaItemMapper(InventoryAreaListActivity inventoryarealistactivity, String s)
    {
        activity = inventoryarealistactivity;
        userName = s;
    }
}
