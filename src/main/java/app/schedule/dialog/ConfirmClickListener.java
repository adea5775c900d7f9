/*
 * Checks the swap-request form before asking for confirmation. An empty remarks field stops with a
 * toast. Otherwise a yes/cancel alert is shown, and its yes button hands off to ConfirmOkListener,
 * which stores the request.
 */
package app.schedule.dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.peldato.pplus2.R;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public final class ConfirmClickListener implements View.OnClickListener {
    public final SwapScheduleRequestDialog owner;

    public ConfirmClickListener(SwapScheduleRequestDialog swapScheduleRequestDialog) {
        this.owner = swapScheduleRequestDialog;
    }

    @Override
    public final void onClick(View view) {
        SwapScheduleRequestDialog swapScheduleRequestDialog = this.owner;
        // Remarks are measured after trimming, so input made only of whitespace counts as empty
        // and blocks submission.
        if (StringUtils.trimmedEditTextLength(swapScheduleRequestDialog.remarksInput) == 0) {
            AppUtils.showShortToast(swapScheduleRequestDialog.context, swapScheduleRequestDialog.getString(R.string.remarks_is_required));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(swapScheduleRequestDialog.context);
        builder.setTitle(R.string.alert_break_title);
        builder.setMessage(R.string.are_you_sure_you_want_to_submit_this_request);
        builder.setPositiveButton(swapScheduleRequestDialog.getString(R.string.yes), new ConfirmOkListener(swapScheduleRequestDialog));
        // Cancel has no listener, so declining only closes the alert and leaves the swap dialog
        // open for further edits.
        builder.setNegativeButton(swapScheduleRequestDialog.getString(R.string.cancel), null);
        AppUtils.showDialogForFragment(swapScheduleRequestDialog, builder.create());
    }
}
