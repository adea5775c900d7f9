/*
 * Handles a tap on an area row. When the area's transaction type requires a reference number and
 * the header lacks one, it prompts for the number instead of navigating; otherwise it starts the
 * row's intent. The dialog's buttons get no listeners here. The DialogShowListener receives the
 * activity, input field and row model when the dialog appears.
 */
package app.inventory.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.ListItemModel;
import app.inventory.DateUtils2;
import app.inventory.listeners.AreaListCallback2;
import app.inventory.listeners.DialogShowListener;
import app.inventory.model.InventoryTransaction;
import app.util.helpers.AppUtils;

import java.util.Objects;

public final class ReferenceInputClickListener implements View.OnClickListener {
    public final ListItemModel item;
    public final AreaAdapter.OnAreaClickListener callback;

    public ReferenceInputClickListener(AreaAdapter.OnAreaClickListener callback, ListItemModel item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        AreaAdapter.OnAreaClickListener callback = this.callback;
        ListItemModel model = this.item;
        
        if (callback != null) {
            // The callback must be an AreaListCallback2, otherwise ClassCastException.
            InventoryAreaListActivity activity = ((AreaListCallback2) callback).activity;
            Objects.requireNonNull(activity);
            
            if (DateUtils2.isRefNumRequired(activity, model.itemId)) {
                InventoryTransaction transaction = InventoryModuleDatabase.getInstance(activity).getTransactionTypeFormulaeDao().getHeader(model.headerId);
                
                // With no header found, the tap does nothing: no navigation and no dialog.
                if (transaction != null) {
                    // Blank text counts as missing: "  " trims to length 0 and leads to the
                    // prompt.
                    if (transaction.getReferenceNumber() != null && transaction.getReferenceNumber().trim().length() != 0) {
                        activity.startActivity(model.intent);
                    } else {
                        EditText input = new EditText(activity);
                        // Typed or pasted input is capped at 25 characters.
                        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                        FrameLayout container = AppUtils.wrapInFrameLayout(input);
                        
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Back and outside taps can't dismiss it, so only the buttons close it.
                        builder.setCancelable(false);
                        builder.setTitle("Input reference number");
                        builder.setView(container);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setPositiveButton(R.string.ok, null);
                        AlertDialog dialog = builder.create();
                        // 4 is WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, so the
                        // keyboard is shown along with the dialog.
                        dialog.getWindow().setSoftInputMode(4);
                        // Set before showing so it is in place the first time the dialog appears.
                        dialog.setOnShowListener(new DialogShowListener(activity, input, model));
                        AppUtils.showDialogSafely(activity, dialog);
                    }
                }
            } else {
                activity.startActivity(model.intent);
            }
        }
    }
}
