/*
 * Orders values with Kotlin's compareValues, which puts null first. Kind 0 compares Pairs by their
 * String second element, and kind 1 compares AttendanceEntry objects by label.
 */
package unnamed;

import app.timekeeping.model.AttendanceEntry;

import java.util.Comparator;

public final class ValueKeyComparator<T> implements Comparator<T> {
    public final int kind;

    public ValueKeyComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i == 0) {
            T t3 = t;
            T t4 = t2;
            // Example: pairs (1, "b") and (2, "a") give a positive result, so (2, "a") sorts
            // first. The first elements are ignored.
            return kotlin.comparisons.ComparisonsKt.compareValues((String) ((kotlin.Pair) t3).getSecond(), (String) ((kotlin.Pair) t4).getSecond());
        } else if (i == 1) {
            AttendanceEntry attendanceEntry = (AttendanceEntry) t;
            AttendanceEntry attendanceEntry2 = (AttendanceEntry) t2;
            return kotlin.comparisons.ComparisonsKt.compareValues(attendanceEntry.getLabel(), attendanceEntry2.getLabel());
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
