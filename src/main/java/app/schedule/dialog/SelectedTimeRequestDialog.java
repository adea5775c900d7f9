/*
 * Shows a dialog for requesting a new working time over a selected date range. The start and end
 * dates arrive in the fragment arguments and are ordered earliest first. They are shown as one
 * "from - to" range, while both time fields hold their placeholder hints until times are picked. A
 * text watcher on the date and both time fields recomputes the work duration on every change. The
 * close control and the missing-argument path both go through onSubmitResult, which dismisses the
 * dialog and resets the hosting ScheduleFragment's selection.
 */
package app.schedule.dialog;

import android.app.Dialog;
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
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.port.TimeProvider;
import app.util.EmptyTextWatcher;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class SelectedTimeRequestDialog extends Hilt_SelectedTimeRequestDialog {
    public static final int REQUEST_NONE = 0;

    public PplusDb db;
    /**
     * Must be a ScheduleFragment: onSubmitResult casts it and calls into it, so any other type, or
     * null, throws.
     */
    public app.schedule.dialog.SelectedTimeRequestDialog.RequestResultListener listener;

    public TimeProvider timeProvider;
    public String startDateParam = null;
    public String endDateParam = null;
    public String pickedEndTime;
    /**
     * Set by TimeSetListener to the picked start time in 24-hour "HH:mm:ss" form, while the view
     * shows the 12-hour form.
     */
    public String selectedTime;
    public Context context;

    public TextView startDateLabel, startDate, startTimeLabel, startTime, endTimeLabel, endTime;
    public EditText remarksField;
    public TextView workDuration, workDurationLabel;

    public ImageView closeButton;
    public Button submitButton;

    public LinearLayout newScheduleLayout, endTimeLayout, startTimeLayout;

    @Override
    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_time_selected_time_request_dialog, container);
        context = view.getContext();
        Dialog dialog = getDialog();
        // FEATURE_NO_TITLE, requested before the dialog's content is set; 2 and 1024 are
        // SOFT_INPUT_STATE_HIDDEN and FLAG_FULLSCREEN.
        dialog.getWindow().requestFeature(1);
        dialog.getWindow().setSoftInputMode(2);
        dialog.getWindow().addFlags(1024);
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * Ends the dialog and reports the outcome to the fragment. The listener is read into a local
     * and dismiss runs first. On success, the fragment's selectedAction becomes 1 and, when the
     * host is MainActivity, the toolbar title is switched; on failure a toast is shown.
     * resetSelection runs in both cases.
     */
    public final void onSubmitResult(boolean success) {
        app.schedule.dialog.SelectedTimeRequestDialog.RequestResultListener requestResultListener = this.listener;
        dismiss();
        if (success) {
            ((ScheduleFragment) requestResultListener).selectedAction = 1;
            if (((ScheduleFragment) requestResultListener).getActivity() != null && (((ScheduleFragment) requestResultListener).getActivity() instanceof MainActivity)) {
                ((MainActivity) ((ScheduleFragment) requestResultListener).getActivity()).setToolbarTitle(((ScheduleFragment) requestResultListener).getString(R.string.schedule_module).toUpperCase(), ((ScheduleFragment) requestResultListener).getString(R.string.view_schedule));
            }
        } else {
            AppUtils.showShortToast(((ScheduleFragment) requestResultListener).hostContext, "Please select start date");
        }
        ((ScheduleFragment) requestResultListener).resetSelection();
    }

    /**
     * Fills the form labels and values; the date field gets both ends as "from - to", and the
     * duration is recomputed afterwards.
     */
    public final void populateFields(String dateLabelText, String startDt, String startTimeLabelText, String startTm, String endDt, String endTimeLabelText, String endTm) {
        this.startDateLabel.setText(dateLabelText);
        this.startDate.setText(startDt.concat(" - ").concat(endDt));
        this.startTimeLabel.setText(startTimeLabelText);
        this.startTime.setText(startTm);
        this.endTimeLabel.setText(endTimeLabelText);
        this.endTime.setText(endTm);
        updateWorkDuration();
    }

    /**
     * Same calculation as in ExistingTimeRequestDialog. The date text is normalised to
     * "yyyy-MM-dd" and each time is appended as "hh:mm aa". A start later than the end pushes the
     * end to the next day, so 11:00 PM to 07:00 AM spans midnight.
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

    public interface RequestResultListener {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Display defaultDisplay = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Done in onStart, once the window exists: 90% of the screen width with WRAP_CONTENT
            // (-2) height, so an 800-pixel-wide display gives 720.
            int width = (int) (point.x * 0.9);
            getDialog().getWindow().setLayout(width, -2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvSelectedDate = view.findViewById(R.id.tvSelectedDate);
        this.startDateLabel = view.findViewById(R.id.tvStartDateLabel);
        this.startDate = view.findViewById(R.id.tvStartDate);
        this.startTimeLabel = view.findViewById(R.id.tvStartTimeLabel);
        this.startTime = view.findViewById(R.id.tvStartTime);
        this.endTime = view.findViewById(R.id.tvEndTime);
        this.endTimeLabel = view.findViewById(R.id.tvEndTimeLabel);
        this.workDuration = view.findViewById(R.id.tvWorkDuration);
        this.workDurationLabel = view.findViewById(R.id.tvWorkDurationLabel);
        this.closeButton = view.findViewById(R.id.ivCloseDialog);
        TextInputLayout tilRemarks = view.findViewById(R.id.tilRemarks);
        this.newScheduleLayout = view.findViewById(R.id.llNewSchedule);
        this.endTimeLayout = view.findViewById(R.id.llEndTime);
        this.startTimeLayout = view.findViewById(R.id.llStartTime);
        LinearLayout llStartDate = view.findViewById(R.id.llStartDate);
        this.remarksField = view.findViewById(R.id.etRemarks);
        this.submitButton = view.findViewById(R.id.bSubmit);
        // Each handler receives this dialog and works on its fields directly; the close control
        // reports a failed result through onSubmitResult.
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.startTimeLayout.setOnClickListener(new SelectedRequestStartTimeClickListener(this));
        this.endTimeLayout.setOnClickListener(new SelectedRequestEndTimeClickListener(this));
        this.submitButton.setOnClickListener(new SelectedRequestSubmitClickListener(this));
        // One watcher serves all three fields, and the setText calls in populateFields fire it
        // too.
        EmptyTextWatcher durationWatcher = new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                SelectedTimeRequestDialog.this.updateWorkDuration();
            }
        };
        this.startDate.addTextChangedListener(durationWatcher);
        this.startTime.addTextChangedListener(durationWatcher);
        this.endTime.addTextChangedListener(durationWatcher);
        Bundle args = getArguments();
        if (args != null) {
            this.startDateParam = args.getString("PARAM_START_DATE");
            this.endDateParam = args.getString("PARAM_END_DATE");
        }
        // Both dates are required; if either is missing, the code falls through to the error path
        // below.
        if (this.startDateParam != null && this.endDateParam != null) {
            String fromDate;
            String toDate;
            // Decides which parameter opens the range so the earlier date comes first; if the two
            // dates are equal, both branches produce the same text.
            if (AppUtils.isAfterDate("yyyy-MM-dd", this.endDateParam, this.startDateParam)) {
                String startParam = this.startDateParam;
                Date parsedStart = StringUtils.parseDateFromStrings(startParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startParam, "yyyy-MM-dd");
                if (parsedStart != null) {
                    // Parameters in "yyyy-MM-dd" are shown as "MMM dd, yyyy"; one that does not
                    // parse is shown raw.
                    fromDate = AppUtils.formatDate(parsedStart, "MMM dd, yyyy");
                } else {
                    fromDate = startParam;
                }
                String endParam = this.endDateParam;
                Date parsedEnd = StringUtils.parseDateFromStrings(endParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", endParam, "yyyy-MM-dd");
                if (parsedEnd != null) {
                    toDate = AppUtils.formatDate(parsedEnd, "MMM dd, yyyy");
                } else {
                    toDate = endParam;
                }
            } else {
                // The end date comes first, so the range is shown the other way round
                String startParam = this.startDateParam;
                Date parsedStart = StringUtils.parseDateFromStrings(startParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startParam, "yyyy-MM-dd");
                if (parsedStart != null) {
                    toDate = AppUtils.formatDate(parsedStart, "MMM dd, yyyy");
                } else {
                    toDate = startParam;
                }
                String endParam = this.endDateParam;
                Date parsedEnd = StringUtils.parseDateFromStrings(endParam, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", endParam, "yyyy-MM-dd");
                if (parsedEnd != null) {
                    fromDate = AppUtils.formatDate(parsedEnd, "MMM dd, yyyy");
                } else {
                    fromDate = endParam;
                }
            }
            String dateLabelText = getString(R.string.date);
            String startTimeLabelText = getString(R.string.start_time);
            String startTimeHint = getString(R.string.select_start_time);
            getString(R.string.end_date);
            // The time fields receive the "select" hints as their text, which
            // SelectedRequestSubmitClickListener later compares against to detect a time that was
            // not picked.
            populateFields(dateLabelText, fromDate, startTimeLabelText, startTimeHint, toDate, getString(R.string.end_time), getString(R.string.select_end_time));
            // Returning here skips the error path below.
            return;
        }
        // Both this toast and the one in onSubmitResult(false) are shown, and the dialog is
        // dismissed.
        AppUtils.showShortToast(this.context, "Something went wrong. Please select dates to change again");
        onSubmitResult(false);
    }
}
