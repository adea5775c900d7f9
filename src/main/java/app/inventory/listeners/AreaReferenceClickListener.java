/*
 * Dialog button handler that opens ReferenceNumberActivity with the area list activity's date,
 * cycle id and owner id.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;

public final class AreaReferenceClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public final InventoryAreaListActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // The dialog is dismissed before the new screen is started, so it does not stay behind on
        // the area list.
        dialogInterface.dismiss();
        activity.startActivity(ReferenceNumberActivity.newIntent(activity, activity.getDate(), Long.valueOf(activity.getCycleId()), activity.getOwnerId()));
    }

    public AreaReferenceClickListener(InventoryAreaListActivity inventoryarealistactivity)
    {
        activity = inventoryarealistactivity;
    }
}
