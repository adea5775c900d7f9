/*
 * Shows the answered activities of one attendance in a list and reloads them in a background
 * coroutine each time the fragment resumes. onViewCreated binds the views, takes attendanceId from
 * the host ViewAttendanceActivity, gives the add and finalize buttons listener objects that
 * receive this fragment, and reads the txn_activity_item sequence. onResume starts the load with
 * an ActivityListRefresher as its callback, and onPause cancels the running job, so each resumed
 * period owns at most one load.
 */
package com.peldato.pplus2.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.entry.AttendanceIn;
import app.attendance.usecase.ActivityTimeHolder;
import app.attendance.usecase.GetAnsweredActivitiesUseCase;
import app.attendance.usecase.ValidateAttendanceActivitiesUseCase;
import app.activity.GetAnsweredActivitiesCoroutine;
import app.attendance.finalize.ActivityListRefresher;
import app.attendance.finalize.AddActivityClickListener;
import app.attendance.finalize.ValidateActivitiesClickListener;
import app.attendance.list.AttendanceActivityAdapter;
import app.activity.requirement.ActivityRepository;
import app.activity.requirement.RequirementChecker;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;


import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.EmptyCoroutineContext;

public class ActivityListFragment extends Hilt_ActivityListFragment implements AttendanceActivityAdapter.ActivityListener {

    @Inject public PplusDb db;
    @Inject public ValidateAttendanceActivitiesUseCase validateUseCase;
    @Inject public ActivityRepository activityRepository;
    @Inject public ActivityTimeHolder timeHolder;
    @Inject public GetAnsweredActivitiesUseCase useCase;
    @Inject public RequirementChecker requirementChecker;

    public RecyclerView recyclerView;
    public FloatingActionButton addActivityButton;
    public FloatingActionButton finalizeActivityButton;
    public List<AttendanceIn> activities = new ArrayList<>();
    public boolean loaded = false;
    /**
     * Holds -1 until onViewCreated reads the txn_activity_item sequence from the database.
     */
    public long activityItemId = -1;
    public ConstraintLayout emptyStateLayout;
    public long attendanceId;
    /** True from the finalize tap until its dialog is answered; the rows ignore taps meanwhile. */
    public boolean finalizing = false;
    /**
     * Job of the latest load; null before the first resume and after each pause.
     */
    private Job loadJob;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_attendance_activity_legacy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rvActivityList);
        addActivityButton = view.findViewById(R.id.fabAddActivity);
        finalizeActivityButton = view.findViewById(R.id.fabFinalizeActivity);

        TextView emptyStateText = view.findViewById(R.id.tvEmptyState);
        ImageView emptyStateIcon = view.findViewById(R.id.ivEmptyState);
        emptyStateLayout = view.findViewById(R.id.constraintEmptyState);


        // A pool size of zero for view type 0 keeps no spare rows of that type, so each such row
        // gets a fresh view holder instead of a recycled one.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

        // The cast throws ClassCastException under any other host activity; the id is copied once
        // here, so later changes to the host's field do not reach this fragment.
        attendanceId = ((ViewAttendanceActivity) requireActivity()).attendanceId;
        finalizeActivityButton.setOnClickListener(new ValidateActivitiesClickListener(this));
        addActivityButton.setOnClickListener(new AddActivityClickListener(this));

        emptyStateIcon.setImageResource(R.drawable.ic_assignment_grey);
        emptyStateText.setText(R.string.no_filled_activities);

        activityItemId = db.sequenceDao().getSequence("txn_activity_item");
    }

    // Loads the answered activities in the background and hands them to the refresher.
    public final void loadAnsweredActivities() {
        // Fields are copied into locals before launch, so the coroutine gets these values rather
        // than reading the fragment's fields.
        GetAnsweredActivitiesUseCase useCase = this.useCase;
        long attendanceId = this.attendanceId;
        ActivityListRefresher callback = new ActivityListRefresher(this);

        // GlobalScope ties the coroutine to no lifecycle, so the stored Job is the only handle
        // onPause has to stop it; DEFAULT start schedules it at once.
        loadJob = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GetAnsweredActivitiesCoroutine(useCase, attendanceId, callback, null));
    }



    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every resume, so data changed while paused is picked up on return.
        loadAnsweredActivities();
        addActivityButton.setEnabled(true);
    }

    @Override
    public void onPause() {
        if (loadJob != null) {
            // Cancels with no cause; clearing the field keeps a second pause from cancelling the
            // same job again.
            loadJob.cancel((CancellationException) null);
            loadJob = null;
        }
        super.onPause();
    }

}
