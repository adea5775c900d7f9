/*
 * Checks on a background thread whether a near-expiry transaction header exists with status 7 and
 * whether it has any detail rows, then hands the outcome to the main thread. Both lookups go
 * through the module database's DAOs as raw Room queries. A message is built only when the header
 * is found but no detail is found. NearExpiryNavigateRunnable is then posted to the main looper
 * with that message, or null, and the header id, so the UI work runs on the main thread.
 */
package app.inventory.callback;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.NearExpiryDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;

/**
 * Background runnable that checks the transaction's header and details and posts
 * the result to the main thread.
 */
public final class CheckTransactionRunnable implements Runnable {

    public final NearExpiryListFragment fragment;
    public final long headerId;

    public CheckTransactionRunnable(NearExpiryListFragment fragment, long headerId) {
        this.fragment = fragment;
        this.headerId = headerId;
    }

    @Override
    public void run() {
        TransactionNearExpiryHeaderDaoImpl transactionDao =
                (TransactionNearExpiryHeaderDaoImpl) InventoryModuleDatabase.getInstance(fragment.contextWrapper).getTransactionNearExpiryHeaderDao();
        // Pooled Room query with one bind slot; it must be released after use, which the finally
        // block below does.
        RoomSQLiteQuery headerQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM transaction_near_expiry_header WHERE id = ? AND status = 7", 1);
        headerQuery.bindLong(1, headerId);
        // Room check that fails if called from inside a suspending transaction, so this blocking
        // query runs outside one.
        transactionDao.database.assertNotSuspendingTransaction();
        RoomDatabase database = transactionDao.database;
        Cursor cursor = DBUtil.query(database, headerQuery, false, null);
        boolean headerFound;
        try {
            // True only when a matching row exists and its first column is non-zero; no row gives
            // false.
            headerFound = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            // Closing the cursor and releasing the query in finally keeps both from leaking even
            // if reading the row throws.
            cursor.close();
            headerQuery.release();
        }
        NearExpiryDao detailDao =
                (NearExpiryDao) InventoryModuleDatabase.getInstance(fragment.contextWrapper).getNearExpiryDao();
        RoomSQLiteQuery detailQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM transaction_near_expiry_detail WHERE header_id = ?", 1);
        detailQuery.bindLong(1, headerId);
        detailDao.database.assertNotSuspendingTransaction();
        Cursor detailCursor = DBUtil.query(detailDao.database, detailQuery, false, null);
        boolean detailsFound;
        try {
            detailsFound = detailCursor.moveToFirst() && detailCursor.getInt(0) != 0;
        } finally {
            detailCursor.close();
            detailQuery.release();
        }
        // Only the header-without-details case produces a message; every other combination passes
        // null to the navigate step.
        String message = headerFound && !detailsFound ? fragment.getString(R.string.transaction_has_no_details) : null;
        // Posting to the main looper keeps the navigation and any message display on the UI
        // thread, since this runnable runs on a worker.
        new Handler(Looper.getMainLooper()).post(new NearExpiryNavigateRunnable(fragment, message, headerId));
    }

}
