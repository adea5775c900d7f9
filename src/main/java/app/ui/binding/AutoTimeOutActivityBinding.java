/*
 * Data binding for the auto time-out screen. It maps the root ConstraintLayout and the timer,
 * message and snooze views, and passes the last three to SnoozeBinding. The layout has no
 * variables, so the dirty flags only record whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.button.MaterialButton;

public class AutoTimeOutActivityBinding extends SnoozeBinding {
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings is true before anything runs.
     * invalidateAll sets it to 1 and executeBindings clears it to 0.
     */
    public long dirtyFlags = -1;

    public static final SparseIntArray viewIdMap;

    static {
        // Maps layout ids to slots in the bindings array. Slot 0 is the root and slots 1–3 are
        // these views, which is why mapBindings is given 4.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvTimer, 1);
        viewIdMap.put(R.id.tvMessage, 2);
        viewIdMap.put(R.id.bSnooze, 3);
    }

    public AutoTimeOutActivityBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, viewIdMap));
    }

    // Views are mapped once and handed to the super constructor
    private AutoTimeOutActivityBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Slot 3 is the snooze button, 2 is the message and 1 is the timer, matching viewIdMap.
        // The local field count is 0 because nothing is observed.
        super(_bindingComponent, _root, 0, (MaterialButton) bindings[3], (TextView) bindings[2],
                (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag after mapping. The binding is then stored on the root under
        // R.id.dataBinding so it can be looked up from the view.
        this.rootLayout.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No views depend on variables, so executing only resets the dirty state.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
