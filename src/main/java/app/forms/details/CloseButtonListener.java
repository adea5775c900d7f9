/*
 * Dismisses the dialog passed to its constructor when clicked; FormDetailsDialog attaches one to
 * its close icon, so a tap closes that dialog.
 */
package app.forms.details;

import android.view.View;

public final class CloseButtonListener implements View.OnClickListener {
    public final FormDetailsDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public CloseButtonListener(FormDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
