/*
 * Confirm handler for a reference number dialog on the area list screen. It validates the typed
 * reference and stores it on the transaction header of the selected list item. It then opens that
 * item's screen and closes the dialog. On invalid input it only shows a message, and the dialog
 * stays open.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import app.data.ui.ListItemModel;
import app.inventory.model.InventoryTransaction;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import java.util.regex.Pattern;

public final class ReferenceNumberClickListener2 implements View.OnClickListener {

    public final InventoryAreaListActivity activity;
    public final EditText referenceInput;
    public final ListItemModel selectedItem;
    public final DialogInterface dialog;

    public ReferenceNumberClickListener2(InventoryAreaListActivity activity, EditText referenceInput,
            ListItemModel selectedItem, DialogInterface dialog) {
        this.activity = activity;
        this.referenceInput = referenceInput;
        this.selectedItem = selectedItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        var act = activity;
        // Leading and trailing spaces are removed before both checks and before the value is
        // saved.
        String reference = referenceInput.getText().toString().trim();
        if (reference.length() < 1) {
            // Example: input made only of spaces trims to an empty string and is rejected here.
            AppUtils.showMessage(act, "Reference number cannot be blank");
        } else if (!Pattern.matches("^[a-zA-Z0-9\\ \\,\\.\\<\\>\\\\\\/\\?\\;\\:\\_\\(\\)\\{\\}\\[\\]\\+\\-\\&\\%\\$\\#\\@\\!\\=\\'\\\"]*$",
                reference)) {
            // Reached when the trimmed text has any character outside letters, digits, spaces and
            // the punctuation listed in the pattern; Pattern.matches tests the whole string, so a
            // single non-ASCII letter such as é fails.
            AppUtils.showMessage(act, act.getString(R.string.reference_number_illegal_character));
        } else {
            InventoryTransaction transaction = InventoryModuleDatabase.getInstance(act).getTransactionHeaderDao().getById(selectedItem.headerId);
            // A missing header is skipped quietly; the item's screen is still opened and the
            // dialog still closed.
            if (transaction != null) {
                transaction.setReferenceNumber(reference);
                // Writes the changed header back; the returned id is not used here.
                InventoryModuleDatabase.getInstance(act).getTransactionHeaderUpdateDao().upsertAndReturnId(transaction);
            }
            act.startActivity(selectedItem.intent);
            dialog.dismiss();
        }
    }
}
