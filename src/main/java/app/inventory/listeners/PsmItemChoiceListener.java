/*
 * Handles a pick in a PSM dialog list: the entry at the tapped position supplies the new typeId,
 * then the options menu is rebuilt and the dialog closed.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import app.data.ui.ShortNameRef;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import java.util.List;

public final class PsmItemChoiceListener implements DialogInterface.OnClickListener {

    public final InventoryPsmActivity activity;
    public final List<ShortNameRef> items;

    public PsmItemChoiceListener(InventoryPsmActivity activity, List<ShortNameRef> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        var act = activity;
        var list = items;
        // postValue applies the value later on the main thread, so code running straight after
        // this call may still read the old typeId.
        act.viewModel.state.typeId.postValue(list.get(position).recordId);
        act.invalidateOptionsMenu();
        dialog.dismiss();
    }
}
