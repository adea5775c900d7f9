package app.inventory.dao;

import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader;

import g0.v.d0_2;
import g0.v.g0_2;

import java.util.List;

/**
 * Forwards each received list to the holder's transactions.
 */
public final class ShareListObserver implements g0_2 {
    public final ShareOfShelfHolder holder;

    public ShareListObserver(ShareOfShelfHolder shareOfShelfHolder) {
        this.holder = shareOfShelfHolder;
    }

    @Override
    public final void a(Object obj) {
        ShareOfShelfHolder shareOfShelfHolder = this.holder;
        // The value is cast unchecked; a non-List value throws ClassCastException.
        List list = (List) obj;
        d0_2<List<ShareOfShelfTransactionHeader>> transactions = shareOfShelfHolder.transactions;
        // The list is passed on as is, with no copy or filtering.
        transactions.j(list);
    }
}
