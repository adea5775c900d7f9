/*
 * Stateless dialog button handler for the empty-list case; pressing it only lets the dialog close,
 * and it keeps no state.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class FormsItemListEmptyListener implements DialogInterface.OnClickListener {
    public static final FormsItemListEmptyListener INSTANCE = new FormsItemListEmptyListener();

    // Only closes the dialog
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultValue = FormsItemListActivity.DEFAULT_VALUE;
    }
}
