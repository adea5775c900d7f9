/*
 * Opens a date picker for the leave end date, seeded from the activity's stored end date
 * (remarksText), or from the current time when none is set, and bounds it below by the stored
 * start date (leaveTypeName). The date listener depends on the case: EndDateSetListener when no
 * end date exists yet, EndDateViewListener otherwise, and both get the dateToView label.
 */
package app.leave.dialogs;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

import app.ui.osa.SafeDatePickerDialog;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EndDatePickerListener implements View.OnClickListener {
    public final LeaveRequestActivity activity;

    public EndDatePickerListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LeaveRequestActivity activity = this.activity;
        TextView textView = activity.dateToView;
        String endDate = activity.remarksText;
        DatePickerDialog datePickerDialog;
        // Both branches read fixed offsets of a yyyy-MM-dd... string: characters 0–3 parse as the
        // year, 5–6 go through StringUtils.parseSubstringInt for the month, and 8–9 parse as the
        // day. A shorter or differently shaped string makes substring or parseInt throw.
        if (endDate == null) {
            String now = activity.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            EndDateSetListener endDateSetListener = new EndDateSetListener(activity, textView);
            String year = now.substring(0, 4);
            datePickerDialog = SafeDatePickerDialog.Companion.create(
                activity, endDateSetListener, Integer.parseInt(year),
                StringUtils.parseSubstringInt(now, 5, 7, -1), Integer.parseInt(now.substring(8, 10))
            );
        } else {
            EndDateViewListener endDateViewListener = new EndDateViewListener(activity, textView);
            String year = endDate.substring(0, 4);
            datePickerDialog = SafeDatePickerDialog.Companion.create(
                activity, endDateViewListener, Integer.parseInt(year),
                StringUtils.parseSubstringInt(activity.remarksText, 5, 7, -1), Integer.parseInt(activity.remarksText.substring(8, 10))
            );
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // The end date may not lie before the chosen start date
        try {
            String startDate = activity.leaveTypeName;
            if (startDate != null) {
                String startOfDay = startDate.concat(" ").concat("00:00:00");
                Date date = AppUtils.parseDate(startOfDay, "yyyy-MM-dd HH:mm:ss");
                // The reformatted text carries .SSS'Z' after the seconds, and
                // SimpleDateFormat.parse ignores that trailing part. If AppUtils.parseDate returns
                // null, the space-separated fallback does not match the 'T' in the pattern, so it
                // throws ParseException and no minimum is set.
                Date parse = simpleDateFormat.parse(date != null ? AppUtils.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") : startOfDay);
                datePickerDialog.getDatePicker().setMinDate(parse.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }
}
