/*
 * Holds the selected cycle id and a MediatorLiveData of share-of-shelf headers that follows it.
 * Changing selectedId makes ShareLoadObserver swap transactionsSource for a query on the new id,
 * and ShareListObserver forwards that query's lists into transactions. As MediatorLiveData works,
 * its sources are observed only while transactions itself has active observers.
 */
package app.inventory.dao;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class ShareOfShelfHolder {
    public InventoryModuleDatabase database;
    public MutableLiveData<Long> selectedId;
    public MediatorLiveData<List<ShareOfShelfTransactionHeader>> transactions = new MediatorLiveData<>();
    /**
     * The query currently feeding transactions. It is null until selectedId first emits and is
     * replaced only by ShareLoadObserver.
     */
    public LiveData<List<ShareOfShelfTransactionHeader>> transactionsSource;

    public ShareOfShelfHolder(Context context) {
        new MutableLiveData<>();
        this.selectedId = new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        // The database is set before selectedId is registered as a source, so ShareLoadObserver
        // always finds it when it builds a query.
        this.database = InventoryModuleDatabase.getInstance(context);
        this.transactions.addSource(this.selectedId, new ShareLoadObserver(this));
    }

    public long getSelectedId() {
        Long l = this.selectedId.getValue();
        // An unset id reads as 0, so a query can still be built before any id is chosen.
        return l == null ? 0L : l.longValue();
    }
}
