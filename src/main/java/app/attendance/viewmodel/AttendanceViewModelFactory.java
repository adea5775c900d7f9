package app.attendance.viewmodel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.attendance.details.AttendanceDetailsViewModel;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Builds AttendanceDetailsViewModel, fetching the database from the provider on every a() call.
 * extras is ignored.
 */
public final class AttendanceViewModelFactory implements g0.s.a.b {

    public final k0.a.a<PplusDb> dbProvider;

    public AttendanceViewModelFactory(k0.a.a<PplusDb> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public p0_2 a(l0_2 extras) {
        PplusDb database = dbProvider.get();
        return new AttendanceDetailsViewModel(database);
    }
}
