/*
 * Stateless OK-button handler for the delete-success dialog; pressing it only lets the dialog
 * close and touches no activity state.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class FormsItemListDeleteOkListener implements DialogInterface.OnClickListener {
    public static final FormsItemListDeleteOkListener INSTANCE = new FormsItemListDeleteOkListener();

    // Only closes the dialog
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = FormsItemListActivity.DEFAULT_VALUE;
    }
}
