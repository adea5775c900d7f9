/*
 * Loads one row of txn_form_transaction by the id in the fragment arguments and turns it into
 * labels in a fixed-width dialog. The flow relies on the fragment lifecycle order. Attach runs
 * injection in the base class. onViewCreated binds every view field and reads the row into
 * formSubmission through the form DAO's Room database. onResume then maps status codes to strings
 * and hides rows that have no data, and onStart sets the window to 90% of the display width. The
 * database field must be set before onViewCreated whenever arguments are present.
 */
package app.forms.details;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attendance.dao.FormTransactionDao;
import app.attendance.entry.FormAnswer;
import app.attendance.entry.FormSubmission;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Date;

/**
 * Shows one form submission's status, approver, approval date and remarks. The submission comes
 * from the "formId" argument in onViewCreated, and onResume fills the views from it.
 */
public class FormDetailsDialog extends InjectableDialogFragment {

    /**
     * Holds the row read in onViewCreated. It stays null when there are no arguments or no row
     * matches, and onResume then leaves every view untouched.
     */
    public FormSubmission formSubmission;

    /**
     * Used both for the row query in onViewCreated and for the form answer lookup in onResume, so
     * it must be non-null before either runs.
     */
    public PplusDb database;

    public TextView statusView;

    public TextView approverView;

    public TextView approvedDateView;

    public TextView remarksView;

    public ImageView closeButton;

    public LinearLayout approvedDateLayout;

    public LinearLayout approverLayout;

    public LinearLayout remarksLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null container, inflate returns the inflated layout itself. With a non-null
        // container it attaches the layout and returns the container instead.
        return layoutInflater.inflate(R.layout.fragment_form_details_dialog, viewGroup);
    }

    @Override
    public void onResume() {
        // This default label survives only when no answer override applies and the submission
        // status is outside 0 to 5.
        String statusText = "Active";
        super.onResume();
        FormSubmission formSubmission = this.formSubmission;
        if (formSubmission != null) {
            // Looks up the form answer by the submission's id. Its status and sending flag can
            // override the submission's own status.
            FormAnswer formAnswer = this.database.getFormDao().findFormField(formSubmission.getId());
            // The unsent label is forced when an answer exists with status 2 and forSending 1. For
            // example, that answer plus a submission status of 4 shows unsent, not approved. In
            // every other case the submission's status code chooses the label.
            if (formAnswer == null || formAnswer.getStatus() != 2 || formAnswer.getForSending() != 1) {
                // Codes 0 to 5 map to inactive, draft, unsent, pending, approved and disapproved
                // in that order.
                int status = formSubmission.getStatus();
                if (status == 0) {
                    statusText = getString(R.string.request_inactive);
                } else if (status == 1) {
                    statusText = getString(R.string.request_draft);
                } else if (status == 2) {
                    statusText = getString(R.string.request_unsent);
                } else if (status == 3) {
                    statusText = getString(R.string.request_pending);
                } else if (status == 4) {
                    statusText = getString(R.string.request_approved);
                } else if (status == 5) {
                    statusText = getString(R.string.request_disapproved);
                }
            } else {
                statusText = getString(R.string.request_unsent);
            }
            // The approver, remarks and date rows are all hidden when either the modified date or
            // the approver is null or empty. Otherwise the date row shows the modified_date
            // column.
            if (formSubmission.getModifiedDate() == null || formSubmission.getApprovedBy() == null) {
                this.approverLayout.setVisibility(8);
                this.remarksLayout.setVisibility(8);
                this.approvedDateLayout.setVisibility(8);
            } else {
                if (formSubmission.getModifiedDate().length() >= 1 && formSubmission.getApprovedBy().length() >= 1) {
                    TextView textView = this.approvedDateView;
                    String modifiedDate = formSubmission.getModifiedDate();
                    // Expects a timestamp with milliseconds and a literal Z suffix. When parsing
                    // yields null, the raw string is shown as it is.
                    Date parseDate = AppUtils.parseDate(modifiedDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    textView.setText(parseDate != null ? AppUtils.formatDate(parseDate, "MMM dd, yyyy hh:mm:ss aa") : modifiedDate);
                } else {
                    this.approverLayout.setVisibility(8);
                    this.remarksLayout.setVisibility(8);
                    this.approvedDateLayout.setVisibility(8);
                }
            }
            // These run whether or not the rows were hidden. TextView treats a null text as empty,
            // so null columns simply show nothing.
            this.approverView.setText(formSubmission.getApprovedBy());
            this.remarksView.setText(formSubmission.getApprovalRemarks());
            this.statusView.setText(statusText);
            // Status 4 hides the remarks row even when remarks exist, which overrides the
            // visibility chosen above.
            if (formSubmission.getStatus() == 4) {
                this.remarksLayout.setVisibility(8);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Uses the window service key to reach the WindowManager. getSize fills the point with
            // the display size in pixels.
            Display defaultDisplay = ((WindowManager) requireActivity().getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Dialog takes 90% of the screen width
            int width = (int) (point.x * 0.9);
            Window window = dialog.getWindow();
            // A height of -2 is WRAP_CONTENT, so the height follows the layout's content.
            window.setLayout(width, -2);
            // Copies the fragment's cancelable flag onto the dialog, so back presses and outside
            // taps honour it.
            dialog.setCancelable(isCancelable());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // All view fields are assigned here before any of them are used. onResume depends on this
        // and would throw on null views if it ran without a created view.
        this.statusView = (TextView) view.findViewById(R.id.tvFormStatus);
        this.approvedDateView = (TextView) view.findViewById(R.id.tvApprovedDate);
        this.approverView = (TextView) view.findViewById(R.id.tvApprover);
        this.remarksView = (TextView) view.findViewById(R.id.tvFormApprovalRemarks);
        this.approvedDateLayout = (LinearLayout) view.findViewById(R.id.llApprovedDate);
        this.approverLayout = (LinearLayout) view.findViewById(R.id.llApprover);
        this.remarksLayout = (LinearLayout) view.findViewById(R.id.llFormApprovalRemarks);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivCloseDialog);
        this.closeButton = imageView;
        // The listener keeps a reference to this dialog and calls dismiss on click.
        imageView.setOnClickListener(new CloseButtonListener(this));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, and the query then looks for id 0.
            long formId = arguments.getLong("formId");
            // The cast exposes the DAO's Room database, so the query below can run inline in the
            // same way Room-generated DAO code does.
            FormTransactionDao formTransactionDao = (FormTransactionDao) this.database.getFormDao();
            // Acquires a pooled query with one bind slot. It is released in the finally block
            // below.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM txn_form_transaction WHERE id = ?", 1);
            query.bindLong(1, formId);
            // This is Room's guard against running a blocking query inside a suspending
            // transaction.
            formTransactionDao.database.assertNotSuspendingTransaction();
            FormSubmission formSubmission = null;
            // False means the cursor is not copied into memory, and null means no cancellation
            // signal is passed.
            Cursor cursor = DBUtil.query(formTransactionDao.database, query, false, null);
            try {
                // Each lookup throws IllegalArgumentException if the column is absent, so a
                // renamed column fails here and not silently.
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
                // Only the first row is read. Any later rows are ignored.
                if (cursor.moveToFirst()) {
                    FormSubmission loaded = new FormSubmission();
                    loaded.setId(cursor.getLong(idIndex));
                    loaded.setHostId(cursor.getLong(hostIdIndex));
                    loaded.setFormId(cursor.getLong(formIdIndex));
                    // attendance_in_id is the only nullable numeric column here. The other integer
                    // reads get 0 for SQL NULL.
                    loaded.setAttendanceInId(cursor.isNull(attendanceInIdIndex) ? null : Long.valueOf(cursor.getLong(attendanceInIdIndex)));
                    loaded.setTransactionCode(cursor.getString(transactionCodeIndex));
                    loaded.setIsRequiredAnswered(cursor.getInt(isRequiredAnsweredIndex));
                    loaded.setIsFinalized(cursor.getInt(isFinalizedIndex));
                    loaded.setStatus(cursor.getInt(statusIndex));
                    loaded.setVersion(cursor.getInt(versionIndex));
                    loaded.setApprovedBy(cursor.getString(approvedByIndex));
                    loaded.setApprovalRemarks(cursor.getString(approvalRemarksIndex));
                    loaded.setApprovedDate(cursor.getString(approvedDateIndex));
                    loaded.setCreatedDate(cursor.getString(createdDateIndex));
                    loaded.setModifiedDate(cursor.getString(modifiedDateIndex));
                    loaded.setPostedDate(cursor.getString(postedDateIndex));
                    loaded.setNewEntry(cursor.getInt(newEntryIndex));
                    loaded.setForSending(cursor.getInt(forSendingIndex));
                    formSubmission = loaded;
                }
                // When no row matched, this overwrites any earlier value with null.
                this.formSubmission = formSubmission;
            } finally {
                // Closing the cursor and releasing the query also happen when a column lookup
                // throws.
                cursor.close();
                query.release();
            }
        }
    }
}
