/*
 * Holds the views of an item search screen, each stored once in a final field by the constructor.
 * These are a back button, a search field, brand and category filter rows with their labels, the
 * result list, an empty-state row and a floating action button.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ItemSearchBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final LinearLayout brandFilter;
    @NonNull
    public final TextView brandFilterLabel;
    @NonNull
    public final LinearLayout categoryFilter;
    @NonNull
    public final TextView categoryFilterLabel;
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final LinearLayout filters;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final SearchView searchView;
    /**
     * The parameter order differs from the field order. The four LinearLayouts come before the
     * list and search view, and both labels come last, so a subclass must follow this parameter
     * list rather than the fields.
     */
    public ItemSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , AppCompatImageButton backButton
        , FloatingActionButton fab
        , LinearLayout brandFilter
        , LinearLayout categoryFilter
        , LinearLayout emptyState
        , LinearLayout filters
        , RecyclerView itemList
        , SearchView searchView
        , TextView brandFilterLabel
        , TextView categoryFilterLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.fab = fab;
        this.brandFilter = brandFilter;
        this.categoryFilter = categoryFilter;
        this.emptyState = emptyState;
        this.filters = filters;
        this.itemList = itemList;
        this.searchView = searchView;
        this.brandFilterLabel = brandFilterLabel;
        this.categoryFilterLabel = categoryFilterLabel;
    }
}
