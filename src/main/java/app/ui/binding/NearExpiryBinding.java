/*
 * Concrete binding for a screen with category controls, a list and an included empty state, with
 * no layout variables. Construction maps eleven slots, with the include bound in slot 1, passes
 * them to AbstractNearExpiryBinding and registers the include as contained. pendingFlags uses bit
 * 1 for a change on the child and bit 2 for a full rebind. Each pass clears it and then runs the
 * child's bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.appbar.AppBarLayout;

public class NearExpiryBinding extends AbstractNearExpiryBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdIndex;

    public long pendingFlags;

    public NearExpiryBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // The static block below fills includedLayouts and viewIdIndex. Java runs it when the
        // class is initialized, before any constructor, so its place after the methods does not
        // matter.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 11, includedLayouts, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private NearExpiryBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        // Slot 0 is the root constraint layout and slot 1 the empty-state binding, and the rest
        // come from viewIdIndex. Local field count 1 is for observing that child, which is local
        // id 0 in onFieldChange.
        super(component, rootView, 1, (AppBarLayout) bindings[2], (ImageButton) bindings[8], (ImageButton) bindings[6],
                (ConstraintLayout) bindings[0], (LinearLayout) bindings[5], (EmptyStateBinding) bindings[1],
                (LinearLayout) bindings[4], (ProgressBar) bindings[10], (RecyclerView) bindings[9],
                (Toolbar) bindings[3], (TextView) bindings[7]);

        this.pendingFlags = -1;
        // rootLayout was set by the superclass, so its mapping tag can be cleared here.
        this.rootLayout.setTag(null);
        if (this.llEmptyState != null) {
            this.setContainedBinding(llEmptyState);
        }

        rootView.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
        executeBindingsOn(llEmptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L)
                return true;
        }
        // This is reached only when this binding has no flag set; the answer then depends on the
        // included empty state.
        return llEmptyState.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit; the child is invalidated too so it redraws as well.
            pendingFlags = 2L;
        }
        llEmptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {

            case 0: {
                EmptyStateBinding obj = (EmptyStateBinding)object;
                // Field id 0 stands for a change of the whole child; it sets bit 1 and returns
                // true so the change triggers a rebind.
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
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        // The root in slot 0 contains the empty-state include, which is bound into slot 1.
        includedLayouts.setIncludes(0, new String[]{"content_empty_state"}, new int[]{1}, new int[]{R.layout.content_empty_state});
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.appBarLayout, 2);
        viewIdIndex.put(R.id.toolbar, 3);
        viewIdIndex.put(R.id.ll_near_expiry_controls, 4);
        viewIdIndex.put(R.id.llCategoryControl, 5);
        viewIdIndex.put(R.id.bPrevious, 6);
        viewIdIndex.put(R.id.tvCategoryName, 7);
        viewIdIndex.put(R.id.bNext, 8);
        viewIdIndex.put(R.id.recyclerSoS, 9);
        viewIdIndex.put(R.id.progressBar, 10);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
