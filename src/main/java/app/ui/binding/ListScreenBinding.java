/*
 * Abstract base for a list screen with a summary card, a toggle group of filter buttons, an
 * included empty state, a recycler and a toolbar. It declares one variable, summary, a
 * DashboardPercentageItem. StoreListBinding implements the abstract setter by storing the item and
 * scheduling a rebind that fills the toolbar title and the two text views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListScreenBinding extends ViewDataBinding {
    public ListScreenBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton bAll
        , com.google.android.material.button.MaterialButton bNotVisited
        , com.google.android.material.button.MaterialButton bVisited
        , com.google.android.material.button.MaterialButtonToggleGroup buttonGroup
        , com.google.android.material.card.MaterialCardView cardSummary
        , app.ui.binding.EmptyStateBinding emptyState
        , androidx.recyclerview.widget.RecyclerView recycler
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonGroup = buttonGroup;
        this.emptyState = emptyState;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * The item the views were last bound from; it may be null, and StoreListBinding then writes
     * null texts and hides titleView.
     */
    @androidx.annotation.Nullable
    public app.dashboard.model.DashboardPercentageItem summary;
    // views
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup buttonGroup;
    @androidx.annotation.NonNull
    public final app.ui.binding.EmptyStateBinding emptyState;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleView;
    /**
     * In StoreListBinding this setter also marks the summary bit dirty; assigning the field
     * directly would not schedule a rebind.
     */
    public abstract void setSummary(@androidx.annotation.Nullable app.dashboard.model.DashboardPercentageItem summary);
}
