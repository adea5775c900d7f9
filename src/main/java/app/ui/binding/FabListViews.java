/*
 * Plain holder for a list screen's root coordinator layout, empty-state binding, floating action
 * button and recycler view. The constructor only stores them: container becomes rootLayout and
 * emptyView becomes emptyState.
 */
package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListViews {

    public final CoordinatorLayout rootLayout;
    public final EmptyStateBinding emptyState;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;

    public FabListViews(CoordinatorLayout container, EmptyStateBinding emptyView, FloatingActionButton fab, RecyclerView recyclerView) {
        this.rootLayout = container;
        this.emptyState = emptyView;
        this.fab = fab;
        this.recyclerView = recyclerView;
    }

}
