/*
 * Shows the timesheet for the schedule entry found for today: the last sync date, a list of daily
 * hours, and totals for regular, overtime, night-differential and actual time. onViewCreated binds
 * the views, fills the sync label and toolbar title, and sets up the adapter. It then starts a
 * LoadTimeSheetTask or shows an empty state, depending on isSyncing(). The task finds the date
 * range off the main thread, builds daily records, and then on the main thread sums them and fills
 * the list and totals. db, timeProvider and preferences are not assigned in this class and must be
 * set before onViewCreated runs.
 */
package com.peldato.pplus2.timesheet.fragment;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.attendance.entry.LeaveEntry;
import app.timekeeping.model.DailyHours;
import app.timesheet.dialog.TimeSheetLegendDialog;
import app.timesheet.launch.OvertimeDialogLauncher;
import app.timesheet.rows.TimeSheetAdapter;
import app.util.helpers.AppUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TimeSheetMainFragment extends Hilt_TimeSheetMainFragment {
    public static final int DEFAULT_VALUE = 0;
    public TimeSheetAdapter adapter;
    public Context context;
    public PplusDb db;
    public TextView emptyStateText;
    public ConstraintLayout emptyStateLayout;
    public ImageView emptyStateImage;
    public LoadTimeSheetTask loadTask;
    public TextView actualTotalView;
    public TextView nightDiffTotalView;
    public TextView overtimeTotalView;
    public TextView regularTotalView;
    public RecyclerView recyclerView;
    public TextView syncDateView;
    public ProgressBar progressBar;
    public TimeProvider timeProvider;
    public PreferenceStore preferences;

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs the injection first, so the fields are ready before this class uses
        // them.
        super.onAttach(context);
        // Kept for the adapter and layout manager built in onViewCreated.
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.help, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timesheet, container, false);
    }

    @Override
    public void onDestroy() {
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a cancelled
        // task does not touch the views of a destroyed fragment.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // getFragmentManager is null when the fragment is not attached, and then the dialog is
        // skipped.
        if (id == R.id.action_help && getFragmentManager() != null) {
            new TimeSheetLegendDialog().show(getFragmentManager(), "TimeSheetColourLegend");
        }

        // Returns false even after showing the dialog, so the selection is not reported as
        // consumed.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tvTimeSheetDate);
        this.syncDateView = (TextView)view.findViewById(R.id.tvTimeSheetSyncDate);
        this.progressBar = (ProgressBar)view.findViewById(R.id.pbTimeSheetTable);
        this.regularTotalView = (TextView)view.findViewById(R.id.tvTimeSheetTotalReg);
        this.overtimeTotalView = (TextView)view.findViewById(R.id.tvTimeSheetTotalOT);
        this.nightDiffTotalView = (TextView)view.findViewById(R.id.tvTimeSheetTotalND);
        this.actualTotalView = (TextView)view.findViewById(R.id.tvTimeSheetTotalActual);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerTimeSheet);
        this.emptyStateLayout = (ConstraintLayout)view.findViewById(R.id.constraintEmptyState);
        this.emptyStateImage = (ImageView)view.findViewById(R.id.ivEmptyState);
        this.emptyStateText = (TextView)view.findViewById(R.id.tvEmptyState);
        // Without this call, onCreateOptionsMenu is not invoked and the help item never appears.
        this.setHasOptionsMenu(true);
        // A null value means no sync has been stored, so the not_synced text is shown.
        if (this.preferences.getString("LAST_SYNC_DATE") == null) {
            this.syncDateView.setText(R.string.not_synced);
        } else {
            String lastSyncDate = this.preferences.getString("LAST_SYNC_DATE");
            // Falls back to the raw value when it cannot be parsed
            Date syncDate = AppUtils.parseDate(lastSyncDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The text is the as_of string, a space, and then the date in the MMM dd, yyyy hh:mm
            // aa pattern, or the raw stored string if parsing returned null.
            this.syncDateView.setText((new StringBuilder(this.getString(R.string.as_of)+" ")
                    .append(syncDate != null ? AppUtils.formatDate(syncDate, "MMM dd, yyyy hh:mm aa") : lastSyncDate)).toString());
        }

        // Stays empty when no schedule entry matches today, so the toolbar gets an empty subtitle.
        String groupCode = "";
        // Looks up today's date in local time, formatted as yyyy-MM-dd.
        LeaveEntry entry = this.db.scheduleDao().findEmployee(this.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"));
        if (entry != null) {
            groupCode = entry.getDescription();
        }

        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            ((MainActivity)this.getActivity()).setToolbarTitle(this.getString(R.string.timesheet_module).toUpperCase(), groupCode);
        }

        // OvertimeDialogLauncher gets this fragment, so the adapter's overtime actions go through
        // it.
        this.adapter = new TimeSheetAdapter(this.context, new OvertimeDialogLauncher(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);

        // Records load only while isSyncing() is true. Otherwise the empty-state layout is shown
        // (0 is VISIBLE) and the list stays empty. 8 is GONE.
        if (db.scheduleDao().isSyncing()) {
            emptyStateLayout.setVisibility(8);
            this.loadTask = new LoadTimeSheetTask();
            this.loadTask.execute();
        } else {
            emptyStateLayout.setVisibility(0);
            emptyStateImage.setImageResource(R.drawable.ic_hourglass_gray);
            emptyStateText.setText(R.string.you_have_no_scheule_yet_contact_supervisor);
        }
    }

    /**
     * An inner class, so each task holds a reference to this fragment and uses its views and
     * db.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class LoadTimeSheetTask extends AsyncTask<Void, Void, List<DailyHours>> {
        public LoadTimeSheetTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background query starts. It is hidden again in
            // onPostExecute.
            TimeSheetMainFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<DailyHours> doInBackground(Void... voids) {
            String startDate = "";
            String endDate = "";
            // Holds today's date as yyyy-MM-dd, which is used to find the schedule entry.
            String payperiod = TimeSheetMainFragment.this.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd");
            LeaveEntry leaveEntry = TimeSheetMainFragment.this.db.scheduleDao().findEmployee(payperiod);
            // With no entry, both dates stay empty strings and are passed to buildDailyRecords as
            // they are.
            if (leaveEntry != null) {
                startDate = leaveEntry.getDateFrom();
                // endDate is dateTo passed through AppUtils.shiftDate with 5 and 1, keeping the
                // yyyy-MM-dd format in and out.
                endDate = AppUtils.shiftDate(leaveEntry.getDateTo(), "yyyy-MM-dd", "yyyy-MM-dd", 5, 1);
            }

            // Runs on the background thread, so the dao query does not block the UI.
            List<DailyHours> hoursList = TimeSheetMainFragment.this.db.scheduleDao().buildDailyRecords(startDate, endDate);
            return hoursList;
        }

        @Override
        public void onPostExecute(List<DailyHours> dailyHoursList) {
            super.onPostExecute(dailyHoursList);

            // Any exception here, including one from a null list, is passed to Timber.e rather
            // than thrown. The progress bar is hidden first.
            try {
                // Hidden first, so the bar goes away even if the loop below throws.
                TimeSheetMainFragment.this.progressBar.setVisibility(8);
                long regularTotal = 0;
                long otTotal = 0;
                long actualTotal = 0;
                long nightDiffTotal = 0;

                DailyHours dailyHour;
                // The update clause adds getNdReg after each day, so regular night differential
                // counts for every row. Overtime and overtime night differential count only where
                // getOtStatus() is 1.
                for(Iterator iterator = dailyHoursList.iterator(); iterator.hasNext(); nightDiffTotal += dailyHour.getNdReg()) {
                    dailyHour = (DailyHours)iterator.next();
                    regularTotal += dailyHour.getReg();
                    actualTotal += dailyHour.getActual();

                    if (dailyHour.getOtStatus() == 1) {
                        // A non-null adjusted value replaces the raw one. For example, ot 3600
                        // with adjustedOT 1800 adds 1800, and with adjustedOT null it adds 3600.
                        otTotal += dailyHour.getAdjustedOT() != null ? dailyHour.getAdjustedOT() : dailyHour.getOt();
                        nightDiffTotal += dailyHour.getNdOT();
                    }
                }

                // The list is submitted before the totals are set, so an exception in a text
                // update leaves the list already filled.
                TimeSheetMainFragment.this.adapter.submitList(dailyHoursList);
                // Each total is multiplied by 1000 before formatting. For example, a regular total
                // of 28800 is passed as 28800000.
                TimeSheetMainFragment.this.regularTotalView.setText(AppUtils.formatDuration(regularTotal * 1000));
                TimeSheetMainFragment.this.overtimeTotalView.setText(AppUtils.formatDuration(otTotal * 1000));
                TimeSheetMainFragment.this.nightDiffTotalView.setText(AppUtils.formatDuration(nightDiffTotal * 1000));
                TimeSheetMainFragment.this.actualTotalView.setText(AppUtils.formatDuration(actualTotal * 1000));
            } catch (Exception e) {
                Timber.e(e);
            }

        }
    }
}
