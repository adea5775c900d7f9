/*
 * Shows the stored schedule for one date and reports the user's chosen action back to the schedule
 * screen. onViewCreated reads the date from the arguments, looks up its summary and fills the
 * views by schedule type, hiding actions that do not apply. The swap and change-time buttons only
 * record a mode and dismiss. onDismiss then passes that mode to the ScheduleFragment held in
 * listener.
 */
package app.schedule.dialog;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.peldato.pplus2.view.DetailView;

import app.attendance.dao.LeaveDaoImpl;
import app.timekeeping.model.ScheduleHistory;
import app.port.TimeProvider;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleDetailDialog extends Hilt_ScheduleDetailDialog {

    public Context context;
    /**
     * timeProvider and db must be set before onViewCreated, which reads both.
     */
    public TimeProvider timeProvider;
    public PplusDb db;
    /**
     * When non-null, this must be a ScheduleFragment, because onDismiss casts it; a null listener
     * makes dismissal report nothing.
     */
    public Listener listener;
    public String startDate = null;
    /**
     * 1 is a plain close, 2 swap and 3 change time. It starts at 1, so closing by any other route
     * counts as a plain close.
     */
    public int mode = 1;
    public DetailView typeView;
    public DetailView startView;
    public DetailView endView;
    public DetailView workHoursView;
    public DetailView modifiedDateView;
    public DetailView approverView;
    public ImageView closeIcon;
    public Button swapButton;
    public Button changeTimeButton;

    /**
     * Dismissal is what delivers the mode, so the mode has to be stored before dismiss leads to
     * onDismiss.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_schedule, container);
        context = v.getContext();

        // Window features are requested here because requestFeature has to run before the dialog's
        // content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Outside touches are ignored, so the dialog closes only through its own controls or the
        // back key.
        getDialog().setCanceledOnTouchOutside(false);

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if(listener != null) {
            int selectedMode = mode;
            ScheduleFragment fragment = (ScheduleFragment) listener;
            fragment.selectedAction = selectedMode;
            fragment.keepModeOnFinish = true;
            // Mode 1 resets the fragment's selectionStep to 0, mode 2 keeps the selection and asks
            // for a second date, and mode 3 calls handleSelection at once. Any other value only
            // sets the two fields above.
            if (selectedMode == 1) {
                fragment.selectionStep = 0;
            } else if (selectedMode == 2) {
                AppUtils.showShortToast(fragment.hostContext, "Please select another date to swap");
            } else if (selectedMode == 3) {
                fragment.handleSelection();
            }
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not being shown as a dialog, so sizing is
        // skipped.
        if (getDialog() == null)
            return;

        Display display = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The width is 90% of the display width, e.g. 1080 px gives 972, while the height wraps
        // the content.
        int width = (int) (point.x * 0.9);
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        typeView = view.findViewById(R.id.viewScheduleType);
        startView = view.findViewById(R.id.viewScheduleStart);
        endView = view.findViewById(R.id.viewScheduleEnd);
        workHoursView = view.findViewById(R.id.viewScheduleWorkHours);
        modifiedDateView = view.findViewById(R.id.viewScheduleModifiedDate);
        approverView = view.findViewById(R.id.viewScheduleApprover);
        swapButton = view.findViewById(R.id.bSwapSchedule);
        changeTimeButton = view.findViewById(R.id.bChangeTime);
        closeIcon = view.findViewById(R.id.ivCloseDialog);

        closeIcon.setOnClickListener(v -> ScheduleDetailDialog.this.dismiss());
        changeTimeButton.setOnClickListener(v -> setMode(3));
        swapButton.setOnClickListener(v -> setMode(2));

        Bundle bundle = getArguments();
        if (bundle != null) {
            startDate = bundle.getString("PARAM_START_DATE");
        }

        // Without a start date the dialog shows a toast and dismisses, and onDismiss still reports
        // mode 1 to the listener.
        if(startDate == null) {
            AppUtils.showShortToast(context, "Something went wrong. Please select dates to change again");
            dismiss();
            return;
        }

        // A missing summary skips all filling below, including the check that hides the action
        // buttons.
        ScheduleHistory schedule = db.timetableDao().findSummary(startDate);
        if (schedule != null) {
            switch (schedule.getSchedule()) {
                case 0: {
                    typeView.setText(getString(R.string.regular));
                    Date date = StringUtils.parseDateFromStrings(startDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startDate, "yyyy-MM-dd");
                    String startText = (date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : startDate).concat(" (");
                    String startTime = StringUtils.validateDescriptor(schedule, "time", "HH:mm:ss", "from", "hh:mm aa", "to");
                    Date startTimeDate = AppUtils.parseDate(startTime, "HH:mm:ss");
                    // The start label combines date and time as MMM dd, yyyy (hh:mm aa); its exact
                    // layout matters because the end is parsed back from it.
                    startView.setText(startText
                            .concat((startTimeDate != null ? AppUtils.formatDate(startTimeDate, "hh:mm aa") : startTime)
                            .concat(")")));

                    String hourSource = schedule.getWorkHours();
                    // Work hours in HH:mm:ss are split into hour and minute strings, e.g. 09:30:00
                    // gives 09 and 30.
                    Date hourDate = StringUtils.parseDateFromStrings(hourSource, "time", "HH:mm:ss", "from", "HH", "to", hourSource, "HH:mm:ss");
                    String hour = hourDate != null ? AppUtils.formatDate(hourDate, "HH") : hourSource;
                    String minuteSource = schedule.getWorkHours();
                    Date minuteDate = AppUtils.parseDate(minuteSource, "HH:mm:ss");
                    String minute = minuteDate != null ? AppUtils.formatDate(minuteDate, "mm") : minuteSource;

                    int hours = Integer.parseInt(hour);
                    int minutes = Integer.parseInt(minute);
                    // With a start of 08:00 AM and work hours of 09:30:00, the end becomes 05:30
                    // PM; Calendar rolls the date forward if the sum passes midnight.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy (hh:mm aa)", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(sdf.parse(startView.getText()));
                        calendar.add(Calendar.HOUR_OF_DAY, hours);
                        calendar.add(Calendar.MINUTE, minutes);

                        endView.setText(sdf.format(calendar.getTime()));
                    } catch (ParseException e) {
                        // When the start label does not parse, the end simply repeats it.
                        endView.setText(startView.getText());
                    }

                    String modifiedDate = schedule.getModifiedDate();
                    Date modified = AppUtils.parseDate(modifiedDate, "yyyy-MM-dd HH:mm:ss");
                    modifiedDateView.setText(modified != null ? AppUtils.formatDate(modified, "MMM dd, yyyy hh:mm aa") : modifiedDate);
                    break;
                }
                case 1: {
                    // A day off has no time range, so end, work hours and change-time are hidden
                    // while swap stays available.
                    typeView.setText(getString(R.string.day_off));
                    startView.setTitle(getString(R.string.date));
                    endView.setVisibility(View.GONE);
                    workHoursView.setVisibility(View.GONE);
                    changeTimeButton.setVisibility(View.GONE);

                    Date date = StringUtils.parseDateFromStrings(startDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startDate, "yyyy-MM-dd");
                    startView.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : startDate);

                    String modifiedDate = schedule.getModifiedDate();
                    Date modified = AppUtils.parseDate(modifiedDate, "yyyy-MM-dd HH:mm:ss");
                    modifiedDateView.setText(modified != null ? AppUtils.formatDate(modified, "MMM dd, yyyy hh:mm aa") : modifiedDate);
                    break;
                }
                case 2: {
                    typeView.setText(getString(R.string.leave));
                    startView.setTitle(getString(R.string.date));
                    endView.setVisibility(View.GONE);
                    workHoursView.setVisibility(View.GONE);
                    changeTimeButton.setVisibility(View.GONE);
                    // A leave also hides swap, so neither action is offered for a leave date.
                    swapButton.setVisibility(View.GONE);

                    Date date = StringUtils.parseDateFromStrings(startDate, "time", "yyyy-MM-dd", "from", "MMM dd, yyyy", "to", startDate, "yyyy-MM-dd");
                    startView.setText(date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : startDate);

                    // Modified date of an approved leave that covers the selected date
                    LeaveDaoImpl leaveDao = (LeaveDaoImpl) db.leaveDao();
                    // Status 4 with an inclusive BETWEEN matches leave rows whose span covers
                    // startDate; only the first row returned is used.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT modified_date FROM txn_leave WHERE status = 4 AND ? BETWEEN Date(leave_start) and Date(leave_end)", 1);
                    if (startDate == null) {
                        query.bindNull(1);
                    } else {
                        query.bindString(1, startDate);
                    }
                    leaveDao.__db.assertNotSuspendingTransaction();
                    String latestStatus = null;
                    Cursor cursor = DBUtil.query(leaveDao.__db, query, false, null);
                    try {
                        if (cursor.moveToFirst()) {
                            latestStatus = cursor.getString(0);
                        }
                    } finally {
                        // The cursor is closed and the pooled query released even if reading
                        // throws.
                        cursor.close();
                        query.release();
                    }
                    // With no matching leave row, the schedule's own modified date is shown
                    // instead.
                    if(latestStatus == null) latestStatus = schedule.getModifiedDate();

                    modifiedDateView.setText(AppUtils.formatDateTime(latestStatus, "MMM dd, yyyy hh:mm aa"));
                    break;
                }
                default:
                    break;
            }

            workHoursView.setText(AppUtils.formatWorkHours("HH:mm:ss", schedule.getWorkHours()));
            approverView.setText(schedule.getModifiedBy());

            // When AppUtils.isAfterDate holds for today's date and startDate, both action buttons
            // are hidden, overriding whatever each type left visible.
            if(AppUtils.isAfterDate("yyyy-MM-dd", timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"), startDate)) {
                changeTimeButton.setVisibility(View.GONE);
                swapButton.setVisibility(View.GONE);
            }
        }
    }

    public interface Listener {
    }
}
