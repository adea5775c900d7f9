/*
 * Dialog button handler that ends selection mode on the forms list: the adapter's selection is
 * switched off with no export type, and the select-all box is cleared.
 */
package app.forms.listener;

import android.content.DialogInterface;

import app.export.ExportType;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class FormsItemListUncheckListener implements DialogInterface.OnClickListener {
    public final FormsItemListActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormsItemListActivity activity = this.activity;
        activity.adapter.setSelectionMode(false, ExportType.NONE);
        // The select-all box is cleared together with the adapter, so it does not stay checked
        // after selection mode ends.
        activity.selectAllCheckBox.setChecked(false);
    }

    public FormsItemListUncheckListener(FormsItemListActivity activity) {
        this.activity = activity;
    }
}
