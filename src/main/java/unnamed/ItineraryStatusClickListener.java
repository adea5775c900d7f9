/*
 * Applies a status filter chosen in a dialog to the CalendarFragment's itinerary view model, then
 * refreshes the itinerary. Kind 0 takes selected as a Set of statuses and copies it to a list.
 * Kind 1 takes a List of SelectableItem and maps each item to its status. Either way the list
 * replaces the filter's statuses before refreshItinerary runs, so the refresh already sees the new
 * filter.
 */
package unnamed;

import android.content.DialogInterface;

import app.attendance.model.ItineraryFilter;
import app.timekeeping.model.SelectableItem;
import app.hilt.CalendarFragment;
import com.peldato.pplus2.itinerary.ItineraryViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ItineraryStatusClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object selected;
    public final Object target;

    public ItineraryStatusClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.selected = obj;
        this.target = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 == 0) {
            CalendarFragment calendarFragment = (CalendarFragment) this.target;
            ItineraryViewModel viewModel = calendarFragment.getViewModel();
            // toList builds a new list in the set's iteration order, so later changes to the set
            // do not reach the filter.
            List list = kotlin.collections.CollectionsKt.toList((Set) this.selected);
            Objects.requireNonNull(viewModel);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "statuses");
            ItineraryFilter filter = viewModel.filter;
            Objects.requireNonNull(filter);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
            filter.setStatuses(list);
            ((CalendarFragment) this.target).refreshItinerary();
        } else if (i2 == 1) {
            CalendarFragment calendarFragment2 = (CalendarFragment) this.target;
            ItineraryViewModel viewModel2 = calendarFragment2.getViewModel();
            Iterable iterable = (List) this.selected;
            // The list is pre-sized to the item count, or to 10 when the iterable is not a
            // Collection.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                // Example: items with statuses 2, 2 and 5 give [2, 2, 5]. Duplicates are kept and
                // the list's order is followed.
                arrayList.add(Integer.valueOf(((SelectableItem) it.next()).getStatus()));
            }
            Objects.requireNonNull(viewModel2);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "statuses");
            ItineraryFilter filter2 = viewModel2.filter;
            Objects.requireNonNull(filter2);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            filter2.setStatuses(arrayList);
            ((CalendarFragment) this.target).refreshItinerary();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
