/*
 * Holds the dashboard fragment's views, which a subclass constructor passes in and which are kept
 * as public final fields: one ItemsTabsBaseBinding header, one TabPagerBaseBinding, six
 * ItemSummaryBaseBinding cards and three LinearLayout containers. The nested bindings belong to
 * included layouts, so their own views are reached through those bindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DashboardFragmentBaseBinding extends ViewDataBinding {

    public static final int DEFAULT_LAYOUT_ID = 0x0;

    public final ItemsTabsBaseBinding headerWidget;

    /**
     * The subclass decides which included slot fills which card field. For example, cardWidget3
     * comes from slot 9 and cardWidget5 from slot 7, so the numbers in these names do not follow
     * slot order.
     */
    public final ItemSummaryBaseBinding cardWidget1;
    public final ItemSummaryBaseBinding cardWidget2;
    public final ItemSummaryBaseBinding cardWidget3;
    public final ItemSummaryBaseBinding cardWidget4;
    public final TabPagerBaseBinding scheduledActivities;
    public final ItemSummaryBaseBinding cardWidget5;
    public final ItemSummaryBaseBinding cardWidget6;

    public final LinearLayout containerLeft;
    public final LinearLayout containerTop;
    public final LinearLayout containerBottom;

    public DashboardFragmentBaseBinding(Object bindingComponent, View view, int index,
            ItemsTabsBaseBinding headerWidget,
            ItemSummaryBaseBinding cardWidget1, ItemSummaryBaseBinding cardWidget2,
            ItemSummaryBaseBinding cardWidget3, ItemSummaryBaseBinding cardWidget4,
            TabPagerBaseBinding scheduledActivities,
            ItemSummaryBaseBinding cardWidget5, ItemSummaryBaseBinding cardWidget6,
            LinearLayout containerLeft, LinearLayout containerTop,
            LinearLayout containerBottom) {
        super(bindingComponent, view, index);

        this.headerWidget = headerWidget;
        this.cardWidget1 = cardWidget1;
        this.cardWidget2 = cardWidget2;
        this.cardWidget3 = cardWidget3;
        this.cardWidget4 = cardWidget4;
        this.scheduledActivities = scheduledActivities;
        this.cardWidget5 = cardWidget5;
        this.cardWidget6 = cardWidget6;
        this.containerLeft = containerLeft;
        this.containerTop = containerTop;
        this.containerBottom = containerBottom;
    }
}
