/*
 * Confirm handler for deleting a saved form: it removes the form's transaction by code and the
 * form row by id, reloads the list, and then shows a success dialog that cannot be cancelled.
 */
package app.forms.listener;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseInitializer;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.util.Objects;

public final class FormsItemListDeleteListener implements DialogInterface.OnClickListener {
    public final FormsItemListActivity activity;
    public final String formKey;
    /**
     * Database id of the form row; formKey is the transaction code that is removed along with it.
     */
    public final long rowId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FormsItemListActivity activity = this.activity;
        String formKey = this.formKey;
        long rowId = this.rowId;
        Objects.requireNonNull(activity);
        // The transaction is removed first and then the form row; the list reload comes after both
        // deletes, so the reloaded list no longer contains the deleted entry.
        DatabaseInitializer.transactionDao.deleteByCode(formKey);
        activity.pplusDb.getFormDao().deleteForm(rowId);
        activity.loadForms();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.delete_form_title);
        builder.setTitle(title);
        String body = activity.getString(R.string.delete_successful);
        builder.setMessage(body);
        // OK uses the shared stateless listener, so closing the success dialog changes nothing
        // more.
        builder.setPositiveButton(activity.getString(R.string.ok), FormsItemListDeleteOkListener.INSTANCE);
        builder.setCancelable(false);
        AppUtils.showDialogSafely(activity, builder.create());
    }

    public FormsItemListDeleteListener(FormsItemListActivity activity, String formKey, long rowId) {
        this.activity = activity;
        this.formKey = formKey;
        this.rowId = rowId;
    }
}
