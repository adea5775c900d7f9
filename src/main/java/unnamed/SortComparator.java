/*
 * Orders values by kind: 0 compares them as Strings and 1 compares DashboardAlert items by
 * getName. Both go through compareValues, which places null before any non-null value.
 */
package unnamed;

import app.timekeeping.model.DashboardAlert;

import java.util.Comparator;

public final class SortComparator<T> implements Comparator<T> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i == 0) {
            return kotlin.comparisons.ComparisonsKt.compareValues((String) t, (String) t2);
        }
        if (i == 1) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((DashboardAlert) t).getName(), ((DashboardAlert) t2).getName());
        }
        // Any other kind ends in throw null.
        throw null;
    }
}
