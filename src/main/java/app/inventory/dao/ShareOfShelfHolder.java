package app.inventory.dao;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import g0.v.d0_2;
import g0.v.f0_2;

import java.util.List;

/**
 * Keeps the selected id and the transaction list built from it.
 */
public class ShareOfShelfHolder {
    public InventoryModuleDatabase database;
    public f0_2<Long> selectedId;
    public d0_2<List<ShareOfShelfTransactionHeader>> transactions = new d0_2<>();
    public LiveData<List<ShareOfShelfTransactionHeader>> transactionsSource;

    public ShareOfShelfHolder(Context context) {
        new f0_2<>();
        this.selectedId = new f0_2<>();
        new f0_2<>();
        new f0_2<>();
        new f0_2<>();
        new f0_2<>();
        this.database = InventoryModuleDatabase.getInstance(context);
        // transactionsSource stays null until ShareLoadObserver first runs.
        this.transactions.n(this.selectedId, new ShareLoadObserver(this));
    }

    public long getSelectedId() {
        Long l = this.selectedId.d();
        // An unset selection reads as 0.
        return l == null ? 0L : l.longValue();
    }
}
