/*
 * Observes LiveData and, for kind 0 or kind 1 alike, asks the target DashboardViewModel to refresh
 * its data. The emitted value is cast to Integer but its number is never read.
 */
package unnamed;

import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel;

import androidx.lifecycle.Observer;

public final class DashboardObserver<T> implements Observer<Object> {
    public final int kind;
    public final Object target;

    public DashboardObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object num) {
        int i = this.kind;
        if (i == 0) {
            // The cast still checks the value: a non-Integer value throws ClassCastException
            // before the refresh runs, while null passes.
            Integer num2 = (Integer) num;
            ((DashboardViewModel) this.target).refreshData();
        } else if (i == 1) {
            Integer num3 = (Integer) num;
            ((DashboardViewModel) this.target).refreshData();
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
