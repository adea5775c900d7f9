/*
 * Stores the tapped entry of the dialog's list as the activity's selected filter, using which as
 * the list index. Entries must be Tag objects. Nothing is reloaded here, so the choice takes
 * effect on the next load.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import app.inventory.model.Tag;

import java.util.List;

public final class UnitSelectionDialogListener implements DialogInterface.OnClickListener {
    public final ItemSearchActivity activity;
    public final List units;

    public UnitSelectionDialogListener(ItemSearchActivity activity, List units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ItemSearchActivity activity = this.activity;
        List units = this.units;
        activity.selectedFilter = (Tag) units.get(which);
    }
}
