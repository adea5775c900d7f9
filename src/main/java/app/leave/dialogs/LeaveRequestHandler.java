/*
 * Single-method callback that hands a LeaveRequestActivity to its implementer.
 */
package app.leave.dialogs;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public interface LeaveRequestHandler {
    void handleLeaveRequest(LeaveRequestActivity activity);
}
