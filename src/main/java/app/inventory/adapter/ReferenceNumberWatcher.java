/*
 * Checks each edit of a reference number against an allowed character set. Invalid text shows the
 * row's error and leaves the item and the database untouched. Valid text, including empty text,
 * hides the error and stores the text in item.code. When a listener is set, valid text is also
 * written to the transaction header with the item's id, and the activity's dataChanged flag is
 * raised. The write runs synchronously inside the text callback, once for every accepted change.
 */
package app.inventory.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.TransactionDaoImpl;
import app.data.dao.TransactionHeaderDao;
import app.data.ui.NamedRecord;
import app.inventory.listeners.ReferenceNumberListener;

import java.util.regex.Pattern;

public class ReferenceNumberWatcher implements TextWatcher {
    public final ReferenceNumberViewHolder viewHolder;
    public final NamedRecord item;
    public final ReferenceNumberAdapter.ReferenceTextListener listener;

    public ReferenceNumberWatcher(ReferenceNumberViewHolder viewHolder, NamedRecord item,
                                  ReferenceNumberAdapter.ReferenceTextListener listener) {
        this.viewHolder = viewHolder;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text always passes. Otherwise every character must be a letter, a digit, a space
        // or one of the listed punctuation marks, so "AB-12" passes and "AB~12" fails on the
        // tilde.
        if (s.length() != 0 && !Pattern.matches("^[a-zA-Z0-9\\ \\,\\.\\<\\>\\\\\\/\\?\\;\\:\\_" +
                "\\(\\)\\{\\}\\[\\]\\+\\-\\&\\%\\$\\#\\@\\!\\=\\'\\\"]*$", s.toString())) {
            viewHolder.errorText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.errorText.setVisibility(View.GONE);
            // The code is stored before the listener check, so the item keeps the text even when
            // there is no listener.
            item.code = s.toString();
            if (listener != null) {
                // The listener must be a ReferenceNumberListener; any other type throws a
                // ClassCastException here.
                ReferenceNumberActivity activity = ((ReferenceNumberListener) listener).activity;
                TransactionHeaderDao headerDao = InventoryModuleDatabase.getInstance(activity).getTransactionHeaderDao();
                long id = item.id;
                String code = item.code;
                TransactionDaoImpl dao = (TransactionDaoImpl) headerDao;
                dao.db.assertNotSuspendingTransaction();
                // acquire hands out the DAO's shared update statement, which must go back through
                // release once the update is done.
                androidx.sqlite.db.SupportSQLiteStatement statement = dao.updateReferenceNumberQuery.acquire();
                if (code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, code);
                }
                // Parameter 1 takes the code and parameter 2 takes the item's id.
                statement.bindLong(2, id);
                dao.db.beginTransaction();
                // endTransaction runs in the finally whatever executeUpdateDelete does, while
                // setTransactionSuccessful is reached only when the update does not throw.
                try {
                    statement.executeUpdateDelete();
                    dao.db.setTransactionSuccessful();
                } finally {
                    dao.db.endTransaction();
                    // hand the shared statement back so it can be reused
                    androidx.room.SharedSQLiteStatement sharedStatement = dao.updateReferenceNumberQuery;
                    sharedStatement.release(statement);
                }
                // Reached only when the update did not throw, so a failed write leaves dataChanged
                // as it was.
                activity.dataChanged = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
