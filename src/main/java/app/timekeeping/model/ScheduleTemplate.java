package app.timekeeping.model;

/**
 * Dates and start time are stored as unparsed strings; only workHours is numeric.
 */
public class ScheduleTemplate {

    private String effectivityDate;
    private int workHours;
    private String startTime;

    public String getEffectivityDate() {
        return effectivityDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWorkHours() {
        return workHours;
    }

    public void setEffectivityDate(String effectivityDate) {
        this.effectivityDate = effectivityDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    /**
     * The shift's start time of day as app_schedule.start_time holds it ("HH:mm:ss").
     */
    public String getShiftStartTime() {
        return startTime;
    }

    /**
     * The shift's length in seconds: the schedule queries read work_hours as
     * strftime('%s', '1970-01-01 '||work_hours), so workHours holds seconds.
     */
    public int getDurationSeconds() {
        return workHours;
    }
}
