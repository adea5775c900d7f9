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
 * Plain view holder for item_chip (one chosen recipient as a chip: name and a remove image), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemChipBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvChipText;
    @NonNull
    public final ImageView ivChipImage;

    public ItemChipBinding(@NonNull LinearLayout root, @NonNull TextView tvChipText, @NonNull ImageView ivChipImage) {
        this.root = root;
        this.tvChipText = tvChipText;
        this.ivChipImage = ivChipImage;
    }

    @NonNull
    public static ItemChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.tvChipText;
            TextView tvChipText = root.findViewById(id);
            if (tvChipText == null) {
                break missingId;
            }

            id = R.id.ivChipImage;
            ImageView ivChipImage = root.findViewById(id);
            if (ivChipImage == null) {
                break missingId;
            }

            return new ItemChipBinding((LinearLayout) root, tvChipText, ivChipImage);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
