/*
 * Shared OK handler for the notice shown when email is requested with nothing selected; it only
 * reads DEFAULT_VALUE into a local.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class EmailEmptyOkListener implements DialogInterface.OnClickListener {
    public static final EmailEmptyOkListener INSTANCE = new EmailEmptyOkListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int nn = FormsItemListActivity.DEFAULT_VALUE;
    }
}
