/*
 * Validates the reference number typed into a dialog and saves it on the current transaction
 * header. Blank input, or input containing characters outside the allowed set, shows a toast and
 * leaves the dialog open. Valid input sets the header's reference number, modifier and local
 * modification time, upserts the header, marks the view model's data as changed and closes the
 * dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel;

import app.inventory.model.InventoryTransaction;
import app.util.helpers.AppUtils;

import java.util.regex.Pattern;

public final class ReferenceNumberClickListener
    implements android.view.View.OnClickListener
{
    public final InventoryTransactionActivity activity;

    public final DialogInterface dialog;

    public final EditText input;

    @Override
    public final void onClick(View view)
    {
        // Trimming first means input of only spaces counts as blank.
        String s = input.getText().toString().trim();
        if(s.length() < 1)
        {
            AppUtils.showToast(activity, "Reference number cannot be blank");
        }
        else if(!Pattern.matches("^[a-zA-Z0-9\\ \\,\\.\\<\\>\\\\\\/\\?\\;\\:\\_\\(\\)\\{\\}\\[\\]\\+\\-\\&\\%\\$\\#\\@\\!\\=\\'\\\"]*$", s))
        {
            // Reached when the text holds any character outside the pattern, which allows ASCII
            // letters, digits, space and a fixed list of punctuation marks. For example, an
            // accented letter is rejected.
            AppUtils.showToast(activity, activity.getString(R.string.reference_number_illegal_character));
        }
        else
        {
            InventoryTransactionViewModel viewModel = activity.viewModel;
            // If no header exists for headerId, nothing is saved, but the dialog still closes.
            InventoryTransaction transaction = viewModel.database.getTransactionHeaderDao().getById(viewModel.headerId);
            if(transaction != null)
            {
                transaction.setReferenceNumber(s);
                transaction.setModifiedBy(viewModel.user);
                transaction.setModifiedDateTime(viewModel.timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd HH:mm:ss"));
                viewModel.database.transactionHeaderDao().upsertAndReturnId(transaction);
                viewModel.dataChanged = true;
            }
            dialog.dismiss();
        }
    }

    public ReferenceNumberClickListener(InventoryTransactionActivity inventorytransactionactivity, EditText edittext, DialogInterface dialogInterface)
    {
        activity = inventorytransactionactivity;
        input = edittext;
        dialog = dialogInterface;
    }
}
