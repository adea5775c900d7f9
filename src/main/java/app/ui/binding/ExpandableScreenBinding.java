/*
 * Abstract base holding the three views of an expandable-list screen: an included empty-state
 * binding, an ExpandableListView and a toolbar. It adds no binding logic, leaving dirty tracking
 * and rebinding to a subclass such as ExpandableListBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ExpandableScreenBinding extends ViewDataBinding {
    /**
     * The references are kept exactly as passed; ExpandableListBinding supplies them cast from its
     * mapped slots.
     */
    public ExpandableScreenBinding(Object bindingComponent, View root, int localFieldCount
        , app.ui.binding.EmptyStateBinding emptyState
        , android.widget.ExpandableListView listView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyState = emptyState;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    // views
    @androidx.annotation.NonNull
    public final app.ui.binding.EmptyStateBinding emptyState;
    @androidx.annotation.NonNull
    public final android.widget.ExpandableListView listView;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
}
