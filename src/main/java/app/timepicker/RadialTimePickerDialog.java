package app.timepicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fourmob.datetimepicker.R;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import java.text.DateFormatSymbols;

/**
 * Radial time picker shown as an androidx dialog. It lays out the picker library's own
 * time_picker_dialog (header, RadialPickerLayout, done button) and hands the chosen time to
 * listener when done is pressed, or after the minute is tapped when closeOnSingleTap is set.
 * The caller fills the public fields before showing it.
 */
public class RadialTimePickerDialog extends DialogFragment implements RadialPickerLayout.OnValueSelectedListener {

    /**
     * Receives the time picked: hourOfDay from 0 to 23 and minute from 0 to 59.
     */
    public interface TimePickerListener {
        void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute);
    }

    public static final int HOUR_INDEX = 0;
    public static final int MINUTE_INDEX = 1;
    public static final int AMPM_INDEX = 2;

    public TimePickerListener listener;
    public RadialPickerLayout radialPickerLayout;
    public int initialHour;
    public int initialMinute;
    public boolean is24HourMode;
    public boolean darkTheme;
    public boolean vibrate = true;
    public boolean closeOnSingleTap;

    public TextView hourView;
    public TextView minuteView;
    public TextView ampmView;
    public String amText;
    public String pmText;

    public RadialTimePickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.time_picker_dialog, container, false);
        if (darkTheme) {
            view.setBackgroundColor(Color.DKGRAY);
        }
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amText = amPm[0];
        pmText = amPm[1];
        hourView = (TextView) view.findViewById(R.id.hours);
        minuteView = (TextView) view.findViewById(R.id.minutes);
        ampmView = (TextView) view.findViewById(R.id.ampm_label);
        hourView.setOnClickListener(v -> showItem(HOUR_INDEX));
        minuteView.setOnClickListener(v -> showItem(MINUTE_INDEX));
        if (is24HourMode) {
            ampmView.setVisibility(View.GONE);
        } else {
            // Tapping the AM/PM label flips the half of the day.
            view.findViewById(R.id.ampm_hitspace).setOnClickListener(v -> {
                int amOrPm = radialPickerLayout.getIsCurrentlyAmOrPm() == 0 ? 1 : 0;
                radialPickerLayout.setAmOrPm(amOrPm);
                updateAmPm(amOrPm);
            });
        }

        radialPickerLayout = (RadialPickerLayout) view.findViewById(R.id.time_picker);
        radialPickerLayout.setOnValueSelectedListener(this);
        radialPickerLayout.initialize(requireActivity(), initialHour, initialMinute, is24HourMode, vibrate);
        radialPickerLayout.setVibrate(vibrate);

        setHour(initialHour);
        setMinute(initialMinute);
        updateAmPm(initialHour < 12 ? 0 : 1);
        showItem(HOUR_INDEX);

        view.findViewById(R.id.done_button).setOnClickListener(v -> onDone());
        return view;
    }

    @Override
    public void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance) {
        if (pickerIndex == HOUR_INDEX) {
            setHour(newValue);
            if (autoAdvance) {
                showItem(MINUTE_INDEX);
            }
        } else if (pickerIndex == MINUTE_INDEX) {
            setMinute(newValue);
            if (closeOnSingleTap) {
                onDone();
            }
        } else if (pickerIndex == AMPM_INDEX) {
            updateAmPm(newValue);
        }
    }

    public void showItem(int index) {
        radialPickerLayout.setCurrentItemShowing(index, true);
        int selected = getResources().getColor(R.color.blue);
        int normal = getResources().getColor(R.color.numbers_text_color);
        hourView.setTextColor(index == HOUR_INDEX ? selected : normal);
        minuteView.setTextColor(index == MINUTE_INDEX ? selected : normal);
    }

    public void setHour(int hourOfDay) {
        int shown = hourOfDay;
        if (!is24HourMode) {
            shown = hourOfDay % 12;
            if (shown == 0) {
                shown = 12;
            }
        }
        hourView.setText(is24HourMode ? String.format("%02d", shown) : String.valueOf(shown));
    }

    public void setMinute(int minute) {
        minuteView.setText(String.format("%02d", minute == 60 ? 0 : minute));
    }

    public void updateAmPm(int amOrPm) {
        ampmView.setText(amOrPm == 0 ? amText : pmText);
    }

    public void onDone() {
        if (listener != null) {
            listener.onTimeSet(radialPickerLayout, radialPickerLayout.getHours(), radialPickerLayout.getMinutes());
        }
        dismiss();
    }
}
