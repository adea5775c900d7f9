/*
 * Click listener that opens a date picker for AddItineraryActivity. The starting day is the
 * selected date if one exists, otherwise the time provider's current time, and either string is
 * read by fixed positions. Only days from tomorrow through the last day of next month can be
 * picked. The chosen date goes to ItineraryDateSetListener or ItineraryDateSetCallback, which
 * behave the same.
 */
package app.itinerary.listeners;

import android.app.DatePickerDialog;
import app.util3.StringUtils;
import android.view.View;

import app.ui.osa.SafeDatePickerDialog;

import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.view.DetailView;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ShowDatePickerClickListener implements View.OnClickListener {
    /**
     * Shows a date picker limited to the range from tomorrow to the end of next month.
     *
     * @param v the corresponding view that was clicked
     */
    public final void onClick(View v) {
        DatePickerDialog datePicker;
        AddItineraryActivity activi = this.activity;
        DetailView dateView = activi.startDateView;
        String selected = activi.selectedDate;

        if (selected == null) {
            selected = activi.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            // Year, month and day come from characters 0-4, 5-7 and 8-10, which line up in both
            // the time provider's format and the stored yyyy-MM-dd form.
            datePicker = SafeDatePickerDialog.Companion.create(this.activity, new ItineraryDateSetListener(activi, dateView),
                    Integer.parseInt(selected.substring(0, 4)),
                    StringUtils.parseSubstringInt(selected, 5, 7, -1),
                    Integer.parseInt(selected.substring(8, 10)));
        } else {
            datePicker = SafeDatePickerDialog.Companion.create(this.activity, new ItineraryDateSetCallback(activi, dateView),
                    Integer.parseInt(activi.selectedDate.substring(0, 4)),
                    StringUtils.parseSubstringInt(activi.selectedDate, 5, 7, -1),
                    Integer.parseInt(activi.selectedDate.substring(8, 10)));
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        Date minDate = null;
        Date maxDate = null;

        Calendar c = new GregorianCalendar();

        Calendar c_max = new GregorianCalendar();

        // The minimum is now plus one day, and the maximum starts at now plus one month. For
        // example, clicked on the 15th, the range runs from the 16th to the final day of the
        // following month, whatever its length.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c_max.add(Calendar.MONTH, 1);

        // Set the day to the last day of the month
        int lastMonthDay = c_max.getActualMaximum(Calendar.DAY_OF_MONTH);
        c_max.set(Calendar.DAY_OF_MONTH, lastMonthDay);

        try {
            // Formatting to whole seconds and parsing back drops the milliseconds but keeps the
            // time of day.
            minDate = format.parse(String.valueOf(format.format(c.getTime())));
            maxDate = format.parse(String.valueOf(format.format(c_max.getTime())));
            datePicker.getDatePicker().setMinDate(minDate.getTime());
            datePicker.getDatePicker().setMaxDate(maxDate.getTime());

        } catch (ParseException e) {
            // On a parse error the limits stay unset and the picker still opens.
            e.printStackTrace();
        }

        datePicker.show();
    }

    public ShowDatePickerClickListener(AddItineraryActivity activity) {
        this.activity = activity;
    }

    public final AddItineraryActivity activity;
}
