package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

/**
 * Plain view holder for item_message_entry (one message of a thread: sender, body, date and the sent marker inside a bubble), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemMessageEntryBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout llMessageEntry;
    @NonNull
    public final LinearLayout llMessageBubble;
    @NonNull
    public final TextView tvMessageSender;
    @NonNull
    public final TextView tvMessageBody;
    @NonNull
    public final TextView tvMessageDate;
    @NonNull
    public final TextView tvSentMarker;

    public ItemMessageEntryBinding(@NonNull LinearLayout root, @NonNull LinearLayout llMessageEntry, @NonNull LinearLayout llMessageBubble, @NonNull TextView tvMessageSender, @NonNull TextView tvMessageBody, @NonNull TextView tvMessageDate, @NonNull TextView tvSentMarker) {
        this.root = root;
        this.llMessageEntry = llMessageEntry;
        this.llMessageBubble = llMessageBubble;
        this.tvMessageSender = tvMessageSender;
        this.tvMessageBody = tvMessageBody;
        this.tvMessageDate = tvMessageDate;
        this.tvSentMarker = tvSentMarker;
    }

    @NonNull
    public static ItemMessageEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_message_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.llMessageBubble;
            LinearLayout llMessageBubble = root.findViewById(id);
            if (llMessageBubble == null) {
                break missingId;
            }

            id = R.id.tvMessageSender;
            TextView tvMessageSender = root.findViewById(id);
            if (tvMessageSender == null) {
                break missingId;
            }

            id = R.id.tvMessageBody;
            TextView tvMessageBody = root.findViewById(id);
            if (tvMessageBody == null) {
                break missingId;
            }

            id = R.id.tvMessageDate;
            TextView tvMessageDate = root.findViewById(id);
            if (tvMessageDate == null) {
                break missingId;
            }

            id = R.id.tvSentMarker;
            TextView tvSentMarker = root.findViewById(id);
            if (tvSentMarker == null) {
                break missingId;
            }

            return new ItemMessageEntryBinding((LinearLayout) root, (LinearLayout) root, llMessageBubble, tvMessageSender, tvMessageBody, tvMessageDate, tvSentMarker);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
