/*
 * Click handler on the forms list that asks, in a dialog that cannot be cancelled, whether to drop
 * the current selection; Yes runs ResetSelectionListener and Cancel only closes the dialog.
 */
package app.forms.listener;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import app.util.helpers.AppUtils;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import java.util.Objects;

public final class FormsItemListCancelClickListener implements View.OnClickListener {
    public final FormsItemListActivity activity;

    @Override
    public final void onClick(View view) {
        FormsItemListActivity activity = this.activity;
        // Fails fast with a NullPointerException if the listener was built without an activity,
        // before any dialog is built.
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = activity.getString(R.string.cancel_title);
        builder.setTitle(title);
        String body = activity.getString(R.string.cancel_body);
        builder.setMessage(body);
        builder.setPositiveButton(activity.getString(R.string.yes), new ResetSelectionListener(activity));
        // The shared stateless INSTANCE is enough here because the negative button only has to
        // close the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), FormsItemListCancelDismissListener.INSTANCE);
        builder.setCancelable(false);
        AppUtils.showDialogSafely(activity, builder.create());
    }

    public FormsItemListCancelClickListener(FormsItemListActivity activity) {
        this.activity = activity;
    }
}
