package app.datepicker;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fourmob.datetimepicker.date.SimpleMonthView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The day page of DatePickerFragment: a list with one month per row, from January of the
 * controller's first year to December of its last. Tapping a day hands it to the controller.
 */
public class DatePickerView extends ListView implements AbsListView.OnScrollListener {

  public final DateSelectionListener controller;
  public MonthAdapter adapter;

  public DatePickerView(Context context, DateSelectionListener controller) {
    super(context);
    this.controller = controller;
    setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setDrawSelectorOnTop(false);
    setCacheColorHint(0);
    setDivider(null);
    setItemsCanFocus(true);
    setFastScrollEnabled(false);
    setVerticalScrollBarEnabled(false);
    setOnScrollListener(this);
    setFadingEdgeLength(0);
    initAdapter();
    setAdapter(adapter);
    refresh();
  }

  /**
   * Builds a new adapter over the fragment's current year range. The caller sets it on the list.
   */
  public void initAdapter() {
    adapter = new MonthAdapter();
  }

  /**
   * Redraws the months and scrolls to the month of the fragment's selected date.
   */
  public void refresh() {
    adapter.notifyDataSetChanged();
    Calendar calendar = controller.getSelectedDay();
    int position = (calendar.get(Calendar.YEAR) - controller.getMinYear()) * 12 + calendar.get(Calendar.MONTH);
    if (position >= 0 && position < adapter.getCount()) {
      setSelection(position);
    }
  }

  /**
   * The adapter position of the row that shows the most pixels on screen.
   */
  public int getMostVisiblePosition() {
    int firstPosition = getFirstVisiblePosition();
    int height = getHeight();
    int maxDisplayedHeight = 0;
    int mostVisibleIndex = 0;
    int bottom = 0;
    for (int i = 0; bottom < height; i++) {
      View child = getChildAt(i);
      if (child == null) {
        break;
      }
      bottom = child.getBottom();
      int displayedHeight = Math.min(bottom, height) - Math.max(0, child.getTop());
      if (displayedHeight > maxDisplayedHeight) {
        mostVisibleIndex = i;
        maxDisplayedHeight = displayedHeight;
      }
    }
    return firstPosition + mostVisibleIndex;
  }

  public final void onDayTapped(int year, int month, int day) {
    controller.tryVibrate();
    controller.onDayOfMonthSelected(year, month, day);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  /**
   * One row per month; position 0 is January of yearStart.
   */
  public class MonthAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      MonthView monthView;
      if (convertView != null) {
        monthView = (MonthView) convertView;
      } else {
        monthView = new MonthView(getContext());
        monthView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        monthView.setClickable(true);
      }
      int month = position % 12;
      int year = position / 12 + controller.getMinYear();
      Calendar calendar = controller.getSelectedDay();
      int selectedDay = -1;
      if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
      }
      HashMap<String, Integer> params = new HashMap<>();
      params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_DAY, selectedDay);
      params.put(SimpleMonthView.VIEW_PARAMS_YEAR, year);
      params.put(SimpleMonthView.VIEW_PARAMS_MONTH, month);
      params.put(SimpleMonthView.VIEW_PARAMS_WEEK_START, controller.getFirstDayOfWeek());
      monthView.reuse();
      monthView.setMonthParams(params);
      monthView.invalidate();
      return monthView;
    }
  }

  /**
   * The library's month grid; a tap on a day goes to onDayTapped.
   */
  public class MonthView extends SimpleMonthView {

    public MonthView(Context context) {
      super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        int day = getDayAt(event.getX(), event.getY());
        if (day > 0) {
          onDayTapped(mYear, mMonth, day);
        }
      }
      return true;
    }

    /**
     * The day of this month drawn at (x, y), or -1 outside the day cells.
     */
    public int getDayAt(float x, float y) {
      if (x < mPadding || x > mWidth - mPadding || y < MONTH_HEADER_SIZE) {
        return -1;
      }
      int row = (int) (y - MONTH_HEADER_SIZE) / mRowHeight;
      int column = (int) ((x - mPadding) * mNumDays / (mWidth - mPadding - mPadding));
      Calendar calendar = Calendar.getInstance();
      calendar.set(mYear, mMonth, 1);
      int dayOfWeekStart = calendar.get(Calendar.DAY_OF_WEEK);
      int offset = (dayOfWeekStart < mWeekStart ? dayOfWeekStart + mNumDays : dayOfWeekStart) - mWeekStart;
      int day = column - offset + 1 + row * mNumDays;
      if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
        return -1;
      }
      return day;
    }
  }
}
