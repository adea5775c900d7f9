/*
 * Abstract data binding base for the share of shelf list. It holds the included empty-state
 * binding, a floating action button and the recycler view as final fields, assigned once in the
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ShelfListBaseBinding extends ViewDataBinding {
  
    public static final int layoutId = 0;
    public final EmptyStateBinding emptyState;
    public final FloatingActionButton mFab;
    public final RecyclerView recyclerShareOfShelfTransactions;
    /** mFab under the name the share of shelf screen reads. */
    public final FloatingActionButton addButton;
  
  public ShelfListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , EmptyStateBinding emptyState
    , FloatingActionButton mFab
    , RecyclerView recyclerShareOfShelfTransactions
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    
            this.emptyState = emptyState;
            this.mFab = mFab;
            // addButton and mFab hold the same object, so a listener set through either one
            // applies to both.
            this.addButton = mFab;
            this.recyclerShareOfShelfTransactions = recyclerShareOfShelfTransactions;
        }
}
