/*
 * Validates the SelectedTimeRequestDialog form when Submit is tapped and, if every check passes,
 * asks for confirmation before saving. The checks run in order and stop at the first failure, each
 * showing its own toast. The yes button hands the dialog to SaveClickListener.
 */
package app.schedule.dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;


public final class SelectedRequestSubmitClickListener implements View.OnClickListener {
   public final SelectedTimeRequestDialog dialog;

   public SelectedRequestSubmitClickListener(SelectedTimeRequestDialog selectedTimeRequestDialog) {
      this.dialog = selectedTimeRequestDialog;
   }

   @Override
   public final void onClick(View view) {
      SelectedTimeRequestDialog requestDialog = this.dialog;
      // A field still showing its placeholder text means no time was picked, since populateFields
      // puts these hints in as the field text.
      if (requestDialog.startTime.getText().toString().equals(requestDialog.getString(R.string.select_start_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.getString(R.string.declare_start_time));
      } else if (requestDialog.startTime.getText().toString().equals(requestDialog.getString(R.string.select_start_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.getString(R.string.declare_start_time));
      } else if (requestDialog.endTime.getText().toString().equals(requestDialog.getString(R.string.select_end_time))) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.getString(R.string.declare_end_time));
      } else if (StringUtils.trimmedEditTextLength(requestDialog.remarksField) == 0) {
         AppUtils.showShortToast(requestDialog.context, requestDialog.getString(R.string.remarks_is_required));
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(requestDialog.context);
         builder.setTitle(R.string.alert_break_title);
         builder.setMessage(R.string.are_you_sure_you_want_to_submit_this_request);
         builder.setPositiveButton(requestDialog.getString(R.string.yes), new SaveClickListener(requestDialog));
         // A null listener on cancel just closes the confirmation, leaving the form open for
         // edits.
         builder.setNegativeButton(requestDialog.getString(R.string.cancel), null);
         AppUtils.showDialogForFragment(requestDialog, builder.create());
      }
   }
}
