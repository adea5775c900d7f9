/*
 * Base for the dashboard percentage card. It holds the card's three text views and the
 * DashboardPercentageItem that setItem stores; ItemSummaryBinding implements setItem by storing
 * the item and scheduling a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.dashboard.model.DashboardPercentageItem;

public abstract class ItemSummaryBaseBinding extends ViewDataBinding {

    public ItemSummaryBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final TextView tvPercentage
            , final TextView tvValue
            , final AppCompatTextView tvDetail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The views are renamed here: tvPercentage becomes titleText, tvValue becomes subtitleText
        // and tvDetail becomes detailText.
        this.titleText = tvPercentage;
        this.subtitleText = tvValue;
        this.detailText = tvDetail;
    }

    abstract public void setItem(final DashboardPercentageItem item);

    public final TextView titleText;

    public final TextView subtitleText;

    public final AppCompatTextView detailText;

    public DashboardPercentageItem item;

}
