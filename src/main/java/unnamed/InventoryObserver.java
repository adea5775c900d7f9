/*
 * Reacts to two inventory events that the InventoryFragment's view model posts as ItemSummary
 * values. Kind 0 opens the area list screen for the item's label, parent id and quantity, then
 * sets the transaction event back to null. Kind 1 shows a delete confirmation whose Yes button
 * runs ConfirmPostListener with the fragment and the item, then sets the delete event back to
 * null. Kind 0 clears its event on every call, but kind 1 clears its event only when an item was
 * posted.
 */
package unnamed;

import android.content.ContextWrapper;

import app.data.ui.ItemSummary;
import app.inventory.coroutines.ConfirmPostListener;
import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import app.util.helpers.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class InventoryObserver<T> implements Observer {
    public final int kind;
    public final Object target;

    public InventoryObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // g0.v.g0_2
    public final void onChanged(Object itemSummary) {
        int i = this.kind;
        if (i == 0) {
            ItemSummary itemSummary2 = (ItemSummary) itemSummary;
            // A null summary opens nothing, but kind 0 still clears its event below.
            if (itemSummary2 != null) {
                InventoryFragment inventoryFragment = (InventoryFragment) this.target;
                ContextWrapper contextWrapper = inventoryFragment.contextWrapper;
                // When contextWrapper is null no intent can be built, so no screen starts, yet the
                // event is cleared anyway.
                if (contextWrapper != null) {
                    inventoryFragment.startActivity(InventoryAreaListActivity.createIntent(contextWrapper, itemSummary2.label, itemSummary2.parentId, itemSummary2.quantity));
                }
            }
            // Runs whether or not a screen was started, so the same summary does not open the
            // screen again on the next call.
            InventoryFragment inventoryFragment3 = (InventoryFragment) this.target;
            inventoryFragment3.getViewModel().getEventViewTransaction().setValue(null);
        } else if (i == 1) {
            ItemSummary itemSummary3 = (ItemSummary) itemSummary;
            if (itemSummary3 != null) {
                InventoryFragment inventoryFragment2 = (InventoryFragment) this.target;
                ContextWrapper contextWrapper2 = inventoryFragment2.contextWrapper;
                // Without a context the dialog is skipped, but the delete event is still cleared
                // below because the item was non-null.
                if (contextWrapper2 != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper2);
                    builder.setTitle(R.string.delete_confirmation_title);
                    builder.setMessage(R.string.delete_confirmation_body);
                    // The item travels with the positive-button listener. Cancel has no listener
                    // and only closes the dialog.
                    builder.setPositiveButton(R.string.yes, new ConfirmPostListener(inventoryFragment2, itemSummary3));
                    builder.setNegativeButton(R.string.cancel, null);
                    AlertDialog dialog = builder.create();
                    Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(cont\u2026                .create()");
                    AppUtils.showFragmentDialog(inventoryFragment2, dialog);
                }
                ((InventoryFragment) this.target).getViewModel().getEventDeleteConfirmation().setValue(null);
            }
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
