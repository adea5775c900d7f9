/*
 * Builds the form for requesting a dayoff change. onCreate inflates the layout, binds the views to
 * public fields and fills three spinners from the local database: the current dayoffs, every day
 * that is not a current dayoff, and the reason names stored under attendance type 5. Submitting
 * and the two dayoff spinners' selection changes are handed to listener objects, each constructed
 * with this activity. Back and toolbar-up both go through a confirmation dialog before the
 * activity closes.
 */
package com.peldato.pplus2.dayoff.activity;

import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;

import app.port.TimeProvider;
import app.dayoff.listener.CurrentDayoffSelectedListener;
import app.dayoff.listener.DayoffSubmitClickListener;
import app.dayoff.listener.ProposedDayoffSelectedListener;
import app.util.helpers.AppUtils;


import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/*
 *
 * CHANGE DAYOFF ACTIVITY
 *
 * This activity is created to create a dayoff change request.
 * */
public class ChangeDayoffActivity extends Hilt_ChangeDayoffActivity {

    public static final int DEFAULT_POSITION = 0;

    public boolean isActive = true;

    /**
     * Set by the parent's injectIfNeeded inside super.onCreate, so it is already set when onCreate
     * queries it below.
     */
    @Inject
    public PplusDb db;
    @Inject
    public TimeProvider timeProvider;
    public Toolbar toolbar;
    public TextInputEditText     remarksInput;
    public TextView              originalDayoffError;
    public TextView              proposedDayoffError;
    public Button                submitButton;
    public Spinner               proposedDayoffSpinner;
    public Spinner               originalDayoffSpinner;
    public Spinner               reasonSpinner;

    /**
     * onSupportNavigateUp() sends the toolbar's up action through onBackPressed, so it also asks before leaving.
     * Returning true marks the action as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_dismiss_confirmation_title);
        builder.setMessage(R.string.alert_dismiss_confirmation_body);
        // Yes calls the superclass's onBackPressed directly, because calling this override again
        // would only reopen the dialog instead of leaving.
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> ChangeDayoffActivity.super.onBackPressed());
        // A null listener means Cancel just dismisses the dialog and the form stays open.
        builder.setNegativeButton(getString(R.string.cancel), null);
        AppUtils.showDialogSafely(this, builder.create());
    }

    /**
 * Method called when the activity is created. Showing the activity and binding buttons and views.
 *
 */
    @Override
    public void onCreate(Bundle bundle) {
        // Must come first: the parent injects db here, and the queries below need it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_dayoff);

        // Bind the views
        toolbar            = findViewById(R.id.toolbarChangeDayoff);
        originalDayoffSpinner = findViewById(R.id.spOriginalDayoff);
        proposedDayoffSpinner = findViewById(R.id.spProposedDayoff);
        reasonSpinner         = findViewById(R.id.spDayoffChangeReason);
        remarksInput          = findViewById(R.id.tilDayoffChangeRemarks);
        originalDayoffError   = findViewById(R.id.tvOriginalDayoffError);
        proposedDayoffError   = findViewById(R.id.tvProposedDayoffError);
        submitButton          = findViewById(R.id.bDayoffChange);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.dayoff_details));

        //SPINNER INFORMATION - Original dayoff
        ArrayList<Object> allLists = new ArrayList<>();
        List<String>      allowedDayoffs=db.dayoffDao().getCurrentDayoffs();

        // The prompt entry is added only for zero or several current dayoffs. With exactly one,
        // that day is the only item and starts selected. Two dayoffs give the prompt plus two
        // days.
        if(allowedDayoffs.size() != 1) {
            allLists.add(getResources().getString(R.string.current_dayoff));
        }

        allLists.addAll(allowedDayoffs);
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, R.layout.spinner_default, allLists);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        originalDayoffSpinner.setAdapter(adapter);

        //SPINNER INFORMATION - Proposed dayoff
        List<Object>      proposedDayoffLists  = new ArrayList<>();
        // Unlike the original list, this list always starts with a prompt, so position 0 is never
        // a day.
        proposedDayoffLists.add(getResources().getString(R.string.proposed_dayoff));
        List<String>      allowedDaysCurrent=db.dayoffDao().getCurrentDayoffs();
        String[]          everyDay = getResources().getStringArray(R.array.DAYS);
        List<String>      listDayoff = new ArrayList<>();
        boolean           match;

        // Keeps each DAYS entry that equals none of the current dayoffs, in array order. equals is
        // exact, so any difference in case or spacing counts as no match. If DAYS has seven
        // entries and two are current dayoffs, the spinner shows the prompt plus five days.
        for (String days : everyDay) {
            match = false;

            for (String validDays : allowedDaysCurrent) {
                if (days.equals(validDays)) {
                    match = true;
                }
            }

            if (!match) {
                listDayoff.add(days);
            }
        }

        proposedDayoffLists.addAll(listDayoff);
        ArrayAdapter<Object>     proposedDayoffAdapter = new ArrayAdapter<>(this,
            R.layout.spinner_default, proposedDayoffLists);
        proposedDayoffAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        proposedDayoffSpinner.setAdapter(proposedDayoffAdapter);

        //SPINNER INFORMATION - Reason for Change
        List<Object> reasonLists = new ArrayList<>();
        reasonLists.add(getResources().getString(R.string.select_reason));
        // Type 5 is the same type ViewDayoffActivity passes to getLabel to turn a stored reason
        // back into its text.
        List<String> reasons = db.attendanceDao().getNamesForType(5);
        reasonLists.addAll(reasons);

        ArrayAdapter<Object> reasonAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_default, reasonLists);
        reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        reasonSpinner.setAdapter(reasonAdapter);

        // Handle click event for the submit button
        submitButton.setOnClickListener(new DayoffSubmitClickListener(this));

        // Handle Change event for Original Dayoff spinner
        originalDayoffSpinner.setOnItemSelectedListener(new CurrentDayoffSelectedListener(this));

        // Handle Change event for Proposed Dayoff Spinner
        proposedDayoffSpinner.setOnItemSelectedListener(new ProposedDayoffSelectedListener(this));
    }
}
