/*
 * Data binding for the OSA list screen. It maps the root ConstraintLayout, ten child views and an
 * included content_empty_state layout, and passes them all to OsaListBinding. The included
 * EmptyStateBinding is registered as a contained binding. Its changes set bit 1, invalidateAll
 * sets bit 2, and executing, invalidating or checking for pending work always covers the include
 * as well.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class OsaActivityBinding extends OsaListBinding {
    /**
     * Starts at -1 (pending). invalidateAll sets 2, empty-state changes OR in 1, and
     * executeBindings clears it.
     */
    public long dirtyFlags = -1;

    public static final ViewDataBinding.IncludedLayouts includeMap;
    public static final SparseIntArray viewIdMap;

    static {
        // Eleven slots in all. The root in slot 0 includes content_empty_state, and its binding is
        // placed in slot 1.
        includeMap = new ViewDataBinding.IncludedLayouts(11);
        includeMap.setIncludes(0,
                new String[]{
                        "content_empty_state"
                },
                new int[]{
                        1
                },
                new int[]{
                        R.layout.content_empty_state
                });
    }

    static {
        viewIdMap = new SparseIntArray();
        // These ids fill slots 2–10, after the root (0) and the include (1).
        viewIdMap.put(R.id.abl_osa_list, 2);
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.ll_osa_controls, 4);
        viewIdMap.put(R.id.ll_osa_category_control, 5);
        viewIdMap.put(R.id.iv_move_left, 6);
        viewIdMap.put(R.id.tv_category_name, 7);
        viewIdMap.put(R.id.iv_move_right, 8);
        viewIdMap.put(R.id.rv_osa_list, 9);
        viewIdMap.put(R.id.fab_lock_osa, 10);
    }

    public OsaActivityBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 11, includeMap, viewIdMap));
    }

    // Views are mapped once and handed to the super constructor
    private OsaActivityBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The local field count is 1 because the included EmptyStateBinding is observed as local
        // field 0. Slots go in the super constructor's order, with the app bar in 2, the FAB in 10
        // and the include in 1.
        super(_bindingComponent, _root, 1, (AppBarLayout) bindings[2], (ConstraintLayout) bindings[0],
                (FloatingActionButton) bindings[10], (ImageButton) bindings[6], (ImageButton) bindings[8],
                (EmptyStateBinding) bindings[1], (LinearLayout) bindings[5], (LinearLayout) bindings[4],
                (RecyclerView) bindings[9], (Toolbar) bindings[3], (TextView) bindings[7]);
        this.rootLayout.setTag(null);
        // The included binding comes from slot 1 and is registered only if it is present.
        ViewDataBinding emptyState = this.llEmptyState;
        if (emptyState != null) {
            // The included layout reports its changes to this binding
            setContainedBinding(emptyState);
        }
        _root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Running the include's bindings here flushes its pending work together with the parent's.
        executeBindingsOn(llEmptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding too.
        if (llEmptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // Invalidating the include as well keeps both bindings dirty before the rebind that
        // follows.
        llEmptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included empty-state binding. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeEmptyStateBinding((EmptyStateBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyStateBinding(EmptyStateBinding emptyStateBinding, int fieldId) {
        // 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 records the empty-state change. Returning true asks the framework to
                // rebind.
                dirtyFlags |= 1;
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
