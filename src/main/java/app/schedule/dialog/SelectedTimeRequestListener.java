/*
 * Declares one callback that is handed a SelectedTimeRequestDialog when its request changes.
 */
package app.schedule.dialog;

public interface SelectedTimeRequestListener {

   void onRequestChanged(SelectedTimeRequestDialog selectedTimeRequestDialog);

}
