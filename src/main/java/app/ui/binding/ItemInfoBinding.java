/*
 * Binds the item info layout: an app bar with a toolbar and title, previous and next buttons
 * around the item name, a stock-state row with two text options, a recycler list, and empty-state
 * and loading-scrim layouts. The mapped views go to ItemInfoBaseBinding, which exposes them under
 * several names. No variables or expressions are bound, so executeBindings only clears the dirty
 * flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;

public class ItemInfoBinding extends ItemInfoBaseBinding {

    /**
     * Slots 1 to 13 come from view ids. Slot 0, the root ConstraintLayout, comes from its binding
     * tag, so 14 slots are requested.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.appBarLayout, 1);
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.tvTitle, 3);
        viewIds.put(R.id.llItemInfo, 4);
        viewIds.put(R.id.bPrevious, 5);
        viewIds.put(R.id.tvItemName, 6);
        viewIds.put(R.id.bNext, 7);
        viewIds.put(R.id.llStockState, 8);
        viewIds.put(R.id.tvWithStock, 9);
        viewIds.put(R.id.tvOutOfStock, 10);
        viewIds.put(R.id.recyclerPsm, 11);
        viewIds.put(R.id.llEmptyState, 12);
        viewIds.put(R.id.llLoadingScrim, 13);
    }
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public ItemInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14
                , null, viewIds));
    }

    private ItemInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow ItemInfoBaseBinding's parameter order, not slot order. For example,
        // bNext (slot 7) comes before bPrevious (slot 5).
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (ImageButton) bindings[7]
                , (ImageButton) bindings[5]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[8]
                , (RecyclerView) bindings[11]
                , (Toolbar) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0 and schedules the first pass; until that pass runs, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so change notifications never dirty this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
