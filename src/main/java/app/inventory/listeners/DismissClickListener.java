/*
 * Stateless dialog button handler for the PSM screen that just dismisses the dialog it is attached
 * to. Callers can share the single static instance.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        int state = InventoryPsmActivity.DEFAULT_FILTER_MODE;
        dialogInterface.dismiss();
    }


}
