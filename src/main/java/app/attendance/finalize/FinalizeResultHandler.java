/*
 * Handles the outcome of validating an attendance's activities. On success it shows a dialog that
 * cannot be cancelled and asks the user to confirm finalization, wiring yes to
 * FinalizeConfirmListener and cancel to FinalizeCancelListener. On failure it clears the
 * finalizing flag and, only when the cause lists missing required activities, names them in a long
 * toast.
 */
package app.attendance.finalize;


import android.content.Context;


import com.peldato.domain.exception.MissingRequiredActivitiesException;
import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import app.attendance.model.AttendanceActivity;
import app.attendance.model.Result;

import app.util.helpers.AppUtils;
import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AlertDialog;

public final class FinalizeResultHandler implements Function1 {

    public final ActivityListFragment fragment;

    @Override
    public final Object invoke(Object o) {
        ActivityListFragment fragment = this.fragment;
        Result result = (Result) o;

        if (result instanceof Result.Success) {
            String message = fragment.getString(R.string.alert_finalize_activity_confirmation);
            Context context;
            try {
                // requireContext throws when the fragment is detached; in that case the handler
                // returns without showing a dialog.
                context = fragment.requireContext();
            } catch (Exception e) {
                return null;
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(R.string.alert_break_title);
            alertDialog.setMessage(message);
            // Because the dialog is not cancelable, it closes only through yes or cancel, and each
            // of those clears the finalizing flag.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(fragment.getString(R.string.yes), new FinalizeConfirmListener(fragment, context));
            alertDialog.setNegativeButton(fragment.getString(R.string.cancel), new FinalizeCancelListener(fragment));
            AppUtils.showDialogForFragment(fragment, alertDialog.create());
        } else {
            // Every result that is not a Success is treated as a Failure here.
            Exception exception = ((Result.Failure) result).getCause();
            // Clears the finalizing flag, so the rows take taps again.
            fragment.finalizing = false;
            // Any other failure cause shows nothing.
            if(exception instanceof MissingRequiredActivitiesException) {
                MissingRequiredActivitiesException missing = (MissingRequiredActivitiesException) exception;
                // Two missing activities named A and B build Please add A, B, and the trim below
                // leaves Please add A, B. The trim assumes at least one name was appended.
                StringBuilder builder = new StringBuilder("Please add ");
                for (AttendanceActivity activity : missing.missingActivities) {
                    builder.append(activity.getActivityName());
                    builder.append(", ");
                }

                // Drop the trailing ", "
                builder.setLength(builder.length() - 2);

                AppUtils.showLongToast(fragment.requireContext(), builder.toString());
            }
        }

        return null;
    }

    public FinalizeResultHandler(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

}
