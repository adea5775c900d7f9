/*
 * Binds the cycle-description layout. The public constructor has ViewDataBinding.mapBindings walk
 * the view tree into a three-slot array, and the private constructor takes the root and the two
 * text views from it. A single dirtyFlags word records whether a rebind is pending. The layout has
 * no variables or observed fields, so executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class CycleDescriptionBinding extends CycleDescriptionBaseBinding {
    /**
     * Maps view ids to their slots in the array that mapBindings fills; slot 0 is left for the
     * root view.
     */
    public static final SparseIntArray SPARSE_VIEWS;

    public CycleDescriptionBinding(DataBindingComponent bindingComponent, View view) {
        // The size 3 is one more than the highest slot used in SPARSE_VIEWS, which is 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3,
                null, SPARSE_VIEWS));
    }

    static {
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.tvCycleDescription, 1);
        SPARSE_VIEWS.put(R.id.tvMessage, 2);
    }

    public final LinearLayout root;
    public long dirtyFlags;

    private CycleDescriptionBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // Starts with every bit set; the invalidateAll call at the end of the constructor narrows
        // it to 1.
        dirtyFlags = -1;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the inflated view under the dataBinding tag id, so the binding
        // can be found again from the view.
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
            // Stays true from invalidateAll until the next executeBindings clears the flag.
            if (this.dirtyFlags != 0) return true;
            else return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so every change falls to the default and nothing is
        // marked dirty.
        switch (fieldId) {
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
