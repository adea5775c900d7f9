/*
 * Click handler that dismisses its ScheduleChangeDialog; the owner field is final, so each
 * listener instance serves one dialog instance only.
 */
package app.schedule.dialog;

import android.view.View;

public final class ChangeDialogDismissClickListener implements View.OnClickListener {
    public final ScheduleChangeDialog owner;

    public ChangeDialogDismissClickListener(ScheduleChangeDialog scheduleChangeDialog) {
        this.owner = scheduleChangeDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
    }
}
