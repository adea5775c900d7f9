/*
 * Wraps one child row of a store visit list. inflate builds the item_store_visit_child layout,
 * looks up the icon, agenda and store views by id, and returns a binding holding them with the
 * ConstraintLayout root. If any view is absent, it throws instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.peldato.pplus2.R;

public final class StoreVisitChildItemBinding {
    @NonNull
    public final TextView agenda;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView store;

    public StoreVisitChildItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
            @NonNull TextView agenda, @NonNull TextView store) {
        this.root = root;
        this.icon = icon;
        this.agenda = agenda;
        this.store = store;
    }

    @NonNull
    public static StoreVisitChildItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater take layout parameters from it without
        // attaching, so attaching is then done by hand. A null parent with attachToParent true
        // throws NullPointerException on addView.
        View root = inflater.inflate(R.layout.item_store_visit_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        // The checks run in the order icon, agenda, store, and stop at the first failure.
        missingId: {
            id = R.id.ivIcon;
            ImageView icon = root.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvAgenda;
            TextView agenda = root.findViewById(id);
            if (agenda == null) {
                break missingId;
            }

            id = R.id.tvStore;
            TextView store = root.findViewById(id);
            if (store == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root fails with
            // ClassCastException.
            return new StoreVisitChildItemBinding((ConstraintLayout) root, icon, agenda, store);
        }
        String missingId = root.getResources().getResourceName(id);
        // If attachToParent was true, the row is already in parent when this throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
