/*
 * Click handler that closes its SwapScheduleRequestDialog through dismiss, so whatever the user
 * entered in the swap request is dropped without being submitted.
 */
package app.schedule.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final SwapScheduleRequestDialog owner;

    public CancelClickListener(SwapScheduleRequestDialog swapScheduleRequestDialog) {
        this.owner = swapScheduleRequestDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
    }
}
