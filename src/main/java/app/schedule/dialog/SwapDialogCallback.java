/*
 * Single-method callback that hands a SwapScheduleRequestDialog instance to its implementer.
 */
package app.schedule.dialog;

public interface SwapDialogCallback {
    void onSwapDialogReady(SwapScheduleRequestDialog dialog);
}
