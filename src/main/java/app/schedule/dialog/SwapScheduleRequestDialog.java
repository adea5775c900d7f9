/*
 * Dialog fragment that shows the schedules of two dates for a swap request. onCreateView inflates
 * the layout, records the context, drops the title, hides the keyboard and blocks outside-touch
 * cancel. onStart sets the window to 90% of the display width. onViewCreated binds the views,
 * wires the submit and close listeners and reads both dates from the arguments. It then fills the
 * "from" and "to" sections from each date's stored schedule summary. db is not assigned here and
 * must be set before onViewCreated reads it.
 */
package app.schedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import app.port.TimeProvider;
import app.timekeeping.model.ScheduleHistory;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class SwapScheduleRequestDialog extends Hilt_SwapScheduleRequestDialog {

    /**
     * Layout inflated in onCreateView. The ids looked up in onViewCreated must exist in it.
     */
    private static final int RESOURCE = R.layout.fragment_swap_schedule_request_dialog;

    /**
     * Used for both schedule summary lookups and for converting work hours to seconds.
     */
    public PplusDb db;
    public TimeProvider timeProvider;

    /**
     * Set in onCreateView from the inflated view. It is used later for toasts and string lookups,
     * so it is null before the view exists.
     */
    public Context context;
    /**
     * When set, this must be a ScheduleFragment, because onDismiss casts it to one.
     */
    public ScheduleRefreshListener refreshListener;

    /**
     * Dates from the PARAM_START_DATE and PARAM_END_DATE arguments, parsed as "yyyy-MM-dd". They
     * serve both as DAO keys and as display fallbacks.
     */
    public String startDate = null;
    public String endDate = null;

    public ImageView closeButtonIcon;
    public Button submitButton;

    public TextView dateFromLabel;
    public TextView dateFrom;

    public TextView fromScheduleTitleLabel;
    public TextView fromScheduleTitle;
    public TextView fromStartTimeLabel;
    public TextView fromStartTime;
    public TextView fromEndTimeLabel;
    public TextView fromEndTime;

    public TextView dateToLabel;
    public TextView dateTo;

    public TextView toScheduleTitleLabel;
    public TextView toScheduleTitle;
    public TextView toStartTimeLabel;
    public TextView toStartTime;
    public TextView toEndTimeLabel;
    public TextView toEndTime;

    public EditText remarksInput;

    public SwapScheduleRequestDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RESOURCE, container);

        // retrieve context from the inflated view
        context = view.getContext();

        // Window.requestFeature must run before the dialog's content is set, which is why the
        // title is removed here, before the fragment's view is placed in the dialog.
        Dialog dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Taps outside do not close the dialog, so it closes only through the close icon or
        // another dismiss call.
        dialog.setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The calendar selection is reset before the base class finishes dismissing.
        if (refreshListener != null) {
            //Reset calendar's selection
            ((ScheduleFragment) refreshListener).resetSelection();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, and then the size is
        // left alone.
        if (dialog == null) {
            return;
        }
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a display 1080 px wide gives a dialog 972 px wide, with the height wrapping
        // its content.
        int width = (int) (size.x * 0.90);

        // force the size
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        TextView title = layout.findViewById(R.id.tvTitle);
        closeButtonIcon = layout.findViewById(R.id.ivCloseDialog);
        submitButton = layout.findViewById(R.id.bSubmit);

        dateFromLabel = layout.findViewById(R.id.tvDateFromLabel);
        dateFrom = layout.findViewById(R.id.tvDateFrom);

        // from schedule
        fromScheduleTitleLabel = layout.findViewById(R.id.tvFromScheduleTitleLabel);
        fromScheduleTitle = layout.findViewById(R.id.tvFromScheduleTitle);
        fromStartTimeLabel = layout.findViewById(R.id.tvFromStartTimeLabel);
        fromStartTime = layout.findViewById(R.id.tvFromStartTime);
        fromEndTimeLabel = layout.findViewById(R.id.tvFromEndTimeLabel);
        fromEndTime = layout.findViewById(R.id.tvFromEndTime);

        dateToLabel = layout.findViewById(R.id.tvDateToLabel);
        dateTo = layout.findViewById(R.id.tvDateTo);

        // to schedule
        toScheduleTitleLabel = layout.findViewById(R.id.tvToScheduleTitleLabel);
        toScheduleTitle = layout.findViewById(R.id.tvToScheduleTitle);
        toStartTimeLabel = layout.findViewById(R.id.tvToStartTimeLabel);
        toStartTime = layout.findViewById(R.id.tvToStartTime);
        toEndTimeLabel = layout.findViewById(R.id.tvToEndTimeLabel);
        toEndTime = layout.findViewById(R.id.tvToEndTime);

        remarksInput = layout.findViewById(R.id.etRemarks);
        ScrollView scrollView = layout.findViewById(R.id.scrollView);

        // Both listeners receive this fragment and act on it directly.
        submitButton.setOnClickListener(new ConfirmClickListener(this));
        closeButtonIcon.setOnClickListener(new CancelClickListener(this));

        // Without arguments both dates stay null, which leads to the toast and dismiss below.
        Bundle data = getArguments();
        if (data != null) {
            startDate = data.getString("PARAM_START_DATE");
            endDate = data.getString("PARAM_END_DATE");
        }

        // Missing either date ends setup here, before any database access, so the sections keep
        // their layout defaults.
        if (startDate == null || endDate == null) {
            AppUtils.showShortToast(context, "Something went wrong. Please select dates to change again");
            dismiss();
            return;
        }

        // ---------------------------------------
        // Start Swap Logic
        // 1. Get schedule history from startDate
        // 2. Get schedule history from endDate
        // ---------------------------------------
        String formattedStartDate = startDate;
        // A "yyyy-MM-dd" date is shown as "MMM dd, yyyy". If parsing fails, the raw startDate is
        // displayed instead.
        Date parsedStartDate = StringUtils.parseDateFromStrings(startDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startDate, "yyyy-MM-dd");

        if (parsedStartDate != null) {
            formattedStartDate = AppUtils.formatDate(parsedStartDate, "MMM dd, yyyy");
        }

        // The lookup uses the raw startDate string. With no summary found, the "from" section
        // keeps its layout text.
        ScheduleHistory fromScheduleHistory = db.timetableDao().findSummary(startDate);
        if (fromScheduleHistory != null) {
            // The start time is parsed as 24-hour "HH:mm:ss" and reformatted to 12-hour, so
            // "13:30:00" becomes "01:30 PM". If parsing fails, the text is used unchanged.
            String fromShiftStartTime = StringUtils.validateDescriptor(fromScheduleHistory, "time", "HH:mm:ss", "from", "hh:mm aa", "to");
            Date dateFromHasBreaks = AppUtils.parseDate(fromShiftStartTime, "HH:mm:ss");

            if (dateFromHasBreaks != null) {
                fromShiftStartTime = AppUtils.formatDate(dateFromHasBreaks, "hh:mm aa");
            }

            // The end time is the start time plus the value from workHoursToSeconds, taken as
            // seconds. For example, 08:00 AM plus 32400 gives 05:00 PM. Only the time of day is
            // kept.
            String fromShiftEndTime = AppUtils.addToTimestampWithFormat(fromShiftStartTime, "hh:mm aa", "hh:mm aa", Calendar.SECOND, db.getItineraryScheduleDao().workHoursToSeconds(fromScheduleHistory.getWorkHours()));
            // Only schedule values 0 and 1 are handled, and any other value leaves this section's
            // views untouched. The end time is computed even for a day-off, where it is not shown.
            switch (fromScheduleHistory.getSchedule()) {
                case 0: // shift
                    StringUtils.setTextFromContext(context, R.string.date_from, dateFromLabel);
                    dateFrom.setText(formattedStartDate);

                    // A shift has no schedule title, so both title views are hidden and only the
                    // time rows are filled.
                    fromScheduleTitleLabel.setVisibility(View.GONE);
                    fromScheduleTitle.setVisibility(View.GONE);

                    StringUtils.setTextFromContext(context, R.string.start_time, fromStartTimeLabel);
                    fromStartTime.setText(fromShiftStartTime);
                    StringUtils.setTextFromContext(context, R.string.end_time, fromEndTimeLabel);
                    fromEndTime.setText(fromShiftEndTime);

                    break;
                case 1: // dayoff
                    StringUtils.setTextFromContext(context, R.string.date_from, dateFromLabel);
                    dateFrom.setText(formattedStartDate);

                    // For a day-off the title label reads day_off, and the title value and all
                    // four time views are hidden.
                    StringUtils.setTextFromContext(context, R.string.day_off, fromScheduleTitleLabel);
                    fromScheduleTitle.setVisibility(View.GONE);

                    fromStartTimeLabel.setVisibility(View.GONE);
                    fromStartTime.setVisibility(View.GONE);
                    fromEndTimeLabel.setVisibility(View.GONE);
                    fromEndTime.setVisibility(View.GONE);
                    break;
            }
        }


        // The "to" section below repeats the same steps with endDate and the to-views.
        String formattedEndDate = endDate;
        Date parsedEndDate = StringUtils.parseDateFromStrings(endDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", endDate, "yyyy-MM-dd");

        if (parsedEndDate != null) {
            formattedEndDate = AppUtils.formatDate(parsedEndDate, "MMM dd, yyyy");
        }

        // A null summary for endDate leaves the "to" section with its layout defaults.
        ScheduleHistory toScheduleHistory = db.timetableDao().findSummary(endDate);
        if (toScheduleHistory != null) {
            String toShiftStartTime = StringUtils.validateDescriptor(toScheduleHistory, "time", "HH:mm:ss", "from", "hh:mm aa", "to");
            Date dateToHasBreaks = AppUtils.parseDate(toShiftStartTime, "HH:mm:ss");

            if (dateToHasBreaks != null) {
               toShiftStartTime = AppUtils.formatDate(dateToHasBreaks, "hh:mm aa");
            }

            // This uses the same seconds addition as the "from" end time, and only the time of day
            // is kept.
            String toShiftEndTime = AppUtils.addToTimestampWithFormat(toShiftStartTime, "hh:mm aa", "hh:mm aa", Calendar.SECOND, db.getItineraryScheduleDao().workHoursToSeconds(toScheduleHistory.getWorkHours()));
            // Values 0 and 1 mirror the "from" switch: shift or day-off.
            switch (toScheduleHistory.getSchedule()) {
                case 0: // shift
                    StringUtils.setTextFromContext(context, R.string.date_to, dateToLabel);
                    dateTo.setText(formattedEndDate);

                    toScheduleTitleLabel.setVisibility(View.GONE);
                    toScheduleTitle.setVisibility(View.GONE);

                    StringUtils.setTextFromContext(context, R.string.start_time, toStartTimeLabel);
                    toStartTime.setText(toShiftStartTime);
                    StringUtils.setTextFromContext(context, R.string.end_time, toEndTimeLabel);
                    toEndTime.setText(toShiftEndTime);

                    break;
                case 1: // dayoff
                    StringUtils.setTextFromContext(context, R.string.date_to, dateToLabel);
                    dateTo.setText(formattedEndDate);

                    StringUtils.setTextFromContext(context, R.string.day_off, toScheduleTitleLabel);
                    toScheduleTitle.setVisibility(View.GONE);

                    toStartTimeLabel.setVisibility(View.GONE);
                    toStartTime.setVisibility(View.GONE);
                    toEndTimeLabel.setVisibility(View.GONE);
                    toEndTime.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * This interface declares no methods, and onDismiss casts any implementer to ScheduleFragment.
     */
    public interface ScheduleRefreshListener {
    }
}
