/*
 * Shows a dialog for changing the time of a single scheduled day. The start date arrives in the
 * fragment arguments, and the day's schedule summary is loaded from the database. The form is then
 * filled with the date, the start time and an end time derived from the scheduled work hours. One
 * text watcher on the date and both time fields recomputes the work duration on every change.
 * Dismissing the dialog always tells the hosting ScheduleFragment to reset its selection.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.timekeeping.model.ScheduleHistory;
import app.port.TimeProvider;
import app.util.EmptyTextWatcher;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class ExistingTimeRequestDialog extends Hilt_ExistingTimeRequestDialog {
    public static final int REQUEST_NONE = 0;

    public PplusDb db;

    /**
     * Must be a ScheduleFragment: onDismiss casts it and calls into it, so any other type or a
     * null value throws when the dialog is dismissed.
     */
    public app.schedule.dialog.ExistingTimeRequestDialog.ExistingRequestListener listener;

    public TimeProvider timeProvider;

    public String pickedStartTime;
    public String pendingTime;
    public String startDateParam = null;
    public Context context;

    public TextView startDateLabel, startDate, startTimeLabel, startTime, endTimeLabel, endTime;
    public EditText remarksField;
    public TextView workDuration, workDurationLabel;

    public ImageView closeButton;
    public Button submitButton;

    public LinearLayout newScheduleLayout, endTimeLayout, startTimeLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewMyFragment = inflater.inflate(R.layout.fragment_change_time_selected_time_request_dialog, container);
        this.context = viewMyFragment.getContext();
        Dialog dialog = getDialog();
        // Window.FEATURE_NO_TITLE; it has to be requested before the dialog's content is set,
        // which is why it is done here rather than in onStart.
        dialog.getWindow().requestFeature(1);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(2);
        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        dialog.getWindow().addFlags(1024);
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);

        return viewMyFragment;
    }

    /**
     * Recomputes the duration label from the date and both time fields. The date is normalised to
     * "yyyy-MM-dd" and joined with each time as "yyyy-MM-dd hh:mm aa". When the start time is
     * later than the end time, the end date moves forward one day, so 10:00 PM to 06:00 AM is
     * measured across midnight.
     */
    public final void updateWorkDuration() {
        String startDay = StringUtils.validateTextView(this.startDate, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
        Date parsedStartDay = AppUtils.parseDate(startDay, "MMM dd, yyyy");
        if (parsedStartDay != null) {
            startDay = AppUtils.formatDate(parsedStartDay, "yyyy-MM-dd");
        }
        String sameDay = StringUtils.validateTextView(this.startDate, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
        Date parsedSameDay = AppUtils.parseDate(sameDay, "MMM dd, yyyy");
        String endDay = parsedSameDay != null ? AppUtils.formatDate(parsedSameDay, "yyyy-MM-dd") : sameDay;
        // A start time after the end time means the shift ends on the next day
        String endDayAdjusted = AppUtils.isAfterDate("hh:mm aa", this.startTime.getText().toString(), this.endTime.getText().toString()) ? AppUtils.addToTimestampWithFormat(startDay, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DATE, 1) : endDay;
        String formatDurationBetween = AppUtils.formatDurationBetween("yyyy-MM-dd hh:mm aa", startDay.concat(" ").concat(this.startTime.getText().toString()), endDayAdjusted.concat(" ").concat(this.endTime.getText().toString()));
        this.workDuration.setText(formatDurationBetween);
        this.workDuration.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
    }

    public interface ExistingRequestListener {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ((ScheduleFragment) this.listener).resetSelection();
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window in onStart, once it exists: 90% of the screen width and
            // WRAP_CONTENT (-2) height, e.g. a 1080-pixel-wide display gives 972.
            Display defaultDisplay = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int width = (int) (point.x * 0.9);
            getDialog().getWindow().setLayout(width, -2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvSelectedDate = (TextView) view.findViewById(R.id.tvSelectedDate);
        this.startDateLabel = (TextView) view.findViewById(R.id.tvStartDateLabel);
        this.startDate = (TextView) view.findViewById(R.id.tvStartDate);
        this.startTimeLabel = (TextView) view.findViewById(R.id.tvStartTimeLabel);
        this.startTime = (TextView) view.findViewById(R.id.tvStartTime);
        this.endTime = (TextView) view.findViewById(R.id.tvEndTime);
        this.endTimeLabel = (TextView) view.findViewById(R.id.tvEndTimeLabel);
        this.workDuration = (TextView) view.findViewById(R.id.tvWorkDuration);
        this.workDurationLabel = (TextView) view.findViewById(R.id.tvWorkDurationLabel);
        this.closeButton = (ImageView) view.findViewById(R.id.ivCloseDialog);
        TextInputLayout tilRemarks = (TextInputLayout) view.findViewById(R.id.tilRemarks);
        this.newScheduleLayout = (LinearLayout) view.findViewById(R.id.llNewSchedule);
        this.endTimeLayout = (LinearLayout) view.findViewById(R.id.llEndTime);
        this.startTimeLayout = (LinearLayout) view.findViewById(R.id.llStartTime);
        LinearLayout llStartDate = (LinearLayout) view.findViewById(R.id.llStartDate);
        this.remarksField = (EditText) view.findViewById(R.id.etRemarks);
        // Each click handler receives this dialog and acts on its fields directly.
        this.closeButton.setOnClickListener(new DismissClickListener(this));
        this.startTimeLayout.setOnClickListener(new ExistingRequestStartTimeClickListener(this));
        this.endTimeLayout.setOnClickListener(new TimePickerClickListener(this));
        this.submitButton = (Button) view.findViewById(R.id.bSubmit);
        this.submitButton.setOnClickListener(new ExistingRequestSubmitClickListener(this));

        // A single watcher serves all three fields; the setText calls below also fire it, so the
        // duration refreshes as each field is filled.
        EmptyTextWatcher durationWatcher = new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                ExistingTimeRequestDialog.this.updateWorkDuration();
            }
        };
        this.startDate.addTextChangedListener(durationWatcher);
        this.startTime.addTextChangedListener(durationWatcher);
        this.endTime.addTextChangedListener(durationWatcher);
        Bundle args = getArguments();
        if (args != null) {
            this.startDateParam = args.getString("PARAM_START_DATE");
        }
        // Without a start date nothing can be looked up, so the dialog tells the user and closes
        // before touching the database.
        if (this.startDateParam == null) {
            AppUtils.showShortToast(this.context, "Something went wrong. Please select dates to change again");
            dismiss();
            return;
        }
        // A null summary leaves the form with its layout defaults and no duration computed.
        ScheduleHistory history = this.db.timetableDao().findSummary(this.startDateParam);
        if (history != null) {
            String rawStartTime = StringUtils.validateDescriptor(history, "time", "HH:mm:ss", "from", "hh:mm aa", "to");
            Date parsedStartTime = AppUtils.parseDate(rawStartTime, "HH:mm:ss");
            // Stored "HH:mm:ss" becomes display "hh:mm aa", e.g. "22:00:00" becomes "10:00 PM";
            // text that does not parse is shown as is.
            String startTimeText = parsedStartTime != null ? AppUtils.formatDate(parsedStartTime, "hh:mm aa") : rawStartTime;
            // The end time is the start time plus the scheduled work hours
            String endTimeText = AppUtils.addToTimestampWithFormat(startTimeText, "hh:mm aa", "hh:mm aa", Calendar.SECOND, this.db.scheduleRequestDao().workHoursToSeconds(history.getWorkHours()));
            String dateParam = this.startDateParam;
            Date parsedDate = StringUtils.parseDateFromStrings(dateParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", dateParam, "yyyy-MM-dd");
            // The "yyyy-MM-dd" parameter is shown as "MMM dd, yyyy", or raw when it does not
            // parse.
            String displayDate = parsedDate != null ? AppUtils.formatDate(parsedDate, "MMM dd, yyyy") : dateParam;
            String repeatedParam = this.startDateParam;
            Date repeatedDate = StringUtils.parseDateFromStrings(repeatedParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", repeatedParam, "yyyy-MM-dd");
            if (repeatedDate != null) {
                AppUtils.formatDate(repeatedDate, "MMM dd, yyyy");
            }
            this.startDateLabel.setText(R.string.date);
            this.startDate.setText(displayDate);
            this.startTimeLabel.setText(R.string.start_time);
            this.startTime.setText(startTimeText);
            this.endTimeLabel.setText(R.string.end_time);
            this.endTime.setText(endTimeText);
            // Runs once more with all three fields set, so the label reflects the final values.
            updateWorkDuration();
        }
    }
}
