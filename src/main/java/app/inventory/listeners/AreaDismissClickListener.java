/*
 * Stateless dialog button handler that just dismisses its dialog. SyncMessageRunnable uses the
 * shared static instance as the OK button of its sync notice.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

public final class AreaDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public static final AreaDismissClickListener instance = new AreaDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        int state = InventoryAreaListActivity.zero;
        dialogInterface.dismiss();
    }


}
