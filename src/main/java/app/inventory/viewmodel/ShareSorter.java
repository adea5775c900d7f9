package app.inventory.viewmodel;

import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders each group's items in place and returns the same list.
 */
public final class ShareSorter implements androidx.arch.core.util.Function {
    public static final ShareSorter INSTANCE = new ShareSorter();

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        for (PeriodGroup periodGroup : (List<PeriodGroup>) list) {
            List<HeaderSource> headers = periodGroup.items;
            ArrayList<HeaderSource> sorted = new ArrayList<>();
            for (HeaderSource headerSource : headers) {
                // This is a single pass that only ever swaps an item with the current last one.
                // sortOrders 3, 2, 1 give 2, 1, 3.
                if (sorted.size() == 0) {
                    sorted.add(headerSource);
                } else if (sorted.get(sorted.size() - 1).order > headerSource.order) {
                    // place the item ahead of the last one when it has the lower sort order
                    HeaderSource previous = sorted.get(sorted.size() - 1);
                    sorted.remove(sorted.get(sorted.size() - 1));
                    sorted.add(headerSource);
                    sorted.add(previous);
                } else {
                    // Equal sortOrder values keep their arrival order.
                    sorted.add(headerSource);
                }
            }
            periodGroup.items = sorted;
        }
        return list;
    }
}
