/*
 * Dialog fragment for requesting a permanent change of day off. It sizes itself to 90% of the
 * screen width and fills three spinners from the local database: current day off, proposed day off
 * and reason. It flags selections that clash with pending or approved entries. Close, effectivity
 * date and submit are handled by separate listener objects that receive this dialog.
 * proposedDayoffValid starts true and is recomputed on every proposed-day selection, so it
 * reflects only the latest pick.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputEditText;

import app.port.TimeProvider;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DayoffChangeDialog extends Hilt_DayoffChangeDialog {
    public static final int DEFAULT_CODE;
    public Context context;
    /**
     * Result of the most recent proposed-day check. It is true until a selection fails either
     * check in the proposed spinner's listener.
     */
    public boolean proposedDayoffValid;
    public Spinner originalDayoffSpinner;
    public Spinner proposedDayoffSpinner;
    public Spinner reasonSpinner;
    public TextInputEditText remarksInput;
    public TextView originalDayoffError;
    public TextView proposedDayoffError;
    public TextView effectivityDateText;
    public String selectedDate;
    public ImageView closeButton;
    public Button submitButton;
    /**
     * Local database. It must be non-null by the time onViewCreated runs, because that method and
     * both spinner listeners query it directly.
     */
    public PplusDb db;
    public TimeProvider timeProvider;

    static {
        DEFAULT_CODE = 0;
    }

    public DayoffChangeDialog() {
        // Starts valid so that a dialog with no proposed selection checked yet is not marked
        // invalid.
        this.proposedDayoffValid = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_dayoff_permanently_request_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to resize, so sizing is skipped.
        if (getDialog() == null) {
            return;
        }

        Display display = ((WindowManager) getContext().getSystemService( Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Set the width of the dialog fragment proportional to the window width
        int width = (int)(size.x * 0.9);

        // For example, a display 1080 px wide gives (int)(1080 * 0.9) = 972 px. The height follows
        // the content.
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Taps outside the dialog no longer close it.
            getDialog().setCanceledOnTouchOutside(false);
        }

        // The context comes from the inherited baseContext field, not from the view.
        context = baseContext;

        originalDayoffSpinner = view.findViewById(R.id.spOriginalDayoff);
        proposedDayoffSpinner = view.findViewById(R.id.spProposedDayoff);
        reasonSpinner = view.findViewById(R.id.spDayoffChangeReason);
        remarksInput = view.findViewById(R.id.tilDayoffChangeRemarks);
        originalDayoffError = view.findViewById(R.id.tvOriginalDayoffError);
        proposedDayoffError = view.findViewById(R.id.tvProposedDayoffError);
        effectivityDateText = view.findViewById(R.id.tvEffectivityDate);
        submitButton = view.findViewById(R.id.bSubmit);
        closeButton = view.findViewById(R.id.ivCloseDialog);

        closeButton.setOnClickListener(new SafeDismissClickListener(this));
        effectivityDateText.setOnClickListener(new DatePickerClickListener(this));

        ArrayList<String> rawDayoffItems = new ArrayList<>();

        List<String> rawStringArrayList = db.dayoffDao().getCurrentDayoffs();

        // The "current day off" hint is added only when the list does not have exactly one entry.
        // A single current day off therefore appears directly as the selection, while with zero or
        // several entries the hint sits at position 0.
        if (rawStringArrayList.size() != 1) {
            rawDayoffItems.add(getResources().getString(R.string.current_dayoff));
        }
        rawDayoffItems.addAll(rawStringArrayList);
        ArrayAdapter<String> rawDayoffAdapter = new ArrayAdapter<String>(context, R.layout.spinner_default, rawDayoffItems);
        rawDayoffAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        originalDayoffSpinner.setAdapter(rawDayoffAdapter);

        ArrayList<String> proposedDayoffItems = new ArrayList<>();
        proposedDayoffItems.add(getResources().getString(R.string.proposed_dayoff));

        List<String> currentDayoffArrayList = db.dayoffDao().getCurrentDayoffs();

        ArrayList<String> difference = new ArrayList<>();

        // Keeps only entries of the DAYS resource that exactly match no current day off, in
        // resource order. For example, with one current day off, the proposed list is the hint
        // followed by every other DAYS entry.
        for (String item : getResources().getStringArray(R.array.DAYS)) {
            boolean isMatch = false;
            for (String d : currentDayoffArrayList) {
                if (item.equals(d)) {
                    isMatch = true;
                }
            }

            if (!isMatch) {
                difference.add(item);
            }
        }

        proposedDayoffItems.addAll(difference);

        ArrayAdapter<String> proposedDayoffAdapter = new ArrayAdapter<String>(context, R.layout.spinner_default, proposedDayoffItems);
        proposedDayoffAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        proposedDayoffSpinner.setAdapter(proposedDayoffAdapter);

        ArrayList<String> reasonItems = new ArrayList<>();
        reasonItems.add(getResources().getString(R.string.select_reason));
        // Reason names returned for type 5 follow the hint at position 0.
        reasonItems.addAll(db.attendanceDao().getNamesForType(5));
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(context, R.layout.spinner_default, reasonItems);
        reasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        reasonSpinner.setAdapter(reasonAdapter);

        submitButton.setOnClickListener(new SubmitClickListener(this));

        originalDayoffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean valid = true;
                // Loops over every pending day off without stopping early. Any match leaves valid
                // false and shows the pending error.
                for (String d : db.dayoffDao().getPendingDayoffs()) {
                    if (StringUtils.spinnerSelectionEquals(originalDayoffSpinner, d)) {
                        originalDayoffError.setVisibility(View.VISIBLE);
                        originalDayoffError.setText(getString(R.string.selection_pending_error));
                        valid = false;
                    }
                }

                // The error is cleared only when no pending entry matched the current selection.
                if (valid) {
                    originalDayoffError.setVisibility(View.GONE);
                    originalDayoffError.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        proposedDayoffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Two sources can block a choice: the blocked list here and the single
                // getLatestApprovedDayoff value below. Either one sets the error.
                List<String> e = db.dayoffDao().getPendingProposedDayoffs();

                // Reset first, so that a failing earlier pick does not stick after the user
                // changes the selection.
                proposedDayoffValid = true;

                for (String d : e) {
                    if (StringUtils.spinnerSelectionEquals(proposedDayoffSpinner, d)) {
                        proposedDayoffError.setVisibility(View.VISIBLE);
                        proposedDayoffError.setText(getString(R.string.selection_error));
                        proposedDayoffValid = false;
                    }
                }

                // getSelectedItem is non-null here because the list always holds at least the
                // hint. Picking the latest approved day off fails even when it is not in the
                // pending list.
                if (proposedDayoffSpinner.getSelectedItem().toString().equals(db.dayoffDao().getLatestApprovedDayoff())) {
                    proposedDayoffError.setVisibility(View.VISIBLE);
                    proposedDayoffError.setText(getString(R.string.selection_error));
                    proposedDayoffValid = false;
                }

                // The error is hidden only when both checks passed.
                if (proposedDayoffValid) {
                    proposedDayoffError.setVisibility(View.GONE);
                    proposedDayoffError.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
