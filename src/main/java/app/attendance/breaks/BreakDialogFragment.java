/*
 * Shows a break dialog where the user picks a reason, enters comments and toggles a break, and
 * counts up the time since the latest break started. onCreateView binds the layout's views into a
 * FormBinding. onViewCreated sets the starting state from the fragment arguments and fills the
 * reason list, and onStart then sizes the window. While a break runs, a main-thread Handler
 * re-posts updateTimerTask every second; the task reads the break start once from the database and
 * works out the elapsed time from the injected clock. The button label and whether the dialog can
 * be cancelled both follow breakState, which setBreakState sets.
 */
package app.attendance.breaks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;

import app.attendance.entry.AttendanceSession;
import app.attendance.model.Location;
import app.export.AttendanceState;
import app.location.tracking.LocationTrackerManager;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.ui.binding.FormBinding;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BreakDialogFragment extends ComponentFragment {


    public FormBinding binding;

    @Inject public PplusDb database;
    @Inject public PreferenceStore attendanceRepository;
    @Inject public TimeProvider clock;

    /**
     * -1 stands for no id given; onViewCreated replaces it only when the fragment has arguments.
     */
    public long attendanceId = -1;
    public long elapsedMillis  = 0;
    /**
     * Cached latest break record. The first timer tick looks it up and later ticks reuse it, but
     * the query runs again on every tick while it stays null.
     */
    public AttendanceSession attendanceRecord = null;


    public AttendanceState breakState;
    public BreakActionListener listener;

    // Handler for updating the elapsed time
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so it may touch views directly; each run schedules the next one, so
     * a single post keeps it going until the callbacks are removed.
     */
    public final Runnable updateTimerTask = new Runnable() {
        @Override
        public void run() {
            // Update the TextView with elapsed time
            long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
            // Each unit is taken from what is left after the larger ones. For example, 3,725,000
            // ms gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
            // The text shows the value worked out on the previous tick. So the first run shows
            // 00:00:00, and the display trails the record by up to one tick.
            binding.titleView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));

            // Recalculate elapsedMillis from the attendance record
            if (attendanceRecord == null)
                attendanceRecord = database.attendanceDao().getLatestBreak(attendanceId);
            if(attendanceRecord != null) {
                // The current time is formatted with the same pattern that is passed to the
                // difference helper, so both strings are parsed alike.
                String currentDatetime = clock.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                elapsedMillis = AppUtils.dateDifferenceMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", attendanceRecord.getStartTime(), currentDatetime);
            } else {
                // With no break on record, the counter shows zero from the next tick on.
                elapsedMillis = 0;
            }

            // Run this task again after 1 second
            handler.postDelayed(this, 1000);
        }
    };

    public interface BreakActionListener{
        void onBreakAction();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_attendance_break, container, false);
        // Bind the views, failing when the layout lacks one of them
        int missingId = R.id.bLogBreak;
        Button logBreakButton = (Button) root.findViewById(R.id.bLogBreak);
        if (logBreakButton != null) {
            missingId = R.id.etBreakComments;
            TextInputEditText commentsInput = (TextInputEditText) root.findViewById(R.id.etBreakComments);
            if (commentsInput != null) {
                missingId = R.id.ivCloseDialog;
                ImageView closeIcon = (ImageView) root.findViewById(R.id.ivCloseDialog);
                if (closeIcon != null) {
                    missingId = R.id.spReasonSelection;
                    Spinner reasonSpinner = (Spinner) root.findViewById(R.id.spReasonSelection);
                    if (reasonSpinner != null) {
                        missingId = R.id.tvBreakCounter;
                        TextView breakCounter = (TextView) root.findViewById(R.id.tvBreakCounter);
                        if (breakCounter != null) {
                            missingId = R.id.tvTitle;
                            TextView title = (TextView) root.findViewById(R.id.tvTitle);
                            if (title != null) {
                                // The root view must itself be a ConstraintLayout; otherwise this
                                // cast throws.
                                ConstraintLayout layout = (ConstraintLayout) root;
                                binding = new FormBinding(layout, logBreakButton, commentsInput, closeIcon, reasonSpinner, breakCounter, title);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the once-a-second re-posting. Without it, the task would keep querying and setting
        // text after the dialog closes.
        handler.removeCallbacks(updateTimerTask);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog == null) return;
        // Size the dialog to 90% of the screen width
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide; the height
        // follows the content.
        int width = (int)(size.x * 0.9);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        // onViewCreated has already set breakState by now, so the dialog can be cancelled only in
        // BREAK_START and not while the interrupted-break timer state BREAK_END is shown.
        dialog.setCancelable(breakState == AttendanceState.BREAK_START);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // Touches outside never dismiss the dialog, whatever breakState is.
        if(dialog != null)
            dialog.setCanceledOnTouchOutside(false);


        binding.hintView.setText(getString(R.string.attendance).toUpperCase());
        binding.iconView.setOnClickListener(new DismissDialogListener(this));
        binding.submitButton.setOnClickListener(new BreakToggleClickListener(this));

        // Default state. It is overridden below when the arguments mark the break as interrupted,
        // and only that case starts the timer.
        setBreakState(AttendanceState.BREAK_START);
        Bundle arguments = getArguments();
        if(arguments != null){
            attendanceId = arguments.getLong("attendanceId",-1);
            boolean isInterrupted = getArguments().getBoolean("isInterrupted");
            if(isInterrupted){
                setBreakState(AttendanceState.BREAK_END);
                // Start updating the break timer
                handler.post(updateTimerTask);
            }
        }

        // Populate the reason spinner
        List<Object> reasonsList = new ArrayList<>();
        // The first entry is a prompt, so real reasons start at position 1 of the spinner.
        reasonsList.add(getString(R.string.select_reason));
        reasonsList.addAll(database.attendanceDao().getNamesForType(3));
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(contextWrapper, R.layout.spinner_default, reasonsList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        binding.typeSpinner.setAdapter(adapter);
    }


    /**
     * Returns true only when a tracked location exists and its isMocked flag is set; with no
     * location it returns false.
     */
    public final boolean isOnBreak(){
        Location rcLocation = LocationTrackerManager.getLocation(contextWrapper);
        if(rcLocation == null) return false;
        return rcLocation.isMocked;
    }

    public final void showEndBreakDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
        builder.setTitle(R.string.alert_break_title);
        builder.setMessage(R.string.alert_break_end_confirmation);
        // Only the positive button runs code. Cancel has no listener and just closes the alert.
        builder.setPositiveButton(getString(R.string.yes), new EndBreakClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        AppUtils.showDialogForFragment(this, builder.create());
    }

    public final void showStartBreakDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
        builder.setTitle(R.string.alert_break_title);
        builder.setMessage(R.string.alert_break_start_confirmation);
        builder.setPositiveButton(getString(R.string.yes), new StartBreakClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        AppUtils.showDialogForFragment(this, builder.create());
    }

    /**
     * Needs binding to be set, so it must not run before onCreateView; the button text comes from
     * the state's own label.
     */
    public final void setBreakState(AttendanceState state){
        breakState = state;
        binding.submitButton.setText(state.label);
    }

}
