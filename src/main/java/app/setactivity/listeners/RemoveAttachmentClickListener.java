/*
 * When clicked, removes its own chip from the activity's contact chip group.
 */
package app.setactivity.listeners;

import android.view.View;

import app.ui.osa.ItemChip;

import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;

public final class RemoveAttachmentClickListener implements View.OnClickListener {
    public final SetActivityDetailsActivity activity;
    /**
     * The chip is stored at construction and removed by reference, whatever view reports the
     * click.
     */
    public final ItemChip view;

    public RemoveAttachmentClickListener(SetActivityDetailsActivity activity, ItemChip view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        SetActivityDetailsActivity activity = this.activity;
        ItemChip chip = this.view;

        // The chip has to be a child of contactChips for this removal to change anything.
        activity.contactChips.removeView(chip);
    }
}
