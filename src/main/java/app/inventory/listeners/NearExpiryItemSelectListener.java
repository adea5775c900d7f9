/*
 * Applies a dialog pick on the near-expiry screen: the chosen ShortNameRef's recordId becomes the
 * view model's brandId, the screen reloads, and the dialog closes.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import app.data.ui.ShortNameRef;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

import java.util.List;

public final class NearExpiryItemSelectListener implements DialogInterface.OnClickListener {

    public final NearExpiryTransactionActivity activity;
    public final List items;

    public NearExpiryItemSelectListener(NearExpiryTransactionActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NearExpiryTransactionActivity activity1 = activity;
        List list = items;
        // The cast assumes the entry at the index the dialog reports is a ShortNameRef.
        activity1.viewModel.brandId = ((ShortNameRef) list.get(which)).recordId;
        activity1.reload();
        dialog.dismiss();
    }
}
