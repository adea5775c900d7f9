/*
 * Callback contract that receives the DayoffChangeDialog whose change should be applied.
 */
package app.schedule.dialog;

public interface DayoffDialogCallback {
    public void applyDayoff(DayoffChangeDialog dayoffChangeDialog);
}
