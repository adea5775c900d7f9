/*
 * Plain holder for one schedule change: work hours, a schedule number, a start time, and when and
 * by whom it was modified. No constructor is declared, so its fields are null or 0 until their
 * setters run.
 */
package app.timekeeping.model;

public class ScheduleHistory {

    /**
     * Work hours are kept as text here.
     */
    private String workHours;
    private int schedule;
    private String startTime;
    private String modifiedDate;
    private String modifiedBy;

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getSchedule() {
        return schedule;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }
}
