/*
 * Hides timeToLayout while the watched compound button is checked and shows it again when the
 * button is unchecked.
 */
package app.leave.dialogs;

import android.widget.CompoundButton;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public class EndTimeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LeaveRequestActivity activity;

    public EndTimeToggleListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // 8 is View.GONE, so the layout also gives up its space; the 0 below is View.VISIBLE.
            this.activity.timeToLayout.setVisibility(8);
        } else {
            this.activity.timeToLayout.setVisibility(0);
        }
    }
}
