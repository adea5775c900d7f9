/*
 * Orders values by a string key using Kotlin's compareValues, which puts null before any non-null
 * value. Kind 0 compares Pairs by their second element, and kind 1 compares DashboardSummary
 * objects by name.
 */
package unnamed;

import app.timekeeping.model.DashboardSummary;

import java.util.Comparator;

public final class NameKeyComparator<T> implements Comparator<T> {
    public final int kind;

    public NameKeyComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i == 0) {
            T t3 = t;
            T t4 = t2;
            // The comparison is case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
            return kotlin.comparisons.ComparisonsKt.compareValues((String) ((kotlin.Pair) t3).getSecond(), (String) ((kotlin.Pair) t4).getSecond());
        } else if (i == 1) {
            DashboardSummary dashboardSummary = (DashboardSummary) t;
            DashboardSummary dashboardSummary2 = (DashboardSummary) t2;
            return kotlin.comparisons.ComparisonsKt.compareValues(dashboardSummary.getName(), dashboardSummary2.getName());
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
