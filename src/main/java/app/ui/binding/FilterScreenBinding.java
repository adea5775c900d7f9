/*
 * Abstract base for a filter screen that exposes its views as final fields: a toggle group of
 * material buttons, two included item-card bindings, a list area with an empty state, an
 * expandable list, a progress bar, a recycler and a toolbar. It declares no variables and no
 * binding logic, so a concrete subclass must map the views and handle dirty tracking.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FilterScreenBinding extends ViewDataBinding {
    /**
     * Passes the component, root and count of observed fields to ViewDataBinding, then stores the
     * view arguments it keeps, unchanged, in the same-named final fields.
     */
    public FilterScreenBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.button.MaterialButton bAll
        , com.google.android.material.button.MaterialButton bNotVisited
        , com.google.android.material.button.MaterialButton bVisited
        , com.google.android.material.button.MaterialButtonToggleGroup buttonGroup
        , app.ui.binding.ItemCardBinding sectionTop
        , app.ui.binding.ItemCardBinding sectionBottom
        , android.widget.LinearLayout listLayout
        , app.ui.binding.EmptyStateBinding emptyState
        , android.widget.ExpandableListView listView
        , android.widget.ProgressBar progressBar
        , androidx.recyclerview.widget.RecyclerView recycler
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonGroup = buttonGroup;
        // sectionTop and sectionBottom are both nested ItemCardBinding objects, so their inner
        // views are reached through those bindings rather than directly from this class.
        this.sectionTop = sectionTop;
        this.sectionBottom = sectionBottom;
        this.listLayout = listLayout;
        // emptyState is likewise a binding object, not a View, so its own views hang off it.
        this.emptyState = emptyState;
        this.listView = listView;
        this.progressBar = progressBar;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    // views
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup buttonGroup;
    @androidx.annotation.NonNull
    public final app.ui.binding.ItemCardBinding sectionTop;
    @androidx.annotation.NonNull
    public final app.ui.binding.ItemCardBinding sectionBottom;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout listLayout;
    @androidx.annotation.NonNull
    public final app.ui.binding.EmptyStateBinding emptyState;
    @androidx.annotation.NonNull
    public final android.widget.ExpandableListView listView;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
}
