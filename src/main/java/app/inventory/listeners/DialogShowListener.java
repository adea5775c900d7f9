/*
 * Runs when the reference number dialog appears and replaces its positive button's click handling
 * with a ReferenceNumberClickListener2, which receives the activity, input field, list item and
 * dialog.
 */
package app.inventory.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

import app.data.ui.ListItemModel;

public final class DialogShowListener
    implements android.content.DialogInterface.OnShowListener
{
    public final InventoryAreaListActivity activity;

    public final EditText input;

    public final ListItemModel item;

    /**
     * The button can be fetched only once the dialog exists, so the rewiring happens on show.
     * Index -1 is DialogInterface.BUTTON_POSITIVE, and a View listener set directly on it stops
     * the default close-on-tap.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface)
    {
        ((AlertDialog)dialogInterface).getButton(-1).setOnClickListener(new ReferenceNumberClickListener2(activity, input, item, dialogInterface));
    }

    public DialogShowListener(InventoryAreaListActivity inventoryarealistactivity, EditText edittext, ListItemModel listitemmodel)
    {
        activity = inventoryarealistactivity;
        input = edittext;
        item = listitemmodel;
    }
}
