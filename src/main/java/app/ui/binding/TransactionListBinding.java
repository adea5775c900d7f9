/*
 * Holds a root ConstraintLayout with a RecyclerView and an empty-state TextView as final fields
 * set once by the constructor; it does not extend ViewDataBinding.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class TransactionListBinding {

    public final ConstraintLayout root;

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    public TransactionListBinding(ConstraintLayout root,
            RecyclerView recyclerView,
            TextView emptyText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
