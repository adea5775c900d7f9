/*
 * Click handler that NearExpiryUiUpdater sets on the near-expiry screen's button. It clears the
 * stored quantity of the selected item under the current header through a pooled prepared
 * statement of the near-expiry DAO. It then reloads the items and redraws the same selected index.
 */
package app.inventory.listeners;

import android.view.View;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.dao.NearExpiryDao;

public final class NearExpiryDeleteListener implements View.OnClickListener {

    public final NearExpiryLoaderTask loader;

    public NearExpiryDeleteListener(NearExpiryLoaderTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View view) {
        var loaderTask = loader;
        var act = loaderTask.activity;
        // The value bound as the item id is the count field of the entry at selectedIndex, so
        // selectedIndex must lie within the items list.
        long itemId = act.viewModel.items.get(act.selectedIndex).count;
        NearExpiryDao dao = act.viewModel.database.getNearExpiryDao();
        long headerId = act.viewModel.headerId;
        // clears the quantity of the shown item within this header
        NearExpiryDao daoImpl = dao;
        // Room check that fails when a suspending transaction is in progress on this database,
        // since the write below is blocking.
        daoImpl.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = daoImpl.__preparedStmtOfClearItemQuantity.acquire();
        // Placeholder 1 takes the header id and placeholder 2 the item id, in that order.
        statement.bindLong(1, headerId);
        statement.bindLong(2, itemId);
        daoImpl.__db.beginTransaction();
        // setTransactionSuccessful is reached only if the update does not throw; otherwise
        // endTransaction rolls the change back.
        try {
            statement.executeUpdateDelete();
            daoImpl.__db.setTransactionSuccessful();
        } finally {
            // Both calls sit in finally, so the transaction is closed and the pooled statement
            // returned even when the update throws.
            daoImpl.__db.endTransaction();
            daoImpl.__preparedStmtOfClearItemQuantity.release(statement);
        }
        // The reload comes before showItem so that the cleared quantity is what gets displayed.
        act.reloadItems();
        act.showItem(act.selectedIndex);
    }
}
