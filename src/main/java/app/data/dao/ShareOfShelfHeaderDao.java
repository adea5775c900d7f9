package app.data.dao;

import androidx.lifecycle.LiveData;

import app.inventory.model.ShareOfShelfTransactionWithDetails;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import java.util.List;

/**
 * DAO for share-of-shelf headers. observeByCycle returns LiveData, so observers get the list again
 * whenever Room sees the table change.
 */
public abstract class ShareOfShelfHeaderDao extends BaseEntityDao<ShareOfShelfTransactionHeader> {

    public abstract void insertAll(final List<ShareOfShelfTransactionWithDetails> headers, final long isManualUpdate, final boolean shouldCreateSkip);

    public abstract LiveData<List<ShareOfShelfTransactionHeader>> observeByCycle(Long cycleId);

    /** Headers sync has still to send (the dashboard's unsent data), re-read on every change. */
    public abstract LiveData<List<ShareOfShelfTransactionHeader>> observeUnsent();

    public abstract List<ShareOfShelfTransactionHeader> getAll();

    public abstract List<ShareOfShelfTransactionHeader> getAllActive();

    public abstract long getLastVersion();

    public abstract ShareOfShelfTransactionHeader findById(long id);

    /**
     * Deletes the header with this id (its details are deleted separately).
     */
    public void deleteById(long id) {
        delete(findById(id));
    }

}
