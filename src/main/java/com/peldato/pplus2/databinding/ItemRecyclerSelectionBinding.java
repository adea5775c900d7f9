package com.peldato.pplus2.databinding;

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
 * Plain view holder for item_recycler_selection (one selectable row: title, required mark and subtitle), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemRecyclerSelectionBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout layoutItem;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivRequired;
    @NonNull
    public final LinearLayout llSubtitle;
    @NonNull
    public final TextView tvSubtitle;

    public ItemRecyclerSelectionBinding(@NonNull LinearLayout root, @NonNull LinearLayout layoutItem, @NonNull TextView tvTitle, @NonNull ImageView ivRequired, @NonNull LinearLayout llSubtitle, @NonNull TextView tvSubtitle) {
        this.root = root;
        this.layoutItem = layoutItem;
        this.tvTitle = tvTitle;
        this.ivRequired = ivRequired;
        this.llSubtitle = llSubtitle;
        this.tvSubtitle = tvSubtitle;
    }

    @NonNull
    public static ItemRecyclerSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recycler_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = root.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ivRequired;
            ImageView ivRequired = root.findViewById(id);
            if (ivRequired == null) {
                break missingId;
            }

            id = R.id.llSubtitle;
            LinearLayout llSubtitle = root.findViewById(id);
            if (llSubtitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = root.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            return new ItemRecyclerSelectionBinding((LinearLayout) root, (LinearLayout) root, tvTitle, ivRequired, llSubtitle, tvSubtitle);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
