/*
 * Observer that turns each non-null error string into an alert dialog titled with the error string
 * resource and shows it through AppUtils.showDialog. Null values produce no dialog.
 */
package app.inventory.listeners;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.util.helpers.AppUtils;

public final class PsmErrorObserver implements androidx.lifecycle.Observer {
    public final InventoryPsmActivity activity;

    @Override
    public final void onChanged(Object value) {
        InventoryPsmActivity activity = this.activity;
        String message = (String) value;
        if (message != null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            // The dialog is not cancelable, so back press or a touch outside does not close it;
            // only the dismiss button, handled by PsmDismissClickListener, does.
            builder.setCancelable(false);
            builder.setTitle(R.string.error);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dismiss, new PsmDismissClickListener(activity));
            AppUtils.showDialog(activity, builder.create());
        }

    }

    public PsmErrorObserver(InventoryPsmActivity activity) {
        this.activity = activity;
    }
}
