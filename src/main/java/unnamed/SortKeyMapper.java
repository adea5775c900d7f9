/*
 * Two shared key functions for sorting ActivityEntity values. NEGATED_KEY returns the negated
 * timestamp, so an ascending sort puts the newest first. PLAIN_KEY returns the position for plain
 * ascending order.
 */
package unnamed;

import app.timekeeping.model.ActivityEntity;

public final class SortKeyMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SortKeyMapper NEGATED_KEY = new SortKeyMapper(0);
    public static final SortKeyMapper PLAIN_KEY = new SortKeyMapper(1);
    public final int kind;

    @Override // a0.v.b.l
    public final Object invoke(Object activityEntity) {
        int i = this.kind;
        if (i == 0) {
            ActivityEntity activityEntity2 = (ActivityEntity) activityEntity;
            // A null entity throws here instead of yielding a key.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityEntity2, "it");
            // Example: timestamps 100 and 200 give keys -100 and -200, so the entity at 200 sorts
            // first.
            return -activityEntity2.getTimestamp();
        } else if (i == 1) {
            ActivityEntity activityEntity3 = (ActivityEntity) activityEntity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityEntity3, "it");
            return activityEntity3.getPosition();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }

    public SortKeyMapper(int i) {
        super(1);
        this.kind = i;
    }
}
