/*
 * Click handler that dismisses the overtime reason dialog it was built with; that dialog attaches
 * it to its close button.
 */
package app.timesheet.dialog;

import android.view.View;

public final class CloseReasonListener implements View.OnClickListener {

    public final OvertimeReasonDialog dialog;

    public CloseReasonListener(OvertimeReasonDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        OvertimeReasonDialog dialog = this.dialog;
        dialog.dismiss();
    }
    
}
