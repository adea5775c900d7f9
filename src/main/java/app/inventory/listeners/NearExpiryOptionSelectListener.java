/*
 * Applies a dialog pick on the near-expiry screen: the recordId of the ShortNameLabel at the
 * tapped index becomes the view model's categoryId, then the screen reloads and the dialog closes.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import app.data.ui.ShortNameLabel;

import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;

import java.util.List;

public final class NearExpiryOptionSelectListener implements DialogInterface.OnClickListener {

    public final NearExpiryTransactionActivity activity;
    public final List options;

    public NearExpiryOptionSelectListener(NearExpiryTransactionActivity activity, List options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NearExpiryTransactionActivity activity1 = activity;
        List list = options;
        activity1.viewModel.categoryId = ((ShortNameLabel) list.get(which)).recordId;
        // The id is stored before reload is called, so any read of categoryId during reload gets
        // the new value.
        activity1.reload();
        dialog.dismiss();
    }
}
