/*
 * Concrete binding for a screen with a radio group, a floating action button and an included empty
 * state, with no layout variables. Construction maps five slots, binds the include into slot 1,
 * registers it as contained and schedules a first rebind. pendingFlags uses bit 1 for a change on
 * the child and bit 2 for a full rebind, and each pass also rebinds the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RadioFabBinding extends AbstractRadioFabBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdIndex;
    public long pendingFlags;
    public final ConstraintLayout rootLayout;

    public RadioFabBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 5, includedLayouts, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private RadioFabBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        // Local field count 1 covers observing the empty-state child, which is local id 0 in
        // onFieldChange.
        super(component, rootView, 1, (EmptyStateBinding) bindings[1], (FloatingActionButton) bindings[4],
                (RadioGroup) bindings[3], (Toolbar) bindings[2]);
        this.pendingFlags = -1;
        if (this.emptyState != null) {
            this.setContainedBinding(emptyState);
        }

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        rootView.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
        executeBindingsOn(emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L)
                return true;
        }
        // When this binding is clean, pending work in the child still counts.
        return emptyState.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2L;
        }
        // Invalidating the child as well makes a full rebind redraw the empty state.
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {

            case 0: {
                EmptyStateBinding obj = (EmptyStateBinding)object;
                // Field id 0 marks a change to the whole child; only then is bit 1 set and true
                // returned.
                if (fieldId == 0) {
                    synchronized (this) {
                        pendingFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0, the root, holds the content_empty_state include, whose binding fills slot 1. The
        // toolbar, radio group and fab take slots 2 to 4.
        includedLayouts.setIncludes(0, new String[]{"content_empty_state"}, new int[]{1}, new int[]{R.layout.content_empty_state});
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.toolbar, 2);
        viewIdIndex.put(R.id.radioGroup, 3);
        viewIdIndex.put(R.id.fab, 4);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
