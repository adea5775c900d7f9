/*
 * Binds the empty-state layout, a ConstraintLayout holding an image and a text. It finds the image
 * and text by id and passes all three views to EmptyStateBinding. The layout has no variables or
 * observed fields, so a rebind only clears dirtyFlags and sets no view values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class EmptyStateBindingImpl extends EmptyStateBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivEmptyState, 1);
        sViewsWithIds.put(R.id.tvEmptyState, 2);
    }

    public EmptyStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 is the root, 1 is the image and 2 is the text, as numbered in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private EmptyStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        // The binding is stored on the root view under R.id.dataBinding so that it can later be
        // looked up from that view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because hasPendingBindings only asks whether any bit is
                // set.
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
        // There is nothing to write to the views, so a pass just marks the binding clean.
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
