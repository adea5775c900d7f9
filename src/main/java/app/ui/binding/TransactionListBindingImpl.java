/*
 * Builds the transaction list binding. mapBindings fills five slots, including an empty-state
 * layout included inside the container, and the private constructor hands them to
 * TransactionListBinding2. Invalidating or rebinding this binding also invalidates or runs the
 * included empty-state binding, and hasPendingBindings asks it too, so both rebind together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TransactionListBindingImpl extends TransactionListBinding2  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    static {
        // The container, slot 1, includes content_empty_state, whose binding goes into slot 2.
        sIncludes.setIncludes(1
                , new String[] {"content_empty_state"}
                , new int[] {2}
                , new int[] {R.layout.content_empty_state});
    }
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the list, slot 3, and the button, slot 4, are found by id. The coordinator and
        // container fill slots 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerview_transaction_list, 3);
        sViewsWithIds.put(R.id.mFab, 4);
    }

    public TransactionListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TransactionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one local field, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1
            , (CoordinatorLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (EmptyStateBinding) bindings[2]
            , (FloatingActionButton) bindings[4]
            , (RecyclerView) bindings[3]
            );
        this.coordinator.setTag(null);
        this.container.setTag(null);
        // This registers the included binding as contained, so its rebinds run under this binding.
        if (this.emptyState != null) {
            setContainedBinding(this.emptyState);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set, which means a full rebind; the included binding is
                // invalidated as well.
                this.dirtyFlags = 0x2L;
        }
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0L;
        }
        // The flags are cleared without being read, so the only work is running the included
        // binding's pending bindings.
        executeBindingsOn(this.emptyState);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0 is handled; any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        EmptyStateBinding included = (EmptyStateBinding) object;
        // fieldId 0 means every property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0 keeps hasPendingBindings true until the next executeBindings clears it.
                // Any fieldId other than 0 leaves the flags alone and returns false.
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    // bit 0: empty state changed, bit 1: full rebind requested
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
