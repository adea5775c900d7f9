/*
 * Opens a date picker for the effectivity date and blocks dates before the current time. The
 * picker is preset to today from the time provider on first use, or to the previously picked
 * effectiveDate after that. The chosen set listener decides what happens on pick:
 * StartDateSetListener while effectiveDate is null, EffectiveDateSetListener once a date exists.
 * Both write effectiveDate and the start date text view.
 */
package app.schedule.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import app.ui.osa.SafeDatePickerDialog;
import app.util3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StartDateClickListener implements View.OnClickListener {
    public StartDateClickListener(ScheduleChangeDialog scheduleDialog) {
        this.scheduleDialog = scheduleDialog;
    }
    @Override
    public final void onClick(View view) {
        ScheduleChangeDialog scheduleDialog = this.scheduleDialog;
        TextView startDateText = scheduleDialog.startDateText;
        DatePickerDialog dialog;
        if (scheduleDialog.effectiveDate == null) {
            String serverDate = scheduleDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The year comes from characters 0-4 and the day from 8-10 of the formatted current
            // time. The month comes from characters 5-7 via StringUtils.parseSubstringInt with
            // argument -1.
            dialog = SafeDatePickerDialog.Companion.create(scheduleDialog.context, new StartDateSetListener(scheduleDialog, startDateText), Integer.parseInt(serverDate.substring(0, 4)), StringUtils.parseSubstringInt(serverDate, 5, 7, -1), Integer.parseInt(serverDate.substring(8, 10)));
        } else {
            String effectiveDate = scheduleDialog.effectiveDate;
            // Uses the same fixed offsets on effectiveDate, which fit the yyyy-MM-dd layout the
            // set listeners write.
            dialog = SafeDatePickerDialog.Companion.create(scheduleDialog.context, new EffectiveDateSetListener(scheduleDialog, startDateText), Integer.parseInt(effectiveDate.substring(0, 4)), StringUtils.parseSubstringInt(scheduleDialog.effectiveDate, 5, 7, -1), Integer.parseInt(scheduleDialog.effectiveDate.substring(8, 10)));
        }
        // The pattern omits the .SSS'Z' tail. SimpleDateFormat.parse(String) stops once the
        // pattern is matched and ignores the remaining characters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse(scheduleDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            dialog.getDatePicker().setMinDate(date.getTime());
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        dialog.show();
    }
    public final ScheduleChangeDialog scheduleDialog;
}
