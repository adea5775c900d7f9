package app.attendance.dao;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.attendance.entry.LeaveEntry;
import app.timekeeping.model.DailyHours;
import app.timekeeping.model.ScheduleTemplate;
import app.util.helpers.AppUtils;
import app.util3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds one DailyHours per day from start, inclusive, to end, exclusive. Dates are "yyyy-MM-dd"
 * strings and times are in the default time zone.
 */
public abstract class ShiftCalculator {
    public abstract List<ScheduleTemplate> getShiftsBetween(String start, String end);
    public abstract LeaveEntry findEmployee(String id);
    public abstract ScheduleTemplate getShiftByDate(String date);
    public abstract boolean isRestDay(String date);
    public abstract boolean isHoliday(String date);
    public abstract boolean isSpecialHoliday(String date);
    public abstract String getSetting(String settingName, String defaultValue);
    public abstract void saveEmployees(List<LeaveEntry> employees);
    public abstract long calculateOverlap(String start, String end, String future);
    public abstract long calculateDuration(String end, String next);
    public abstract long calculateRange(String start, String end);
    public abstract ScheduleTemplate getDefaultShift();

    public abstract boolean isSyncing();

    public List<DailyHours> buildDailyRecords(String start, String end) {
        String NIGHT_DIFF_START = getSetting("NIGHT_DIFFERENTIAL_START", "");
        String NIGHT_DIFF_END = getSetting("NIGHT_DIFFERENTIAL_END", "");
        // turn the configured times into "'T'HH:mm:ss.SSS'Z'" suffixes, keeping them as is if unparseable
        Date nightDiffStartTime = AppUtils.parseDate(NIGHT_DIFF_START, "HH:mm:ss.SSS");
        if (nightDiffStartTime != null) {
            NIGHT_DIFF_START = AppUtils.formatDate(nightDiffStartTime, "'T'HH:mm:ss.SSS'Z'");
        }
        // If the end setting does not parse, the raw setting string is kept and concatenated as
        // is.
        Date nightDiffEndTime = StringUtils.parseCheckedTime(NIGHT_DIFF_END, "time", "HH:mm:ss.SSS", "from", "'T'HH:mm:ss.SSS'Z'", "to", NIGHT_DIFF_END, "HH:mm:ss.SSS");
        if (nightDiffEndTime != null) {
            NIGHT_DIFF_END = AppUtils.formatDate(nightDiffEndTime, "'T'HH:mm:ss.SSS'Z'");
        }

        // Expected as "HH:mm:ss". An empty or unparseable value leaves the grace period at 0.
        String GRACE_TIME = getSetting("OVERTIME_GRACE_PERIOD", "");
        long grace_period = 0L;

        // convert grace time to datetime then derive the grace period
        // as seconds

        String DEFAULT_TIME     = "00:00:00";
        String TIME_FORMAT      = "HH:mm:ss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        try {
            // convert the times to dates so we can simply get the diff
            Date defTime = format.parse(DEFAULT_TIME);
            if (defTime != null) {
                // parse the overtime grace time
                Date gracePeriod = format.parse(GRACE_TIME);
                if (gracePeriod != null) {
                    // this results in the time in miliseconds
                    grace_period = defTime.getTime() - gracePeriod.getTime();
                }
            }
        }
        catch (ParseException e) {
            grace_period = 0L;
        }
        // Midnight minus the grace time is negative, hence abs. For example, "00:15:00" gives
        // -900000 ms, then 900000 ms, then 900 s after the division below.
        grace_period = Math.abs(grace_period);

        // convert to seconds
        grace_period /= 1000;



        List<DailyHours> dailyHoursList = new ArrayList<DailyHours>();

        // Must return at least one template, since its first element is read for every day.
        List<ScheduleTemplate> shiftData = getShiftsBetween(start, end);
        String iterator = start;

        // A plain string compare works only because the dates are zero-padded "yyyy-MM-dd". When
        // start equals end the result is empty.
        while (iterator.compareTo(end) < 0) {
            String nextDate = addToDate(iterator, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DAY_OF_YEAR, 1);


            // if there is no schedule, set this to null, we will run
            // through all shifts in the later part of this loop
            // the first shift start and end we get, we will use for computation
            String scheduleStart = null;
            String scheduleEnd = null;
            String nextShiftStart = null;

             // check if the template has effectivity date to determine
             // if there is a default schedule configured
            if (shiftData.get(0).getEffectivityDate() != null) {
                for (ScheduleTemplate shiftInfo : shiftData) {
                    // Templates are checked in list order, and the first one effective on or
                    // before this day wins, so the list order matters.
                    boolean dateEqualsOrBeforeCurrentDate = shiftInfo.getEffectivityDate().compareTo(iterator) <= 0;
                    if (dateEqualsOrBeforeCurrentDate) {
                        // get the first shift
                        scheduleStart = iterator.concat("T").concat(shiftInfo.getShiftStartTime()).concat(".000Z");
                        // compute end using the seconds from start
                        scheduleEnd = addToDate(scheduleStart, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Calendar.SECOND, shiftInfo.getDurationSeconds());
                        // The next shift is assumed to start at the same time of day on the
                        // following date.
                        nextShiftStart = nextDate.concat("T").concat(shiftInfo.getShiftStartTime()).concat(".000Z");
                        break;
                    }
                }
            }

            // get night diff start and end using the current iterator
            String _NIGHT_DIFF_START   = StringUtils.concatTwoStrings(iterator,NIGHT_DIFF_START);
            String _NIGHT_DIFF_END     = StringUtils.concatTwoStrings(iterator,NIGHT_DIFF_END);


            // check if night diff end is the next day to day
            // if night differential start is greater than end of day
            if (_NIGHT_DIFF_START.compareTo(_NIGHT_DIFF_END) > 0) {
                // set night diff end to use the date of next day
                _NIGHT_DIFF_END = addToDate(_NIGHT_DIFF_END, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Calendar.DAY_OF_YEAR, 1);
            }

            // set default instances of daily hours
            DailyHours dailyHours;
            // Days with no applicable template get all-zero hours but still get a day type below.
            if (scheduleStart != null && scheduleEnd != null) {
                long regularSeconds = calculateRange(scheduleStart, scheduleEnd);
                long otRawSeconds = calculateDuration(scheduleEnd, nextShiftStart);

                Pair<Long, Long> ndSeconds = new Pair<>(0L, 0L);
                // if there is a next shift start and a night diff end
                if (nextShiftStart != null && _NIGHT_DIFF_END != null) {
                    SimpleDateFormat farFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    Calendar farCalendar = Calendar.getInstance();
                    // This is a timestamp 500 years from now in the same format, passed as the
                    // last argument to every calculateOverlap call below.
                    farCalendar.add(Calendar.YEAR, 500);
                    String far_date_time = farFormat.format(farCalendar.getTime());

                    // The branches are tested in order and the first match wins. If none matches,
                    // both night values stay 0.
                    if (scheduleEnd.compareTo(_NIGHT_DIFF_START) < 0) {
                        // check if sched end is lesser than night diff start
                        long ndDuration = calculateOverlap(_NIGHT_DIFF_START, _NIGHT_DIFF_END, far_date_time);
                        ndSeconds = new Pair<>(0L, ndDuration);
                    }
                    else if (scheduleStart.compareTo(_NIGHT_DIFF_START) <= 0 && scheduleEnd.compareTo(_NIGHT_DIFF_START) > 0 && scheduleStart.compareTo(_NIGHT_DIFF_END) <= 0 && scheduleEnd.compareTo(_NIGHT_DIFF_END) <= 0 ) {
                        // check if sched start is lesser than night diff start
                        long regDuration = calculateOverlap(_NIGHT_DIFF_START, scheduleEnd, far_date_time);
                        ndSeconds = new Pair<>(regDuration, calculateOverlap(scheduleEnd, _NIGHT_DIFF_END, far_date_time));
                    }
                    else if (scheduleStart.compareTo(_NIGHT_DIFF_START) > 0
                            && scheduleEnd.compareTo(_NIGHT_DIFF_END) > 0) {
                        // check if sched end is greater than night diff end
                        long ndDuration = calculateOverlap(scheduleStart, _NIGHT_DIFF_END, far_date_time);
                        long otDuration = calculateOverlap(_NIGHT_DIFF_START, nextShiftStart, far_date_time);
                        ndSeconds = new Pair<>(ndDuration, otDuration);
                    }
                    else if (scheduleStart.compareTo(_NIGHT_DIFF_START) <= 0
                            && scheduleEnd.compareTo(_NIGHT_DIFF_END) > 0) {

                        // check if sched start is lesser than night diff start
                        // also check if sched end is greater than night diff end
                        long ndDuration = calculateOverlap(_NIGHT_DIFF_START, _NIGHT_DIFF_END, far_date_time);
                        ndSeconds = new Pair<>(ndDuration, 0L);
                    }
                    else if (scheduleStart.compareTo(_NIGHT_DIFF_START) > 0
                            && scheduleEnd.compareTo(_NIGHT_DIFF_END) < 0) {
                        long regularDuration = calculateOverlap(scheduleStart, scheduleEnd, far_date_time);

                        // check if sched start is greater than night diff start
                        // also check if sched end is lesser than night diff end

                        // -- get difference between sched and night end date
                        long night_diff_end = calculateOverlap(scheduleEnd, _NIGHT_DIFF_END, far_date_time);
                        long ot_end = calculateOverlap(_NIGHT_DIFF_START, nextShiftStart, far_date_time);
                        // -- add it to ot duration
                        long overTimeDuration = night_diff_end + ot_end;
                        ndSeconds = new Pair<>(regularDuration,overTimeDuration);
                    }
                }
                // total worked minutes from whole regular and overtime minutes
                long regularMinutes = (regularSeconds / 60);
                long totalWorkDuration = (otRawSeconds / 60) + regularMinutes;

                // check if seconds does not overcome grace time period
                // we treat this as 0 overtime
                if (otRawSeconds < grace_period) {
                    otRawSeconds = 0L;
                }

                // The pair is passed reversed: second goes before first.
                dailyHours = new DailyHours(iterator, regularSeconds, otRawSeconds, ndSeconds.second, ndSeconds.first, totalWorkDuration * 60);
            }
            else {
                // set empty or all off
                dailyHours = new DailyHours(iterator, 0L,0L,0L,0L,0L);
            }


            // Precedence is holiday, then special holiday, then rest day, then work day, giving
            // codes 1, 3, 2 and 0.
            if (this.isHoliday(iterator)) {
                    dailyHours.setDayType(1);
            } else if (this.isSpecialHoliday(iterator)) {
                dailyHours.setDayType(3);
            }
            else if (this.isRestDay(iterator)) {
                dailyHours.setDayType(2);
                // On a rest day, all regular seconds move into overtime, which has already been
                // zeroed if it was under grace.
                dailyHours.setOt(dailyHours.getOt() + dailyHours.getReg());
                dailyHours.setReg(0L);
            }
            else {
                // set work day
                dailyHours.setDayType(0);
            }

            // add this into the daily hours list
            dailyHoursList.add(dailyHours);
            iterator = nextDate;

        }
        return dailyHoursList;
    }

    // adds the amount of the calendar field to the timestamp; an unparseable timestamp comes back unchanged
    private static String addToDate(String timestamp, String inputFormat, String outputFormat, int field, int amount) {
        SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = input.parse(timestamp);
            if (date == null) {
                return timestamp;
            }
            calendar.setTime(date);
        } catch (ParseException e) {
            return timestamp;
        }
        calendar.add(field, amount);
        String result = output.format(calendar.getTime());
        return result != null ? result : timestamp;
    }
}
