/*
 * Abstract data binding base for a list screen. It keeps the included empty-state binding, the
 * recycler view and the toolbar as final fields set once in the constructor. Subclasses look the
 * views up and forward the binding component, root and local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ListBaseBinding extends ViewDataBinding {
  
    public final EmptyStateBinding emptyState;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
  
  public ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , EmptyStateBinding emptyState
    , FloatingActionButton fab
    , RecyclerView recycler
    , Toolbar toolbar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    
            this.emptyState = emptyState;
            this.recyclerView = recycler;
            this.toolbar = toolbar;
        }
}
