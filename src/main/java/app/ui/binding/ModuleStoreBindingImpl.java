/*
 * Builds a module-and-store list screen binding from an inflated ConstraintLayout. mapBindings
 * finds ten views by id, including an app bar, toolbar, list, empty-state views, an overlay and a
 * progress bar. The private constructor passes them to AbstractAppBarListBinding and keeps the
 * root. No variables are bound, so a rebind only clears dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;

public class ModuleStoreBindingImpl extends AbstractAppBarListBinding  {

    /**
     * Slots 1 to 10 follow the order here; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvModuleName, 3);
        sViewsWithIds.put(R.id.tvStoreName, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.llEmptyState, 6);
        sViewsWithIds.put(R.id.ivEmptyState, 7);
        sViewsWithIds.put(R.id.tvEmptyState, 8);
        sViewsWithIds.put(R.id.overlay, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    @NonNull
    public final ConstraintLayout root;

    public ModuleStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eleven slots: the root and the ten views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private ModuleStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments go in the base constructor's order, not slot order. The empty-state image,
        // slot 7, is second; the overlay, slot 9, is passed as a plain View; and the three
        // TextViews arrive as slots 8, 3 and 4.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (AppCompatImageView) bindings[7]
            , (LinearLayout) bindings[6]
            , (View) bindings[9]
            , (ProgressBar) bindings[10]
            , (RecyclerView) bindings[5]
            , (Toolbar) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // The field root is slot 0. The unqualified root below is the View parameter, which is the
        // view that gets the dataBinding tag.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit replaces the all-ones starting value, which is enough for
                // hasPendingBindings to report work until executeBindings clears it.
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
