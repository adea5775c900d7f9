/*
 * Handles the two buttons of an end-of-day question dialog. Kind 0 logs the EOD_YES action and
 * reports true to the target AttendanceMainFragment, and kind 1 logs EOD_NO and reports false.
 */
package unnamed;

import android.content.DialogInterface;

import app.util.AnalyticsAction;
import app.util.CrashLogger;
import app.attendance.main.AttendanceMainFragment;

public final class EodConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public EodConfirmListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 == 0) {
            CrashLogger crashLogger = CrashLogger.INSTANCE;
            // The action is logged before the fragment handles the answer, so it is recorded even
            // if onEodAnswered throws.
            crashLogger.logAction(AnalyticsAction.EOD_YES);
            AttendanceMainFragment attendanceActivity = (AttendanceMainFragment) this.target;
            int i3 = AttendanceMainFragment.STATIC_INIT;
            attendanceActivity.onEodAnswered(true);
        } else if (i2 == 1) {
            CrashLogger crashLogger2 = CrashLogger.INSTANCE;
            crashLogger2.logAction(AnalyticsAction.EOD_NO);
            AttendanceMainFragment attendanceActivity2 = (AttendanceMainFragment) this.target;
            int i4 = AttendanceMainFragment.STATIC_INIT;
            attendanceActivity2.onEodAnswered(false);
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException. The clicked button index is
            // never read, so the kind alone decides the answer.
            throw null;
        }
    }
}
