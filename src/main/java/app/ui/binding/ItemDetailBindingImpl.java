/*
 * Builds the item detail binding from an inflated LinearLayout. mapBindings finds six views by id,
 * and the private constructor hands them to ItemDetailBinding and keeps the root. The layout has
 * no variables, so dirtyFlags only records that a rebind is pending, and executeBindings just
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.DetailView;

public class ItemDetailBindingImpl extends ItemDetailBinding  {

    /**
     * The ids map to slots 1 to 6 in the order the base constructor takes them; slot 0 is the
     * root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.viewCreatedBy, 2);
        sViewsWithIds.put(R.id.viewCreatedDate, 3);
        sViewsWithIds.put(R.id.viewModifiedBy, 4);
        sViewsWithIds.put(R.id.viewModifiedDate, 5);
        sViewsWithIds.put(R.id.viewPostedDate, 6);
    }
    @NonNull
    public final LinearLayout root;

    public ItemDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root plus the six views listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Toolbar) bindings[1]
            , (DetailView) bindings[2]
            , (DetailView) bindings[3]
            , (DetailView) bindings[4]
            , (DetailView) bindings[5]
            , (DetailView) bindings[6]
            );
        // The field named root is the LinearLayout in slot 0. On the next line, the unqualified
        // root is the constructor parameter, which is the View passed in.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // This replaces the all-ones starting value of dirtyFlags with 0x1 and requests the first
        // rebind.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
                // There are no view values to set, so the pass only marks the binding clean.
                dirtyFlags = 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // non-zero while a rebind is pending
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
