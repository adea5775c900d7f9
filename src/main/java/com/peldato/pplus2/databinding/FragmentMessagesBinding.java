package com.peldato.pplus2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.peldato.pplus2.R;

/**
 * Plain view holder for fragment_messages (the message threads, newest first), built without data binding; every field is a required
 * non-null view.
 */
public final class FragmentMessagesBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final RecyclerView rvThreads;
    @NonNull
    public final TextView tvEmpty;

    public FragmentMessagesBinding(@NonNull FrameLayout root, @NonNull RecyclerView rvThreads, @NonNull TextView tvEmpty) {
        this.root = root;
        this.rvThreads = rvThreads;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.rvThreads;
            RecyclerView rvThreads = root.findViewById(id);
            if (rvThreads == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = root.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            return new FragmentMessagesBinding((FrameLayout) root, rvThreads, tvEmpty);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
