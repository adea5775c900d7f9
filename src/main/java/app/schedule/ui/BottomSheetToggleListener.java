/*
 * Toggles the fragment's bottom sheet on click. Any state other than expanded, including dragging
 * or settling, expands it, and only an expanded sheet is collapsed.
 */
package app.schedule.ui;

import android.view.View;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetToggleListener implements View.OnClickListener {
    public final ScheduleFragment fragment;

    public BottomSheetToggleListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Returns so the collapse below is not applied straight after expanding.
            return;
        }
        fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
