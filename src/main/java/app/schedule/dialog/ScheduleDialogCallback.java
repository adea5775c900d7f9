/*
 * Callback contract that receives the ScheduleChangeDialog whose schedule should be applied.
 */
package app.schedule.dialog;

public interface ScheduleDialogCallback {
    public void applySchedule(ScheduleChangeDialog scheduleChangeDialog);
}
