/*
 * Abstract data binding base for a card that shows a DashboardPercentageItem. It holds the card
 * and three text views, plus the item that concrete bindings render in executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.dashboard.model.DashboardPercentageItem;

public abstract class ItemCardBinding extends ViewDataBinding {
    public final MaterialCardView cardView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView priceView;
    /**
     * Written by the concrete setItem and read during executeBindings. It may be null, and
     * subclasses render null as empty text.
     */
    public DashboardPercentageItem item;

    public ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCardView cardView, TextView nameView,
            TextView descriptionView,
            TextView priceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.priceView = priceView;
    }

    /**
     * Implementations must store the item, mark it dirty and request a rebind so that the views
     * update.
     */
    public abstract void setItem(DashboardPercentageItem item);
}
