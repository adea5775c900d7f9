/*
 * Click handler for the action button. It asks for confirmation before emailing or cloning the
 * forms selected in the adapter, depending on the activity's pendingAction. With a non-empty
 * selection it shows a yes/cancel dialog whose yes button runs FormsItemListEmailListener or
 * CloneFormsClickListener; with an empty one it shows an OK-only notice instead. Other values of
 * pendingAction do nothing, and every dialog is non-cancelable and shown through
 * AppUtils.showDialogSafely.
 */
package app.forms.listener;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.attendance.entry.FormSubmission;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.util.List;

public final class SendFormsClickListener implements View.OnClickListener {
    public final FormsItemListActivity activity;

    public SendFormsClickListener(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<FormSubmission> localItems = activity.adapter.selectedForms;
        // Switches on the ordinal, so ordinal 1 leads to the email dialogs and 2 to the clone
        // dialogs; reordering the enum constants changes which one runs.
        switch (activity.pendingAction.ordinal()) {
            case 1:
                // The selection is only checked for size here; the listener run on confirm reads
                // it again itself.
                if (localItems.size() > 0) {
                    AlertDialog.Builder emailDialogBuilder = new AlertDialog.Builder(activity);
                    emailDialogBuilder.setTitle(activity.getString(R.string.send_email_title));
                    emailDialogBuilder.setMessage(activity.getString(R.string.send_email_body));
                    emailDialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                            new FormsItemListEmailListener(activity));
                    emailDialogBuilder.setNegativeButton(activity.getString(R.string.cancel),
                            EmailCancelListener.INSTANCE);
                    // Not cancelable, so the dialog closes only through its buttons.
                    emailDialogBuilder.setCancelable(false);
                    AppUtils.showDialogSafely(activity, emailDialogBuilder.create());
                } else {
                    AlertDialog.Builder emptyEmailDialogBuilder = new AlertDialog.Builder(activity);
                    emptyEmailDialogBuilder.setTitle(activity.getString(R.string.send_email_title));
                    emptyEmailDialogBuilder.setMessage(activity.getString(R.string.send_empty_email_body));
                    emptyEmailDialogBuilder.setPositiveButton(activity.getString(R.string.ok),
                            EmailEmptyOkListener.INSTANCE);
                    emptyEmailDialogBuilder.setCancelable(false);
                    AppUtils.showDialogSafely(activity, emptyEmailDialogBuilder.create());
                }
                break;
            case 2:
                // Cloning acts on every form selected in the adapter, and confirming runs
                // CloneFormsClickListener.
                if (localItems.size() > 0) {
                    AlertDialog.Builder cloneDialogBuilder = new AlertDialog.Builder(activity);
                    cloneDialogBuilder.setTitle(activity.getString(R.string.clone_form_title));
                    cloneDialogBuilder.setMessage(activity.getString(R.string.clone_form_body));
                    cloneDialogBuilder.setPositiveButton(activity.getString(R.string.yes),
                            new CloneFormsClickListener(activity));
                    cloneDialogBuilder.setNegativeButton(activity.getString(R.string.cancel),
                            FormsItemListNoOpConfirmListener.INSTANCE);
                    cloneDialogBuilder.setCancelable(false);
                    AppUtils.showDialogSafely(activity, cloneDialogBuilder.create());
                } else {
                    AlertDialog.Builder emptyCloneDialogBuilder = new AlertDialog.Builder(activity);
                    emptyCloneDialogBuilder.setTitle(activity.getString(R.string.clone_form_title));
                    // The empty-clone notice reuses the empty-email body text under the clone
                    // title.
                    emptyCloneDialogBuilder.setMessage(activity.getString(R.string.send_empty_email_body));
                    emptyCloneDialogBuilder.setPositiveButton(activity.getString(R.string.ok),
                            FormsItemListEmptyListener.INSTANCE);
                    emptyCloneDialogBuilder.setCancelable(false);
                    AppUtils.showDialogSafely(activity, emptyCloneDialogBuilder.create());
                }
                break;
        }
    }
}
