/*
 * Handles two buttons of the item quantity screen. Kind 0 reloads the item whose id came in the
 * PARAM_ITEM_ID intent extra. Kind 1 reads the active reasons from the database. It then shows
 * either a "no reasons" message or a non-cancelable single-choice dialog listing them, with the
 * first entry preselected and ConfirmQuantityClickListener handling the pick.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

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
            // A missing extra yields -1, which is passed to loadItem unchanged.
            ItemQuantityActivityKt.getViewModel((ItemQuantityActivityKt) this.target).loadItem(((ItemQuantityActivityKt) this.target).getIntent().getLongExtra("PARAM_ITEM_ID", -1));
        } else if (i == 1) {
            ItemQuantityActivityKt itemQuantityActivityKt = (ItemQuantityActivityKt) this.target;
            // The reason list is read again on every click, so the dialog reflects the current
            // active reasons.
            List reasons = ItemQuantityActivityKt.getViewModel(itemQuantityActivityKt).database.getReasonDao().getActive();
            Intrinsics.checkNotNullExpressionValue(reasons, "viewModel.reasons");
            Objects.requireNonNull(itemQuantityActivityKt);
            // The cast assumes the DAO returns an ArrayList. An empty list shows a message instead
            // of an empty dialog.
            if (((ArrayList) reasons).isEmpty()) {
                AppUtils.showMessage(itemQuantityActivityKt, itemQuantityActivityKt.getString(R.string.no_oos_found));
            } else {
                ArrayAdapter arrayAdapter = new ArrayAdapter(itemQuantityActivityKt, android.R.layout.simple_list_item_1, reasons);
                AlertDialog.Builder builder = new AlertDialog.Builder(itemQuantityActivityKt);
                builder.setTitle(R.string.select_reason);
                // With cancelable off, back presses and outside taps do not close the dialog. Only
                // the Cancel button or the choice listener can close it.
                builder.setCancelable(false);
                // The listener is given the same adapter the dialog lists, along with the
                // activity.
                ConfirmQuantityClickListener confirmQuantityClickListener = new ConfirmQuantityClickListener(itemQuantityActivityKt, arrayAdapter);
                builder.setSingleChoiceItems(arrayAdapter, 0, confirmQuantityClickListener);
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(this\u2026                .create()");
                AppUtils.showDialog(itemQuantityActivityKt, dialog);
            }
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
