/*
 * Shows a month calendar grid with a bottom sheet of schedule entries, and turns date selections
 * into schedule requests. A menu choice either sets selectedAction (1 view, 2 swap, 3 change time
 * on one date, 4 change time over a range) or opens a dialog or activity directly. handleSelection
 * then reads selectionStep, the selected day numbers and the startDate/endDate strings to mark
 * cells and open the matching dialog. Month data is loaded on worker threads by MonthDataLoader
 * and ScheduleLoader, and onResume posts a RefreshRunnable; these helpers all receive this
 * fragment and work on its public fields. The dialogs report back through the listener interfaces
 * this class implements.
 */
package com.peldato.pplus2.schedule.fragment;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hilt.component.GeneratedComponent;
import app.port.TimeProvider;
import app.schedule.dialog.DayoffChangeDialog;
import app.schedule.dialog.ExistingTimeRequestDialog;
import app.schedule.dialog.ScheduleChangeDialog;
import app.schedule.dialog.ScheduleDetailDialog;
import app.schedule.dialog.SelectedTimeRequestDialog;
import app.schedule.dialog.SwapScheduleRequestDialog;
import app.schedule.list.ScheduleCalendarAdapter;
import app.schedule.list.ScheduleEntryAdapter;
import app.schedule.ui.BottomSheetToggleListener;
import app.schedule.ui.DismissListener;
import app.schedule.ui.MonthDataLoader;
import app.schedule.ui.NextMonthClickListener;
import app.schedule.ui.NoOpClickListener;
import app.schedule.ui.PreviousMonthClickListener;
import app.schedule.ui.RefreshRunnable;
import app.schedule.ui.ScheduleLoader;
import app.timekeeping.model.ScheduleHistory;
import app.util.helpers.AppUtils;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.schedule.activity.ViewScheduleRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;


import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ScheduleFragment extends Hilt_ScheduleFragment implements GeneratedComponent, ScheduleDetailDialog.Listener, SwapScheduleRequestDialog.ScheduleRefreshListener, ExistingTimeRequestDialog.ExistingRequestListener, SelectedTimeRequestDialog.RequestResultListener {
    public static final int REQUEST_NONE = 0;

    /**
     * The Context passed to onAttach; used for the entry adapter, layout managers, toasts,
     * drawables and alert dialogs, so it must be set before onViewCreated.
     */
    public Context hostContext;

    public TimeProvider timeProvider;

    /**
     * Must be set before onViewCreated: the entry adapter is built with it, and handleSelection
     * queries timetableDao on the calling thread.
     */
    public PplusDb db;


    public ScheduleCalendarAdapter calendarAdapter;

    //Layout components
    public RecyclerView calendarRecyclerView;
    public RecyclerView eventsRecyclerView;
    public TextView yearTextView;
    public TextView monthTextView;
    public ImageView previousButton;
    public ImageView nextButton;
    public LinearLayout calendarHeader;
    public ImageView bottomSheetNavIcon;
    public LinearLayout calendarRoot;
    public ConstraintLayout emptyStateLayout;
    public LinearLayout bottomSheetView;
    public ProgressBar progressBar;

    // Calendar Attributes
    public Handler handler;
    public boolean resetOnResume = true;
    public Calendar calendar;
    /**
     * Added to today's day of month, minus calendarAdapter.startOffset, to give the calendar cell
     * highlighted as today in handleSelection.
     */
    public int todayOffset;
    public boolean loadingFlag = false;

    //Schedule display
    public ScheduleEntryAdapter scheduleAdapter;
    public BottomSheetBehavior bottomSheetBehavior;
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCollapseCallback;

    //Schedule actions
    public boolean keepModeOnFinish = false;
    /**
     * 0 means nothing picked, 1 means a start date is picked, and 2 means an end date is picked as
     * well; handleSelection acts on 1 and 2 and resets it to 0 once an action completes.
     */
    public int selectionStep = 0;
    public int selectedAction = 1;
    /**
     * Day-of-month numbers of the picked cells; -1 means nothing is picked.
     */
    public int selectedStartDay = -1;
    public int selectedEndDay = -1;
    /**
     * Dates in yyyy-MM-dd form, handed to the dialogs as PARAM_START_DATE and PARAM_END_DATE; null
     * when cleared.
     */
    public String startDate = null;
    public String endDate = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating, so the schedule items are not added
        // on top of another menu's.
        menu.clear();
        inflater.inflate(R.menu.schedule_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four mode items only change selectedAction and the toolbar subtitle; the selection
        // itself happens later on the calendar.
        if (item.getItemId() == R.id.actoin_view) {
            selectedAction = 1;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.schedule_module).toUpperCase(), getString(R.string.view_schedule));
            }
        } else if (item.getItemId() == R.id.action_swap) {
            selectedAction = 2;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.schedule_module).toUpperCase(), getString(R.string.swap_schedule));
            }
        } else if (item.getItemId() == R.id.action_change_time_selected_date) {
            selectedAction = 3;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.schedule_module).toUpperCase(), getString(R.string.change_time_selected_date));
            }
        } else if (item.getItemId() == R.id.action_change_time_date_range) {
            selectedAction = 4;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.schedule_module).toUpperCase(), getString(R.string.change_time_date_range));
            }
            // Range mode needs two taps, so the user is prompted for the first date.
            AppUtils.showShortToast(hostContext, "Please select start date");
        } else if (item.getItemId() == R.id.action_change_day_off_permanently) {
            // The permanent day-off and schedule changes, and the request list, open directly and
            // do not change selectedAction.
            DayoffChangeDialog dialog = new DayoffChangeDialog();
            dialog.show(getParentFragmentManager(), "ChangeDayOffPermanentlyRequestDialog");
        } else if (item.getItemId() == R.id.action_schedule_permanently) {
            ScheduleChangeDialog dialog = new ScheduleChangeDialog();
            dialog.show(getParentFragmentManager(), "ChangeSchedulePermanentlyRequestDialog");
        } else if (item.getItemId() == R.id.action_view_schedule_requests) {
            Intent intent = new Intent(getActivity(), ViewScheduleRequest.class);
            startActivity(intent);
        }

        // Runs for every item, including the dialog and activity ones, so any menu choice drops a
        // half-made selection and reloads the month. Returning false lets the menu event go on to
        // other handlers.
        keepModeOnFinish = false;
        //Go back to initial state (select first date)
        resetSelection();
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    // Views
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Allow option menu
        setHasOptionsMenu(true);

        // Initialize UI components
        calendarRecyclerView = view.findViewById(R.id.recyclerCalendarView);
        eventsRecyclerView = view.findViewById(R.id.recyclerCalendarEvents);
        yearTextView = view.findViewById(R.id.tvCalendarYear);
        monthTextView = view.findViewById(R.id.tvCalendarMonth);
        previousButton = view.findViewById(R.id.ivCalendarPrevious);
        nextButton = view.findViewById(R.id.ivCalendarNext);
        calendarHeader = view.findViewById(R.id.llCalendarHeader);
        bottomSheetNavIcon = view.findViewById(R.id.ivCalendarBottomSheetNav);
        calendarRoot = view.findViewById(R.id.llCalendarRoot);
        emptyStateLayout = view.findViewById(R.id.constraintEmptyState);
        bottomSheetView = view.findViewById(R.id.llCalendarViewBottomSheet);
        progressBar = view.findViewById(R.id.pbCalendar);

        // Created on the thread running onViewCreated, so the delayed refresh posted in onResume
        // runs on that thread.
        handler = new Handler();

        scheduleAdapter = new ScheduleEntryAdapter(hostContext, db);

        // The progress bar shows and the empty state stays hidden until the loaders fill in the
        // month.
        emptyStateLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resetOnResume = true;
        calendar = new GregorianCalendar();

        //Config RecyclerView for calendar and schedule events
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(hostContext, 7));
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext));

        eventsRecyclerView.setAdapter(scheduleAdapter);

        // Header navigation starts hidden
        previousButton.setOnClickListener(new PreviousMonthClickListener(this));
        nextButton.setOnClickListener(new NextMonthClickListener(this));
        // The month navigation and header stay invisible until the loaders make them visible.
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        calendarHeader.setVisibility(View.INVISIBLE);

        //Bottom sheet callback
        bottomSheetNavIcon.setOnClickListener(new BottomSheetToggleListener(this));
        // Plays the up-to-down chevron animation on expand and the down-to-up one on collapse;
        // other states such as dragging or hidden leave the icon as it is.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                AnimatedVectorDrawableCompat vectorDrawableCompat = null;
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    vectorDrawableCompat = AnimatedVectorDrawableCompat.create(hostContext, R.drawable.ic_chevron_up_to_down);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    vectorDrawableCompat = AnimatedVectorDrawableCompat.create(hostContext, R.drawable.ic_chevron_down_to_up);
                }

                if (null != vectorDrawableCompat) {
                    bottomSheetNavIcon.setImageDrawable(vectorDrawableCompat);
                    vectorDrawableCompat.start();
                }

            }
        };

        bottomSheetCollapseCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Forces the sheet back to collapsed on any state change. Only bottomSheetCallback
                // is registered below.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        };

        //bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        // The sheet starts hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Load the schedule data
        loadSchedule();
        // resetOnResume was set true above, so the first view always starts with no selected
        // dates.
        if (resetOnResume) {
            clearSelectedDates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh after a short delay
        handler.postDelayed(new RefreshRunnable(this), 150);
    }

    //Clear selected mark
    public final void resetSelection() {
        // Clears the marked dates and returns to step 0 but keeps selectedAction, so the same mode
        // waits for a new first date; the month is then reloaded.
        clearSelectedDates();
        selectionStep = 0;
        loadSchedule();
    }

    public final String formatDate(int day) {
        // Builds the date from the year and month currently shown plus the given day;
        // Calendar.MONTH counts from 0, so month index 0 and day 7 give "-01-07" after the year.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                day);
    }

    public final void clearSelectedDates() {
        selectedStartDay = -1;
        selectedEndDay = -1;
        startDate = null;
        endDate = null;
    }

    /**
     * Loads the schedule data in a worker thread
     */
    public final void loadSchedule() {
        // Each call starts a new thread that is handed this fragment.
        Thread loader = new Thread(new MonthDataLoader(this));
        loader.start();
    }

    /**
     * Handles the selected dates for the current action and updates the calendar.
     */
    public final void handleSelection() {
        // Skip when the view is not available
        if (getView() == null) {
            return;
        }

        // On the first pick, the start cell is marked. View mode and single-date mode act at once;
        // swap and range modes only mark the start and wait for the second pick.
        if (selectionStep == 1) {
            calendarAdapter.selectedStartDate = formatDate(selectedStartDay);
            calendarAdapter.notifyDataSetChanged();
            switch (selectedAction) {
            case 1:
                ScheduleDetailDialog dialog = new ScheduleDetailDialog();
                Bundle args = new Bundle();
                args.putString("PARAM_START_DATE", startDate);
                dialog.setArguments(args);
                dialog.listener = this;
                dialog.show(getParentFragmentManager(), "ViewScheduleDialog");
                break;
            case 3:
                // Changing the time of a day off is refused with a message dialog instead of
                // opening the request dialog.
                if (!db.timetableDao().isDayOff(startDate)) {
                    ExistingTimeRequestDialog dialog2 = new ExistingTimeRequestDialog();
                    Bundle args2 = new Bundle();
                    args2.putString("PARAM_START_DATE", startDate);
                    dialog2.setArguments(args2);
                    dialog2.listener = this;
                    dialog2.show(getParentFragmentManager(), "ChangeTimeSelectedDialog");
                } else {
                    showMessageDialog(getString(R.string.cannot_change_time_day_off));
                }

                break;
            default:
            }
        } else if (selectionStep == 2) {
            calendarAdapter.selectedEndDate = formatDate(selectedEndDay);
            calendarAdapter.notifyDataSetChanged();
            switch (selectedAction) {
            case 2:
                ScheduleHistory startSchedule = db.timetableDao().findSummary(startDate);
                ScheduleHistory endSchedule = db.timetableDao().findSummary(endDate);
                // A swap is blocked only when both dates have summaries that match in start time,
                // work hours and schedule. If either summary is null, the swap dialog still opens.
                boolean isActionSucceeded = !(startSchedule != null && endSchedule != null && startSchedule.getStartTime().equals(endSchedule.getStartTime()) && startSchedule.getWorkHours().equals(endSchedule.getWorkHours()) && startSchedule.getSchedule() == endSchedule.getSchedule());
                if (isActionSucceeded) {
                    SwapScheduleRequestDialog dialog = new SwapScheduleRequestDialog();
                    Bundle args = new Bundle();
                    args.putString("PARAM_START_DATE", startDate);
                    args.putString("PARAM_END_DATE", endDate);
                    dialog.setArguments(args);
                    dialog.refreshListener = this;
                    dialog.show(getParentFragmentManager(), "SwapScheduleRequestDialog");
                } else {
                    showMessageDialog(getString(R.string.cannot_swap_same_schedule));
                }
                break;
            case 4:
                SelectedTimeRequestDialog dialog2 = new SelectedTimeRequestDialog();
                Bundle args2 = new Bundle();
                args2.putString("PARAM_START_DATE", startDate);
                args2.putString("PARAM_END_DATE", endDate);
                dialog2.setArguments(args2);
                dialog2.listener = this;
                dialog2.show(getParentFragmentManager(), "ChangeTimeSelectedDialog");
                break;
            default:
            }
        }

        //Reset selection status after actions
        switch (selectedAction) {
        case 2:
            if (keepModeOnFinish && selectionStep >= 2) {
                selectedAction = 1;
            }
            
            if (selectionStep > 1) {
                selectionStep = 0;
            }
            break;
        case 3:
            if (keepModeOnFinish) {
                selectedAction = 1;
            }
            selectionStep = 0;
            break;
        case 4:
            if (selectionStep > 1) {
                selectionStep = 0;
            }
            break;
        default:
        }  
        
        //Move to current day
        int currentDay = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
        // Example: today is day 10, todayOffset is 3 and startOffset is 3, so the highlighted cell
        // is 10 + 3 - 3 = 10.
        calendarAdapter.selectedDay = currentDay + todayOffset - calendarAdapter.startOffset;

        calendarAdapter.notifyDataSetChanged();

        // Reloads the schedule on a worker thread after the dialogs are opened and the state is
        // reset.
        Thread refreshData = new Thread(new ScheduleLoader(this));
        refreshData.start();
    }

    public final void showMessageDialog(String message) {
        // The dialog cannot be cancelled, so only the OK button closes it; the OK listener does
        // nothing itself, and the dismiss listener is handed this fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, NoOpClickListener.INSTANCE);
        DismissListener dismissListener = new DismissListener(this);
        builder.setOnDismissListener(dismissListener);
        AlertDialog dialog = builder.create();
        AppUtils.showDialogForFragment(this, dialog);
    }
}
