/*
 * Binds the sell-out list layout. mapBindings fills a seven-slot array using the ids in
 * SPARSE_VIEWS. The private constructor casts slots 1 to 6 for the base class and keeps slot 0 as
 * the ConstraintLayout root, while dirtyFlags tracks pending work. The layout declares no
 * variables, so executeBindings only resets the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SelloutListBinding extends SelloutListBaseBinding {
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        SPARSE_VIEWS = new SparseIntArray();
        // Slots follow the layout: toolbar, toggle group, sales button, return button, list, then
        // the floating action button.
        SPARSE_VIEWS.put(R.id.tbSellout, 1);
        SPARSE_VIEWS.put(R.id.buttonGroup, 2);
        SPARSE_VIEWS.put(R.id.bSales, 3);
        SPARSE_VIEWS.put(R.id.bReturn, 4);
        SPARSE_VIEWS.put(R.id.rvItems, 5);
        SPARSE_VIEWS.put(R.id.mFab, 6);
    }

    public final ConstraintLayout root;
    public long dirtyFlags;

    public SelloutListBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7,
                null, SPARSE_VIEWS));
    }

    private SelloutListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base expects the return button before the sales button, so slot 4 is passed ahead of
        // slot 3.
        super(bindingComponent, view, 0, (MaterialButton) bindings[4], (MaterialButton) bindings[3],
                (MaterialButtonToggleGroup) bindings[2], (FloatingActionButton) bindings[6],
                (RecyclerView) bindings[5], (Toolbar) bindings[1]);
        // Every bit is set until invalidateAll below replaces them with 1.
        dirtyFlags = -1;
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Links the inflated view to this binding under the dataBinding tag id.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
            else return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field id falls to the default, so no field change marks this binding dirty.
        switch (localFieldId) {
            default:
                return false;

        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
