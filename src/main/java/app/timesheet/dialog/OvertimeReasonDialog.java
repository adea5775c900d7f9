/*
 * Dialog that shows one timesheet day's date and overtime, plus an adjusted overtime value when
 * one is supplied. The values arrive in the arguments Bundle under paramDate, paramOtHours and
 * paramOtAdjustedHours. They are copied into the public fields in onViewCreated and then formatted
 * into the inflated views.
 */
package app.timesheet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;

import java.util.Date;

public class OvertimeReasonDialog extends DialogFragment {
	public ImageView closeButton;
	public TextView dateView, hoursView;
	public TextView adjustedDateView;
	public TextView adjustedLabelView;

	public String date = "";
	/**
	 * -1 means not supplied for both values, and it is also the default used when a key is absent
	 * from the arguments.
	 */
	public long otHours = -1;
	public long otAdjustedHours = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timesheet_ot_reason, container);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		closeButton = v.findViewById(R.id.ivTimeSheetOTRemarksCloseDialog);
		dateView = v.findViewById(R.id.tvTimeSheetOTDialogDialogDate);
		hoursView = v.findViewById(R.id.tvTimeSheetOTDialogHoursTime);
		adjustedDateView = v.findViewById(R.id.tvTimeSheetOTDialogAdjustedHoursDate);
		adjustedLabelView = v.findViewById(R.id.tvTimeSheetOTDialogAdjustedHoursLabel);
		TextView dialogStatusView = v.findViewById(R.id.tvTimeSheetOTDialogDialogStatus);
		TextView approverView = v.findViewById(R.id.tvTimeSheetOTDialogApprover);
		TextView approverLabelView = v.findViewById(R.id.tvTimeSheetOTDialogApproverLabel);
		TextView remarksView = v.findViewById(R.id.tvTimeSheetOTDialogRemarks);
		TextView remarksLabelView = v.findViewById(R.id.tvTimeSheetOTDialogRemarksLabel);

		Bundle args = getArguments();
		if (args != null) {
			this.date = args.getString("paramDate", "").trim();
			otHours = args.getLong("paramOtHours", -1);
			otAdjustedHours = args.getLong("paramOtAdjustedHours", -1);
		}

		// Without a date or an overtime value there is nothing to show, so the dialog is
		// dismissed.
		if (date.equals("") || otHours == -1) {
			dismiss();
		}

		closeButton.setOnClickListener(new CloseReasonListener(this));

		// falls back to the raw value when the date can't be parsed
		Date parsed = AppUtils.parseDate(date, "yyyy-MM-dd");
		// A yyyy-MM-dd string is shown in the longer month-name form; any other string is shown
		// unchanged.
		dateView.setText(parsed != null ? AppUtils.formatDate(parsed, "MMM dd, yyyy") : date);
		hoursView.setText(AppUtils.formatSeconds(otHours));
		// The adjusted label and value are made visible only when an adjusted value was passed;
		// any value other than -1, including 0, counts as passed.
		if (otAdjustedHours != -1) {
			adjustedLabelView.setVisibility(View.VISIBLE);
			adjustedDateView.setVisibility(View.VISIBLE);
			adjustedDateView.setText(AppUtils.formatSeconds(otAdjustedHours));
		}
	}
}
