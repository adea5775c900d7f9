/*
 * Turns every row of a caller-supplied query into a FormSubmission object when call() runs. The
 * DAO and the already-bound query are fixed at construction, and only the DAO's database field is
 * used. Each call() runs the query on the calling thread, finds each expected column by name once,
 * and copies every row field by field into a list. The cursor is closed in finally, but the query
 * is left acquired, so the same instance can be called again; the query is released only in
 * finalize.
 */
package app.attendance.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.attendance.entry.FormSubmission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AttendanceFormCallable implements Callable<List<FormSubmission>> {

    /**
     * Only its database field is read, as the connection the query runs against.
     */
    public final FormTransactionDao formDao;
    /**
     * Arrives with its SQL and arguments already bound; nothing here binds it, and it must not be
     * used after finalize has released it.
     */
    public final RoomSQLiteQuery query;

    public AttendanceFormCallable(FormTransactionDao formDao, RoomSQLiteQuery query) {
        this.formDao = formDao;
        this.query = query;
    }

    @Override
    public List<FormSubmission> call() throws Exception {

        // Runs synchronously with no cancellation signal; any SQL error leaves call() as the
        // declared Exception before the try block is entered.
        final Cursor _cursor = DBUtil.query(formDao.database, query, false, null);
        try {
            // Columns are resolved by name once, before the loop. If the query lacks any of these
            // seventeen columns, getColumnIndexOrThrow throws IllegalArgumentException, so the SQL
            // must return every one of them, for example through SELECT *.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

            final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");

            final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");

            final int _cursorIndexOfAttendanceInId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_in_id");

            final int _cursorIndexOfTransactionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_code");

            final int _cursorIndexOfIsRequiredAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_required_answered");

            final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finalized");

            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");

            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");

            final int _cursorIndexOfApprovedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_by");

            final int _cursorIndexOfApprovalRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_remarks");

            final int _cursorIndexOfApprovedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_date");

            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");

            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date");

            final int _cursorIndexOfPostedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "posted_date");

            final int _cursorIndexOfNewEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "new_entry");

            final int _cursorIndexOfForSending = CursorUtil.getColumnIndexOrThrow(_cursor, "for_sending");

            // Sized from the row count so the list never has to grow; a query with no rows gives
            // an empty list, never null.
            final List<FormSubmission> _result = new ArrayList<FormSubmission>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FormSubmission _item;
                _item = new FormSubmission();
                final long _tmpId;
                // getLong and getInt read a SQL NULL as 0, so the primitive fields cannot tell a
                // missing value from a real zero.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpHostId;
                _tmpHostId = _cursor.getLong(_cursorIndexOfHostId);
                _item.setHostId(_tmpHostId);
                final long _tmpFormId;
                _tmpFormId = _cursor.getLong(_cursorIndexOfFormId);
                _item.setFormId(_tmpFormId);
                final Long _tmpAttendanceInId;
                // attendance_in_id is the only numeric column treated as nullable. Checking isNull
                // first keeps a NULL as a null Long instead of the 0 that getLong would give.
                if (_cursor.isNull(_cursorIndexOfAttendanceInId)) {
                    _tmpAttendanceInId = null;
                } else {
                    _tmpAttendanceInId = _cursor.getLong(_cursorIndexOfAttendanceInId);
                }
                _item.setAttendanceInId(_tmpAttendanceInId);
                final String _tmpTransactionCode;
                // getString returns null for a NULL column, so the string fields need no isNull
                // check.
                _tmpTransactionCode = _cursor.getString(_cursorIndexOfTransactionCode);
                _item.setTransactionCode(_tmpTransactionCode);
                final int _tmpIsRequiredAnswered;
                _tmpIsRequiredAnswered = _cursor.getInt(_cursorIndexOfIsRequiredAnswered);
                _item.setIsRequiredAnswered(_tmpIsRequiredAnswered);
                final int _tmpIsFinalized;
                _tmpIsFinalized = _cursor.getInt(_cursorIndexOfIsFinalized);
                _item.setIsFinalized(_tmpIsFinalized);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final String _tmpApprovedBy;
                _tmpApprovedBy = _cursor.getString(_cursorIndexOfApprovedBy);
                _item.setApprovedBy(_tmpApprovedBy);
                final String _tmpApprovalRemarks;
                _tmpApprovalRemarks = _cursor.getString(_cursorIndexOfApprovalRemarks);
                _item.setApprovalRemarks(_tmpApprovalRemarks);
                final String _tmpApprovedDate;
                _tmpApprovedDate = _cursor.getString(_cursorIndexOfApprovedDate);
                _item.setApprovedDate(_tmpApprovedDate);
                final String _tmpCreatedDate;
                _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
                _item.setCreatedDate(_tmpCreatedDate);
                final String _tmpModifiedDate;
                _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
                _item.setModifiedDate(_tmpModifiedDate);
                final String _tmpPostedDate;
                _tmpPostedDate = _cursor.getString(_cursorIndexOfPostedDate);
                _item.setPostedDate(_tmpPostedDate);
                final int _tmpNewEntry;
                _tmpNewEntry = _cursor.getInt(_cursorIndexOfNewEntry);
                _item.setNewEntry(_tmpNewEntry);
                final int _tmpForSending;
                _tmpForSending = _cursor.getInt(_cursorIndexOfForSending);
                _item.setForSending(_tmpForSending);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or a getter throws, so the cursor is always freed,
            // while the query stays acquired for later calls.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query to Room's shared pool once the object is collected; until then, every
        // call() reruns the same SQL with the same bindings.
        query.release();
    }
}
