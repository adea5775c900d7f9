/*
 * Wraps one row of a store visit list. inflate builds item_store_visit, looks up the icon and the
 * store name by id, and returns a binding with the ConstraintLayout root. If a view is absent, it
 * throws, naming the first absent view.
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

public final class StoreVisitItemBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView store;

    public StoreVisitItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
            @NonNull TextView storeName) {
        this.root = root;
        this.icon = icon;
        this.store = storeName;
    }

    @NonNull
    public static StoreVisitItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters without attaching. A null parent with
        // attachToParent true makes the addView call throw NullPointerException.
        View root = inflater.inflate(R.layout.item_store_visit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        // The icon is checked before the store text, so when both are absent the message names
        // ivIcon.
        missingId: {
            id = R.id.ivIcon;
            ImageView icon = root.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvStore;
            TextView store = root.findViewById(id);
            if (store == null) {
                break missingId;
            }

            // This fails with ClassCastException if the layout's root is not a ConstraintLayout.
            return new StoreVisitItemBinding((ConstraintLayout) root, icon, store);
        }
        String missingId = root.getResources().getResourceName(id);
        // If the row was added to parent before this throws, it stays attached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
