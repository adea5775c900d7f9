/*
 * Holds the finalize screen's floating action button, its expandable list and the binding of its
 * included empty-state layout, so callers reach them as fields rather than by looking them up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FinalizeBaseBinding extends ViewDataBinding {

    public static final int DEFAULT = 0;

    public FinalizeBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final FloatingActionButton fabFinalize
            , final ExpandableListView listView
            , final EmptyStateBinding emptyState
    ) {
        // The local field count tells ViewDataBinding how many observable fields to track.
        // FinalizeBinding passes 1, for the included empty-state binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.fabFinalize = fabFinalize;
        this.listView = listView;
        this.emptyState = emptyState;
    }

    public final FloatingActionButton fabFinalize;

    public final ExpandableListView listView;

    public final EmptyStateBinding emptyState;

}
