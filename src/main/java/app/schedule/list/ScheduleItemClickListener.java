/*
 * Opens the detail screen for a tapped schedule request row, using the request's isChangeSchedule
 * code to choose the activity and passing the request id as an Intent extra. It starts the
 * activity from the adapter's context, so that context must be able to start activities.
 */
package app.schedule.list;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity;
import com.peldato.pplus2.schedule.activity.ViewChangeScheduleRequest;
import com.peldato.pplus2.schedule.activity.ViewSwapScheduleRequest;

import app.timekeeping.model.ScheduleRequest;

public final class ScheduleItemClickListener implements View.OnClickListener {
  public final ScheduleEntryAdapter adapter;

  public final ScheduleEntryAdapter.EntryViewHolder holder;

  public final ScheduleRequest entry;

  public ScheduleItemClickListener(ScheduleEntryAdapter adapter, ScheduleEntryAdapter.EntryViewHolder holder, ScheduleRequest entry) {
    this.adapter = adapter;
    this.holder = holder;
    this.entry = entry;
  }

  @Override
  public final void onClick(View view) {
    // -1 is RecyclerView.NO_POSITION; taps on a holder that is being removed or rebound are
    // ignored.
    if (holder.getAdapterPosition() != -1) {
      // 1 opens the change view and 0 the swap view, both with the id under "paramID"; every other
      // code, including 2, opens the day-off view with the id under "dayoffId".
      if (entry.getIsChangeSchedule() == 1) {
        Intent intent = new Intent(adapter.context, ViewChangeScheduleRequest.class).putExtra("paramID", entry.getId());
        adapter.context.startActivity(intent);
      } else if (entry.getIsChangeSchedule() == 0) {
        Intent intent = new Intent(adapter.context, ViewSwapScheduleRequest.class).putExtra("paramID", entry.getId());
        adapter.context.startActivity(intent);
      } else {
        Intent intent = new Intent(adapter.context, ViewDayoffActivity.class).putExtra("dayoffId", entry.getId());
        adapter.context.startActivity(intent);
      }
    }
  }
}
