package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;

import app.inventory.listeners.ConfirmQuantityClickListener;
import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt;
import app.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ItemQuantityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemQuantityClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // Reloads the item named by the launching intent. If PARAM_ITEM_ID is absent, -1 is
            // passed to loadItem unchanged.
            ItemQuantityActivityKt.getViewModel((ItemQuantityActivityKt) this.target).loadItem(((ItemQuantityActivityKt) this.target).getIntent().getLongExtra("PARAM_ITEM_ID", -1));
        } else if (i == 1) {
            ItemQuantityActivityKt itemQuantityActivityKt = (ItemQuantityActivityKt) this.target;
            // Reasons are read synchronously on the click thread.
            List reasons = ItemQuantityActivityKt.getViewModel(itemQuantityActivityKt).database.reasonDao().getReasons();
            a0.v.c.i.e(reasons, "viewModel.reasons");
            Objects.requireNonNull(itemQuantityActivityKt);
            // The cast requires the DAO to return an ArrayList. With no reasons, a message is
            // shown and no dialog opens.
            if (((ArrayList) reasons).isEmpty()) {
                AppUtils.showMessage(itemQuantityActivityKt, itemQuantityActivityKt.getString(R.string.no_oos_found));
            } else {
                // The same adapter backs both the list and the confirm listener, so the clicked
                // position refers to this reasons list.
                ArrayAdapter arrayAdapter = new ArrayAdapter(itemQuantityActivityKt, android.R.layout.simple_list_item_1, reasons);
                g0.b.c.k.a builder = new g0.b.c.k.a(itemQuantityActivityKt);
                builder.k(R.string.select_reason);
                AlertController.b params = builder.a;
                params.n = false;
                ConfirmQuantityClickListener confirmQuantityClickListener = new ConfirmQuantityClickListener(itemQuantityActivityKt, arrayAdapter);
                params.s = arrayAdapter;
                params.t = confirmQuantityClickListener;
                params.z = 0;
                params.y = true;
                // Cancel has no listener; choosing a reason is the only path into
                // ConfirmQuantityClickListener.
                builder.c(R.string.cancel, null);
                g0.b.c.k dialog = builder.a();
                a0.v.c.i.e(dialog, "AlertDialog.Builder(this\u2026                .create()");
                AppUtils.showDialog(itemQuantityActivityKt, dialog);
            }
        } else {
            throw null;
        }
    }
}
