/*
 * Reacts to each new near-expiry transaction list: it submits the list to the fragment's adapter,
 * refreshes the empty state, then checks for unread transactions of the current owner. Unread
 * means message_read = 0 and either status 9, 10 or 11, or status 3, 7 or 8 recorded by a
 * different user. If one is found it shows a VoidedTransactionDialog for NEAR_EXPIRY_MODULE,
 * replacing any earlier copy under the same tag.
 */
package app.inventory.callback;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.common.privacy.VoidedTransactionDialog;
import app.data.dao.NearExpiryTransactionDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;

import java.util.List;

public final class NearExpiryObserver implements androidx.lifecycle.Observer {
    public final NearExpiryListFragment fragment;

    public NearExpiryObserver(NearExpiryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NearExpiryListFragment fragment = this.fragment;
        List list = (List) obj;
        // The null second argument means no callback runs once the diff is applied.
        fragment.adapter.submitList(list, null);
        fragment.updateEmptyState();
        NearExpiryTransactionDao dao = InventoryModuleDatabase.getInstance(fragment.context).getNearExpiryTransactionDao();
        long ownerId = fragment.ownerId;
        long userId = fragment.userId;
        TransactionNearExpiryHeaderDaoImpl daoImpl = (TransactionNearExpiryHeaderDaoImpl) dao;
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM transaction_near_expiry_header WHERE message_read = 0 AND owner_id = ? AND (status IN (9,10,11) OR (status IN (3, 7, 8) AND user_id != ?)) ",
                2);
        // Slot 1 is the owner id, slot 2 the user id whose own status 3, 7 and 8 rows are
        // excluded.
        query.bindLong(1, ownerId);
        query.bindLong(2, userId);
        daoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(daoImpl.database, query, false, null);
        boolean hasUnread;
        try {
            // Found when the first row's first column is non-zero; an empty result shows no
            // dialog.
            hasUnread = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
        if (hasUnread) {
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removing any earlier dialog in the same transaction keeps at most one tagged copy
            // showing as the list keeps changing.
            Fragment previous = fragment.getParentFragmentManager().findFragmentByTag("VOIDED_TRANSACTION_DIALOG_TAG");
            if (previous != null) {
                transaction.remove(previous);
            }
            VoidedTransactionDialog dialog = new VoidedTransactionDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("OWNER_ID", fragment.ownerId);
            bundle.putString("MODULE", "NEAR_EXPIRY_MODULE");
            dialog.setArguments(bundle);
            // show(transaction, tag) adds the dialog and commits, so the removal above is applied
            // together with the add.
            dialog.show(transaction, "VOIDED_TRANSACTION_DIALOG_TAG");
        }
    }
}
