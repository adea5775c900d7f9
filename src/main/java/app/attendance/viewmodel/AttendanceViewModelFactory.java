/*
 * Hilt assisted factory that builds an AttendanceDetailsViewModel from the database. The Provider
 * is queried on every create call, and the SavedStateHandle is not passed to the view model.
 */
package app.attendance.viewmodel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.attendance.details.AttendanceDetailsViewModel;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import javax.inject.Provider;


public final class AttendanceViewModelFactory implements ViewModelAssistedFactory<ViewModel> {

    public final Provider<PplusDb> dbProvider;

    public AttendanceViewModelFactory(Provider<PplusDb> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public ViewModel create(SavedStateHandle extras) {
        PplusDb database = dbProvider.get();
        return new AttendanceDetailsViewModel(database);
    }
}
