/*
 * Builds the item search binding from an inflated ConstraintLayout. mapBindings finds eleven views
 * by id into slots, and the private constructor passes them to ItemSearchBinding and keeps the
 * root. With no layout variables or observed fields, a rebind sets nothing and only clears
 * dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ItemSearchBindingImpl extends ItemSearchBinding  {

    /**
     * The slot numbers follow the views' order here, not the base constructor's parameter order.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.searchView, 3);
        sViewsWithIds.put(R.id.llFilters, 4);
        sViewsWithIds.put(R.id.llBrandFilter, 5);
        sViewsWithIds.put(R.id.tvBrandFilter, 6);
        sViewsWithIds.put(R.id.llCategoryFilter, 7);
        sViewsWithIds.put(R.id.tvCategoryFilter, 8);
        sViewsWithIds.put(R.id.recyclerItemSearch, 9);
        sViewsWithIds.put(R.id.llEmptyState, 10);
        sViewsWithIds.put(R.id.fabItemSearch, 11);
    }
    @NonNull
    public final ConstraintLayout root;

    public ItemSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are twelve slots: the root in slot 0 and the eleven views in slots 1 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ItemSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the base parameters. For example, the floating action
        // button is slot 11 but the third argument, and the filters row, slot 4, comes after the
        // empty-state row, slot 10.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (AppCompatImageButton) bindings[2]
            , (FloatingActionButton) bindings[11]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[9]
            , (SearchView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            );
        // Here root is the field, slot 0. The unqualified root two lines down is the constructor's
        // View parameter.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the all-ones starting value of dirtyFlags with one bit and asks
                // for the first rebind.
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public void executeBindings() {
        // There are no view values to set, so the pass only marks the binding clean.
        synchronized(this) {
                dirtyFlags = 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // non-zero while a rebind is pending
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
