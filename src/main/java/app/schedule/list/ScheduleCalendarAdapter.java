/*
 * Lays out one month as a fixed 42-cell day grid for a RecyclerView, shifting day 1 by startOffset
 * cells and hiding cells outside the month. Each visible cell shows its day number, the day's
 * schedule label, and leave or day-off markers from parallel arrays indexed by day - 1. It also
 * highlights today and the externally set selected start and end dates. Every bound cell gets a
 * DateClickListener, which reads dayLabels and scheduleHelper from this adapter to run date
 * selection.
 */
package app.schedule.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.hilt.component.GeneratedComponent;
import app.port.TimeProvider;

import app.util3.StringUtils;

import java.util.GregorianCalendar;
import java.util.Locale;

public class ScheduleCalendarAdapter extends RecyclerView.Adapter {
  public int selectedDay;
  public Context context;
  /**
   * 2 is Calendar.MONTH, which counts from 0, and 1 is Calendar.YEAR; both are taken once, when
   * the adapter is created.
   */
  public final int currentMonth = (new GregorianCalendar()).get(2);
  public final int currentYear = (new GregorianCalendar()).get(1);
  /**
   * dayLabels, dayOffFlags and leaveFlags are indexed by day - 1 and must hold at least
   * daysInMonth entries.
   */
  public final String[] dayLabels;
  public final boolean[] dayOffFlags;
  public final boolean[] leaveFlags;
  public final int month;
  public final GeneratedComponent scheduleHelper;
  public final int year;
  /**
   * Both selected dates use the "yyyy-MM-dd" form built in onBindViewHolder; null means no
   * highlight.
   */
  public String selectedStartDate = null;
  public String selectedEndDate = null;
  public final int startOffset;
  public final int daysInMonth;
  public TimeProvider timeProvider;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    DayViewHolder holder = (DayViewHolder) viewHolder;
    holder.indicatorView.setVisibility(8);
    // Example: with startOffset 3, positions 0 to 3 give day 0 or less and stay hidden, and
    // position 4 shows day 1.
    int day = position - startOffset;
    // Cells outside the month's days stay invisible
    if (day > 0 && day <= daysInMonth) {
      holder.itemView.setVisibility(0);
      holder.dayNumberView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(day)));
      holder.dayCellView.setBackgroundResource(R.drawable.date_current_background);
      String[] labels = this.dayLabels;
      int index = day - 1;
      if (labels[index] != null) {
        holder.dayCellView.setVisibility(0);
        holder.dayCellView.setText(this.dayLabels[index]);
      } else {
        holder.dayCellView.setVisibility(8);
      }
      // Day off is applied after leave, so a day flagged as both shows the day-off background and
      // text.
      if (leaveFlags[index]) {
        holder.dayCellView.setBackgroundResource(R.drawable.date_leave_background);
        StringUtils.setTextFromContext(context, R.string.leave, holder.dayCellView);
      }
      if (dayOffFlags[index]) {
        holder.dayCellView.setBackgroundResource(R.drawable.date_selected_background);
        StringUtils.setTextFromContext(context, R.string.day_off, holder.dayCellView);
      }
      // Only when the grid shows the current month and year, days before selectedDay get the
      // selected background.
      if (selectedDay > day && month == this.currentMonth && year == currentYear) {
        holder.dayCellView.setBackgroundResource(R.drawable.date_selected_background);
      }
      // month counts from 0, so 1 is added; the zero-padded result is compared with today's
      // "yyyy-MM-dd" string and with the selected dates.
      String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1),
              Integer.valueOf(day));
      if (date.equals(timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd"))) {
        holder.dayNumberView.setBackgroundResource(R.drawable.date_current_date_background_blue);
        holder.dayNumberView.setTextColor(context.getResources().getColor(R.color.md_white_1000));
      } else {
        // Holders are recycled, so the defaults captured at creation are restored for days that
        // are not today.
        holder.dayNumberView.setBackground(holder.defaultDateBackground);
        holder.dayNumberView.setTextColor(holder.defaultDateTextColors);
      }
      if (date.equals(selectedStartDate)) {
        holder.itemView.setBackgroundResource(R.drawable.date_selected_background);
      } else if (date.equals(selectedEndDate)) {
        holder.itemView.setBackgroundResource(R.drawable.date_selected_background);
      } else {
        // 0 clears a highlight left on a recycled holder.
        holder.itemView.setBackgroundResource(0);
      }
      // A new listener is set on every bind so it carries the day now shown in this holder.
      holder.itemView.setOnClickListener(new DateClickListener(this, holder, day));
    } else {
      // 4 is View.INVISIBLE, which keeps the empty cell's slot so the grid columns stay aligned.
      holder.itemView.setVisibility(4);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = StringUtils.inflateLayout(parent, R.layout.item_schedule_date, parent, false);
    // The context is stored from the parent here and later used by binding and by
    // DateClickListener's toast.
    context = parent.getContext();
    return new DayViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // 42 cells are six weeks of seven days, enough for any month with any start offset.
    return 42;
  }

  public ScheduleCalendarAdapter(TimeProvider clock, int startOffset, int daysInMonth, int month, int year,
      String[] dayLabels, boolean[] dayOffFlags, boolean[] leaveFlags,
      GeneratedComponent scheduleHelper) {
    super();
    this.timeProvider = clock;
    this.startOffset = startOffset;
    this.daysInMonth = daysInMonth;
    this.month = month;
    this.dayLabels = dayLabels;
    this.dayOffFlags = dayOffFlags;
    this.leaveFlags = leaveFlags;
    this.scheduleHelper = scheduleHelper;
    this.year = year;
  }

  public class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView dayCellView;

    public LinearLayout indicatorView;

    public TextView dayNumberView;

    private final Drawable defaultDateBackground;

    private final ColorStateList defaultDateTextColors;

    public DayViewHolder(View itemView) {
      super(itemView);

      this.dayNumberView = itemView.findViewById(R.id.tvCalendarViewDate);
      // The default background and text colours are captured before any bind changes them, so they
      // can be restored on recycling.
      this.defaultDateBackground = dayNumberView.getBackground();
      this.defaultDateTextColors = dayNumberView.getTextColors();
      this.dayCellView = itemView.findViewById(R.id.tvStartSchedule);

      this.indicatorView = itemView.findViewById(R.id.llCalendarViewIndicator);
    }
  }
}
