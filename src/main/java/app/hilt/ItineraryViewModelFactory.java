/*
 * Assisted factory that builds an ItineraryViewModel from six injected providers. The constructor
 * only stores the providers. Each create call pulls one value from every provider and passes them
 * on positionally, so the order here must match ItineraryViewModel's constructor.
 */
package app.hilt;

import android.app.Application;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.itinerary.ItineraryViewModel;

import app.port.TimeProvider;
import app.attendance.usecase.GetDatesWithItineraryUseCase;
import app.attendance.usecase.GetItinerariesForDateUseCase;
import app.attendance.usecase.TimedRepositoryUseCase;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

/**
 * Creates the {@link ItineraryViewModel} from its injected providers.
 */
public final class ItineraryViewModelFactory implements ViewModelAssistedFactory<ViewModel> {


    /**
     * Providers are read only inside create, so each new view model receives the values current at that
     * moment.
     */
    public final Provider<Application> application;
    public final Provider<PplusDb> pplusDb;
    public final Provider<TimeProvider> repository;
    public final Provider<GetDatesWithItineraryUseCase> itineraryDataSource;
    public final Provider<GetItinerariesForDateUseCase> storeDataSource;
    public final Provider<TimedRepositoryUseCase> timeDataSource;

    public ItineraryViewModelFactory(Provider<Application> application,
                                     Provider<PplusDb> pplusDb,
                          Provider<TimeProvider> repository,
                            Provider<GetDatesWithItineraryUseCase> itineraryDataSource,
                            Provider<GetItinerariesForDateUseCase> storeDataSource,
                            Provider<TimedRepositoryUseCase> timeDataSource) {
        // No provider is called here, so constructing the factory creates none of the
        // dependencies.
        this.application = application;
        this.pplusDb = pplusDb;
        this.repository = repository;
        this.itineraryDataSource = itineraryDataSource;
        this.storeDataSource = storeDataSource;
        this.timeDataSource = timeDataSource;
    }

    @Override
    public ViewModel create(SavedStateHandle extras) {
        // The SavedStateHandle is not passed on. Arguments go in the order application, database,
        // TimeProvider, dates use case, itineraries-for-date use case, timed use case.
        return new ItineraryViewModel(
                application.get(),
                pplusDb.get(),
                repository.get(),
                itineraryDataSource.get(),
                storeDataSource.get(),
                timeDataSource.get());
    }
}
