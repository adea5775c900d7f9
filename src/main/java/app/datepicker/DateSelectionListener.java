package app.datepicker;

import java.util.Calendar;

/**
 * What the day page (DatePickerView) asks of the dialog that holds it; implemented by
 * DatePickerFragment.
 */
public interface DateSelectionListener {

  int getFirstDayOfWeek();

  int getMinYear();

  int getMaxYear();

  /** The date currently selected in the dialog. */
  Calendar getSelectedDay();

  void onDayOfMonthSelected(int year, int month, int day);

  void tryVibrate();
}
