/*
 * Abstract data-binding base for a sell-out list screen. It exposes the sales and return buttons,
 * their toggle group, a floating action button, a recycler and a toolbar as public final fields.
 * Each field is assigned once from the matching argument. Subclasses must therefore pass the views
 * in parameter order: return button, sales button, group, fab, recycler, toolbar.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class SelloutListBaseBinding extends ViewDataBinding {
    public SelloutListBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  MaterialButton bReturn, MaterialButton bSales, MaterialButtonToggleGroup buttonGroup,
                                  FloatingActionButton mFab, RecyclerView rvItems, Toolbar tbSellout) {
        super(bindingComponent, root, localFieldCount);
        this.returnButton = bReturn;
        this.salesButton = bSales;
        this.buttonGroup = buttonGroup;
        this.fab = mFab;
        this.itemList = rvItems;
        this.toolbar = tbSellout;
    }

    public final MaterialButton returnButton;
    public final MaterialButton salesButton;
    public final MaterialButtonToggleGroup buttonGroup;
    public final FloatingActionButton fab;
    public final RecyclerView itemList;
    public final Toolbar toolbar;
}
