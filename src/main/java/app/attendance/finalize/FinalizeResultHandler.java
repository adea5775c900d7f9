package app.attendance.finalize;

import a0.v.b.l;

import android.content.Context;

import androidx.appcompat.app.AlertController;

import com.peldato.domain.exception.MissingRequiredActivitiesException;
import com.peldato.pplus2.R;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;

import app.attendance.model.AttendanceActivity;
import app.attendance.model.Result;

import g0.b.c.k;

/**
 * Turns the validation Result into UI. Success asks for confirmation, and missing required
 * activities are listed for the user.
 */
public final class FinalizeResultHandler implements l {

    public final ActivityListFragment fragment;

    @Override
    public final Object m(Object o) {
        ActivityListFragment fragment = this.fragment;
        Result result = (Result) o;

        if (result instanceof Result.Success) {
            String message = fragment.H(R.string.alert_finalize_activity_confirmation);
            Context context;
            // If getting the context throws, nothing is shown and the result is dropped.
            try {
                context = fragment.A0();
            } catch (Exception e) {
                return null;
            }

            k.a alertDialog = new k.a(context);
            alertDialog.k(R.string.alert_break_title);
            AlertController.b alert = alertDialog.a;
            alert.g = message;
            alert.n = false;
            // Yes starts finalization, while cancel only clears the finalizing flag.
            alertDialog.h(fragment.H(R.string.yes), new FinalizeConfirmListener(fragment, context));
            alertDialog.d(fragment.H(R.string.cancel), new FinalizeCancelListener(fragment));
            h0.a.a.d.q0(fragment, alertDialog.a());
        } else {
            Exception exception = ((Result.Failure) result).cause;
            // Any other failure cause shows nothing, and finalizing stays true.
            if(exception instanceof MissingRequiredActivitiesException) {
                MissingRequiredActivitiesException missing = (MissingRequiredActivitiesException) exception;
                // For missing activities named A and B, the message becomes "Please add A, B".
                StringBuilder builder = new StringBuilder("Please add ");
                for (AttendanceActivity activity : missing.missingActivities) {
                    builder.append(activity.activityName);
                    builder.append(", ");
                }

                // Drop the trailing ", "
                builder.setLength(builder.length() - 2);

                h0.a.a.d.s0(fragment.A0(), builder.toString());
            }
        }

        return null;
    }

    public FinalizeResultHandler(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

}
