package app.inventory.adapter;

import android.view.View;

/**
 * A tap on an editable transaction row shows or hides the row's button that opens the item's
 * quantities; every bind starts with the button hidden.
 */
public final class ToggleDetailListener implements View.OnClickListener {
    public final ItemDetailViewHolder holder;

    public ToggleDetailListener(ItemDetailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        View button = holder.removeButton;
        button.setVisibility(button.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
