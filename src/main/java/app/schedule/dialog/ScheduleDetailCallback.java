/*
 * Single-method callback that receives a ScheduleDetailDialog instance.
 */
package app.schedule.dialog;

public interface ScheduleDetailCallback {

    void onDetailShown(ScheduleDetailDialog dialog);
}
