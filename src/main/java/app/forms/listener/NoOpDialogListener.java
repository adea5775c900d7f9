/*
 * Stateless dialog click handler shared through INSTANCE; it reads
 * FormsItemListActivity.DEFAULT_VALUE into a local and does nothing else.
 */
package app.forms.listener;

import android.content.DialogInterface;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int nn = FormsItemListActivity.DEFAULT_VALUE;
    }
}
