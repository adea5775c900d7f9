/*
 * Wraps a single-text row for an unsent inventory list. inflate builds item_unsent_inventory,
 * looks up its tvText view, and returns a binding with the LinearLayout root. When the text view
 * is absent, it throws NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

public final class UnsentInventoryItemBinding {
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout root;

    public UnsentInventoryItemBinding(@NonNull LinearLayout root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @NonNull
    public static UnsentInventoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. With attachToParent true, a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_unsent_inventory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the missing view
        int id;
        missingId: {
            id = R.id.tvText;
            TextView label = root.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new UnsentInventoryItemBinding((LinearLayout) root, label);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
