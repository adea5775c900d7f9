package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

/**
 * Plain view holder for item_date_status (one dated transaction row with its status), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemDateStatusBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout llItemParent;
    @NonNull
    public final ImageView ivItemStatus;
    @NonNull
    public final TextView tvDateLabel;
    @NonNull
    public final TextView tvItemLabel;
    @NonNull
    public final View vStatus;

    public ItemDateStatusBinding(@NonNull LinearLayout root, @NonNull ImageView ivItemStatus, @NonNull TextView tvDateLabel, @NonNull TextView tvItemLabel, @NonNull View vStatus) {
        this.root = root;
        this.llItemParent = root;
        this.ivItemStatus = ivItemStatus;
        this.tvDateLabel = tvDateLabel;
        this.tvItemLabel = tvItemLabel;
        this.vStatus = vStatus;
    }

    @NonNull
    public static ItemDateStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_date_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.ivItemStatus;
            ImageView ivItemStatus = root.findViewById(id);
            if (ivItemStatus == null) {
                break missingId;
            }

            id = R.id.tvDateLabel;
            TextView tvDateLabel = root.findViewById(id);
            if (tvDateLabel == null) {
                break missingId;
            }

            id = R.id.tvItemLabel;
            TextView tvItemLabel = root.findViewById(id);
            if (tvItemLabel == null) {
                break missingId;
            }

            id = R.id.vStatus;
            View vStatus = root.findViewById(id);
            if (vStatus == null) {
                break missingId;
            }

            return new ItemDateStatusBinding((LinearLayout) root, ivItemStatus, tvDateLabel, tvItemLabel, vStatus);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
