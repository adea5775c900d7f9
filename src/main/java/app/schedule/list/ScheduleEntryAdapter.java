/*
 * Shows a list of schedule requests, one row per ScheduleRequest, with a date title, a
 * request-kind subtitle and a status line. ListAdapter diffs submitted lists with
 * ScheduleRequest.DIFF_CALLBACK. For change and swap requests the row's dates come from a
 * synchronous DAO lookup by id at bind time, while day-off rows use the request's own title. A tap
 * on a row is handed to ScheduleItemClickListener, which opens the matching detail screen.
 */
package app.schedule.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.entry.ScheduleChangeRequest;
import app.attendance.entry.ShiftChangeRequest;
import app.timekeeping.model.ScheduleRequest;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.util.Date;

public class ScheduleEntryAdapter extends ListAdapter<ScheduleRequest, ScheduleEntryAdapter.EntryViewHolder> {

  public Context context;

  public PplusDb db;

  public ScheduleEntryAdapter(Context context, PplusDb database) {
    super(ScheduleRequest.DIFF_CALLBACK);

    this.context = context;
    this.db = database;
  }

  @Override
  public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = StringUtils.inflateLayout(parent, R.layout.item_schedule_entry, parent, false);
    return new EntryViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(EntryViewHolder holder, int position) {
    // getItem can return null, in which case the holder is left exactly as its previous binding
    // set it.
    ScheduleRequest scheduleRequest = getItem(position);

    if (scheduleRequest != null) {

      // Code 1 reads a ScheduleChangeRequest, 0 reads a ShiftChangeRequest, and 2 uses the
      // request's title; other codes set no title or subtitle.
      switch (scheduleRequest.getIsChangeSchedule()) {
        case 1:

          // The lookup runs on the binding thread and must find a row, because its fields are read
          // right away.
          ScheduleChangeRequest scheduleChangeRequest = db.scheduleRequestDao().findItineraryById(scheduleRequest.getId());

          // A null end date is shown as a permanent change, an end equal to the start as a single
          // date, and anything else as a range.
          if (scheduleChangeRequest.getEndDate() == null) {
            String startDate = scheduleChangeRequest.getStartDate();
            // Stored dates use the ISO pattern with milliseconds and 'Z'; if parsing returns null,
            // the raw string is shown instead of the "MMM dd, yyyy" form.
            Date date = AppUtils.parseDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String dateString = date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : startDate;

            holder.titleView.setText(dateString);

            StringUtils.setTextFromContext(
                    context,
                    R.string.change_schedule_permanently,
                    holder.subtitleView);
          } else if (scheduleChangeRequest.getStartDate().equals(scheduleChangeRequest.getEndDate())) {
            // getStartDate must be non-null here because equals is called on it.
            String startDate = scheduleChangeRequest.getStartDate();
            Date date = AppUtils.parseDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String dateString = date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : startDate;

            holder.titleView.setText(dateString);

            StringUtils.setTextFromContext(
                    context,
                    R.string.change_time_selected_date_string,
                    holder.subtitleView);
          } else {
            String startDate = scheduleChangeRequest.getStartDate();
            Date start = AppUtils.parseDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            StringBuilder builder =
                    new StringBuilder()
                            .append(start != null ? AppUtils.formatDate(start, "MMM dd, yyyy") : startDate)
                            .append(" - ");
            // The range title joins both formatted dates with " - ", and each side falls back to
            // its raw string on its own.
            String endDate = scheduleChangeRequest.getEndDate();
            Date end = AppUtils.parseDate(endDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String scheduleDateRange =
                    builder
                            .append(end != null ? AppUtils.formatDate(end, "MMM dd, yyyy") : endDate)
                            .toString();

            holder.titleView.setText(scheduleDateRange);

            StringUtils.setTextFromContext(
                    context,
                    R.string.change_time_date_range_string,
                    holder.subtitleView);
          }

          break;

        case 0:

          ShiftChangeRequest shiftChangeRequest =
                  db.scheduleRequestDao().findScheduleById(scheduleRequest.getId());

          String fromDate = shiftChangeRequest.getFromDate();
          Date from = AppUtils.parseDate(fromDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
          StringBuilder builder =
                  new StringBuilder()
                          .append(from != null ? AppUtils.formatDate(from, "MMM dd, yyyy") : fromDate)
                          .append(" <-> ");
          String toDate = shiftChangeRequest.getToDate();
          Date to = AppUtils.parseDate(toDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
          String scheduleDateSwap =
                  builder
                          .append(to != null ? AppUtils.formatDate(to, "MMM dd, yyyy") : toDate)
                          .toString();

          holder.titleView.setText(scheduleDateSwap);

          StringUtils.setTextFromContext(
                  context,
                  R.string.swap_schedule,
                  holder.subtitleView);

          break;

        case 2:

          // Day-off requests hold their date in the title field, parsed with the same ISO pattern.
          String title = scheduleRequest.getTitle();
          Date date = AppUtils.parseDate(title, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
          String dayoffDate = date != null ? AppUtils.formatDate(date, "MMM dd, yyyy") : title;

          holder.titleView.setText(dayoffDate);

          StringUtils.setTextFromContext(
                  context,
                  R.string.change_dayoff_permanently,
                  holder.subtitleView);
      }

      String requestStatus;

      // Status 2 to 5 map to localized strings; any other value shows the literal "Active", which
      // is not localized.
      switch (scheduleRequest.getStatus()) {
        case 2:
          requestStatus = context.getResources().getString(R.string.request_unsent);
          break;
        case 3:
          requestStatus = context.getResources().getString(R.string.request_pending);
          break;
        case 4:
          requestStatus = context.getResources().getString(R.string.request_approved);
          break;
        case 5:
          requestStatus =
                  context.getResources().getString(R.string.request_disapproved);
          break;
        default:
          requestStatus = "Active";
          break;
      }

      holder.subSubtitleView.setText(requestStatus);
      // A new listener is set on each bind so it carries the request currently shown in this
      // holder.
      holder.itemView.setOnClickListener(new ScheduleItemClickListener(this, holder, scheduleRequest));
    }
  }

  public class EntryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView subSubtitleView;

    public EntryViewHolder(View v) {
      super(v);

      this.titleView = v.findViewById(R.id.tvCalendarEntryTitle);
      this.subtitleView = v.findViewById(R.id.tvCalendarEntrySubtitle);

      this.subSubtitleView = v.findViewById(R.id.tvCalendarEntrySubSubtitle);
    }
  }
}
