/*
 * Dialog fragment for requesting a permanent change of work schedule: the user picks an
 * effectivity date, a start time and an end time, enters remarks, then submits. It sizes itself to
 * 90% of the screen width. Each field is wired to a separate listener object that writes back into
 * this dialog's public fields and text views. One shared text watcher recomputes the shown work
 * duration whenever the date or either time text changes. ScheduleSubmitClickListener reads these
 * same text views to validate before asking for confirmation.
 */
package app.schedule.dialog;

import android.content.Context;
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
import com.google.android.material.textfield.TextInputLayout;

import app.port.TimeProvider;
import app.util.EmptyTextWatcher;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class ScheduleChangeDialog extends Hilt_ScheduleChangeDialog {
    public static final int DEFAULT_CODE;
    public Context context;
    public LinearLayout startDateLayout;
    public LinearLayout startTimeLayout;
    public LinearLayout endTimeLayout;
    /**
     * 24-hour HH:mm:ss text. It is null until the start-time picker is first opened, which fills
     * it with the current time.
     */
    public String startTime;
    public String endTime;
    /**
     * yyyy-MM-dd text written by the date-set listeners. Null means no date has been picked yet,
     * so the date picker opens at the current time and uses StartDateSetListener.
     */
    public String effectiveDate;
    public Button submitButton;
    public EditText remarksInput;
    public ImageView closeButton;
    public TextView selectedDateText;
    public TextView startDateText;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView workDurationText;
    public PplusDb db;
    /**
     * Source of the current time, used for picker defaults and the minimum selectable date.
     */
    public TimeProvider timeProvider;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_schedule_permanent_request_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a dialog there is no window to resize.
        if (getDialog() == null) {
            return;
        }

        Display display = ((WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a display 720 px wide gives (int)(720 * 0.9) = 648 px.
        int width = (int)(size.x * 0.9);

        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (getDialog() != null) {
            // Taps outside the dialog do not close it.
            getDialog().setCanceledOnTouchOutside(false);
        }

        // Here the context comes from the view, while the submit listener builds its alert from
        // baseContext.
        context = view.getContext();

        selectedDateText = view.findViewById(R.id.tvSelectedDate);
        TextView startDateLabel = view.findViewById(R.id.tvStartDateLabel);
        startDateText = view.findViewById(R.id.tvStartDate);
        TextView startTimeLabel = view.findViewById(R.id.tvStartTimeLabel);
        startTimeText = view.findViewById(R.id.tvStartTime);
        endTimeText = view.findViewById(R.id.tvEndTime);
        TextView endTimeLabel = view.findViewById(R.id.tvEndTimeLabel);
        workDurationText = view.findViewById(R.id.tvWorkDuration);
        TextView workDurationLabel = view.findViewById(R.id.tvWorkDurationLabel);

        closeButton = view.findViewById(R.id.ivCloseDialog);

        TextInputLayout remarksInputLayout = view.findViewById(R.id.tilRemarks);
        LinearLayout newScheduleLayout = view.findViewById(R.id.llNewSchedule);

        endTimeLayout = view.findViewById(R.id.llEndTime);
        startTimeLayout = view.findViewById(R.id.llStartTime);
        startDateLayout = view.findViewById(R.id.llStartDate);
        startDateLayout.setOnClickListener(new StartDateClickListener(this));
        submitButton = view.findViewById(R.id.bSubmit);

        remarksInput = view.findViewById(R.id.etRemarks);

        submitButton.setOnClickListener(new ScheduleSubmitClickListener(this));
        closeButton.setOnClickListener(new ChangeDialogDismissClickListener(this));
        startTimeLayout.setOnClickListener(new StartTimeClickListener(this));
        endTimeLayout.setOnClickListener(new PickTimeClickListener(this));
        selectedDateText.setText(getString(R.string.change_schedule_permanently));

        // One watcher is shared by the date and both time views, so a change to any of them
        // recomputes the duration from all three current values.
        EmptyTextWatcher emptyTextWatcher = new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Converts the shown MMM dd, yyyy date to yyyy-MM-dd. Text that does not parse,
                // such as a placeholder, is kept unchanged.
                String startDateInput = StringUtils.validateTextView(startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
                Date parsedStartDate = AppUtils.parseDate(startDateInput, "MMM dd, yyyy");
                String startDate = parsedStartDate != null ? AppUtils.formatDate(parsedStartDate, "yyyy-MM-dd") : startDateInput;

                // The end date is read from the same start date view, so both dates start out
                // equal.
                String endDateInput = StringUtils.validateTextView(startDateText, "time", "MMM dd, yyyy", "from", "yyyy-MM-dd", "to");
                Date parsedEndDate = AppUtils.parseDate(endDateInput, "MMM dd, yyyy");
                String endDate = parsedEndDate != null ? AppUtils.formatDate(parsedEndDate, "yyyy-MM-dd") : endDateInput;

                String startTimeString = startTimeText.getText().toString();
                String endTimeString = endTimeText.getText().toString();

                // When AppUtils.isAfterDate returns true for the start and end times, the end date
                // moves to the day after the start date. The duration is then measured across
                // midnight instead of within one day.
                if (AppUtils.isAfterDate("hh:mm aa", startTimeString, endTimeString)) {
                    endDate = AppUtils.addToTimestampWithFormat(startDate, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DATE, 1);
                }

                // Each side is joined as "yyyy-MM-dd hh:mm aa" text before the duration is
                // computed.
                String workDuration = AppUtils.formatDurationBetween("yyyy-MM-dd hh:mm aa",
                        startDate.concat(" ").concat(startTimeString), endDate.concat(" ").concat(endTimeString));
                workDurationText.setText(workDuration);
                workDurationText.setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
            }
        };

        startDateText.addTextChangedListener(emptyTextWatcher);
        startTimeText.addTextChangedListener(emptyTextWatcher);
        endTimeText.addTextChangedListener(emptyTextWatcher);
    }
}
