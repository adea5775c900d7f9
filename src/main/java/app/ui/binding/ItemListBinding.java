/*
 * Binds the item-list layout, whose root is a ConstraintLayout. mapBindings collects nine views by
 * id into an array, and the private constructor passes slots 1 to 8 to the base and keeps slot 0
 * as the root. The dirtyFlags word alone decides hasPendingBindings. There are no variables, so
 * setVariable has nothing to store.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;

public class ItemListBinding extends ItemListBaseBinding {
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Slots run in layout order: app bar, toolbar, label, item and recycler, then the
        // empty-state container, image and text.
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.appBarLayout, 1);
        SPARSE_VIEWS.put(R.id.toolbar, 2);
        SPARSE_VIEWS.put(R.id.tvItemLabel, 3);
        SPARSE_VIEWS.put(R.id.tvItem, 4);
        SPARSE_VIEWS.put(R.id.recycler, 5);
        SPARSE_VIEWS.put(R.id.llEmptyState, 6);
        SPARSE_VIEWS.put(R.id.ivEmptyState, 7);
        SPARSE_VIEWS.put(R.id.tvEmptyState, 8);
    }

    public final ConstraintLayout root;
    public long dirtyFlags;

    public ItemListBinding(DataBindingComponent bindingComponent, View view) {
        // Nine slots: the root at index 0 plus the eight ids above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, SPARSE_VIEWS));
    }

    private ItemListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's order, not the slot order. For example, the
        // empty-state image is slot 7 but is passed second.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[1], (AppCompatImageView) bindings[7], (LinearLayout) bindings[6],
                (RecyclerView) bindings[5], (Toolbar) bindings[2], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[3]);

        // Every bit is set until invalidateAll at the end of the constructor sets the flags to 1.
        this.dirtyFlags = -1;

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Registers this binding on its root view under the dataBinding tag.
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
            if (dirtyFlags != 0) return true;
            else return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every id falls to the default and no rebind is triggered.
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
