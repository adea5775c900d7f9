/*
 * Sizes the schedule bottom sheet from measured views once the fragment has a view. It collapses
 * the sheet, makes it non-hideable and gives the empty-state layout the peek height, or
 * MATCH_PARENT if the peek height reads as auto.
 */
package app.schedule.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSetupRunnable implements Runnable {
    public final ScheduleFragment fragment;

    public BottomSheetSetupRunnable(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    public void run() {
        if (fragment.getView() != null) {
            // Example: an 1800 px view with an 1100 px calendarRoot gives a 700 px peek height.
            fragment.bottomSheetBehavior.setPeekHeight(fragment.getView().getHeight() - fragment.calendarRoot.getHeight());
            fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.emptyStateLayout.getWidth(),
                    (fragment.bottomSheetBehavior.getPeekHeight() == BottomSheetBehavior.PEEK_HEIGHT_AUTO)
                            ? LinearLayout.LayoutParams.MATCH_PARENT
                            : fragment.bottomSheetBehavior.getPeekHeight());
            fragment.emptyStateLayout.setLayoutParams(params);
            // Once this is set, ScheduleUiUpdater stops posting this setup.
            fragment.loadingFlag = true;
            fragment.emptyStateLayout.setVisibility(View.VISIBLE);
            fragment.bottomSheetBehavior.setHideable(false);
        }
    }
}
