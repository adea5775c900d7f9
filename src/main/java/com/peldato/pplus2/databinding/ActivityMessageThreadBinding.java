package com.peldato.pplus2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.peldato.pplus2.R;

/**
 * Plain view holder for activity_message_thread (one message thread: its messages, newest at the bottom, and the input row), built without data binding; every field is a required
 * non-null view.
 */
public final class ActivityMessageThreadBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvRecipients;
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final ImageView icon;

    public ActivityMessageThreadBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar, @NonNull TextView tvRecipients, @NonNull RecyclerView firstList, @NonNull EditText etMessage, @NonNull ImageView icon) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvRecipients = tvRecipients;
        this.firstList = firstList;
        this.etMessage = etMessage;
        this.icon = icon;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMessageThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessageThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_message_thread, parent, false);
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

            id = R.id.tvRecipients;
            TextView tvRecipients = root.findViewById(id);
            if (tvRecipients == null) {
                break missingId;
            }

            id = R.id.firstList;
            RecyclerView firstList = root.findViewById(id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.etMessage;
            EditText etMessage = root.findViewById(id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = root.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            return new ActivityMessageThreadBinding((LinearLayout) root, toolbar, tvRecipients, firstList, etMessage, icon);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
