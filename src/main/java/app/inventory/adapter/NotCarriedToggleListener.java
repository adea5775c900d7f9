/*
 * Handles the not-carried switch for one item. While SyncServiceV2 is running, it first counts the
 * item's details under this owner's headers with status 2, 6 or 14 across four transaction tables.
 * Any count shows a blocking notice and drops the change. If the check passes, checking the switch
 * stores the item with carriedAmount 0 and raises a preference flag. Unchecking it counts the
 * item's uses in status-1 headers of the cycles chosen by the NOT_CARRIED_CYCLE_BASIS setting. Any
 * use asks a yes/no question; otherwise the item is stored with carriedAmount 1.
 */
package app.inventory.adapter;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CompoundButton;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.TransactionNotCarriedDaoImpl;
import app.data.dao.UserItemDao;
import app.data.ui.SelectableOption;

public final class NotCarriedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotCarriedAdapter host;
    public final SelectableOption item;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotCarriedAdapter notCarriedAdapter = this.host;
        SelectableOption item = this.item;
        // Outside a running sync the pending check is skipped, and the change goes straight to the
        // branches below.
        if (SyncServiceV2.isRunning()) {
            // the item is part of a transaction that is still waiting to be synced
            UserItemDao itemDao = InventoryModuleDatabase.getInstance(notCarriedAdapter.context).getUserItemDao();
            long ownerId = notCarriedAdapter.ownerId;
            long itemId = item.id;
            TransactionNotCarriedDaoImpl daoImpl = (TransactionNotCarriedDaoImpl) itemDao;
            // Each of the four arms counts the item's rows in one detail table and groups by item
            // id, so an arm with no match returns no row. UNION ALL keeps every arm's count, and
            // SUM adds them. When no arm returns a row, the sum is NULL.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT SUM(ctr) FROM ( SELECT COUNT(*) ctr FROM transaction_osa_header toh JOIN transaction_osa_detail tod ON tod.header_id = toh.id WHERE toh.status IN (2,6,14) AND tod.item_id = ? AND toh.owner_id = ? GROUP BY tod.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_near_expiry_detail tned LEFT JOIN transaction_near_expiry_header tneh ON tneh.owner_id = ?  WHERE tneh.status IN (2,6,14) AND tned.item_id = ? AND tned.header_id = tneh.id GROUP BY tned.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_details td LEFT JOIN transaction_headers th ON th.owner_id = ? WHERE th.status IN (2,6,14) AND td.item_id = ? AND td.header_id = th.id GROUP BY td.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_share_of_shelf_details tsosd LEFT JOIN transaction_share_of_shelf_header tsosh ON tsosh.owner_id = ? WHERE tsosh.status IN (2,6,14) AND tsosd.item_id = ? AND tsosd.header_id = tsosh.id GROUP BY tsosd.item_id )",
                    8);
            // The binds follow the placeholder order. The first arm tests item then owner; the
            // other three test owner then item. That gives item, owner, owner, item, owner, item,
            // owner, item.
            query.bindLong(1, itemId);
            query.bindLong(2, ownerId);
            query.bindLong(3, ownerId);
            query.bindLong(4, itemId);
            query.bindLong(5, ownerId);
            query.bindLong(6, itemId);
            query.bindLong(7, ownerId);
            query.bindLong(8, itemId);
            daoImpl.database.assertNotSuspendingTransaction();
            Cursor cursor = androidx.room.util.DBUtil.query(daoImpl.database, query, false, null);
            boolean pendingSync;
            try {
                // A missing row or a zero sum means nothing is waiting.
                pendingSync = cursor.moveToFirst() && cursor.getInt(0) != 0;
            } finally {
                cursor.close();
                query.release();
            }
            if (pendingSync) {
                androidx.appcompat.app.AlertDialog.Builder niceDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(notCarriedAdapter.context);
                niceDialogBuilder.setMessage(notCarriedAdapter.context.getString(R.string.on_going_sync_message));
                niceDialogBuilder.setPositiveButton(notCarriedAdapter.context.getString(R.string.ok), new DialogConfirmListener(notCarriedAdapter));
                // A non-cancelable dialog can only be closed through its button.
                niceDialogBuilder.setCancelable(false);
                Dialog dialog = niceDialogBuilder.create();
                // A failure to show the dialog is swallowed, and the return below still drops the
                // change.
                try {
                    dialog.show();
                } catch (Exception ignored) {
                    // the dialog could not be shown; nothing else to do
                }
                // The switch has already moved, but carriedAmount and the stored transactions stay
                // as they were.
                return;
            }
        }
        if (isChecked) {
            // Checking sets carriedAmount to 0, and unchecking without any uses sets it to 1.
            item.carriedAmount = 0L;
            notCarriedAdapter.insertIfAbsent(notCarriedAdapter.buildTransaction(item));
            // commit writes synchronously. The flag is raised only on this checked path, never
            // when unchecking.
            notCarriedAdapter.sharedPreferences.edit().putBoolean("NOT_CARRIED_HAS_UPDATE", true).commit();
        } else {
            // the item is already used in an open transaction of the current cycle
            UserItemDao itemDao = InventoryModuleDatabase.getInstance(notCarriedAdapter.context).getUserItemDao();
            long ownerId = notCarriedAdapter.ownerId;
            long itemId = item.id;
            TransactionNotCarriedDaoImpl daoImpl = (TransactionNotCarriedDaoImpl) itemDao;
            // Same shape as the pending query, but it counts only status-1 headers. It keeps
            // cycles whose start date (setting value 0) or end date (value 1) is on or after the
            // date of device_created_datetime. Any other setting value makes the CASE NULL, so no
            // cycle matches and the count is zero.
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT SUM(ctr) FROM ( SELECT COUNT(*) ctr FROM transaction_osa_header toh JOIN transaction_osa_detail tod ON tod.header_id = toh.id WHERE cycle_id IN (SELECT cy.id FROM cycles cy              JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'             WHERE DATE(device_created_datetime) <=              CASE stg.value             WHEN 0 THEN DATE(cy.start_date)             WHEN 1 THEN DATE(cy.end_date)             END) AND tod.item_id = ? AND toh.owner_id = ? AND toh.status = 1 GROUP BY tod.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_near_expiry_detail tned LEFT JOIN transaction_near_expiry_header tneh ON tneh.owner_id = ?  AND tneh.cycle_id IN (SELECT cy.id FROM cycles cy              JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'             WHERE DATE(device_created_datetime) <=              CASE stg.value             WHEN 0 THEN DATE(cy.start_date)             WHEN 1 THEN DATE(cy.end_date)             END) WHERE tned.item_id = ? AND tneh.status = 1 AND tned.header_id = tneh.id GROUP BY tned.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_details td LEFT JOIN transaction_headers th ON th.owner_id = ? AND th.cycle_id IN (SELECT cy.id FROM cycles cy              JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'             WHERE DATE(device_created_datetime) <=              CASE stg.value             WHEN 0 THEN DATE(cy.start_date)             WHEN 1 THEN DATE(cy.end_date)             END) WHERE td.item_id = ? AND th.status = 1 AND td.header_id = th.id GROUP BY td.item_id  UNION ALL  SELECT COUNT(*) ctr FROM transaction_share_of_shelf_details tsosd LEFT JOIN transaction_share_of_shelf_header tsosh ON tsosh.owner_id = ? AND tsosh.cycle_id IN (SELECT cy.id FROM cycles cy              JOIN settings stg ON stg.code = 'NOT_CARRIED_CYCLE_BASIS'             WHERE DATE(device_created_datetime) <=              CASE stg.value             WHEN 0 THEN DATE(cy.start_date)             WHEN 1 THEN DATE(cy.end_date)             END) WHERE tsosd.item_id = ? AND tsosh.status = 1 AND tsosd.header_id = tsosh.id GROUP BY tsosd.item_id )",
                    8);
            query.bindLong(1, itemId);
            query.bindLong(2, ownerId);
            query.bindLong(3, ownerId);
            query.bindLong(4, itemId);
            query.bindLong(5, ownerId);
            query.bindLong(6, itemId);
            query.bindLong(7, ownerId);
            query.bindLong(8, itemId);
            daoImpl.database.assertNotSuspendingTransaction();
            Cursor cursor = androidx.room.util.DBUtil.query(daoImpl.database, query, false, null);
            // inUse starts true and is cleared only on a missing row or a zero sum, the same test
            // as the pending check turned around.
            boolean inUse = true;
            try {
                if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                    inUse = false;
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (inUse) {
                androidx.appcompat.app.AlertDialog.Builder niceDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(notCarriedAdapter.context);
                niceDialogBuilder.setTitle(notCarriedAdapter.context.getString(R.string.item_being_used_title));
                niceDialogBuilder.setMessage(notCarriedAdapter.context.getString(R.string.item_being_used_body));
                // Yes hands the item to DeleteTransactionsListener, and No redraws every row
                // through DialogDismissListener. carriedAmount is not changed here in either case.
                niceDialogBuilder.setPositiveButton(notCarriedAdapter.context.getString(R.string.yes), new DeleteTransactionsListener(notCarriedAdapter, item));
                niceDialogBuilder.setNegativeButton(notCarriedAdapter.context.getString(R.string.no), new DialogDismissListener(notCarriedAdapter));
                niceDialogBuilder.setCancelable(false);
                Dialog dialog = niceDialogBuilder.create();
                try {
                    dialog.show();
                } catch (Exception ignored) {
                    // the dialog could not be shown; nothing else to do
                }
            } else {
                // No uses were found, so the item is stored right away, and no preference flag is
                // written.
                item.carriedAmount = 1L;
                notCarriedAdapter.insertIfAbsent(notCarriedAdapter.buildTransaction(item));
            }
        }
    }

    public NotCarriedToggleListener(NotCarriedAdapter notCarriedAdapter, SelectableOption selectableOption) {
        this.host = notCarriedAdapter;
        this.item = selectableOption;
    }
}
