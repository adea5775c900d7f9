package app.datepicker;

/**
 * Marker interface with no methods, implemented by DatePickerFragment.
 */
public interface DateSelectionListener {


}
