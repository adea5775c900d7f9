/*
 * Binds the voided-transactions layout. mapBindings fills a five-slot array, and the private
 * constructor passes every slot to the base class, including the root in slot 0 as rootLayout.
 * dirtyFlags decides whether a rebind is pending. No variables are declared, so executeBindings
 * only resets the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class VoidedTransactionsBinding extends VoidedTransactionsBaseBinding {

    public static final SparseIntArray SPARSE_VIEWS;

    static {
        SPARSE_VIEWS = new SparseIntArray();
        // Slots 1 to 4 hold the title, list, reference text and accept button; slot 0 is the root.
        SPARSE_VIEWS.put(R.id.tvTitle, 1);
        SPARSE_VIEWS.put(R.id.voided_transaction_list, 2);
        SPARSE_VIEWS.put(R.id.tvRefer, 3);
        SPARSE_VIEWS.put(R.id.bAccept, 4);
    }

    /**
     * Initialised to all ones as a field, before the constructor body runs; the constructor's
     * invalidateAll then sets it to 1.
     */
    public long dirtyFlags = -1;

    public VoidedTransactionsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, SPARSE_VIEWS));
    }

    private VoidedTransactionsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 goes to the base as rootLayout, so this class needs no separate root field.
        super(bindingComponent, view, 0, (Button) bindings[4], (ConstraintLayout) bindings[0],
                (TextView) bindings[3], (TextView) bindings[1], (RecyclerView) bindings[2]);
        rootLayout.setTag(null);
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
            // Nonzero from invalidateAll until executeBindings clears it.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field id falls to the default, so no field change marks this binding dirty.
        switch (localFieldId) {
            default:
                return false;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
