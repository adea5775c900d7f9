package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

/**
 * Plain view holder for item_calendar_date_v2 (one day cell of the itinerary calendar), built without data binding; every field is a
 * required non-null view.
 */
public final class ItemCalendarDateV2Binding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView dayOfMonth;
    @NonNull
    public final View indicator;

    public ItemCalendarDateV2Binding(@NonNull LinearLayout root, @NonNull TextView dayOfMonth, @NonNull View indicator) {
        this.root = root;
        this.dayOfMonth = dayOfMonth;
        this.indicator = indicator;
    }

    @NonNull
    public static ItemCalendarDateV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_calendar_date_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.dayOfMonth;
            TextView dayOfMonth = root.findViewById(id);
            if (dayOfMonth == null) {
                break missingId;
            }

            id = R.id.indicator;
            View indicator = root.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            return new ItemCalendarDateV2Binding((LinearLayout) root, dayOfMonth, indicator);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
