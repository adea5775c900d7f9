/*
 * Abstract base for a three-item summary layout in which each item is a LinearLayout holding a
 * title and a count text view, numbered 1 to 3. It stores only the nine views; SummaryItemsBinding
 * supplies them from its mapped slots and handles dirty tracking.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryBinding extends ViewDataBinding {
    /**
     * Parameters are grouped by kind (counts, then layouts, then titles), not by item;
     * SummaryItemsBinding passes slots 3, 6, 9, then 1, 4, 7, then 2, 5, 8 to match, and
     * same-typed arguments swapped by mistake would still compile.
     */
    public SummaryBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView count1
        , android.widget.TextView count2
        , android.widget.TextView count3
        , android.widget.LinearLayout itemLayout1
        , android.widget.LinearLayout itemLayout2
        , android.widget.LinearLayout itemLayout3
        , android.widget.TextView title1
        , android.widget.TextView title2
        , android.widget.TextView title3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.count1 = count1;
        this.count2 = count2;
        this.count3 = count3;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
    }

    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView count1;
    @androidx.annotation.NonNull
    public final android.widget.TextView count2;
    @androidx.annotation.NonNull
    public final android.widget.TextView count3;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout itemLayout1;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout itemLayout2;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout itemLayout3;
    @androidx.annotation.NonNull
    public final android.widget.TextView title1;
    @androidx.annotation.NonNull
    public final android.widget.TextView title2;
    @androidx.annotation.NonNull
    public final android.widget.TextView title3;
}
