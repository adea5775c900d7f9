package unnamed;

import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel;

import g0.v.g0_2;

public final class DashboardObserver<T> implements g0_2 {
    public final int kind;
    public final Object target;

    public DashboardObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // g0.v.g0_2
    public final void a(Object num) {
        int i = this.kind;
        // Both kinds ignore the emitted integer and only trigger a dashboard refresh.
        if (i == 0) {
            Integer num2 = (Integer) num;
            DashboardViewModel.refreshData((DashboardViewModel) this.target);
        } else if (i == 1) {
            Integer num3 = (Integer) num;
            DashboardViewModel.refreshData((DashboardViewModel) this.target);
        } else {
            throw null;
        }
    }
}
