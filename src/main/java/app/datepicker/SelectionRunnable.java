/*
 * Scrolls a DatePickerView to a stored row when run; initView posts it so the selection happens
 * after the view is laid out.
 */
package app.datepicker;

public class SelectionRunnable implements Runnable {

  public final int position;
  public final DatePickerView picker;

  public SelectionRunnable(DatePickerView picker, int position) {
    this.picker = picker;
    this.position = position;
  }

  @Override
  public void run() {
    picker.setSelection(this.position);
  }

}
