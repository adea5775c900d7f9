/*
 * Binds a list screen with an app bar, toolbar, recycler and an empty-state block of icon and
 * text. The layout has no variables, so binding only hands the mapped views to
 * RecyclerAppBarBaseBinding. dirtyFlags tracks one pending pass: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.databinding.DataBindingComponent;

public class EmptyStateListBinding extends RecyclerAppBarBaseBinding {
    /**
     * Slots 1 to 6 hold views found by id; slot 0 is the root ConstraintLayout.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public final ConstraintLayout root;
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.appBarLayout, 1);
        VIEW_IDS.put(R.id.toolbar, 2);
        VIEW_IDS.put(R.id.recycler, 3);
        VIEW_IDS.put(R.id.llEmptyState, 4);
        VIEW_IDS.put(R.id.ivEmptyState, 5);
        VIEW_IDS.put(R.id.tvEmptyState, 6);
    }

    public EmptyStateListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private EmptyStateListBinding(DataBindingComponent bindings, View root, Object[] rootViews) {
        // The base constructor order differs from slot order: app bar 1, empty-state image 5, its
        // container 4, recycler 3, toolbar 2, text 6.
        super(bindings, root, 0,
                (AppBarLayout) rootViews[1],
                (AppCompatImageView) rootViews[5],
                (LinearLayout) rootViews[4],
                (RecyclerView) rootViews[3],
                (Toolbar) rootViews[2],
                (TextView) rootViews[6]);

        this.root = (ConstraintLayout) rootViews[0];
        this.root.setTag(null);
        // bind
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings has nothing to refresh; it only has
            // to read as pending until the first pass.
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
