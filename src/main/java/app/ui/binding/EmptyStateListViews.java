/*
 * Plain holder that groups a list's container, its empty-state binding and its recycler view, so
 * callers pass the three as one value; it does no binding itself.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyStateListViews {

    public final LinearLayout llContainer;
    public final EmptyStateBinding emptyState;
    public final RecyclerView recyclerView;

    public EmptyStateListViews(LinearLayout container, EmptyStateBinding emptyView, RecyclerView recyclerView) {
        this.llContainer = container;
        this.emptyState = emptyView;
        this.recyclerView = recyclerView;
    }


}
