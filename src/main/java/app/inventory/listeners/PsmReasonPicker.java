/*
 * Click handler that loads every reason from the activity's reason DAO. If there are none it shows
 * a short toast; otherwise it shows a single-choice dialog of the reasons, with selection handled
 * by PsmReasonDialogListener and a plain cancel button.
 */
package app.inventory.listeners;

import android.view.View;
import android.widget.ArrayAdapter;


import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.util.helpers.AppUtils;
import app.inventory.model.Category;

import java.util.List;

public final class PsmReasonPicker implements View.OnClickListener {
    public final InventoryPsmActivity activity;

    @Override
    public final void onClick(View view) {
        InventoryPsmActivity activity = this.activity;
        // The DAO query runs synchronously on the thread that delivers the click.
        List<Category> reasons = activity.viewModel.database.getReasonDao().getAll();
        if (reasons.isEmpty()) {
            AppUtils.showShortToast(activity, activity.getString(R.string.no_oos_found));
        } else {
            ArrayAdapter<Category> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, reasons);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(R.string.select_reason);
            builder.setCancelable(false);
            PsmReasonDialogListener listener = new PsmReasonDialogListener(activity, adapter);
            // Index 0 marks the first reason as checked when the dialog opens.
            builder.setSingleChoiceItems(adapter, 0, listener);
            // A null listener still closes the dialog and does nothing else.
            builder.setNegativeButton(R.string.cancel, null);
            AppUtils.showDialog(activity, builder.create());
        }

    }

    public PsmReasonPicker(InventoryPsmActivity activity) {
        this.activity = activity;
    }
}
