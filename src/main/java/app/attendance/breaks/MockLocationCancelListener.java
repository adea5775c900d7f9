/*
 * Cancel button of the mock-location warning on the end-break path. It restarts location tracking
 * through LocationTrackerManager and closes only the warning, without opening the end-break
 * dialog.
 */
package app.attendance.breaks;

import android.content.DialogInterface;

import app.location.tracking.LocationTrackerManager;

public final class MockLocationCancelListener implements DialogInterface.OnClickListener {

    public final BreakDialogFragment owner;

    public MockLocationCancelListener(BreakDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LocationTrackerManager.restart(owner.contextWrapper);
        dialogInterface.dismiss();
    }
}
