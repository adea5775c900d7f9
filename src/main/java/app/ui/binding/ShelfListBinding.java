/*
 * Binds the share of shelf list layout. mapBindings fills four slots with the root, the included
 * empty-state layout, the recycler and the fab, and the constructor passes them to
 * ShelfListBaseBinding. There are no variables, so rebinding only clears mDirtyFlags and runs the
 * nested empty-state binding. invalidateAll and hasPendingBindings likewise cover both bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class ShelfListBinding extends ShelfListBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and its include tagged content_empty_state goes into slot 1 from
        // that layout. The id map adds slots 2 and 3, making the four slots passed to mapBindings.
        sIncludes =  new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"content_empty_state"}, new int[] {1}, new int[] {R.layout.content_empty_state});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerShareOfShelfTransactions, 2);
        sViewsWithIds.put(R.id.mFab, 3);
    }
    public long mDirtyFlags = -1L;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ShelfListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShelfListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (app.ui.binding.EmptyStateBinding) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // the included empty-state layout belongs to this binding
        if (this.emptyState != null) {
            // This makes ShelfListBinding the container of the empty-state binding, so a rebind
            // that binding requests is passed up to this one.
            this.setContainedBinding(emptyState);
        }
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        emptyState.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding can have pending changes even when this one has none, so it is
        // asked as well.
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(emptyState);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyState((app.ui.binding.EmptyStateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(EmptyStateBinding emptyState, int fieldId) {
        // Field id 0 reports that the whole included binding changed and is marked with bit 0x1.
        // Any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
