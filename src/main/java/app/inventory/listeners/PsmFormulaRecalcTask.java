/*
 * Recomputes, on a worker thread, how PSM transactions are marked from formula totals, then sets
 * the activity's filter mode to 4. It collects the type ids of formulae with behavior 0 or 1,
 * appends the negative-allowed type ids, and loads the headers for the view model's store, cycle
 * and session. With no type ids, every header gets updateNegativeComputed(0). Otherwise each type
 * splits its item totals into negative and non-negative transaction ids, marked 1 and 0, stopping
 * after the first type with a negative total.
 */
package app.inventory.listeners;

import android.database.Cursor;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel;

import app.data.dao.InventoryCountRepository;
import app.data.dao.InventoryFormulaDao;
import app.data.ui.TransactionTotal;
import app.inventory.model.InventoryTransaction;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PsmFormulaRecalcTask implements Runnable {
    public final InventoryPsmActivity activity;

    public PsmFormulaRecalcTask(InventoryPsmActivity inventoryPsmActivity) {
        this.activity = inventoryPsmActivity;
    }

    @Override
    public final void run() {
        InventoryPsmActivity inventoryPsmActivity = this.activity;
        PsmViewModel viewModel = inventoryPsmActivity.viewModel;
        InventoryFormulaDao formulaDao = viewModel.database.getInventoryFormulaDao();
        InventoryCountRepository repository = viewModel.database.getTransactionTypeFormulaeDao();
        Objects.requireNonNull(formulaDao);
        // type ids of the formulae with behavior 0 or 1
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("\n        SELECT DISTINCT(type_id) FROM inventory_type_formulae WHERE behavior in (0, 1)\n    ",
                0);
        formulaDao.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(formulaDao.db, query, false, null);
        long[] typeIds;
        try {
            // The array is sized from the row count, so each row fills exactly one slot.
            typeIds = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                typeIds[index] = cursor.getLong(0);
                index++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        long[] concatLongArrays = app.util.helpers.AppUtils.concatLongArrays(typeIds, formulaDao.getNegativeAllowedTypeIds());
        List<InventoryTransaction> headersByKey = viewModel.database.getTransactionTypeFormulaeDao().getHeadersByKey(viewModel.storeCode, viewModel.cycleId, viewModel.sessionId);
        if (concatLongArrays.length == 0) {
            for (InventoryTransaction inventoryTransaction : headersByKey) {
                repository.updateNegativeComputed(0, inventoryTransaction.getId());
            }
        } else {
            int length = concatLongArrays.length;
            int i2 = 0;
            while (i2 < length) {
                long j = concatLongArrays[i2];
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                Iterator<TransactionTotal> it = formulaDao.getItemValues(j, viewModel.cycleId, viewModel.sessionId).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    TransactionTotal next = it.next();
                    // sign bit set: negative totals, including -0.0
                    long bits = Double.doubleToRawLongBits(next.getTotalPrice());
                    // Example: -2.5 has negative raw bits as a long and goes to the first list;
                    // 0.0 (bits 0) and 3.0 go to the second.
                    if (bits <= 0L && bits != 0L) {
                        arrayList.add(next.getTransactionId());
                    } else {
                        arrayList2.add(next.getTransactionId());
                    }
                }
                // Non-negative ids are written before the negative check, so they are marked 0
                // even for the type that ends the loop.
                if (arrayList2.size() > 0) {
                    repository.trackRelativesInRange(0, (Long[]) arrayList2.toArray(new Long[0]), viewModel.sessionId, viewModel.cycleId);
                }
                if (arrayList.size() > 0) {
                    repository.trackRelativesInRange(1, (Long[]) arrayList.toArray(new Long[0]), viewModel.sessionId, viewModel.cycleId);
                    // Leaves the loop over type ids, so types after the first one with a negative
                    // total are never processed.
                    break;
                }
                i2++;
            }
        }
        inventoryPsmActivity.setFilterMode(4);
    }
}
