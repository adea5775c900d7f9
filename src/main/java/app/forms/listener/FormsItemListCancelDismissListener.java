/*
 * Stateless negative-button handler for the cancel-selection dialog; the dialog closes on its own
 * and this handler changes no state.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class FormsItemListCancelDismissListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is reused, since the class holds no per-dialog fields.
     */
    public static final FormsItemListCancelDismissListener INSTANCE = new FormsItemListCancelDismissListener();

    // Only closes the dialog
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = FormsItemListActivity.DEFAULT_VALUE;
    }
}
