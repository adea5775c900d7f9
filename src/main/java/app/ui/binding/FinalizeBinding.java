/*
 * Binds the finalize layout, which includes content_empty_state as a nested EmptyStateBinding.
 * Construction maps the views, links the nested binding as a child and invalidates both levels.
 * After that, each executeBindings pass clears this binding's flags and then runs the child's
 * pending bindings, and hasPendingBindings reports work if either level has any.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FinalizeBinding extends FinalizeBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Four slots in all. The include sits inside slot 0, the root, and its binding object
        // lands in slot 1; slots 2 and 3 are filled by view id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[] { "content_empty_state" }
        , new int[] { 1 }
        , new int[] { R.layout.content_empty_state }
        );
    }

    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.listView, 2);
        viewIds.put(R.id.fabFinalize, 3);
    }
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public FinalizeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4
                , includedLayouts
                , viewIds
        ));
    }

    private FinalizeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (FloatingActionButton) bindings[3]
                , (ExpandableListView) bindings[2]
                , (EmptyStateBinding) bindings[1]
        );
        ViewDataBinding bindingEmptyState = emptyState;
        if (bindingEmptyState != null) {
            // Registers the included binding as a child, so a rebind the child requests is routed
            // through this binding.
            setContainedBinding(bindingEmptyState);
        }
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs after the flags are cleared, so the child's views are updated in the same pass as
        // this binding's.
        executeBindingsOn(emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full rebind. Bit 0 is kept for changes reported by the included
            // binding.
            dirtyFlags = 2L;
        }
        // Invalidates the child as well, so the whole tree rebinds, not only this level.
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId
            , Object object
            , int fieldId
    ) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included empty-state binding, the only observed field (the
                // count passed to the base is 1).
                return onChangeEmptyState((EmptyStateBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyState(EmptyStateBinding emptyStateBinding
            , int fieldId
    ) {
        // A fieldId of 0 means every property of the child changed. Only that case sets bit 0 and
        // reports the change as handled; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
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
