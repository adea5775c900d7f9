package app.forms.listener;

import android.view.View;

import app.attendance.entry.FormSubmission;
import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.util.List;

/**
 * Action button handler. Depending on the pending action, it asks to confirm emailing or cloning
 * the adapter's items, or reports that there are none.
 */
public final class SendFormsClickListener implements View.OnClickListener {
    public final FormsItemListActivity activity;

    public SendFormsClickListener(FormsItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<FormSubmission> localItems = activity.adapter.items;
        // Ordinal 1 is the email action and 2 the clone action. Any other ordinal, including 0,
        // does nothing.
        switch (activity.pendingAction.ordinal()) {
            case 1:
                // When there are items, the yes button starts the email flow. When there are none,
                // only an information dialog with a single OK button is shown.
                if (localItems.size() > 0) {
                    g0.b.c.k.a emailDialogBuilder = new g0.b.c.k.a(activity);
                    emailDialogBuilder.a.e = activity.getString(R.string.send_email_title);
                    emailDialogBuilder.a.g = activity.getString(R.string.send_email_body);
                    emailDialogBuilder.h(activity.getString(R.string.yes),
                            new FormsItemListEmailListener(activity));
                    emailDialogBuilder.d(activity.getString(R.string.cancel),
                            EmailCancelListener.INSTANCE);
                    emailDialogBuilder.a.n = false;
                    AppUtils.showDialogSafely(activity, emailDialogBuilder.a());
                } else {
                    g0.b.c.k.a emptyEmailDialogBuilder = new g0.b.c.k.a(activity);
                    emptyEmailDialogBuilder.a.e = activity.getString(R.string.send_email_title);
                    emptyEmailDialogBuilder.a.g = activity.getString(R.string.send_empty_email_body);
                    emptyEmailDialogBuilder.h(activity.getString(R.string.ok),
                            EmailEmptyOkListener.INSTANCE);
                    emptyEmailDialogBuilder.a.n = false;
                    AppUtils.showDialogSafely(activity, emptyEmailDialogBuilder.a());
                }
                break;
            case 2:
                // Cloning acts on every item in the adapter's list, and confirming runs
                // CloneFormsClickListener.
                if (localItems.size() > 0) {
                    g0.b.c.k.a cloneDialogBuilder = new g0.b.c.k.a(activity);
                    cloneDialogBuilder.a.e = activity.getString(R.string.clone_form_title);
                    cloneDialogBuilder.a.g = activity.getString(R.string.clone_form_body);
                    cloneDialogBuilder.h(activity.getString(R.string.yes),
                            new CloneFormsClickListener(activity));
                    cloneDialogBuilder.d(activity.getString(R.string.cancel),
                            FormsItemListNoOpConfirmListener.INSTANCE);
                    cloneDialogBuilder.a.n = false;
                    AppUtils.showDialogSafely(activity, cloneDialogBuilder.a());
                } else {
                    g0.b.c.k.a emptyCloneDialogBuilder = new g0.b.c.k.a(activity);
                    emptyCloneDialogBuilder.a.e = activity.getString(R.string.clone_form_title);
                    // The empty-clone dialog reuses the empty-email body text.
                    emptyCloneDialogBuilder.a.g = activity.getString(R.string.send_empty_email_body);
                    emptyCloneDialogBuilder.h(activity.getString(R.string.ok),
                            FormsItemListEmptyListener.INSTANCE);
                    emptyCloneDialogBuilder.a.n = false;
                    AppUtils.showDialogSafely(activity, emptyCloneDialogBuilder.a());
                }
                break;
        }
    }
}
