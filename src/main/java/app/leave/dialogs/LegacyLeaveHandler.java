/*
 * Single-method callback that hands a ViewLeaveActivityLegacy to its implementer.
 */
package app.leave.dialogs;

import com.peldato.pplus2.leave.activity.ViewLeaveActivityLegacy;

public interface LegacyLeaveHandler {
    void handleLegacyLeave(ViewLeaveActivityLegacy activity);
}
