/*
 * Dialog button handler that marks one option as carried and removes its stored transaction rows.
 * On click it sets the option's carried amount to 1 and upserts a not-carried record built by the
 * adapter. It then runs four prepared delete statements of the DAO implementation in turn: osa
 * detail, detail, near-expiry detail and shelf detail. Each delete binds the adapter's owner id
 * first and the option's id second. Each runs in its own database transaction, so a failure rolls
 * back only that delete and skips the ones after it.
 */
package app.inventory.adapter;

import android.content.DialogInterface;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.dao.UserItemDao;
import app.data.ui.SelectableOption;
import app.inventory.model.ItemNotCarried;

import java.util.Objects;

public final class DeleteTransactionsListener implements DialogInterface.OnClickListener {
    public final NotCarriedAdapter adapter;
    public final SelectableOption item;

    public DeleteTransactionsListener(NotCarriedAdapter adapter, SelectableOption item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NotCarriedAdapter adapter = this.adapter;
        SelectableOption item = this.item;
        // Throws NullPointerException before anything is written when the listener was built
        // without an adapter.
        Objects.requireNonNull(adapter);
        // Must come before buildTransaction, which copies carriedAmount into the record; the
        // option object is also what the adapter binds, so the row's switch shows checked on its
        // next bind.
        item.carriedAmount = 1;
        ItemNotCarried transactionNotCarried = adapter.buildTransaction(item);
        InventoryModuleDatabase.getInstance(adapter.context).getTransactionNotCarriedDao().upsertAndReturnId(transactionNotCarried);

        UserItemDao osaDetailDao = InventoryModuleDatabase.getInstance(adapter.context).getTransactionNotCarriedDao();
        // The cast reaches the implementation's database and prepared statements directly; any
        // other UserItemDao implementation throws ClassCastException here.
        TransactionNotCarriedDaoImpl osaDetailDaoImpl = (TransactionNotCarriedDaoImpl) osaDetailDao;
        osaDetailDaoImpl.database.assertNotSuspendingTransaction();
        // The shared statement is taken from the DAO and must go back through release, done in the
        // finally block so it is returned even when the delete throws.
        SupportSQLiteStatement osaDetailStatement = osaDetailDaoImpl.deleteOsaDetailStatement.acquire();
        osaDetailStatement.bindLong(1, adapter.ownerId);
        osaDetailStatement.bindLong(2, item.id);
        // setTransactionSuccessful is reached only if executeUpdateDelete returns; on an exception
        // endTransaction rolls back and the exception leaves this method.
        osaDetailDaoImpl.database.beginTransaction();
        try {
            osaDetailStatement.executeUpdateDelete();
            osaDetailDaoImpl.database.setTransactionSuccessful();
        } finally {
            osaDetailDaoImpl.database.endTransaction();
            osaDetailDaoImpl.deleteOsaDetailStatement.release(osaDetailStatement);
        }

        UserItemDao detailDao = InventoryModuleDatabase.getInstance(adapter.context).getTransactionNotCarriedDao();
        TransactionNotCarriedDaoImpl detailDaoImpl = (TransactionNotCarriedDaoImpl) detailDao;
        detailDaoImpl.database.assertNotSuspendingTransaction();
        // Same steps as above; the delete before it is already committed and stays so if this one
        // fails.
        SupportSQLiteStatement detailStatement = detailDaoImpl.deleteDetailStatement.acquire();
        detailStatement.bindLong(1, adapter.ownerId);
        detailStatement.bindLong(2, item.id);
        detailDaoImpl.database.beginTransaction();
        try {
            detailStatement.executeUpdateDelete();
            detailDaoImpl.database.setTransactionSuccessful();
        } finally {
            detailDaoImpl.database.endTransaction();
            detailDaoImpl.deleteDetailStatement.release(detailStatement);
        }

        UserItemDao nearExpiryDetailDao = InventoryModuleDatabase.getInstance(adapter.context).getTransactionNotCarriedDao();
        TransactionNotCarriedDaoImpl nearExpiryDetailDaoImpl = (TransactionNotCarriedDaoImpl) nearExpiryDetailDao;
        nearExpiryDetailDaoImpl.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement nearExpiryDetailStatement = nearExpiryDetailDaoImpl.deleteNearExpiryDetailStatement.acquire();
        nearExpiryDetailStatement.bindLong(1, adapter.ownerId);
        nearExpiryDetailStatement.bindLong(2, item.id);
        nearExpiryDetailDaoImpl.database.beginTransaction();
        try {
            nearExpiryDetailStatement.executeUpdateDelete();
            nearExpiryDetailDaoImpl.database.setTransactionSuccessful();
        } finally {
            nearExpiryDetailDaoImpl.database.endTransaction();
            nearExpiryDetailDaoImpl.deleteNearExpiryDetailStatement.release(nearExpiryDetailStatement);
        }

        UserItemDao shelfDetailDao = InventoryModuleDatabase.getInstance(adapter.context).getTransactionNotCarriedDao();
        TransactionNotCarriedDaoImpl shelfDetailDaoImpl = (TransactionNotCarriedDaoImpl) shelfDetailDao;
        shelfDetailDaoImpl.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement shelfDetailStatement = shelfDetailDaoImpl.deleteShelfDetailStatement.acquire();
        shelfDetailStatement.bindLong(1, adapter.ownerId);
        shelfDetailStatement.bindLong(2, item.id);
        shelfDetailDaoImpl.database.beginTransaction();
        try {
            shelfDetailStatement.executeUpdateDelete();
            shelfDetailDaoImpl.database.setTransactionSuccessful();
        } finally {
            shelfDetailDaoImpl.database.endTransaction();
            shelfDetailDaoImpl.deleteShelfDetailStatement.release(shelfDetailStatement);
        }
    }
}
