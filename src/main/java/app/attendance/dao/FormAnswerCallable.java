/*
 * Runs a caller-supplied, already-bound query when call() is invoked and maps each row into a
 * FormAnswer by copying seven columns looked up by name. The DAO supplies only the database. The
 * cursor is closed in finally, but the query is released only in finalize, so the same callable
 * can run more than once.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.entry.FormAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FormAnswerCallable implements Callable<List<FormAnswer>> {

    public final FormTransactionDao formDao;
    /**
     * Must select every column looked up below, or getColumnIndexOrThrow throws
     * IllegalArgumentException before any row is read.
     */
    public final RoomSQLiteQuery query;

    public FormAnswerCallable(FormTransactionDao formDao, RoomSQLiteQuery query) {
        this.formDao = formDao;
        this.query = query;
    }

    @Override
    public List<FormAnswer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(formDao.database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

            final int _cursorIndexOfFormTxnId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_txn_id");

            final int _cursorIndexOfFormFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_field_id");

            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");

            final int _cursorIndexOfRowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "row_num");

            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");

            final int _cursorIndexOfForSending = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sending");

            final List<FormAnswer> _result = new ArrayList<FormAnswer>(_cursor.getCount());
            // An empty result gives an empty list. Numeric columns read NULL as 0, and answer
            // reads NULL as null.
            while (_cursor.moveToNext()) {
                final FormAnswer _item;
                _item = new FormAnswer();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpFormTxnId;
                _tmpFormTxnId = _cursor.getLong(_cursorIndexOfFormTxnId);
                _item.setFormTxnId(_tmpFormTxnId);
                final long _tmpFormFieldId;
                _tmpFormFieldId = _cursor.getLong(_cursorIndexOfFormFieldId);
                _item.setFormFieldId(_tmpFormFieldId);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                _item.setAnswer(_tmpAnswer);
                final int _tmpRowNum;
                _tmpRowNum = _cursor.getInt(_cursorIndexOfRowNum);
                _item.setRowNum(_tmpRowNum);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpForSending;
                _tmpForSending = _cursor.getInt(_cursorIndexOfForSending);
                _item.setForSending(_tmpForSending);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Freed on both success and failure; the query itself stays acquired for later calls.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query to Room's pool when the object is collected; call() must not run after
        // this.
        query.release();
    }
}
