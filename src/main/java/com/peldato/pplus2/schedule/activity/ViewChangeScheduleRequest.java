/*
 * Shows one change-schedule request, read from the local database by the id in the intent extra.
 * onCreate loads the request and binds the views. onResume fills them, choosing one of three
 * layouts from the request's dates, and hides the approval block when no approver is recorded.
 * When no request is found, a toast is shown and every view keeps its layout defaults.
 */
package com.peldato.pplus2.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.view.DetailView;

import app.attendance.entry.ScheduleChangeRequest;

import app.util.helpers.AppUtils;

import app.util2.DateUtils2;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class ViewChangeScheduleRequest extends Hilt_ViewChangeScheduleRequest {
    public ScheduleChangeRequest request;
    public DetailView requestDateFromView, requestDateToView, oldScheduleView, newScheduleView;
    public DetailView requestRemarksView, oldWorkHoursView, newWorkHoursView, approvalRemarksView;
    public DetailView approvalDateView, approverView, approverStatusView, createdDateView;
    /**
     * The injection that runs inside super.onCreate fills this field, so that call must come
     * before the lookup below uses db.
     */
    @Inject
    public PplusDb db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_change_schedule_request);

        Intent intent = getIntent();
        // Defaults to -1 when the intent carries no paramID extra.
        long requestId = intent.getLongExtra("paramID", -1);
        request = db.scheduleRequestDao().findItineraryById(requestId);
        // The activity stays open after the toast; onResume then fills nothing because request is
        // null.
        if (request == null) {
            AppUtils.showShortToast(this, "Unable to view change schedule request");
        }

        requestDateFromView = findViewById(R.id.viewRequestDateFrom);
        requestDateToView = findViewById(R.id.viewRequestDateTo);
        oldScheduleView = findViewById(R.id.viewRequestOldSchedule);
        newScheduleView = findViewById(R.id.viewRequestNewSchedule);
        requestRemarksView = findViewById(R.id.viewRequestRemarks);
        oldWorkHoursView = findViewById(R.id.viewRequestOldWorkHours);
        newWorkHoursView = findViewById(R.id.viewRequestNewWorkHours);
        approvalRemarksView = findViewById(R.id.viewApprovalRemarks);
        approvalDateView = findViewById(R.id.viewApprovalDate);
        approverView = findViewById(R.id.viewApprover);
        approverStatusView = findViewById(R.id.viewApproverStatus);
        createdDateView = findViewById(R.id.viewCreatedDate);

        Toolbar toolbar = findViewById(R.id.toolbarItinerary);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (request!= null) {
            // With no end date the change is permanent, so the To-date and old-schedule rows are
            // hidden. Differing start and end dates mean a range, with the old rows hidden. Equal
            // dates mean a single-day change, which also shows the old schedule.
            if (request.getEndDate() == null) {
                requestDateToView.setVisibility(View.GONE);
                oldScheduleView.setVisibility(View.GONE);
                oldWorkHoursView.setVisibility(View.GONE);

                setTitle(R.string.change_schedule_permanently);
            }else if (!request.getStartDate().equals(request.getEndDate())) {
                oldScheduleView.setVisibility(View.GONE);
                oldWorkHoursView.setVisibility(View.GONE);

                setTitle(R.string.change_time_range);
            }else {
                // Old start time in 12-hour form, or as stored when it does not parse
                Date oldStartDate = AppUtils.parseDate(request.getOldStartTime(), "HH:mm:ss");
                String oldStartTime = oldStartDate != null ? AppUtils.formatDate(oldStartDate, "hh:mm aa") : request.getOldStartTime();
                // Shown as start - end, where end is the start plus the old work hours in seconds;
                // for example, a start of 08:00:00 shown as 08:00 AM, with workHoursToSeconds
                // returning 32400, reads 08:00 AM - 05:00 PM.
                oldScheduleView.setText(new StringBuilder().append(oldStartTime).append(" - ").append(AppUtils.addToTimestampWithFormat(oldStartTime,
                        "hh:mm aa", "hh:mm aa", Calendar.SECOND, db.scheduleRequestDao().workHoursToSeconds(request.getOldWorkHours()))).toString());

                oldWorkHoursView.setText(AppUtils.formatHoursMinutes("HH:mm:ss", request.getOldWorkHours()));

                setTitle(R.string.change_time);
            }

            // Status codes 2 to 6 map to string resources; any other code shows the literal
            // Active.
            String requestStatus = switch (request.getStatus()){
                case 2 -> getString(R.string.request_unsent);
                case 3 -> getString(R.string.request_pending);
                case 5 -> getString(R.string.request_disapproved);
                case 4 -> getString(R.string.request_approved);
                case 6 -> getString(R.string.cancel);
                default -> "Active";
            };

            approverStatusView.setText(requestStatus);
            approverView.setText(request.getApprovedBy());
            approvalRemarksView.setText(request.getApprovalRemarks());
            // Stored timestamps use the ISO pattern with a literal Z and are reformatted for
            // display.
            createdDateView.setText(DateUtils2.INSTANCE.formatDate(request.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy hh:mm:ss aa"));

            requestDateFromView.setText(DateUtils2.INSTANCE.formatDate(request.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));
            // The To-date row was hidden above when there is no end date, so it is filled only
            // otherwise.
            if (request.getEndDate()!= null)
                requestDateToView.setText(DateUtils2.INSTANCE.formatDate(request.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));

            // Uses the same start-plus-work-hours computation as the old schedule, here for the
            // new start time and work hours.
            newScheduleView.setText(DateUtils2.INSTANCE.formatDate(request.getStartTime(), "HH:mm:ss", "hh:mm aa") + " - "
                        + AppUtils.addToTimestampWithFormat(DateUtils2.INSTANCE.formatDate(request.getStartTime(), "HH:mm:ss", "hh:mm aa"),
                        "hh:mm aa", "hh:mm aa", Calendar.SECOND, db.scheduleRequestDao().workHoursToSeconds(request.getWorkHours())));

            newWorkHoursView.setText(AppUtils.formatHoursMinutes("HH:mm:ss", request.getWorkHours()));

            requestRemarksView.setText(request.getRemarks());

            // A null or empty approver hides the approver, approval remarks and approval date
            // rows; a non-empty one shows the modified date as the approval date.
            if (request.getApprovedBy()!= null)
                if (request.getApprovedBy().length()<1){
                    approverView.setVisibility(View.GONE);
                    approvalRemarksView.setVisibility(View.GONE);
                    approvalDateView.setVisibility(View.GONE);
                } else
                    approvalDateView.setText(DateUtils2.INSTANCE.formatDate(request.getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy hh:mm:ss aa"));
            else {
                approverView.setVisibility(View.GONE);
                approvalRemarksView.setVisibility(View.GONE);
                approvalDateView.setVisibility(View.GONE);
            }

            // Approved requests (status 4) never show approval remarks, even when an approver is
            // set.
            if (request.getStatus() == 4)
                approvalRemarksView.setVisibility(View.GONE);
        }
    }
}
