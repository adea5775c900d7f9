/*
 * Single-method callback that hands a ViewLeaveActivity to its implementer.
 */
package app.leave.dialogs;

import com.peldato.pplus2.leave.activity.ViewLeaveActivity;

public interface LeaveViewHandler {
    void handleLeaveView(ViewLeaveActivity activity);
}
