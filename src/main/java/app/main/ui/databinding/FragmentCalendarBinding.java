package app.main.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.peldato.pplus2.R;

/**
 * Plain view holder for fragment_calendar (the itinerary calendar: month grid on top, the selected
 * date's itineraries in a bottom sheet), built without data binding; every field is a required
 * non-null view. calendar holds the month header and grid.
 */
public final class FragmentCalendarBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final CalendarViews calendar;
    @NonNull
    public final LinearLayout bottomSheet;
    @NonNull
    public final ImageView bottomSheetIcon;
    @NonNull
    public final RecyclerView recyclerEvents;
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final FloatingActionButton fabAdd;

    /**
     * The month header (previous, month, year, next) and the grid of days.
     */
    public static final class CalendarViews {
        @NonNull
        public final LinearLayout llCalendarRoot;
        @NonNull
        public final ImageView ivCalendarPrevious;
        @NonNull
        public final ImageView ivCalendarNext;
        @NonNull
        public final TextView tvCalendarMonth;
        @NonNull
        public final TextView tvCalendarYear;
        @NonNull
        public final RecyclerView recyclerCalendarView;

        public CalendarViews(@NonNull LinearLayout llCalendarRoot, @NonNull ImageView ivCalendarPrevious, @NonNull ImageView ivCalendarNext,
                @NonNull TextView tvCalendarMonth, @NonNull TextView tvCalendarYear, @NonNull RecyclerView recyclerCalendarView) {
            this.llCalendarRoot = llCalendarRoot;
            this.ivCalendarPrevious = ivCalendarPrevious;
            this.ivCalendarNext = ivCalendarNext;
            this.tvCalendarMonth = tvCalendarMonth;
            this.tvCalendarYear = tvCalendarYear;
            this.recyclerCalendarView = recyclerCalendarView;
        }
    }

    public FragmentCalendarBinding(@NonNull CoordinatorLayout root, @NonNull CalendarViews calendar, @NonNull LinearLayout bottomSheet,
            @NonNull ImageView bottomSheetIcon, @NonNull RecyclerView recyclerEvents, @NonNull LinearLayout emptyState,
            @NonNull FloatingActionButton fabAdd) {
        this.root = root;
        this.calendar = calendar;
        this.bottomSheet = bottomSheet;
        this.bottomSheetIcon = bottomSheetIcon;
        this.recyclerEvents = recyclerEvents;
        this.emptyState = emptyState;
        this.fabAdd = fabAdd;
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.llCalendarRoot;
            LinearLayout llCalendarRoot = root.findViewById(id);
            if (llCalendarRoot == null) {
                break missingId;
            }

            id = R.id.ivCalendarPrevious;
            ImageView ivCalendarPrevious = root.findViewById(id);
            if (ivCalendarPrevious == null) {
                break missingId;
            }

            id = R.id.ivCalendarNext;
            ImageView ivCalendarNext = root.findViewById(id);
            if (ivCalendarNext == null) {
                break missingId;
            }

            id = R.id.tvCalendarMonth;
            TextView tvCalendarMonth = root.findViewById(id);
            if (tvCalendarMonth == null) {
                break missingId;
            }

            id = R.id.tvCalendarYear;
            TextView tvCalendarYear = root.findViewById(id);
            if (tvCalendarYear == null) {
                break missingId;
            }

            id = R.id.recyclerCalendarView;
            RecyclerView recyclerCalendarView = root.findViewById(id);
            if (recyclerCalendarView == null) {
                break missingId;
            }

            id = R.id.llCalendarViewBottomSheet;
            LinearLayout bottomSheet = root.findViewById(id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.ivCalendarBottomSheetNav;
            ImageView bottomSheetIcon = root.findViewById(id);
            if (bottomSheetIcon == null) {
                break missingId;
            }

            id = R.id.recyclerCalendarEvents;
            RecyclerView recyclerEvents = root.findViewById(id);
            if (recyclerEvents == null) {
                break missingId;
            }

            id = R.id.constraintEmptyState;
            LinearLayout emptyState = root.findViewById(id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.fabAction;
            FloatingActionButton fabAdd = root.findViewById(id);
            if (fabAdd == null) {
                break missingId;
            }

            CalendarViews calendar = new CalendarViews(llCalendarRoot, ivCalendarPrevious, ivCalendarNext, tvCalendarMonth,
                    tvCalendarYear, recyclerCalendarView);
            return new FragmentCalendarBinding((CoordinatorLayout) root, calendar, bottomSheet, bottomSheetIcon, recyclerEvents,
                    emptyState, fabAdd);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
