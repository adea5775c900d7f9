/*
 * Builds LogOvertimeViewModel from six providers supplied at construction. Each create call asks
 * every provider for an instance and passes them in constructor order; the SavedStateHandle
 * argument goes unused.
 */
package app.attendance.overtime;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.attendance.viewmodel.LogOvertimeViewModel;

import app.attendance.data.SettingsStore;
import app.attendance.usecase.GetItinerariesFlowUseCase;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import javax.inject.Provider;

public final class LogOvertimeViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<PplusDb> databaseProvider;

  public final Provider<PreferenceStore> attendanceRepositoryProvider;

  public final Provider<SettingsStore> attendanceFormProvider;

  public final Provider<TimeProvider> clockProvider;

  public final Provider<GetItinerariesFlowUseCase> activeAttendanceProvider;

  /**
   * Providers are only stored here; nothing is resolved until create.
   */
  public LogOvertimeViewModelFactory(Provider<Application> applicationProvider,
      Provider<PplusDb> databaseProvider,
      Provider<PreferenceStore> attendanceRepositoryProvider,
      Provider<SettingsStore> attendanceFormProvider,
      Provider<TimeProvider> clockProvider,
      Provider<GetItinerariesFlowUseCase> activeAttendanceProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.attendanceFormProvider = attendanceFormProvider;
    this.clockProvider = clockProvider;
    this.activeAttendanceProvider = activeAttendanceProvider;
  }

  @Override
  public ViewModel create(SavedStateHandle extras) {
    // Each call reads every provider again, so dependencies are obtained when the view model is
    // created.
    return new LogOvertimeViewModel(applicationProvider.get(), databaseProvider.get(), attendanceRepositoryProvider.get(), attendanceFormProvider.get(), clockProvider.get(), activeAttendanceProvider.get());
  }
}
