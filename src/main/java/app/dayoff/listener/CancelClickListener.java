package app.dayoff.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;

/**
 * Stateless, so one shared INSTANCE serves every dialog's cancel button.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only reads the activity's static field; the value is not used.
        int position = ChangeDayoffActivity.DEFAULT_POSITION;
    }
}
