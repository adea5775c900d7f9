/*
 * Handles the swipe delete button on a near-expiry transaction row. It counts the owner's headers
 * in the database to learn whether this is the owner's only transaction. It then either shows a
 * message that the transaction cannot be deleted or a yes/cancel confirmation whose yes button
 * runs DeleteHeaderListener for that row's id.
 */
package app.inventory.callback;

import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.data.dao.NearExpiryTransactionDao;
import app.data.ui.ConfigEntry;
import app.ui.swipe.SwipeButtonCallback;
import app.util.helpers.AppUtils;

import java.util.List;

/**
 * Swipe delete handler: asks for confirmation or explains why the transaction cannot be deleted.
 */
public final class DeleteTransactionListener implements SwipeButtonCallback.OnButtonClickListener {

    public final NearExpiryListFragment fragment;

    public DeleteTransactionListener(NearExpiryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(SwipeButtonCallback.SwipeButton button, int position) {
        List<ConfigEntry> transactions = fragment.getTransactions();
        NearExpiryTransactionDao headerDao = InventoryModuleDatabase.getInstance(fragment.contextWrapper).getTransactionNearExpiryHeaderDao();
        long ownerId = fragment.ownerId;
        TransactionNearExpiryHeaderDaoImpl transactionDao = (TransactionNearExpiryHeaderDaoImpl) headerDao;
        // Counts all headers for the fragment's owner; the result decides whether the swiped row
        // is the only one.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM transaction_near_expiry_header WHERE owner_id = ?", 1);
        query.bindLong(1, ownerId);
        transactionDao.database.assertNotSuspendingTransaction();
        RoomDatabase database = transactionDao.database;
        Cursor cursor = DBUtil.query(database, query, false, null);
        int count;
        try {
            // An empty cursor is treated as a count of zero.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
        // Exactly one header counts as the only transaction; zero or more than one does not.
        boolean onlyTransaction = count == 1;
        // A position past the end of the list does nothing, so no dialog appears.
        if (position < transactions.size()) {
            ConfigEntry transaction = transactions.get(position);
            int status = transaction.mode;
            // Rows with mode 1 or 4 can always be deleted; any other mode can only be deleted when
            // it is the only transaction and the fragment allows that. For example, mode 2 with a
            // count of 1 and canDeleteOnlyTransaction true goes to confirmation, while mode 2 with
            // a count of 3 shows the cannot-delete message.
            if (status != 1 && status != 4 && (!onlyTransaction || !fragment.canDeleteOnlyTransaction())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.contextWrapper);
                builder.setMessage(R.string.cannot_delete_posted_transaction);
                builder.setPositiveButton(fragment.getString(R.string.ok), null);
                AppUtils.showDialog(fragment, builder.create());
            } else {
                long id = transaction.id;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.contextWrapper);
                builder.setTitle(R.string.delete_confirmation_title);
                builder.setMessage(R.string.delete_confirmation_body);
                // The id is taken from the swiped row itself, so the delete targets that row's
                // header and its details.
                builder.setPositiveButton(fragment.getString(R.string.yes), new DeleteHeaderListener(fragment, id));
                builder.setNegativeButton(fragment.getString(R.string.cancel), null);
                AppUtils.showDialog(fragment, builder.create());
            }
        }
    }

}
