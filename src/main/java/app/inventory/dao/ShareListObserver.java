/*
 * Copies each list emitted by the current transactions query into the holder's transactions
 * mediator, so observers of that mediator see every new result.
 */
package app.inventory.dao;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

public final class ShareListObserver implements Observer {
    public final ShareOfShelfHolder holder;

    public ShareListObserver(ShareOfShelfHolder shareOfShelfHolder) {
        this.holder = shareOfShelfHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        ShareOfShelfHolder shareOfShelfHolder = this.holder;
        // The cast is unchecked: any value that is not a List throws ClassCastException here, and
        // the list elements are not checked at all.
        List list = (List) obj;
        MediatorLiveData<List<ShareOfShelfTransactionHeader>> transactions = shareOfShelfHolder.transactions;
        transactions.setValue(list);
    }
}
