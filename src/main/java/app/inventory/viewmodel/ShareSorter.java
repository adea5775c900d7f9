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
                // Each item is inserted after the last item whose sort order is not higher.
                // sortOrders 3, 2, 1 give 1, 2, 3.
                if (sorted.size() == 0) {
                    sorted.add(headerSource);
                } else if (sorted.get(sorted.size() - 1).order > headerSource.order) {
                    // place the item ahead of every item that has a higher sort order
                    int index = sorted.size() - 1;
                    while (index > 0 && sorted.get(index - 1).order > headerSource.order) {
                        index--;
                    }
                    sorted.add(index, headerSource);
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
