/*
 * Observes an error string and, for any non-null value, shows a non-cancelable error dialog with
 * that text whose only button hands off to PsmCancelDialogListener.
 */
package app.inventory.listeners;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.util.helpers.AppUtils;

public final class PsmErrorObserver2 implements androidx.lifecycle.Observer {

    public final InventoryPsmActivity activity;

    public PsmErrorObserver2(InventoryPsmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object observer) {
        String string = (String) observer;

        // A null emission shows nothing, so clearing the source value raises no dialog.
        // setCancelable(false) keeps the user from dismissing it without pressing the button.
        if (string != null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle(R.string.error);
            builder.setMessage(string);
            builder.setPositiveButton(R.string.enter_ref_num, new PsmCancelDialogListener(activity));

            AppUtils.showDialogSafely(activity, builder.create());
        }
    }
}
