/*
 * Finishes the reason dialog opened for an OOS row: the picked Category and the PeriodGroup at the
 * saved row position are passed to saveTransaction. The types are then updated from the formula,
 * the dialog closes, and that row is redrawn.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.inventory.model.Category;
import app.data.ui.PeriodGroup;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

public final class TransactionReasonDialogListener implements DialogInterface.OnClickListener {

    /**
     * Row index captured when the dialog opened; the adapter list must still hold the same row at
     * this index when the choice arrives.
     */
    public final int position;
    public final InventoryTransactionActivity activity;
    public final ArrayAdapter adapter;

    public TransactionReasonDialogListener(InventoryTransactionActivity activity, int position, ArrayAdapter adapter) {
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InventoryTransactionActivity activity2 = activity;
        int position2 = position;
        ArrayAdapter adapter2 = adapter;

        // which indexes the adapter built from getReasonDao().getAll(). updateTypesFromFormula
        // runs only after the save.
        activity2.viewModel.saveTransaction((Category)adapter2.getItem(which),
                (PeriodGroup) activity2.adapter.getCurrentList().get(position2));
        activity2.viewModel.updateTypesFromFormula();
        dialog.dismiss();
        activity2.adapter.notifyItemChanged(position2);
    }
}
