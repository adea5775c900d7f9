/*
 * Builds and shows the date picker for the edit screen. With no date chosen yet, the picker starts
 * at the time provider's current day and reports to StartDateSetListener. Once a date exists, it
 * starts at that date and reports to EndDateSetListener. Either listener writes the chosen date
 * back into the activity. The selectable range is then clamped with Calendar arithmetic before the
 * dialog is shown.
 */
package app.itinerary.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.peldato.pplus2.view.DetailView;

import app.ui.osa.SafeDatePickerDialog;
import app.util3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DatePickerClickListener implements View.OnClickListener {
    public final EditItineraryActivity activity;

    @Override
    public final void onClick(View view) {
        EditItineraryActivity editItineraryActivity = this.activity;
        DetailView detailView = editItineraryActivity.startDateView;
        String str = editItineraryActivity.date;
        DatePickerDialog create;
        // The year is read from characters 0–4 and the day from 8–10 of a "yyyy-MM-dd…" string.
        // The month comes from StringUtils.parseSubstringInt over characters 5–7. A string shorter
        // than 10 characters would make substring throw.
        if (str == null) {
            String now = editItineraryActivity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            create = SafeDatePickerDialog.Companion.create(editItineraryActivity, new StartDateSetListener(editItineraryActivity, detailView),
                    Integer.parseInt(now.substring(0, 4)), StringUtils.parseSubstringInt(now, 5, 7, -1),
                    Integer.parseInt(now.substring(8, 10)));
        } else {
            create = SafeDatePickerDialog.Companion.create(editItineraryActivity, new EndDateSetListener(editItineraryActivity, detailView),
                    Integer.parseInt(str.substring(0, 4)), StringUtils.parseSubstringInt(editItineraryActivity.date, 5, 7, -1), Integer.parseInt(editItineraryActivity.date.substring(8, 10)));
        }
        // Selectable range: from tomorrow until the last day of next month
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Both calendars start at the device's current time in the default time zone. One becomes
        // the minimum and the other the maximum.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        GregorianCalendar gregorianCalendar2 = new GregorianCalendar();
        // The minimum is one day after now.
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, 1);
        // Adding a month clamps the day, so Jan 31 becomes Feb 28 or 29. The day
        // is then raised to that month's last day.
        gregorianCalendar2.add(Calendar.MONTH, 1);
        gregorianCalendar2.set(Calendar.DAY_OF_MONTH, gregorianCalendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
        try {
            // Formatting and re-parsing with a pattern that has seconds but no milliseconds drops
            // the sub-second part. For example, a time ending in .742 seconds becomes .000, so
            // each limit falls on a whole second.
            Date parse = simpleDateFormat.parse(String.valueOf(simpleDateFormat.format(gregorianCalendar.getTime())));
            Date parse2 = simpleDateFormat.parse(String.valueOf(simpleDateFormat.format(gregorianCalendar2.getTime())));
            create.getDatePicker().setMinDate(parse.getTime());
            create.getDatePicker().setMaxDate(parse2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        create.show();
    }

    public DatePickerClickListener(EditItineraryActivity editItineraryActivity) {
        this.activity = editItineraryActivity;
    }
}
