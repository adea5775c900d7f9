/*
 * Hides timeFromLayout while the watched compound button is checked and shows it again when the
 * button is unchecked.
 */
package app.leave.dialogs;

import android.widget.CompoundButton;

import com.peldato.pplus2.leave.activity.LeaveRequestActivity;

public class StartTimeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LeaveRequestActivity activity;

    public StartTimeToggleListener(LeaveRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // 8 is View.GONE, so the layout also gives up its space; the 0 below is View.VISIBLE.
            this.activity.timeFromLayout.setVisibility(8);
        } else {
            this.activity.timeFromLayout.setVisibility(0);
        }
    }
}
