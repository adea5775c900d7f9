/*
 * Stateless dialog button handler whose click has no visible effect. It is shared through the
 * single INSTANCE instead of being built for each dialog.
 */
package app.attendance.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = AttendanceLogActivity.DEFAULT_VALUE;
    }
}
