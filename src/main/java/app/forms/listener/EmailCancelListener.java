/*
 * Shared negative-button handler for the send-email dialog; it reads
 * FormsItemListActivity.DEFAULT_VALUE into a local and does nothing else.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class EmailCancelListener implements DialogInterface.OnClickListener {
    public static final EmailCancelListener INSTANCE = new EmailCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int nn = FormsItemListActivity.DEFAULT_VALUE;
    }
}
