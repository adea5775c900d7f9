/*
 * Declares the base binding for a transaction list screen: a coordinator, a container, an included
 * empty-state binding, a floating action button and a RecyclerView, all stored once by the
 * constructor. recyclerviewTransactionList and llEmptyState are extra names for the list and the
 * empty-state binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class TransactionListBinding2 extends ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EmptyStateBinding emptyState;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RecyclerView transactionList;
    /** transactionList and emptyState under their layout ids, as the OSA list reads them. */
    @NonNull
    public final RecyclerView recyclerviewTransactionList;
    @NonNull
    public final EmptyStateBinding llEmptyState;
    public TransactionListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinator
        , LinearLayout container
        , EmptyStateBinding emptyState
        , FloatingActionButton fab
        , RecyclerView transactionList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.container = container;
        this.emptyState = emptyState;
        this.fab = fab;
        this.transactionList = transactionList;
        // Both aliases hold the same objects as transactionList and emptyState, so work done
        // through either name acts on the same view or binding.
        this.recyclerviewTransactionList = transactionList;
        this.llEmptyState = emptyState;
    }
}
