/*
 * Shows one swap-schedule request, loaded by the intent's paramID, as a from side and a to side.
 * onCreate loads the request and binds the views. onResume fills each side either as a day off,
 * hiding its time and hours rows, or as a regular shift with a start - end range, then fills the
 * status, approval and remarks rows. When no request is found, only a toast appears and the views
 * stay unfilled.
 */
package com.peldato.pplus2.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.view.DetailView;

import app.attendance.entry.ShiftChangeRequest;

import app.util.helpers.AppUtils;

import app.util2.DateUtils2;

import java.util.Calendar;

import javax.inject.Inject;

public class ViewSwapScheduleRequest extends Hilt_ViewSwapScheduleRequest {
    /**
     * Set in onCreate and read in onResume; it is null when the lookup finds nothing.
     */
    public ShiftChangeRequest request;
    public TextView fromDateLabel, toDateLabel;
    public DetailView fromDateView, fromStartTimeView, fromWorkHoursView;
    public DetailView toDateView, toStartTimeView, toWorkHoursView, remarksView;
    public DetailView approvalRemarksView, approvalDateView, approverView, approverStatusView, createdDateView;
    /**
     * Injected during super.onCreate, which is why that call comes before the lookup that uses db.
     */
    @Inject
    public PplusDb db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_swap_schedule_request);

        Intent intent = getIntent();
        // Defaults to -1 when the intent has no paramID extra.
        long requestId = intent.getLongExtra("paramID", -1);
        request = db.scheduleRequestDao().findScheduleById(requestId);
        // Shows only a toast; the activity stays open and onResume fills nothing while request is
        // null.
        if (request == null) {
            AppUtils.showShortToast(this, "Unable to view swap schedule request");
        }

        fromDateView = findViewById(R.id.viewRequestFromDate);
        toDateView = findViewById(R.id.viewRequestToDate);
        fromStartTimeView = findViewById(R.id.viewRequestFromStartTime);
        toStartTimeView = findViewById(R.id.viewRequestToStartTime);
        remarksView = findViewById(R.id.viewRequestRemarks);
        fromWorkHoursView = findViewById(R.id.viewRequestFromWorkHours);
        toWorkHoursView = findViewById(R.id.viewRequestToWorkHours);
        approvalRemarksView = findViewById(R.id.viewApprovalRemarks);
        approvalDateView = findViewById(R.id.viewApprovalDate);
        approverView = findViewById(R.id.viewApprover);
        approverStatusView = findViewById(R.id.viewApproverStatus);
        createdDateView = findViewById(R.id.viewCreatedDate);
        fromDateLabel = findViewById(R.id.tvDateFromLabel2);
        toDateLabel = findViewById(R.id.tvDateToLabel);

        Toolbar toolbar = findViewById(R.id.toolbarItinerary);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        }

        setTitle(R.string.swap_schedule);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (request!= null){
            // Both dates arrive in the ISO pattern with a literal Z and are shown as month, day
            // and year.
            fromDateView.setText(DateUtils2.INSTANCE.formatDate(request.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));
            toDateView.setText(DateUtils2.INSTANCE.formatDate(request.getToDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy"));

            // Only the value 1 marks a day off; any other value takes the regular branch.
            if (request.getIsFromDayoff()==1){
                fromDateLabel.setText(getString(R.string.day_off));

                fromStartTimeView.setVisibility(View.GONE);
                fromWorkHoursView.setVisibility(View.GONE);
            }else {
                fromDateLabel.setText(getString(R.string.regular));

                String fromStartTime = DateUtils2.INSTANCE.formatDate(request.getFromStartTime(), "HH:mm:ss", "hh:mm aa");
                // The end time is the formatted start plus the work hours converted to seconds;
                // for example, 09:00:00 becomes 09:00 AM, and if workHoursToSeconds gives 28800
                // the end reads 05:00 PM.
                String fromEndTime = AppUtils.addToTimestampWithFormat(fromStartTime, "hh:mm aa", "hh:mm aa",
                        Calendar.SECOND, db.scheduleRequestDao().workHoursToSeconds(request.getFromWorkHours()));

                fromStartTimeView.setText(fromStartTime + " - " + fromEndTime);

                fromWorkHoursView.setText(AppUtils.formatHoursMinutes("HH:mm:ss", request.getFromWorkHours()));
            }

            // The to side follows the same rules as the from side, independently, so each side can
            // be a day off or regular on its own.
            if (request.getIsToDayoff()==1){
                toDateLabel.setText(getString(R.string.day_off));

                toStartTimeView.setVisibility(View.GONE);
                toWorkHoursView.setVisibility(View.GONE);
            }else {
                toDateLabel.setText(getString(R.string.regular));

                String toStartTime = DateUtils2.INSTANCE.formatDate(request.getToStartTime(), "HH:mm:ss", "hh:mm aa");
                String toEndTime = AppUtils.addToTimestampWithFormat(toStartTime, "hh:mm aa", "hh:mm aa",
                        Calendar.SECOND, db.scheduleRequestDao().workHoursToSeconds(request.getToWorkHours()));

                toStartTimeView.setText(toStartTime + " - " + toEndTime);

                toWorkHoursView.setText(AppUtils.formatHoursMinutes("HH:mm:ss", request.getToWorkHours()));
            }

            // Uses the same status mapping as the change-request screen: codes 2 to 6 map to
            // string resources and anything else to the literal Active.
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
            createdDateView.setText(DateUtils2.INSTANCE.formatDate(request.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy hh:mm:ss aa"));

            // A null or empty approver hides all three approval rows; otherwise the modified date
            // is shown as the approval date.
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

            // Status 4 (approved) hides approval remarks regardless of the approver check above.
            if (request.getStatus() == 4)
                approvalRemarksView.setVisibility(View.GONE);

            // Remarks are filled whatever the approval state.
            remarksView.setText(request.getRemarks());
        }
    }
}
