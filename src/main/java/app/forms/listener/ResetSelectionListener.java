/*
 * Dialog click handler that leaves selection mode: it unchecks select-all, switches the adapter's
 * selection mode off with ExportType.NONE and hides the action buttons, whichever button was
 * pressed.
 */
package app.forms.listener;

import android.content.DialogInterface;

import app.export.ExportType;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class ResetSelectionListener implements DialogInterface.OnClickListener {
    public final FormsItemListActivity activity;

    public ResetSelectionListener(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FormsItemListActivity listActivity = activity;
        listActivity.selectAllCheckBox.setChecked(false);
        listActivity.adapter.setSelectionMode(false, ExportType.NONE);
        listActivity.setActionButtonsVisible(false);
    }
}
