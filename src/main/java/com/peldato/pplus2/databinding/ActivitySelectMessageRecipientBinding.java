package com.peldato.pplus2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.peldato.pplus2.R;

/**
 * Plain view holder for activity_select_message_recipient (the recipient picker: picked recipients as chips above the ones that can still be picked), built without data binding; every field is a required
 * non-null view.
 */
public final class ActivitySelectMessageRecipientBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView rvSelected;
    @NonNull
    public final RecyclerView rvRecipients;
    @NonNull
    public final Button bNext;

    public ActivitySelectMessageRecipientBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar, @NonNull RecyclerView rvSelected, @NonNull RecyclerView rvRecipients, @NonNull Button bNext) {
        this.root = root;
        this.toolbar = toolbar;
        this.rvSelected = rvSelected;
        this.rvRecipients = rvRecipients;
        this.bNext = bNext;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySelectMessageRecipientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectMessageRecipientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_select_message_recipient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = root.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.rvSelected;
            RecyclerView rvSelected = root.findViewById(id);
            if (rvSelected == null) {
                break missingId;
            }

            id = R.id.rvRecipients;
            RecyclerView rvRecipients = root.findViewById(id);
            if (rvRecipients == null) {
                break missingId;
            }

            id = R.id.bNext;
            Button bNext = root.findViewById(id);
            if (bNext == null) {
                break missingId;
            }

            return new ActivitySelectMessageRecipientBinding((LinearLayout) root, toolbar, rvSelected, rvRecipients, bNext);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
