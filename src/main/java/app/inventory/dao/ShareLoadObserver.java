/*
 * Runs when the holder's selected id changes. It detaches the previous transactions query from the
 * mediator, starts a new query for the current id, and attaches it with a fresh ShareListObserver.
 * Only one query feeds the mediator at a time.
 */
package app.inventory.dao;

import androidx.lifecycle.LiveData;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

public final class ShareLoadObserver implements Observer {
    public final ShareOfShelfHolder holder;

    public ShareLoadObserver(ShareOfShelfHolder shareOfShelfHolder) {
        this.holder = shareOfShelfHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        ShareOfShelfHolder shareOfShelfHolder = this.holder;
        // The emitted Long is not read again; the id comes from getSelectedId, which turns an
        // unset value into 0.
        Long l = (Long) obj;
        MediatorLiveData<List<ShareOfShelfTransactionHeader>> transactions = shareOfShelfHolder.transactions;
        LiveData<List<ShareOfShelfTransactionHeader>> liveData = shareOfShelfHolder.transactionsSource;
        // The old source must be passed to removeSource before the next line overwrites the field; after
        // that, no reference to it remains.
        transactions.removeSource(liveData);
        shareOfShelfHolder.transactionsSource = shareOfShelfHolder.database.getItemBarcodeDao().observeByCycle(shareOfShelfHolder.getSelectedId());
        // The new query's results reach observers only through this source, so the mediator shows
        // nothing until that query emits.
        transactions.addSource(shareOfShelfHolder.transactionsSource, new ShareListObserver(shareOfShelfHolder));
    }
}
