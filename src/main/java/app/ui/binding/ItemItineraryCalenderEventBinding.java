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
 * Plain view holder for item_itinerary_calender_event (one itinerary event row under the calendar), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemItineraryCalenderEventBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView subSubtitle;

    public ItemItineraryCalenderEventBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView subSubtitle) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.subSubtitle = subSubtitle;
    }

    @NonNull
    public static ItemItineraryCalenderEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_itinerary_calender_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = root.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = root.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = root.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.subSubtitle;
            TextView subSubtitle = root.findViewById(id);
            if (subSubtitle == null) {
                break missingId;
            }

            return new ItemItineraryCalenderEventBinding((LinearLayout) root, icon, title, subtitle, subSubtitle);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
