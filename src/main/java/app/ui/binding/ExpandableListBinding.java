/*
 * Concrete binding for an expandable-list screen with an included empty-state layout, a toolbar
 * and an ExpandableListView, and no layout variables. Its only dynamic work is keeping the nested
 * empty-state binding in step: invalidating, checking and executing this binding each forward to
 * that child, and an all-properties change reported by the child marks this binding dirty.
 * mDirtyFlags is shared between threads and is only read or written while synchronized on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class ExpandableListBinding extends ExpandableScreenBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots in all; the root in slot 0 carries one include, the
        // content_empty_state layout, placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"content_empty_state"}
            , new int[] {1}
            , new int[] {R.layout.content_empty_state});
        // Views found by id get fixed slots, toolbar 2 and list 3; the private constructor casts
        // by these same indices, so the two must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.listView, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    public long mDirtyFlags = -1L;

    public ExpandableListBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExpandableListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for one observed object, index 0, which
        // onFieldChange maps to the empty-state binding.
        super(bindingComponent, root, 1
        , (app.ui.binding.EmptyStateBinding) bindings[1]
        , (android.widget.ExpandableListView) bindings[3]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
        if (this.emptyState != null) {
            // Registers the included binding as a child of this one.
            this.setContainedBinding(emptyState);
        }
        androidx.constraintlayout.widget.ConstraintLayout _boundView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout = _boundView;
        this.rootLayout.setTag(null);
        // Storing the binding under R.id.dataBinding lets it be found again from the root view.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables to apply, clearing the flags is all this binding does for itself
            // before running the child's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.emptyState);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits, 0x1 included, since everything is
                // redone.
                mDirtyFlags = 0x2L;
        }
        // The child has to be invalidated too, or its views would not be refreshed by the next
        // pass.
        this.emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here.
        if (this.emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                // Index 0 is the only observed field; any other index reports no change.
                return onChangeEmptyState((app.ui.binding.EmptyStateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(app.ui.binding.EmptyStateBinding EmptyState, int fieldId) {
        // 0 stands for any property
        if (fieldId == 0) {
            synchronized(this) {
                    // Only an all-properties change, field id 0, sets 0x1; any specific property
                    // id returns false and leaves the flags alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reports success for any id and ignores the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
