/*
 * Opens a date picker for the day-off effectivity date. The picker starts on the previously picked
 * selectedDate, or on today's date from the time provider when none is set. Either way, the result
 * goes to a listener bound to the owner and its effectivityDateText.
 */
package app.schedule.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import app.ui.osa.SafeDatePickerDialog;
import app.util3.StringUtils;

public final class DatePickerClickListener implements View.OnClickListener {
    public final DayoffChangeDialog owner;

    public DatePickerClickListener(DayoffChangeDialog dayoffChangeDialog) {
        this.owner = dayoffChangeDialog;
    }

    @Override
    public final void onClick(View view) {
        DayoffChangeDialog dayoffChangeDialog = this.owner;
        TextView dateText = dayoffChangeDialog.effectivityDateText;
        String str = dayoffChangeDialog.selectedDate;
        DatePickerDialog dialog;
        if (str == null) {
            String today = dayoffChangeDialog.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // Year and day are cut from characters 0-4 and 8-10, so the source string must begin
            // with yyyy-MM-dd.
            dialog = SafeDatePickerDialog.Companion.create(dayoffChangeDialog.baseContext,
                    new DatePickedListener(dayoffChangeDialog, dateText),
                    Integer.parseInt(today.substring(0, 4)),
                    StringUtils.parseSubstringInt(today, 5, 7, -1),
                    Integer.parseInt(today.substring(8, 10)));
        } else {
            dialog = SafeDatePickerDialog.Companion.create(dayoffChangeDialog.baseContext,
                    new DateSetListener(dayoffChangeDialog, dateText),
                    Integer.parseInt(str.substring(0, 4)),
                    StringUtils.parseSubstringInt(dayoffChangeDialog.selectedDate, 5, 7, -1),
                    Integer.parseInt(dayoffChangeDialog.selectedDate.substring(8, 10)));
        }
        // The minimum date is the current system clock, so past days cannot be chosen even when
        // selectedDate is earlier.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }
}
