/*
 * Builds the form for filing a leave request. In onCreate it binds the views and fills the type
 * and reason spinners, each with a placeholder entry followed by values read from the database.
 * Each date view, checkbox, time view and the submit button gets a listener built with this
 * activity, and the fields are public. The back key does not leave at once; it first asks for
 * confirmation.
 */
package com.peldato.pplus2.leave.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.util.helpers.AppUtils;

import app.port.TimeProvider;
import app.attendance.dao.LeaveDaoImpl;
import app.leave.dialogs.EndDatePickerListener;
import app.leave.dialogs.EndTimePickerClickListener;
import app.leave.dialogs.EndTimeToggleListener;
import app.leave.dialogs.StartDatePickerListener;
import app.leave.dialogs.StartTimeClickListener;
import app.leave.dialogs.StartTimeToggleListener;
import app.leave.dialogs.SubmitLeaveListener;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class LeaveRequestActivity extends Hilt_LeaveRequestActivity {
    public static final int DEFAULT_SELECTION = 0;
    public String dateText;
    /**
     * Only database is read here, and it must be non-null once super.onCreate has returned, or
     * getLeaveDao() throws a NullPointerException; db is never read in this class.
     */
    public PplusDb database;
    public CheckBox dateFromCheckBox;
    public TextView dateFromView;
    public CheckBox dateToCheckBox;
    public TextView dateToView;
    public TimeProvider timeProvider;
    public PplusDb db;
    public Button leaveButton;
    public String leaveReasonName;
    public String leaveTypeName;
    public LinearLayout timeFromLayout;
    public LinearLayout timeToLayout;
    public Spinner leaveReasonSpinner;
    public String remarksText;
    public TextInputEditText remarksInput;
    public Toolbar toolBar;
    public Spinner leaveTypeSpinner;
    public TextView timeFromView;
    public TextView timeToView;

    @Override
    public void onBackPressed() {
        // The Yes button calls the superclass onBackPressed, which leaves the screen; Cancel has a
        // null listener and only closes the dialog, so the form stays as filled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dismiss_confirmation_title);
        builder.setMessage(R.string.alert_dismiss_confirmation_body);
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> super.onBackPressed());
        builder.setNegativeButton(getString(R.string.cancel), null);
        AppUtils.showDialogSafely(this, builder.create());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This runs the base class's onCreate, which calls injectIfNeeded before anything below
        // reads database.
        super.onCreate(bundle);
        setContentView(R.layout.activity_leave_request);
        this.toolBar = (Toolbar) findViewById(R.id.toolbarLeaveRequest);
        this.leaveTypeSpinner = (Spinner) findViewById(R.id.spLeaveType);
        this.dateFromView = (TextView) findViewById(R.id.tvRequestDateFrom);
        this.dateFromCheckBox = (CheckBox) findViewById(R.id.cbRequestDateFrom);
        this.dateToView = (TextView) findViewById(R.id.tvRequestDateTo);
        this.dateToCheckBox = (CheckBox) findViewById(R.id.cbRequestDateTo);
        this.leaveReasonSpinner = (Spinner) findViewById(R.id.spLeaveReason);
        this.remarksInput = (TextInputEditText) findViewById(R.id.tilLeaveRequestRemarks);
        this.timeFromLayout = (LinearLayout) findViewById(R.id.llTimeFrom);
        this.timeFromView = (TextView) findViewById(R.id.tvRequestTimeFrom);
        this.timeToLayout = (LinearLayout) findViewById(R.id.llTimeTo);
        this.timeToView = (TextView) findViewById(R.id.tvRequestTimeTo);
        this.leaveButton = (Button) findViewById(R.id.bLeaveRequest);
        // Both time views get click listeners here; the date views and checkboxes get theirs after
        // the spinners are filled.
        this.timeFromView.setOnClickListener(new StartTimeClickListener(this));
        this.timeToView.setOnClickListener(new EndTimePickerClickListener(this));
        setSupportActionBar(this.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.leave_details));
        ArrayList arrayList = new ArrayList();
        // Index 0 of the type spinner is always this placeholder, so a real type sits at its query
        // position plus one. For example, a query result of two descriptions puts the first at
        // index 1 and the second at index 2.
        arrayList.add("Select leave type");
        // Active leave types, read straight from the leave DAO's database
        LeaveDaoImpl leaveDao = (LeaveDaoImpl) this.database.getLeaveDao();
        // Only types with status 1 are listed, sorted by description; the query takes no bind
        // arguments, hence the count 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT description FROM app_leave_type where status = 1 ORDER BY description", 0);
        // Room checks that the thread is not inside a suspending transaction; the query below then
        // runs synchronously on the calling thread.
        leaveDao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(leaveDao.__db, query, false, null);
        ArrayList leaveTypes;
        try {
            // The row count only sizes the list; an empty result leaves the spinner with just the
            // placeholder.
            leaveTypes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is description, the only selected column; a NULL description becomes a
                // null entry.
                leaveTypes.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed and the query is released to Room's pool even if reading
            // throws; the query must not be used after release.
            cursor.close();
            query.release();
        }
        arrayList.addAll(leaveTypes);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_default, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        this.leaveTypeSpinner.setAdapter(arrayAdapter);
        ArrayList arrayList2 = new ArrayList();
        // The reason spinner uses the same scheme: a placeholder at index 0, then the names that
        // attendanceDao returns for type code 4.
        arrayList2.add("Select leave reason");
        arrayList2.addAll(this.database.attendanceDao().getNamesForType(4));
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, R.layout.spinner_default, arrayList2);
        arrayAdapter2.setDropDownViewResource(R.layout.spinner_dropdown);
        this.leaveReasonSpinner.setAdapter(arrayAdapter2);
        // Each listener receives this activity, not the view; the two checkboxes react to check
        // changes rather than clicks.
        this.dateFromView.setOnClickListener(new StartDatePickerListener(this));
        this.dateFromCheckBox.setOnCheckedChangeListener(new StartTimeToggleListener(this));
        this.dateToView.setOnClickListener(new EndDatePickerListener(this));
        this.dateToCheckBox.setOnCheckedChangeListener(new EndTimeToggleListener(this));
        this.leaveButton.setOnClickListener(new SubmitLeaveListener(this));
    }
}
