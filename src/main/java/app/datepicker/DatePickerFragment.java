/*
 * Shows a dialog with a header (weekday, month, day, year) and one day page inside an animator,
 * then writes the chosen date into a form field. The shared `calendar` holds the selection. The
 * day page reads it and the year range through the DateSelectionListener methods, and writes taps
 * back through onDayOfMonthSelected, which redraws the header. onCreate restores the date,
 * onCreateView builds the views through initView, and onSaveInstanceState stores the date, page
 * settings and scroll row for the next creation. The done button checks the date against the
 * field's options before closing the dialog.
 */
package app.datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;
import com.fourmob.datetimepicker.date.AccessibleDateAnimator;

import app.action.ActionType;
import app.database.DatabaseInitializer;
import app.form.view2.ItemViewBuilder;
import app.model2.Document;
import app.transport.TransportUtils;
import app.util3.StringUtils;
import app.util4.DateFormatter;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * A dialog fragment that lets the user pick a date.
 */
public class DatePickerFragment extends androidx.fragment.app.DialogFragment implements
		View.OnClickListener, DateSelectionListener {

  /**
   * The selected date. The header, the day page (through getSelectedDay, which hands out this same
   * instance), the validation and the saved state all read it here.
   */
  public final Calendar calendar = Calendar.getInstance();
  // General
  public AccessibleDateAnimator animator;
  public TextView monthText, dayText, yearText, headerView;
  public LinearLayout monthAndDayLayout;
  public Button doneButton;
  public DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
  /**
   * Notified after each day tap, before the header is redrawn. As a HashSet, a listener added
   * twice is called once, and the call order is not fixed.
   */
  public HashSet<UpdateListener> updateListeners = new HashSet<>();

  /**
   * Static, so all instances share these formats and keep the default locale from class load; "dd"
   * pads the day, so 5 shows as "05".
   */
  public static SimpleDateFormat dayFormat;
  public static SimpleDateFormat yearFormat;

  /**
   * Only the first time the day page is shown does its pulse wait 500 ms; later calls start it at
   * once.
   */
  public boolean firstSelection = true;

  // Accessibility strings.
  public String dayDescription;
  public String selectDayDescription;

  static {
    dayFormat = new SimpleDateFormat("dd",  Locale.getDefault());
    yearFormat = new SimpleDateFormat("yyyy",  Locale.getDefault());
  }

  public Vibrator vibrator;
  /**
   * Uptime in milliseconds of the last vibration, used by vibrateTick to space vibrations.
   */
  public long lastVibrateTime;
  public boolean vibrateEnabled = true;
  public boolean unusedFlag;

  /**
   * Page shown in the animator; -1 until setCurrentView records one, and setCurrentView only
   * handles page 0.
   */
  public int currentView = -1;
  /**
   * Works because fields initialize in declaration order, so `calendar` already exists here.
   */
  public int weekStart = calendar.getFirstDayOfWeek();
  /**
   * Year bounds handed to the day page through getMinYear and getMaxYear, and kept across saved
   * state.
   */
  public int yearEnd = 2100;
  public int yearStart = 1902;

  /**
   * Receives the selected date when the done button is pressed.
   */
  public interface Callback {
  }

  /**
   * A listener kept in {@link #updateListeners}.
   */
  public interface UpdateListener {
    void onUpdate();
  }

  /**
   * Keys shared by onSaveInstanceState and the restore code in onCreate and initView; both sides
   * must use the same names.
   */
  private static final String KEY_SELECTED_YEAR = "year";
  private static final String KEY_SELECTED_MONTH = "month";
  private static final String KEY_SELECTED_DAY = "day";
  private static final String KEY_WEEK_START = "week_start";
  private static final String KEY_YEAR_START = "year_start";
  private static final String KEY_YEAR_END = "year_end";
  private static final String KEY_CURRENT_VIEW = "current_view";
  /**
   * Holds the most visible row of the day page, or -1 when the day page was not showing.
   */
  private static final String KEY_LIST_POSITION = "list_position";
  private static final String KEY_LIST_POSITION_OFFSET = "list_position_offset";
  private static final String KEY_VIBRATE = "vibrate";

  public DatePickerView dayPicker;

  @SuppressLint("WrongConstant")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    androidx.fragment.app.FragmentActivity activity = getActivity();

    // Keeps the soft keyboard hidden while the dialog is up.
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    // Restore the selected date when recreated from a saved state.
    if (savedInstanceState != null) {
      final int selectedYear = savedInstanceState
          .getInt(KEY_SELECTED_YEAR);
      final int selectedMonth = savedInstanceState
          .getInt(KEY_SELECTED_MONTH);
      final int selectedDay = savedInstanceState
          .getInt(KEY_SELECTED_DAY);
      calendar.set(Calendar.YEAR, selectedYear);
      calendar.set(Calendar.MONTH, selectedMonth);
      calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
      // Without a saved state, vibration stays at its default of enabled.
      vibrateEnabled = savedInstanceState.getBoolean(KEY_VIBRATE);
    }
  }

  /**
   * Called with the saved state from onCreateView and with null from onConfigurationChanged; with
   * null, week start and year range keep their field values, the day page is shown, and no scroll
   * row is restored.
   */
  public final void initView(View view, Bundle savedInstanceState) {
    headerView = (TextView) view.findViewById(
        R.id.date_picker_header);
    monthAndDayLayout = (LinearLayout) view.findViewById(
        R.id.date_picker_month_and_day);
    monthAndDayLayout.setOnClickListener(this);
    monthText = (TextView) view.findViewById(R.id.date_picker_month);
    dayText = (TextView) view.findViewById(R.id.date_picker_day);
    yearText = (TextView) view.findViewById(R.id.date_picker_year);
    yearText.setOnClickListener(this);

    int listPosition = -1;
    // This local shadows the field and defaults to the day page; the field is updated only inside
    // setCurrentView.
    int currentView = 0;
    if (savedInstanceState != null) {
      weekStart = savedInstanceState.getInt(KEY_WEEK_START);
      yearStart = savedInstanceState.getInt(KEY_YEAR_START);
      yearEnd = savedInstanceState.getInt(KEY_YEAR_END);
      currentView = savedInstanceState.getInt(KEY_CURRENT_VIEW);
      listPosition = savedInstanceState.getInt(KEY_LIST_POSITION);
      savedInstanceState.getInt(KEY_LIST_POSITION_OFFSET);
    }

    androidx.fragment.app.FragmentActivity activity = getActivity();
    // The day page gets this fragment as its listener, so it must be built after week start and
    // year range are restored above.
    dayPicker = new DatePickerView(activity, this);

    Resources res = getResources();
    dayDescription = res.getString(R.string.day_picker_description);
    selectDayDescription = res.getString(R.string.select_day);

    final String yearPickerDescription = res.getString(R.string.year_picker_description);
    final String selectYear = res.getString(R.string.select_year);

    animator = (AccessibleDateAnimator) view.findViewById(R.id.animator);
    animator.addView(dayPicker);
    animator.setDateMillis(calendar.getTimeInMillis());

    // Pages cross-fade over 300 ms in both directions when the animator switches children.
    AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
    inAlphaAnimation.setDuration(300L);
    animator.setInAnimation(inAlphaAnimation);
    AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
    outAlphaAnimation.setDuration(300L);
    animator.setOutAnimation(outAlphaAnimation);

    doneButton = (Button) view.findViewById(R.id.done);
    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        validateAndSubmit();
      }
    });

    // Fills the header without an announcement; forceRefresh then selects the day page even when
    // the field already says 0, as after a configuration change.
    updateDisplay(false);
    setCurrentView(currentView, true);

    // A saved row is applied through a posted SelectionRunnable, so the selection runs on a later
    // pass of the UI thread.
    if (listPosition != -1) {
      if (currentView == 0) {
        DatePickerView picker = dayPicker;
        picker.clearFocus();
        picker.post(new SelectionRunnable(picker, listPosition));
        picker.onScrollStateChanged(picker, 0);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Must run before the content view is set, which is when the dialog window accepts feature
    // requests.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.date_picker_dialog, null);
    initView(view, savedInstanceState);
    return view;
  }

  /**
   * Nothing in this class assigns it; with null, the done button only vibrates and closes the
   * dialog.
   */
  public Callback callback;


  /**
   * The callback must be an ItemViewBuilder whose view is a TextView tagged with a Document.
   * dismiss() runs whether validation passes, fails, or there is no callback.
   */
  public final void validateAndSubmit() {
    vibrateTick();

    if (callback != null) {
      // Month is zero-based here, so March gives 2.
      int year, month, day;
      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);

      ItemViewBuilder dateCallback = (ItemViewBuilder) callback;
      // The field's TextView; its tag Document carries the options in `extras` that drive the
      // checks below.
      TextView view = (TextView) dateCallback.pendingValue;
      Document option = (Document) view.getTag();

      if (day < 10) {
        String dayStr = "0" + day;
        day = Integer.parseInt(dayStr);
      }

      Object format = option.extras.get("DISPLAY_FORMAT");

      Calendar calendarAfter = Calendar.getInstance();

      Object min = option.extras.get("MIN_VALUE");
      Object max = option.extras.get("MAX_VALUE");

      String datePattern;
      if (format != null) {
        datePattern = format.toString();
      } else {
        // Used both to parse MIN_VALUE and MAX_VALUE in this block and as the pattern given to
        // DateFormatter for NOW().
        datePattern = "yyyy-MM-dd";
      }

      if (min != null && max != null) {

        if (min.toString().equalsIgnoreCase("NOW()")) {
          min = DateFormatter.format(datePattern);
        }
        if (max.toString().equalsIgnoreCase("NOW()")) {
          max = DateFormatter.format(datePattern);
        }
        SimpleDateFormat s = null;
        try {
          s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
          // Month becomes one-based here, so March is written as 3; the yyyy-MM-dd parser also
          // accepts unpadded month and day.
          calendarAfter.setTime(s.parse(year + "-" + (month + 1) + "-" + day));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // Taken before calendarAfter is reused; if a later parse fails, the calendar keeps its
        // previous time, so d1 or d2 equals the earlier value.
        Date d = calendarAfter.getTime();

        try {
          s = new SimpleDateFormat(datePattern, Locale.ENGLISH);
          calendarAfter.setTime(s.parse(min.toString()));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        Date d1 = calendarAfter.getTime();

        try {
          s = new SimpleDateFormat(datePattern, Locale.ENGLISH);
          calendarAfter.setTime(s.parse(max.toString()));
        } catch (ParseException e) {
          e.printStackTrace();
        }

        Date d2 = calendarAfter.getTime();

        d.toString();
        d1.toString();
        d2.toString();

        if (!d.equals(d1) && !d.equals(d2) && d.after(d1)) {
          d.before(d2);
        }
      }

      // Range check that decides the outcome. Both limits are read as MM-dd-yyyy in the default
      // locale. A missing or non-String limit throws, and the exception is caught, so with no
      // MIN_VALUE there is no range check, and with MIN_VALUE but no MAX_VALUE only the lower
      // bound applies.
      Date minDate = null;
      Date maxDate = null;
      try {
        minDate = new SimpleDateFormat("MM-dd-yyyy").parse((String) option.extras.get("MIN_VALUE"));
        maxDate = new SimpleDateFormat("MM-dd-yyyy").parse((String) option.extras.get("MAX_VALUE"));
      } catch (ParseException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Only year, month and day are replaced, so `today` keeps the current clock time. Limits
      // parse to midnight, so choosing the MIN_VALUE day passes (after midnight), while choosing
      // the MAX_VALUE day fails (not before its midnight): in effect the first day is allowed and
      // the last day is not, except exactly at midnight.
      Calendar today = Calendar.getInstance();
      today.set(year, month, day);
      Date date = today.getTime();

      if (minDate != null && (!date.after(minDate) || (maxDate != null && !date.before(maxDate)))) {
        dateCallback.dataHelper.showError("You entered an invalid date.");
      } else {
        int y = today.get(Calendar.YEAR);
        int m = today.get(Calendar.MONTH);
        int d = today.get(Calendar.DAY_OF_MONTH);

        boolean afterValid = true;
        // The value is a key into ItemViewBuilder.checkViews, where valid date fields register
        // under their timestamp further down. If no field is registered under it, the check is
        // skipped and counts as passed. Long.valueOf throws for a non-numeric value.
        Object validateAfter = option.extras.get("VALIDATE_DATE_AFTER");
        if (validateAfter != null) {
          validateAfter.toString();

          TextView checkAfter = null;
          if (StringUtils.getFromMap(validateAfter, ItemViewBuilder.checkViews) != null) {
            checkAfter = (TextView) StringUtils.getFromMap(validateAfter, ItemViewBuilder.checkViews);
          }

          if (checkAfter != null) {
            checkAfter.getText().toString();
            // Arguments go as year, day, month, with month zero-based.
            afterValid = dateCallback
                .validateDate(y, d, m, checkAfter.getText().toString(),
                    "VALIDATE_DATE_AFTER", Long.valueOf(validateAfter.toString()));
          }
        }

        boolean beforeValid = true;
        Object validateBefore = option.extras.get("VALIDATE_DATE_BEFORE");
        if (validateBefore != null) {
          validateBefore.toString();

          TextView checkBefore = null;
          if (StringUtils.getFromMap(validateBefore, ItemViewBuilder.checkViews) != null) {
            checkBefore = (TextView) StringUtils.getFromMap(validateBefore, ItemViewBuilder.checkViews);
          }

          if (checkBefore != null) {
            checkBefore.getText().toString();
            beforeValid = dateCallback
                .validateDate(y, d, m, checkBefore.getText().toString(),
                    "VALIDATE_DATE_BEFORE", Long.valueOf(validateBefore.toString()));
          }
        }

        boolean valid = afterValid && beforeValid;
        if (valid) {
          StringBuilder dateBuilder = new StringBuilder();
          Object displayFormat = option.extras.get("DISPLAY_FORMAT");
          if (displayFormat != null) { // check for user specified format
            // Fallback pattern if the display pattern is rejected, since the constructor throws
            // for an invalid pattern and the exception is caught.
            SimpleDateFormat s = new SimpleDateFormat("MMM d, yyyy");
            try {
              s = new SimpleDateFormat(displayFormat.toString());

            } catch (Exception e) {
              e.getMessage();
            }
            dateBuilder.append(s.format(date));
          } else {

            // Full month name in the default locale, e.g. month index 2 and day 5 give "March 5, "
            // followed by the year.
            DateFormatSymbols dfs = new DateFormatSymbols();
            dateBuilder.append(dfs.getMonths()[month]).append(" ").append(String.valueOf(day)).append(", ").append(year);
          }

          view.setText(dateBuilder);
          Document item = null;
          // A nonzero size is used as the id to look up an item; zero skips the lookup.
          if (option.size != 0) {
            item = (Document) DatabaseInitializer.itemDao.findById(option.size);
          }
          // Unless the looked-up item has kind 28, the field is marked as passed: check shown,
          // warning hidden, and its view registered so other fields' VALIDATE_DATE_AFTER and
          // VALIDATE_DATE_BEFORE checks can find it.
          if (item == null || (item != null && item.kind != 28)) {

            // Walks three levels up to the row holding the check and warning views; a different
            // nesting of the layout breaks these lookups.
            View parent2 = (View) view.getParent();
            View parent1 = (View) parent2.getParent();
            View parent = (View) parent1.getParent();

            parent.findViewById(R.id.check).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.warning).setVisibility(View.GONE);
            ItemViewBuilder.checkViews.put(option.timestamp, view);
          }
          dateCallback.changeListener.onDismiss(ActionType.CHANGE);
        } else {
          dateCallback.dataHelper.showError("You entered an invalid date.");
        }
      }
    }

    // Reached after every path above, so the dialog closes even after an error message.
    DatePickerFragment.this.dismiss();
  }


  /**
   * Only index 0 has a case, so other indices do nothing. The selection state and the animator
   * child change only when the page differs or forceRefresh is set. The refresh, pulse and
   * announcement run on every call, such as a second tap on the header.
   */
  public final void setCurrentView(final int viewIndex, boolean forceRefresh) {
    long millis = calendar.getTimeInMillis();

    switch (viewIndex) {
      case 0:
        // Scales to 0.9, then 1.05, then back to 1 over 544 ms.
        com.nineoldandroids.animation.ObjectAnimator pulseAnimator = TransportUtils.createBounceAnimator(monthAndDayLayout, 0.9f, 1.05f);
        if (firstSelection) {
          pulseAnimator.setStartDelay(500);
          firstSelection = false;
        }
        dayPicker.refresh();
        if (currentView != viewIndex || forceRefresh) {
          monthAndDayLayout.setSelected(true);
          yearText.setSelected(false);
          animator.setDisplayedChild(0);
          currentView = viewIndex;
        }
        pulseAnimator.start();
        String dayString = DateUtils.formatDateTime(getActivity(), millis, DateUtils.FORMAT_SHOW_DATE);
        animator.setContentDescription(dayDescription + ": " + dayString);
        TransportUtils.announceAccessibility(animator, selectDayDescription);
        break;
    }
  }

  @Override
  public int getFirstDayOfWeek() {
    return weekStart;
  }

  @Override
  public int getMinYear() {
    return yearStart;
  }

  @Override
  public int getMaxYear() {
    return yearEnd;
  }

  @Override
  public Calendar getSelectedDay() {
    return calendar;
  }

  /**
   * A day tapped in the day page becomes the selected date; listeners and the header follow.
   */
  @Override
  public void onDayOfMonthSelected(int year, int month, int day) {
    // Fields are set one by one, then listeners run, then the header is redrawn with an
    // announcement of the full date.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    for (UpdateListener listener : updateListeners) {
      listener.onUpdate();
    }
    updateDisplay(true);
  }

  @Override
  public void tryVibrate() {
    vibrateTick();
  }

  @SuppressLint("MissingPermission")
  public void vibrateTick() {
    // The vibrator is null when the service is unavailable; the toggle comes from saved state.
    if (vibrator != null && vibrateEnabled) {
      long now = SystemClock.uptimeMillis();
      // At least 125ms between two consecutive vibrations.
      if (now - lastVibrateTime >= 125) {
        // Vibrates for 5 ms.
        vibrator.vibrate(5);
        lastVibrateTime = now;
      }
    }
  }

  /**
   * Not called with announce true during view setup, so rebuilding stays silent. getWeekdays is
   * indexed by DAY_OF_WEEK, where 1 is Sunday, and getMonths by the zero-based MONTH.
   */
  public final void updateDisplay(boolean announce) {
    if (headerView != null) {
      calendar.setFirstDayOfWeek(weekStart);
      headerView.setText(dateFormatSymbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)]
              .toUpperCase(Locale.getDefault()));
    }
    monthText.setText(dateFormatSymbols.getMonths()[calendar.get(Calendar.MONTH)]
            .toUpperCase(Locale.getDefault()));
    dayText.setText(dayFormat.format(calendar.getTime()));
    yearText.setText(yearFormat.format(calendar.getTime()));

    // Accessibility.
    long millis = calendar.getTimeInMillis();
    animator.setDateMillis(millis);
    // The header tap target describes month and day without the year; the spoken announcement
    // below adds the year.
    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
    String monthAndDayText = DateUtils.formatDateTime(getActivity(), millis, flags);
    monthAndDayLayout.setContentDescription(monthAndDayText);

    if (announce) {
      flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
      String fullDateText = DateUtils.formatDateTime(getActivity(), millis, flags);
      TransportUtils.announceAccessibility(animator, fullDateText);

    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_SELECTED_YEAR, calendar.get(Calendar.YEAR));
    outState.putInt(KEY_SELECTED_MONTH, calendar.get(Calendar.MONTH));
    outState.putInt(KEY_SELECTED_DAY, calendar.get(Calendar.DAY_OF_MONTH));
    outState.putInt(KEY_WEEK_START, weekStart);
    outState.putInt(KEY_YEAR_START, yearStart);
    outState.putInt(KEY_YEAR_END, yearEnd);
    outState.putInt(KEY_CURRENT_VIEW, currentView);
    int listPosition = -1;

    // Only the day page has a row to keep; -1 tells initView to skip restoring the scroll.
    if (currentView == 0) {
      listPosition = dayPicker.getMostVisiblePosition();
    }
    outState.putInt(KEY_LIST_POSITION, listPosition);
    outState.putBoolean(KEY_VIBRATE, vibrateEnabled);
  }

  @Override
  public void onClick(View v) {
    vibrateTick();
    if (v.getId() == R.id.date_picker_month_and_day) {
      setCurrentView(0, false);
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebuild the dialog layout for the new configuration.
    ViewGroup container = (ViewGroup) getView();
    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    // Old views go first, so the new layout is inflated into an empty fragment root. initView then
    // runs with null: the date survives in `calendar`, but the scroll row does not.
    container.removeAllViewsInLayout();
    View dialogView = layoutInflater.inflate(R.layout.date_picker_dialog,
        container);
    initView(dialogView, (Bundle) null);
  }

  }
