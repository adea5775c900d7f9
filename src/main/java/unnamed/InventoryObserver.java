package unnamed;

import android.content.ContextWrapper;

import app.data.ui.ItemSummary;
import app.inventory.coroutines.ConfirmPostListener;
import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import app.util.helpers.AppUtils;

import g0.v.g0_2;

public final class InventoryObserver<T> implements g0_2 {
    public final int kind;
    public final Object target;

    public InventoryObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // g0.v.g0_2
    public final void a(Object itemSummary) {
        int i = this.kind;
        if (i == 0) {
            ItemSummary itemSummary2 = (ItemSummary) itemSummary;
            // A null summary opens nothing. Without a context wrapper, no screen is opened either.
            if (itemSummary2 != null) {
                InventoryFragment inventoryFragment = (InventoryFragment) this.target;
                int i2 = InventoryFragment.STATIC_INIT;
                ContextWrapper contextWrapper = inventoryFragment.contextWrapper;
                if (contextWrapper != null) {
                    inventoryFragment.O0(InventoryAreaListActivity.createIntent(contextWrapper, itemSummary2.label, itemSummary2.parentId, itemSummary2.quantity));
                }
            }
            InventoryFragment inventoryFragment3 = (InventoryFragment) this.target;
            int i4 = InventoryFragment.STATIC_INIT;
            // This runs after every emission, null included, and after any navigation above.
            inventoryFragment3.getViewModel().selectedItem.j(null);
        } else if (i == 1) {
            ItemSummary itemSummary3 = (ItemSummary) itemSummary;
            // A null summary does nothing at all, not even the reset below.
            if (itemSummary3 != null) {
                InventoryFragment inventoryFragment2 = (InventoryFragment) this.target;
                int i3 = InventoryFragment.STATIC_INIT;
                ContextWrapper contextWrapper2 = inventoryFragment2.contextWrapper;
                if (contextWrapper2 != null) {
                    g0.b.c.k.a builder = new g0.b.c.k.a(contextWrapper2);
                    builder.k(R.string.delete_confirmation_title);
                    builder.b(R.string.delete_confirmation_body);
                    // Deletion happens only through Yes; Cancel leaves the item in place.
                    builder.g(R.string.yes, new ConfirmPostListener(inventoryFragment2, itemSummary3));
                    builder.c(R.string.cancel, null);
                    g0.b.c.k dialog = builder.a();
                    a0.v.c.i.e(dialog, "AlertDialog.Builder(cont\u2026                .create()");
                    AppUtils.showFragmentDialog(inventoryFragment2, dialog);
                }
                ((InventoryFragment) this.target).getViewModel().itemToDelete.j(null);
            }
        } else {
            throw null;
        }
    }
}
