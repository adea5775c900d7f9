package app.inventory.dao;

import androidx.lifecycle.LiveData;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import g0.v.d0_2;
import g0.v.g0_2;

import java.util.List;

/**
 * Registered against selectedId by ShareOfShelfHolder's constructor.
 */
public final class ShareLoadObserver implements g0_2 {
    public final ShareOfShelfHolder holder;

    public ShareLoadObserver(ShareOfShelfHolder shareOfShelfHolder) {
        this.holder = shareOfShelfHolder;
    }

    @Override
    public final void a(Object obj) {
        ShareOfShelfHolder shareOfShelfHolder = this.holder;
        Long l = (Long) obj;
        d0_2<List<ShareOfShelfTransactionHeader>> transactions = shareOfShelfHolder.transactions;
        LiveData<List<ShareOfShelfTransactionHeader>> liveData = shareOfShelfHolder.transactionsSource;
        // The old source must be passed to o before the next line overwrites the field; after
        // that, no reference to it remains.
        transactions.o(liveData);
        // Uses getSelectedId, so an unset selection queries id 0.
        shareOfShelfHolder.transactionsSource = shareOfShelfHolder.database.getItemBarcodeDao().getHeadersById(shareOfShelfHolder.getSelectedId());
        transactions.n(shareOfShelfHolder.transactionsSource, new ShareListObserver(shareOfShelfHolder));
    }
}
