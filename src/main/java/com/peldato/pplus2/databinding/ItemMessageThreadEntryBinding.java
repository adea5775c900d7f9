package com.peldato.pplus2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

/**
 * Plain view holder for item_message_thread_entry (one message thread row: name, date, last message; llMessageCount is highlighted while the thread has new messages), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemMessageThreadEntryBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout llMessageCount;
    @NonNull
    public final TextView tvThreadName;
    @NonNull
    public final TextView tvThreadDate;
    @NonNull
    public final TextView tvLastMessage;

    public ItemMessageThreadEntryBinding(@NonNull LinearLayout root, @NonNull LinearLayout llMessageCount, @NonNull TextView tvThreadName, @NonNull TextView tvThreadDate, @NonNull TextView tvLastMessage) {
        this.root = root;
        this.llMessageCount = llMessageCount;
        this.tvThreadName = tvThreadName;
        this.tvThreadDate = tvThreadDate;
        this.tvLastMessage = tvLastMessage;
    }

    @NonNull
    public static ItemMessageThreadEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_message_thread_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.llMessageCount;
            LinearLayout llMessageCount = root.findViewById(id);
            if (llMessageCount == null) {
                break missingId;
            }

            id = R.id.tvThreadName;
            TextView tvThreadName = root.findViewById(id);
            if (tvThreadName == null) {
                break missingId;
            }

            id = R.id.tvThreadDate;
            TextView tvThreadDate = root.findViewById(id);
            if (tvThreadDate == null) {
                break missingId;
            }

            id = R.id.tvLastMessage;
            TextView tvLastMessage = root.findViewById(id);
            if (tvLastMessage == null) {
                break missingId;
            }

            return new ItemMessageThreadEntryBinding((LinearLayout) root, llMessageCount, tvThreadName, tvThreadDate, tvLastMessage);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
