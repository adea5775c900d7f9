/*
 * Binding for a dashboard screen that filters a list with a three-button toggle group, with two
 * included cards and an included empty state. The constructor maps thirteen slots, where the
 * includes create child bindings, and passes them to FilterScreenBinding. It then registers each
 * child as contained, so the child's rebind requests go through this binding. pendingFlags keeps
 * bits 1, 2 and 4 for the three children and 8 for a full rebind, and each of invalidateAll,
 * executeBindings and hasPendingBindings also reaches into the children.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public class DashboardBinding extends FilterScreenBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdIndex;
    public long pendingFlags;
    public final ConstraintLayout rootLayout;

    static {
        // Thirteen matches the slot count given to mapBindings. setIncludes takes the slot of the
        // parent view, the include layout names, the slots for the child bindings and their layout
        // ids.
        includedLayouts = new ViewDataBinding.IncludedLayouts(13);
        // The root in slot 0 holds the empty-state include, whose binding lands in slot 4.
        includedLayouts.setIncludes(0, new String[]{"content_empty_state"}, new int[]{4}, new int[]{R.layout.content_empty_state});
        // The container in slot 1 holds the same card layout twice, giving separate bindings in
        // slots 2 and 3.
        includedLayouts.setIncludes(1, new String[]{"card_dashboard_performance_widget", "card_dashboard_performance_widget"}, new int[]{2, 3}, new int[]{R.layout.card_dashboard_performance_widget, R.layout.card_dashboard_performance_widget});
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.toolbar, 5);
        viewIdIndex.put(R.id.buttonGroup, 6);
        viewIdIndex.put(R.id.bAll, 7);
        viewIdIndex.put(R.id.bVisited, 8);
        viewIdIndex.put(R.id.bNotVisited, 9);
        viewIdIndex.put(R.id.listView, 10);
        viewIdIndex.put(R.id.recycler, 11);
        viewIdIndex.put(R.id.progress, 12);
    }

    public DashboardBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 13, includedLayouts, viewIdIndex));
    }

    // The views are mapped once and then handed to the superclass.
    private DashboardBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        // Local field count 3 matches the three observed children: local ids 0, 1 and 2 in
        // onFieldChange are the top card, bottom card and empty state. The buttons go in the
        // FilterScreenBinding order all, not visited, visited, from slots 7, 9 and 8.
        super(component, rootView, 3, (MaterialButton) bindings[7], (MaterialButton) bindings[9], (MaterialButton) bindings[8],
                (MaterialButtonToggleGroup) bindings[6], (ItemCardBinding) bindings[2], (ItemCardBinding) bindings[3],
                (LinearLayout) bindings[1], (EmptyStateBinding) bindings[4], (ExpandableListView) bindings[10],
                (ProgressBar) bindings[12], (RecyclerView) bindings[11], (Toolbar) bindings[5]);

        this.pendingFlags = -1;
        if (this.sectionTop != null) {
            this.setContainedBinding(sectionTop);
        }
        if (this.sectionBottom != null) {
            this.setContainedBinding(sectionBottom);
        }
        // listLayout is the slot 1 container, found by its tag, so that tag is cleared like the
        // root's.
        this.listLayout.setTag(null);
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
        // executeBindingsOn lets each child run its own pending bindings as part of this pass.
        executeBindingsOn(sectionTop);
        executeBindingsOn(sectionBottom);
        executeBindingsOn(emptyState);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flush = false;
        synchronized (this) {
            if (pendingFlags != 0L) {
                flush = true;
            }
        }
        // The binding is pending if it has any flag set or if any child reports pending work; the
        // check stops at the first true.
        return flush || sectionTop.hasPendingBindings() || sectionBottom.hasPendingBindings() || emptyState.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the bit above the three child bits and marks a full rebind of this layout.
            pendingFlags = 8L;
        }
        sectionTop.invalidateAll();
        sectionBottom.invalidateAll();
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the whole child changed. It sets that child's bit and returns true so a
        // rebind follows, while any other field id is ignored.
        switch (localFieldId) {

            case 0: {
                ItemCardBinding topObj = (ItemCardBinding)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        pendingFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                ItemCardBinding bottomObj = (ItemCardBinding)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        pendingFlags |= 2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                EmptyStateBinding emptyObj = (EmptyStateBinding)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        pendingFlags |= 4L;
                    }
                    return true;
                }
                return false;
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
