/*
 * Turns a tap on the close control into SelectedTimeRequestDialog.onSubmitResult(false), which
 * dismisses the dialog and resets the fragment's selection.
 */
package app.schedule.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
   public final SelectedTimeRequestDialog dialog;

   public CloseClickListener(SelectedTimeRequestDialog selectedTimeRequestDialog) {
      this.dialog = selectedTimeRequestDialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.onSubmitResult(false);
   }
}
