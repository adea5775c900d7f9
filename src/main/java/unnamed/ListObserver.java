/*
 * Copies each list it observes into one of two summary results on a DashboardViewModel2, selected
 * by kind: 0 sets getSummaryResult1 and 1 sets getSummaryResult2.
 */
package unnamed;

import app.inventory.list.DashboardViewModel2;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver<T> implements Observer {
    public final int kind;
    public final Object owner;

    public ListObserver(int kind, Object obj) {
        this.kind = kind;
        this.owner = obj;
    }

    /**
     * Takes the owner first and the kind second, the reverse of the main constructor's order, then
     * delegates to it.
     */
    public ListObserver(DashboardViewModel2 owner, int kind) {
        this(kind, owner);
    }

    @Override // g0.v.g0_2
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i == 0) {
            List list = (List) obj;
            // A null emission throws here, so neither summary result is ever set to null by this
            // observer.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
            ((DashboardViewModel2) this.owner).getSummaryResult1().setValue(list);
        } else if (i == 1) {
            List list2 = (List) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list2, "list");
            ((DashboardViewModel2) this.owner).getSummaryResult2().setValue(list2);
        } else {
            throw null;
        }
    }
}
