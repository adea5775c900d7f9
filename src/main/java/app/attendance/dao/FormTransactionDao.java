/*
 * Reads and writes form transactions and their answer rows in a Room-managed SQLite database,
 * along with the form definitions and mapping rows they refer to. The constructor builds insert
 * adapters, which bind entity getters to positional parameters, and shared update and delete
 * statements. The methods that use those statements acquire them, bind them, run them inside a
 * database transaction and release them. The two static methods collect rows flagged for_sending
 * and rewrite their local ids to host ids before returning them. listFormItems joins forms,
 * mappings, the attendance's store and its transactions to work out which forms apply to one
 * attendance.
 */
package app.attendance.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attendance.entry.FormAnswer;
import app.attendance.entry.FormSubmission;
import app.timekeeping.model.FormEntity;

import com.peldato.data.cache.room.model.FormMap;
import com.peldato.data.cache.room.model.Forms;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps one reusable adapter or statement per write, built once in the constructor, so repeated
 * writes reuse compiled SQL. Each getter below acquires a fresh RoomSQLiteQuery and releases it in
 * a finally block.
 */
public final class FormTransactionDao implements FormDao {

    /**
     * Every adapter, statement and query below runs against this database; the static pending-row
     * readers reach it through their dao argument because they are not instance methods.
     */
    public final RoomDatabase database;
    /**
     * The insert adapters use INSERT OR ABORT, so inserting an entity whose id already exists
     * throws a constraint error and leaves the row as it was; the replace adapters use INSERT OR
     * REPLACE and overwrite the row with that id instead.
     */
    public final EntityInsertionAdapter<FormSubmission> formSubmissionInsertAdapter;
    public final EntityInsertionAdapter<FormAnswer> formAnswerInsertAdapter;
    /**
     * The form map and form adapters bind their fields inline, while the two answer adapters share
     * bindFormAnswer and the two submission adapters share bindFormSubmission, so each pair writes
     * identical parameter positions.
     */
    public final EntityInsertionAdapter<FormMap> formMapReplaceAdapter;
    public final EntityInsertionAdapter<Forms> formsReplaceAdapter;
    public final EntityInsertionAdapter<FormAnswer> formAnswerReplaceAdapter;
    public final EntityInsertionAdapter<FormSubmission> formSubmissionReplaceAdapter;
    /**
     * Each SharedSQLiteStatement holds one compiled statement that a method acquires, binds, runs
     * and releases; while one caller holds it, another acquire gets a separately compiled
     * statement rather than the shared one.
     */
    public final SharedSQLiteStatement finalizeFormStatement;
    public final SharedSQLiteStatement markDetailsForSendingStatement;
    public final SharedSQLiteStatement setFormStatusStatement;
    public final SharedSQLiteStatement updateByTransactionCodeStatement;
    public final SharedSQLiteStatement deleteFormStatement;
    public final SharedSQLiteStatement deleteFormDetailsStatement;
    public final SharedSQLiteStatement markAsSentStatement;
    public final SharedSQLiteStatement approveTransactionStatement;

    public FormTransactionDao(RoomDatabase database) {
        this.database = database;
        // Used by updateForm for a single transaction row: with id 0 the row is added under a new
        // id, and with an id already in the table the insert aborts.
        formSubmissionInsertAdapter = new EntityInsertionAdapter<FormSubmission>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FormSubmission value) {
                bindFormSubmission(stmt, value);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite chooses the key for new
                // rows; the other sixteen placeholders follow bindFormSubmission's positions 2 to
                // 17.
                return "INSERT OR ABORT INTO `txn_form_transaction` (`id`,`host_id`,`form_id`,`attendance_in_id`,`transaction_code`,`is_required_answered`,`is_finalized`,`status`,`version`,`approved_by`,`approval_remarks`,`approved_date`,`created_date`,`modified_date`,`posted_date`,`new_entry`,`for_sending`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Used by updateFormField; an answer with id 0 becomes a new row, and one whose id already
        // exists aborts the insert.
        formAnswerInsertAdapter = new EntityInsertionAdapter<FormAnswer>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FormAnswer value) {
                bindFormAnswer(stmt, value);
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `txn_form_transaction_details` (`id`,`form_txn_id`,`form_field_id`,`answer`,`row_num`,`status`,`for_sending`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        formMapReplaceAdapter = new EntityInsertionAdapter<FormMap>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FormMap map) {
                // Positions follow the column list in createQuery. The four scope ids are nullable
                // and bind NULL when absent, which the store, channel, store channel and user type
                // matching in listFormItems reads as that level not being set.
                stmt.bindLong(1, map.getId());
                stmt.bindLong(2, map.getFormId());
                stmt.bindLong(3, map.getRowNumber());
                stmt.bindLong(4, map.getRowStatus());
                stmt.bindLong(5, map.getIsRequired());
                stmt.bindLong(6, map.getStatus());
                if (map.getUserTypeId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, map.getUserTypeId());
                }
                if (map.getStoreChannelId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, map.getStoreChannelId());
                }
                if (map.getChannelId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, map.getChannelId());
                }
                if (map.getStoreId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, map.getStoreId());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_form_mapping_v2` (`id`,`form_id`,`row_number`,`row_status`,`is_required`,`status`,`user_type_id`,`store_channel_id`,`channel_id`,`store_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        formsReplaceAdapter = new EntityInsertionAdapter<Forms>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Forms forms) {
                // Binding an id of 0 makes nullif produce NULL, so a form with id 0 is stored
                // under a database-chosen id rather than replacing a row with id 0.
                stmt.bindLong(1, forms.getId());
                if (forms.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, forms.getCode());
                }
                if (forms.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, forms.getName());
                }
                // with_approval stored here later decides the status getPendingTransactions
                // returns for this form's transactions: 0 gives 4, any other value gives 3.
                stmt.bindLong(4, forms.getWithApproval());
                stmt.bindLong(5, forms.getIsRequired());
                if (forms.getStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, forms.getStartDate());
                }
                if (forms.getEndDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, forms.getEndDate());
                }
                stmt.bindLong(8, forms.getFrequencyId());
                // sequence is a nullable Integer; a NULL sequence sorts before numbered forms in
                // listFormItems, because SQLite places NULL first in an ascending sort.
                if (forms.getSequence() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, forms.getSequence().intValue());
                }
                stmt.bindLong(10, forms.getStatus());
                if (forms.getModifiedDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, forms.getModifiedDate());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `app_form` (`id`,`code`,`name`,`with_approval`,`is_required`,`start_date`,`end_date`,`frequency_id`,`sequence`,`status`,`modified_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Replace variant for answers: an answer carrying an existing id overwrites that row, with
        // the same seven-column layout as the insert adapter.
        formAnswerReplaceAdapter = new EntityInsertionAdapter<FormAnswer>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FormAnswer value) {
                bindFormAnswer(stmt, value);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_form_transaction_details` (`id`,`form_txn_id`,`form_field_id`,`answer`,`row_num`,`status`,`for_sending`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Used by updateForms; every submission in the list is written through this adapter,
        // replacing any row that has the same id.
        formSubmissionReplaceAdapter = new EntityInsertionAdapter<FormSubmission>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FormSubmission value) {
                bindFormSubmission(stmt, value);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `txn_form_transaction` (`id`,`host_id`,`form_id`,`attendance_in_id`,`transaction_code`,`is_required_answered`,`is_finalized`,`status`,`version`,`approved_by`,`approval_remarks`,`approved_date`,`created_date`,`modified_date`,`posted_date`,`new_entry`,`for_sending`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        finalizeFormStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Finalizing also flags the transaction for sending, so a finalized row that still
                // has new_entry = 1 is returned by getPendingTransactions.
                return "\n" +
                        "        UPDATE txn_form_transaction \n" +
                        "        SET is_finalized = 1, for_sending = 1 \n" +
                        "        WHERE id = ?\n" +
                        "    ";
            }
        };
        markDetailsForSendingStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches answers by form_txn_id rather than by their own id, so every answer of
                // one transaction is flagged and getPendingDetails returns them all.
                return "\n" +
                        "        UPDATE txn_form_transaction_details \n" +
                        "        SET for_sending = 1 \n" +
                        "        WHERE form_txn_id = ?\n" +
                        "    ";
            }
        };
        setFormStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // setFormStatus binds its value into is_required_answered, not into the status
                // column; parameter 1 is that value and parameter 2 the transaction id.
                return "\n" +
                        "        UPDATE txn_form_transaction \n" +
                        "        SET is_required_answered = ? \n" +
                        "        WHERE id = ? \n" +
                        "    ";
            }
        };
        new AtomicBoolean(false);
        // Updates every transaction with the given code. Bind order: required flag, for_sending,
        // modified date, status, approver, code.
        updateByTransactionCodeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A NULL transaction code matches no row, since = NULL is never true in SQL.
                return "\n" +
                        "        UPDATE txn_form_transaction \n" +
                        "        SET is_required_answered = ?,\n" +
                        "        for_sending = ?,\n" +
                        "        modified_date = ?, status = ?, approved_by = ?\n" +
                        "        WHERE transaction_code = ?\n" +
                        "    ";
            }
        };
        // Removes only the transaction row; its answers in txn_form_transaction_details are
        // removed separately by deleteTransactionDetails with the same id.
        deleteFormStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM txn_form_transaction WHERE id = ?";
            }
        };
        deleteFormDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM txn_form_transaction_details WHERE form_txn_id = ?";
            }
        };
        new AtomicBoolean(false);
        markAsSentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets status to 2 and for_sending to 1 for one transaction id. new_entry is not
                // touched, so whether getPendingTransactions returns the row still depends on that
                // flag.
                return "\n" +
                        "        UPDATE txn_form_transaction \n" +
                        "        SET for_sending = 1, \n" +
                        "            status = 2 \n" +
                        "        WHERE id = ?\n" +
                        "    ";
            }
        };
        approveTransactionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameters bind in the order approved_date, approved_by, status, id; for_sending
                // is set to 1 so the approved row is read back with the other rows flagged for
                // sending.
                return "\n" +
                        "        UPDATE txn_form_transaction \n" +
                        "        SET approved_date = ?, \n" +
                        "            approved_by = ?, \n" +
                        "            for_sending = 1, \n" +
                        "            status = ? \n" +
                        "        WHERE id = ?\n" +
                        "    ";
            }
        };
    }

    /**
     * Positions 1 to 17 match the column order of both txn_form_transaction adapters, so a new
     * column has to be added here and to both column lists at the same place. Nullable object
     * fields bind NULL, while primitive fields always bind a number.
     */
    private static void bindFormSubmission(SupportSQLiteStatement stmt, FormSubmission item) {
        stmt.bindLong(1, item.getId());
        stmt.bindLong(2, item.getHostId());
        stmt.bindLong(3, item.getFormId());
        if (item.getAttendanceInId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, item.getAttendanceInId());
        }
        if (item.getTransactionCode() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, item.getTransactionCode());
        }
        stmt.bindLong(6, item.getIsRequiredAnswered());
        stmt.bindLong(7, item.getIsFinalized());
        stmt.bindLong(8, item.getStatus());
        stmt.bindLong(9, item.getVersion());
        if (item.getApprovedBy() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, item.getApprovedBy());
        }
        if (item.getApprovalRemarks() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, item.getApprovalRemarks());
        }
        if (item.getApprovedDate() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, item.getApprovedDate());
        }
        if (item.getCreatedDate() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, item.getCreatedDate());
        }
        if (item.getModifiedDate() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, item.getModifiedDate());
        }
        if (item.getPostedDate() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, item.getPostedDate());
        }
        stmt.bindLong(16, item.getNewEntry());
        stmt.bindLong(17, item.getForSending());
    }

    /**
     * Shared by the insert and replace answer adapters. A null answer text binds NULL; the id,
     * transaction id, field id, row number, status and for_sending bind as numbers.
     */
    private static void bindFormAnswer(SupportSQLiteStatement stmt, FormAnswer field) {
        stmt.bindLong(1, field.getId());
        stmt.bindLong(2, field.getFormTxnId());
        stmt.bindLong(3, field.getFormFieldId());
        if (field.getAnswer() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, field.getAnswer());
        }
        stmt.bindLong(5, field.getRowNum());
        stmt.bindLong(6, field.getStatus());
        stmt.bindLong(7, field.getForSending());
    }

    /**
     * Returns the new transactions waiting to be sent, with the attendance id replaced by its host id
     * and the status set by whether the form needs approval. Transactions of unknown forms are skipped.
     */
    public static List<FormSubmission> getPendingTransactions(FormTransactionDao dao) {
        // result receives only transactions whose form exists, while pending holds every row the
        // first query returns.
        ArrayList<FormSubmission> result = new ArrayList<>();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n" +
                "        SELECT * FROM txn_form_transaction\n" +
                "        WHERE new_entry = 1 \n" +
                "        AND for_sending = 1\n" +
                "    ", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        ArrayList<FormSubmission> pending;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int hostIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_id");
            int formIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_id");
            int attendanceInIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendance_in_id");
            int transactionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transaction_code");
            int isRequiredAnsweredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_required_answered");
            int isFinalizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_finalized");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int approvedByIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_by");
            int approvalRemarksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approval_remarks");
            int approvedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "approved_date");
            int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            int postedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posted_date");
            int newEntryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_entry");
            int forSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "for_sending");
            // Sized from the cursor's row count so the list does not regrow while the rows are
            // read.
            pending = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FormSubmission item = new FormSubmission();
                item.setId(cursor.getLong(idIndex));
                item.setHostId(cursor.getLong(hostIdIndex));
                item.setFormId(cursor.getLong(formIdIndex));
                // attendance_in_id is nullable and is read as a Long, so a NULL column stays null
                // instead of becoming 0.
                item.setAttendanceInId(cursor.isNull(attendanceInIdIndex) ? null : Long.valueOf(cursor.getLong(attendanceInIdIndex)));
                item.setTransactionCode(cursor.getString(transactionCodeIndex));
                item.setIsRequiredAnswered(cursor.getInt(isRequiredAnsweredIndex));
                item.setIsFinalized(cursor.getInt(isFinalizedIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setVersion(cursor.getInt(versionIndex));
                item.setApprovedBy(cursor.getString(approvedByIndex));
                item.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                item.setApprovedDate(cursor.getString(approvedDateIndex));
                item.setCreatedDate(cursor.getString(createdDateIndex));
                item.setModifiedDate(cursor.getString(modifiedDateIndex));
                item.setPostedDate(cursor.getString(postedDateIndex));
                item.setNewEntry(cursor.getInt(newEntryIndex));
                item.setForSending(cursor.getInt(forSendingIndex));
                pending.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // The first cursor was fully read and closed above, so each lookup below opens its own
        // cursor, one at a time, with no other cursor from this method still open.
        for (FormSubmission item : pending) {
            Forms form = dao.findForm(item.getFormId());
            if (form != null) {
                Long attendanceInId = item.getAttendanceInId();
                // A new query is acquired for each transaction. Binding NULL for a missing
                // attendance id makes id = NULL match nothing, so hostId ends up null.
                RoomSQLiteQuery hostQuery = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_attendance_in WHERE id = ?", 1);
                if (attendanceInId == null) {
                    hostQuery.bindNull(1);
                } else {
                    hostQuery.bindLong(1, attendanceInId);
                }
                dao.database.assertNotSuspendingTransaction();
                Cursor hostCursor = DBUtil.query(dao.database, hostQuery, false, null);
                Long hostId;
                try {
                    // hostId is null when no attendance row matches or when that row's host_id is
                    // NULL.
                    hostId = hostCursor.moveToFirst() && !hostCursor.isNull(0) ? Long.valueOf(hostCursor.getLong(0)) : null;
                } finally {
                    hostCursor.close();
                    hostQuery.release();
                }
                // Only the returned object changes; the attendance_in_id stored in the table is
                // not rewritten. Example: a transaction with attendance_in_id 5, where attendance
                // 5 has host_id 812, is returned with attendanceInId 812.
                item.setAttendanceInId(hostId);
                // Example: a form with with_approval 0 gives a returned status of 4, and any other
                // value such as 1 gives 3, whatever status was stored; the table row keeps its
                // stored status.
                if (form.getWithApproval() == 0) {
                    item.setStatus(4);
                } else {
                    item.setStatus(3);
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns the answers waiting to be sent, pointing to the host id of their transaction when it has one.
     */
    public static List<FormAnswer> getPendingDetails(FormTransactionDao dao) {
        // Unlike getPendingTransactions, no row is dropped here: each answer with for_sending = 1
        // is returned, whether or not its transaction is found.
        ArrayList<FormAnswer> result = new ArrayList<>();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction_details WHERE for_sending = 1", 0);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        ArrayList<FormAnswer> pending;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int formTxnIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_txn_id");
            int formFieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_field_id");
            int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
            int rowNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "row_num");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int forSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "for_sending");
            pending = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FormAnswer field = new FormAnswer();
                field.setId(cursor.getLong(idIndex));
                field.setFormTxnId(cursor.getLong(formTxnIdIndex));
                field.setFormFieldId(cursor.getLong(formFieldIdIndex));
                field.setAnswer(cursor.getString(answerIndex));
                field.setRowNum(cursor.getInt(rowNumIndex));
                field.setStatus(cursor.getInt(statusIndex));
                field.setForSending(cursor.getInt(forSendingIndex));
                pending.add(field);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Each answer runs its own lookup on its transaction, so answers of the same transaction
        // repeat the same query.
        for (FormAnswer field : pending) {
            Long formTxnId = field.getFormTxnId();
            RoomSQLiteQuery hostQuery = RoomSQLiteQuery.acquire("SELECT host_id FROM txn_form_transaction WHERE id = ?", 1);
            if (formTxnId == null) {
                hostQuery.bindNull(1);
            } else {
                hostQuery.bindLong(1, formTxnId);
            }
            dao.database.assertNotSuspendingTransaction();
            Cursor hostCursor = DBUtil.query(dao.database, hostQuery, false, null);
            long hostId;
            try {
                // When no transaction row has this id, hostId stays at 0.
                if (hostCursor.moveToFirst()) {
                    hostId = hostCursor.getLong(0);
                } else {
                    hostId = 0L;
                }
            } finally {
                hostCursor.close();
                hostQuery.release();
            }
            // A host id of 0 is treated as none, so the answer keeps its local form_txn_id.
            // Example: an answer with form_txn_id 7, where transaction 7 has host_id 120, is
            // returned with formTxnId 120; if transaction 7 was deleted, it comes back with 7. The
            // stored row is not changed.
            if (hostId != 0L) {
                field.setFormTxnId(hostId);
            }
            result.add(field);
        }
        return result;
    }

    /**
     * Follows the same steps as every shared-statement write here: assert, acquire, bind, run
     * between beginTransaction and endTransaction, then release in finally so the statement goes
     * back to its shared slot even when the delete throws. Answers pointing at this id stay in
     * place.
     */
    @Override
    public void deleteForm(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteFormStatement.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the
            // delete back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFormStatement.release(stmt);
        }
    }

    /**
     * Counts transactions of one form, across all attendances, whose stored status is 3 or higher.
     * COUNT(*) returns one row even when nothing matches, so a form with no such rows gives 0.
     */
    @Override
    public int countSections(long formId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n" +
                "        SELECT Count(*) \n" +
                "        FROM txn_form_transaction \n" +
                "        WHERE status >= 3 \n" +
                "        AND form_id = ?\n" +
                "    ", 1);
        query.bindLong(1, formId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the forms that apply to one attendance, each with that attendance's transaction for
     * the form if one exists. An activeFlag of 1 keeps forms and mappings whose status and
     * row_status are all 1; any other value keeps rows where at least one of them is 0. A mapping
     * applies when its most specific non-null level matches: store id, else channel, else store
     * channel, else user type, else everyone. The attendance's created_date must fall within the
     * form's start and end dates, with each bound checked only when it is set.
     */
    @Override
    public List<FormEntity> listFormItems(long attendanceInId, Long frequencyId, int activeFlag) {
        // The inner query can yield several rows per form, one per matching mapping, transaction
        // and app_user row; it sorts more specific mappings first, the outer GROUP BY form_id
        // reduces the result to one row per form, and the final ORDER BY sorts by
        // app_form.sequence. Example: for an attendance id with no txn_attendance_in row, the
        // attendance and store columns are NULL. Only mappings scoped by user type or by nothing
        // can then match, and any form with a start or end date drops out because DATE(NULL)
        // compares as NULL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n" +
                "        SELECT a.ROWID, a.* FROM (\n" +
                "            SELECT form.id AS form_id, \n" +
                "                form.name AS form_name, \n" +
                "                form.code AS form_code, \n" +
                "                map.is_required AS form_required, \n" +
                "                form_txn.id AS txn_id, \n" +
                "                form_txn.transaction_code AS txn_code, \n" +
                "                form_txn.is_required_answered as txn_is_required_answered, \n" +
                "                form_txn.is_finalized as txn_is_finalized, \n" +
                "                form_txn.status AS txn_status, \n" +
                "                form.frequency_id AS frequency_id,\n" +
                "                form.sequence AS form_sequence\n" +
                "            FROM app_form form \n" +
                "            LEFT JOIN txn_attendance_in attendance ON attendance.id = ?\n" +
                "            JOIN app_form_mapping_v2 map ON form.id = map.form_id \n" +
                "            LEFT JOIN txn_form_transaction form_txn \n" +
                "                ON form.id = form_txn.form_id \n" +
                "                AND form_txn.attendance_in_id = attendance.id\n" +
                "            LEFT JOIN app_store store ON store.id = attendance.store_id\n" +
                "            LEFT JOIN app_user user\n" +
                "            WHERE CASE (?)\n" +
                "                WHEN 1 THEN form.status = 1 AND map.status = 1 AND map.row_status = 1\n" +
                "                ELSE form.status = 0 OR map.status = 0 OR map.row_status = 0\n" +
                "                END\n" +
                "            AND CASE\n" +
                "                WHEN ? IS NULL THEN 1 = 1\n" +
                "                ELSE form.frequency_id = ?\n" +
                "            END\n" +
                "            AND (\n" +
                "                map.store_id = store.id\n" +
                "                OR map.store_id IS NULL AND map.channel_id = store.channel_id\n" +
                "                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id = store.store_channel_id\n" +
                "                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id = user.user_type_id\n" +
                "                OR map.store_id IS NULL AND  map.channel_id IS NULL AND map.store_channel_id IS NULL AND map.user_type_id IS NULL\n" +
                "            )\n" +
                "            AND CASE \n" +
                "                WHEN form.start_date IS NOT NULL AND form.end_date IS NOT NULL \n" +
                "                    THEN DATE(attendance.created_date) BETWEEN DATE(form.start_date) AND DATE(form.end_date)\n" +
                "                WHEN form.start_date IS NOT NULL \n" +
                "                    THEN DATE(attendance.created_date) >= DATE(form.start_date)\n" +
                "                WHEN form.end_date IS NOT NULL \n" +
                "                    THEN DATE(attendance.created_date) <= DATE(form.end_date) \n" +
                "                ELSE 1 = 1 \n" +
                "            END \n" +
                "\t        ORDER BY form.sequence ASC, map.store_id DESC, map.channel_id DESC, map.store_channel_id DESC, map.user_type_id DESC, map.is_required DESC, form.name, is_required_answered DESC\n" +
                "        ) a\n" +
                "        JOIN app_form b ON a.form_id = b.id\n" +
                "        GROUP BY form_id \n" +
                "        HAVING MIN(a.ROWID)\n" +
                "        ORDER BY b.sequence\n" +
                "    ", 4);
        // Parameter order follows the placeholders: the attendance id in the LEFT JOIN, the active
        // flag in CASE (?), then the frequency id twice, once for the IS NULL test and once for
        // the comparison.
        query.bindLong(1, attendanceInId);
        query.bindLong(2, activeFlag);
        // A null frequencyId binds NULL to both frequency placeholders, so WHEN ? IS NULL lets
        // every frequency through; a value such as 2 keeps only forms whose frequency_id is 2.
        if (frequencyId == null) {
            query.bindNull(3);
        } else {
            query.bindLong(3, frequencyId);
        }
        if (frequencyId == null) {
            query.bindNull(4);
        } else {
            query.bindLong(4, frequencyId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<FormEntity> list;
        try {
            int formIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_id");
            int formNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_name");
            int formCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_code");
            int formRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_required");
            int txnIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txn_id");
            int txnCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txn_code");
            int txnIsRequiredAnsweredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txn_is_required_answered");
            int txnIsFinalizedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txn_is_finalized");
            int txnStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "txn_status");
            int frequencyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            int formSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_sequence");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long formId = cursor.getLong(formIdIndex);
                String formName = cursor.getString(formNameIndex);
                String formCode = cursor.getString(formCodeIndex);
                int formRequired = cursor.getInt(formRequiredIndex);
                // txn_id is NULL when the form has no transaction for this attendance, and it is
                // kept as null rather than read as 0.
                Long txnId = cursor.isNull(txnIdIndex) ? null : Long.valueOf(cursor.getLong(txnIdIndex));
                String txnCode = cursor.getString(txnCodeIndex);
                int txnIsRequiredAnswered = cursor.getInt(txnIsRequiredAnsweredIndex);
                int txnIsFinalized = cursor.getInt(txnIsFinalizedIndex);
                int txnStatus = cursor.getInt(txnStatusIndex);
                long itemFrequencyId = cursor.getLong(frequencyIdIndex);
                int formSequence = cursor.getInt(formSequenceIndex);
                list.add(new FormEntity(formId, formName, formCode, formRequired, txnId, txnCode, txnIsRequiredAnswered, txnIsFinalized, txnStatus, itemFrequencyId, formSequence));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns null when no app_form row has this id; getPendingTransactions uses that null to
     * leave a transaction out of its result.
     */
    @Override
    public Forms findForm(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from app_form where id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Forms forms = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int withApprovalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "with_approval");
            int isRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_required");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start_date");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_date");
            int frequencyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frequency_id");
            int sequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sequence");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
            if (cursor.moveToFirst()) {
                long formId = cursor.getLong(idIndex);
                String code = cursor.getString(codeIndex);
                String name = cursor.getString(nameIndex);
                int withApproval = cursor.getInt(withApprovalIndex);
                int isRequired = cursor.getInt(isRequiredIndex);
                String startDate = cursor.getString(startDateIndex);
                String endDate = cursor.getString(endDateIndex);
                long frequencyId = cursor.getLong(frequencyIdIndex);
                // A NULL sequence stays null, matching the nullable Integer that the form adapter
                // binds.
                Integer sequence = !cursor.isNull(sequenceIndex) ? Integer.valueOf(cursor.getInt(sequenceIndex)) : null;
                int status = cursor.getInt(statusIndex);
                String modifiedDate = cursor.getString(modifiedDateIndex);
                forms = new Forms(formId, code, name, withApproval, isRequired, startDate, endDate, frequencyId, sequence, status, modifiedDate);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return forms;
    }

    /**
     * Counts transactions whose transaction_code equals name. A null name binds NULL, and since =
     * NULL is never true the result is 0.
     */
    @Override
    public int countByName(String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM txn_form_transaction WHERE transaction_code = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the form's name, or null when the id is not in app_form.
     */
    @Override
    public String getFormTitle(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT name FROM app_form where id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns one answer of the transaction, or null when it has none. The query has no ORDER BY,
     * so when there are several answers, SQLite decides which one LIMIT 1 picks.
     */
    @Override
    public FormAnswer findFormField(long formTxnId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction_details WHERE form_txn_id = ? LIMIT 1", 1);
        query.bindLong(1, formTxnId);
        database.assertNotSuspendingTransaction();
        FormAnswer field = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int formTxnIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_txn_id");
            int formFieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "form_field_id");
            int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
            int rowNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "row_num");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int forSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "for_sending");
            if (cursor.moveToFirst()) {
                field = new FormAnswer();
                field.setId(cursor.getLong(idIndex));
                field.setFormTxnId(cursor.getLong(formTxnIdIndex));
                field.setFormFieldId(cursor.getLong(formFieldIdIndex));
                field.setAnswer(cursor.getString(answerIndex));
                field.setRowNum(cursor.getInt(rowNumIndex));
                field.setStatus(cursor.getInt(statusIndex));
                field.setForSending(cursor.getInt(forSendingIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return field;
    }

    /**
     * Maps a host id back to a local transaction id, with 0 meaning no match. A null hostId always
     * gives 0 because id = NULL matches no row, and if several rows share the host id, the first
     * row returned is used.
     */
    @Override
    public long findIdByHostId(Long hostId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM txn_form_transaction WHERE host_id = ?", 1);
        if (hostId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, hostId);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts through the OR ABORT adapter. An answer with id 0 is added as a new row; one whose
     * id already exists makes the insert throw and the transaction roll back, leaving the stored
     * answer unchanged.
     */
    @Override
    public void updateFormField(FormAnswer field) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            formAnswerInsertAdapter.insert(field);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same insert-or-abort behaviour for a transaction row; the id SQLite assigns to a new row is
     * not handed back to the caller.
     */
    @Override
    public void updateForm(FormSubmission form) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            formSubmissionInsertAdapter.insert(form);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the whole list in one database transaction with INSERT OR REPLACE, so rows with
     * existing ids are overwritten and rows with id 0 are added. If any write throws, none of the
     * list is kept, and an empty list writes nothing.
     */
    @Override
    public void updateForms(List<? extends FormSubmission> forms) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            formSubmissionReplaceAdapter.insert(forms);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * status binds to parameter 1 and transactionId to parameter 2, following the SQL order; an id
     * with no row updates nothing and raises no error.
     */
    @Override
    public void setFormStatus(long transactionId, int status) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = setFormStatusStatement.acquire();
        stmt.bindLong(1, status);
        stmt.bindLong(2, transactionId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setFormStatusStatement.release(stmt);
        }
    }

    /**
     * Flags only the transaction row; its answers are flagged separately by markAsSending with the
     * same id.
     */
    @Override
    public void markAsFinalized(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = finalizeFormStatement.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            finalizeFormStatement.release(stmt);
        }
    }

    /**
     * Takes the transaction id, not an answer id, and flags all of that transaction's answers; a
     * transaction with no answers updates no rows.
     */
    @Override
    public void markAsSending(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = markDetailsForSendingStatement.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markDetailsForSendingStatement.release(stmt);
        }
    }

    /**
     * Deletes every answer whose form_txn_id is id; the transaction row itself is removed only by
     * deleteForm.
     */
    @Override
    public void deleteTransactionDetails(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteFormDetailsStatement.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteFormDetailsStatement.release(stmt);
        }
    }
}
