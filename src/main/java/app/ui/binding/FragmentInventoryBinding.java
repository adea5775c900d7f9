package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peldato.pplus2.R;

/**
 * Views of fragment_inventory, under the names generated from its ids; the included
 * content_empty_state gets its own EmptyStateBinding.
 */
public final class FragmentInventoryBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final EmptyStateBinding emptyState;
    @NonNull
    public final FloatingActionButton fab;

    public FragmentInventoryBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recycler,
            @NonNull EmptyStateBinding emptyState, @NonNull FloatingActionButton fab) {
        this.root = root;
        this.recycler = recycler;
        this.emptyState = emptyState;
        this.fab = fab;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_inventory, parent, attachToParent);
        ConstraintLayout root = attachToParent ? (ConstraintLayout) parent.getChildAt(parent.getChildCount() - 1) : (ConstraintLayout) view;
        return new FragmentInventoryBinding(root, root.findViewById(R.id.recycler),
                new EmptyStateBindingImpl(null, root.findViewById(R.id.emptyState)), root.findViewById(R.id.fab));
    }
}
