package app.schedule.dialog;

import android.view.View;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import g0.b.c.k;

/**
 * Checks the form of SelectedTimeRequestDialog before asking for confirmation.
 */
public final class SubmitClickListener3 implements View.OnClickListener {
   public final SelectedTimeRequestDialog dialog;

   public SubmitClickListener3(SelectedTimeRequestDialog selectedTimeRequestDialog) {
      this.dialog = selectedTimeRequestDialog;
   }

   @Override
   public final void onClick(View view) {
      SelectedTimeRequestDialog requestDialog = this.dialog;
      // A time field still showing its hint means no time was picked. The check relies on the hint
      // matching the string resource in the current language exactly.
      if (requestDialog.startTime.getText().toString().equals(requestDialog.H(R.string.select_start_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.H(R.string.declare_start_time));
      } else if (requestDialog.startTime.getText().toString().equals(requestDialog.H(R.string.select_start_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.H(R.string.declare_start_time));
      } else if (requestDialog.endTime.getText().toString().equals(requestDialog.H(R.string.select_end_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.H(R.string.declare_end_time));
      } else if (StringUtils.trimmedEditTextLength(requestDialog.remarksField) == 0) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.H(R.string.remarks_is_required));
      } else {
         // Nothing is saved here. Only "yes" in the confirmation runs SaveClickListener, and
         // cancel just closes the alert.
         k.a builder = new k.a(requestDialog.context);
         builder.k(R.string.alert_break_title);
         builder.b(R.string.are_you_sure_you_want_to_submit_this_request);
         builder.h(requestDialog.H(R.string.yes), new SaveClickListener(requestDialog));
         builder.d(requestDialog.H(R.string.cancel), null);
         AppUtils.showDialogForFragment(requestDialog, builder.a());
      }
   }
}
