/*
 * Applies one day's schedule requests to the bottom sheet. An empty list shows the empty-state
 * layout and hides the list and nav icon, while a non-empty list does the reverse and is submitted
 * to scheduleAdapter. Each branch registers one of the two sheet callbacks and removes the other.
 */
package app.schedule.ui;

import android.view.View;

import app.timekeeping.model.ScheduleRequest;

import com.peldato.pplus2.schedule.fragment.ScheduleFragment;

import java.util.List;

public final class ScheduleDataRunnable implements Runnable {
    public final ScheduleFragment fragment;
    public final List<ScheduleRequest> items;

    public ScheduleDataRunnable(ScheduleFragment fragment, List<ScheduleRequest> items) {
        this.fragment = fragment;
        this.items = items;
    }

    public void run() {
        if (items.size() == 0) {  // No events on that date
            fragment.eventsRecyclerView.setVisibility(View.GONE);
            fragment.emptyStateLayout.setVisibility(View.VISIBLE);
            fragment.bottomSheetNavIcon.setVisibility(View.GONE);
            // Adding this callback and removing the other leaves the collapse callback in place
            // while the day has no items.
            fragment.bottomSheetBehavior.addBottomSheetCallback(fragment.bottomSheetCollapseCallback);
            fragment.bottomSheetBehavior.removeBottomSheetCallback(fragment.bottomSheetCallback);
            // An empty list is never submitted, so the adapter keeps its previous items while
            // hidden.
            return;
        }
        fragment.emptyStateLayout.setVisibility(View.GONE);
        fragment.eventsRecyclerView.setVisibility(View.VISIBLE);
        fragment.bottomSheetNavIcon.setVisibility(View.VISIBLE);
        fragment.bottomSheetBehavior.addBottomSheetCallback(fragment.bottomSheetCallback);
        fragment.bottomSheetBehavior.removeBottomSheetCallback(fragment.bottomSheetCollapseCallback);
        fragment.scheduleAdapter.submitList(items);
    }
}
