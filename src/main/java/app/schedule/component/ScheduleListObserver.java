/*
 * Observes a LiveData of schedule requests and pushes each new list into the ViewScheduleRequest
 * activity's adapter. After submitting, it toggles between the activity's recycler view and its
 * empty-state layout so exactly one of them is shown.
 */
package app.schedule.component;

import androidx.lifecycle.Observer;

import com.peldato.pplus2.schedule.activity.ViewScheduleRequest;

import java.util.List;

public final class ScheduleListObserver implements Observer {
  public final ViewScheduleRequest activity;

  public ScheduleListObserver(ViewScheduleRequest activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    ViewScheduleRequest activity = this.activity;
    // The raw Observer type means any emitted value is cast to List; a null emission would fail at
    // list.size().
    List list = (List) value;
    activity.adapter.submitList(list);
    // Show the list when there are requests, otherwise the empty view
    if (list.size() == 0) {
      // 8 is View.GONE and 0 is View.VISIBLE, so the hidden view also gives up its layout space.
      activity.recyclerView.setVisibility(8);
      activity.emptyStateLayout.setVisibility(0);
    } else {
      activity.recyclerView.setVisibility(0);
      activity.emptyStateLayout.setVisibility(8);
    }
  }
}
