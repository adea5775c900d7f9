/*
 * Deletes a near-expiry transaction header and then its detail rows when the confirm button is
 * clicked. Each delete uses a pooled compiled statement from its DAO, bound to the header id and
 * run in its own database transaction. The two transactions are separate, so the header deletion
 * is committed before the detail deletion starts.
 */
package app.inventory.callback;

import android.content.DialogInterface;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.NearExpiryDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;

/**
 * Dialog click listener that deletes the near-expiry header and its details.
 */
public final class DeleteHeaderListener implements DialogInterface.OnClickListener {

    public final NearExpiryListFragment fragment;
    public final long headerId;

    public DeleteHeaderListener(NearExpiryListFragment fragment, long headerId) {
        this.fragment = fragment;
        this.headerId = headerId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransactionNearExpiryHeaderDaoImpl transactionDao =
                (TransactionNearExpiryHeaderDaoImpl) InventoryModuleDatabase.getInstance(fragment.contextWrapper).getTransactionNearExpiryHeaderDao();
        transactionDao.database.assertNotSuspendingTransaction();
        // The compiled statement is pooled by the DAO and must be released, which the finally
        // block does.
        SupportSQLiteStatement headerStatement = transactionDao.deleteHeaderStatement.acquire();
        headerStatement.bindLong(1, headerId);
        transactionDao.database.beginTransaction();
        try {
            headerStatement.executeUpdateDelete();
            // Marking success before endTransaction commits the delete; if executeUpdateDelete
            // throws, endTransaction rolls it back.
            transactionDao.database.setTransactionSuccessful();
        } finally {
            // endTransaction and the statement release run in finally so the transaction is always
            // closed and the statement returned to the pool.
            transactionDao.database.endTransaction();
            transactionDao.deleteHeaderStatement.release(headerStatement);
        }
        NearExpiryDao detailDao =
                (NearExpiryDao) InventoryModuleDatabase.getInstance(fragment.contextWrapper).getNearExpiryDao();
        detailDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement detailStatement = detailDao.deleteDetailsStatement.acquire();
        // Binds the same header id, so only the details belonging to the deleted header are
        // removed.
        detailStatement.bindLong(1, headerId);
        detailDao.database.beginTransaction();
        try {
            detailStatement.executeUpdateDelete();
            detailDao.database.setTransactionSuccessful();
        } finally {
            detailDao.database.endTransaction();
            detailDao.deleteDetailsStatement.release(detailStatement);
        }
    }

}
