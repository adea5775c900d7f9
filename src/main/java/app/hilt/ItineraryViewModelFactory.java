package app.hilt;

import android.app.Application;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.itinerary.ItineraryViewModel;

import app.port.TimeProvider;
import app.attendance.usecase.GetDatesWithItineraryUseCase;
import app.attendance.usecase.GetItinerariesForDateUseCase;
import app.attendance.usecase.TimedRepositoryUseCase;

import g0.v.l0_2;
import g0.v.p0_2;

/**
 * Creates the {@link ItineraryViewModel} from its injected providers.
 */
public final class ItineraryViewModelFactory implements g0.s.a.b {


    /**
     * Providers are read only inside a, so each new view model receives the values current at that
     * moment.
     */
    public final k0.a.a<Application> application;
    public final k0.a.a<PplusDb> pplusDb;
    public final k0.a.a<TimeProvider> repository;
    public final k0.a.a<GetDatesWithItineraryUseCase> itineraryDataSource;
    public final k0.a.a<GetItinerariesForDateUseCase> storeDataSource;
    public final k0.a.a<TimedRepositoryUseCase> timeDataSource;

    public ItineraryViewModelFactory(k0.a.a<Application> application,
                                     k0.a.a<PplusDb> pplusDb,
                          k0.a.a<TimeProvider> repository,
                            k0.a.a<GetDatesWithItineraryUseCase> itineraryDataSource,
                            k0.a.a<GetItinerariesForDateUseCase> storeDataSource,
                            k0.a.a<TimedRepositoryUseCase> timeDataSource) {
        this.application = application;
        this.pplusDb = pplusDb;
        this.repository = repository;
        this.itineraryDataSource = itineraryDataSource;
        this.storeDataSource = storeDataSource;
        this.timeDataSource = timeDataSource;
    }

    @Override
    public p0_2 a(l0_2 extras) {
        // Argument order must match the ItineraryViewModel constructor; the extras parameter is
        // not used.
        return new ItineraryViewModel(
                application.get(),
                pplusDb.get(),
                repository.get(),
                itineraryDataSource.get(),
                storeDataSource.get(),
                timeDataSource.get());
    }
}
