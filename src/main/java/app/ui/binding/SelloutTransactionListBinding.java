/*
 * Binds a transaction list that has two toggle buttons. It holds a fragment variable and, when the
 * fragment changes or on a full rebind, sets the fragment's clickListener on both buttons.
 * setFragment stores the value, raises bit 1 and asks for a rebind, while invalidateAll sets bit
 * 2. executeBindings reads and clears the bits under the lock and applies the listener when either
 * bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public class SelloutTransactionListBinding extends SelloutToggleBinding {
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Only the group and the list are mapped by id here. The buttons fill slots 1 and 2, and
        // their tags are cleared in the constructor once they are mapped.
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.buttonGroup, 3);
        SPARSE_VIEWS.put(R.id.rvList, 4);
    }

    public final ConstraintLayout root;
    public long dirtyFlags;

    public SelloutTransactionListBinding(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root, the two buttons, the group and the list.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5,
                null, SPARSE_VIEWS));
    }

    private SelloutTransactionListBinding(DataBindingComponent bindingComponent, View view,
                                          Object[] bindings) {
        // Slot 2 is passed before slot 1 to match the base constructor's button order.
        super(bindingComponent, view, 0, (MaterialButton) bindings[2], (MaterialButton) bindings[1],
                (MaterialButtonToggleGroup) bindings[3], (RecyclerView) bindings[4]);
        dirtyFlags = -1;
        // Clears the buttons' tags after mapping, as is done for the root below.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        View.OnClickListener clickListener = null;
        SelloutMainFragment fragment = this.mfragment;
        // Mask 3 covers bit 1 (fragment set) and bit 2 (full rebind). Example: after
        // invalidateAll, the flags are 2, and 2 & 3 = 2, so the listener is applied.
        long flag = dirtyFlags & 3;
        // With a null fragment the listener stays null, and passing null to setOnClickListener
        // removes any listener from both buttons.
        if (flag != 0)
            if (fragment != null)
                clickListener = fragment.clickListener;

        if (flag != 0) {
            primaryButton.setOnClickListener(clickListener);
            secondaryButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) return true;
            else
                return false;
        }
    }

    @Override
    public boolean onFieldChange(int id, Object object, int bindingID) {
        switch (id) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 alone; setFragment adds bit 1 on top.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setFragment(SelloutMainFragment fragment) {
        this.mfragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property id 7 is the fragment id, the same id that setVariable accepts.
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 7 returns false, meaning the variable was not set.
        if (7 == variableId) {
            setFragment((SelloutMainFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
