/*
 * Declares one callback that is handed an ExistingTimeRequestDialog after an edit.
 */
package app.schedule.dialog;

public interface ExistingTimeRequestListener {

   void onRequestEdited(ExistingTimeRequestDialog existingTimeRequestDialog);

}
