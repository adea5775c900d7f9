/*
 * Stateless positive-button handler shared through INSTANCE; clicking it changes no state and only
 * lets the dialog close.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class FormsItemListNoOpPositiveListener implements DialogInterface.OnClickListener {
    public static final FormsItemListNoOpPositiveListener INSTANCE = new FormsItemListNoOpPositiveListener();

    // Only closes the dialog
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = FormsItemListActivity.DEFAULT_VALUE;
    }
}
