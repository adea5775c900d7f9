package app.data.dao;

import android.content.Context;

import app.inventory.model.DetailedTransaction;
import app.inventory.model.InventoryTransaction;

import java.util.List;

/**
 * Data Access Object for InventoryTransaction entities.
 * Provides methods to query and manage inventory transaction (header) data.
 */

public abstract class TransactionHeaderDao extends BaseEntityDao<InventoryTransaction> {
    public abstract void sync(Context context, List<DetailedTransaction> records, long moduleId, boolean saveNonMatches);

    public abstract void updateStatus(long ownerId, int status);

    public abstract InventoryTransaction getById(long id);

    public abstract void saveAll(List<InventoryTransaction> transactions);

    public abstract long countPending();

    public abstract List<InventoryTransaction> getAll();

    /**
     * cycleId is boxed and may be null, while isManage is a primitive long. How each filter
     * applies is left to the implementation.
     */
    public abstract List<InventoryTransaction> getByFilter(String type, Long cycleId, long isManage);
    public abstract boolean existsFor(long ownerId, long moduleId);

    /** Headers sync has still to send (the dashboard's unsent data), re-read on every change. */
    public abstract androidx.lifecycle.LiveData<List<InventoryTransaction>> observeUnsent();

    /**
     * The headers of one owner grouped into transactions: by cycle, or by date for headers without a
     * cycle. The label is the cycle's description (the date when there is none), the status the
     * highest of the group's headers, the modified date the latest one. Follows later changes.
     */
    public abstract androidx.lifecycle.LiveData<List<app.data.ui.ItemSummary>> getCycleSummaries(long ownerId);
}
