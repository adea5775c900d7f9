/*
 * Builds AttendanceMainViewModel from eight providers covering the application, database,
 * preference store, clock, record and state stores, settings and the itineraries use case. Each
 * create call asks every provider for an instance and passes them in constructor order. The
 * SavedStateHandle argument is ignored, so the view model receives no saved state through this
 * factory.
 */
package app.attendance.overtime;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.attendance.viewmodel.AttendanceMainViewModel;

import app.attendance.data.AttendanceRecordSource;
import app.attendance.data.AttendanceStateStore;
import app.attendance.data.SettingsStore;
import app.attendance.usecase.GetItinerariesFlowUseCase;
import app.port.TimeProvider;
import app.preferences.PreferenceStore;

import javax.inject.Provider;

public final class AttendanceMainViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<PplusDb> databaseProvider;

  public final Provider<PreferenceStore> attendanceRepositoryProvider;

  public final Provider<TimeProvider> clockProvider;

  public final Provider<AttendanceRecordSource> attendanceTypeProvider;

  public final Provider<AttendanceStateStore> attendanceRecordProvider;

  public final Provider<SettingsStore> attendanceFormProvider;

  public final Provider<GetItinerariesFlowUseCase> activeAttendanceProvider;

  /**
   * Providers are only stored here, and none is read until create.
   */
  public AttendanceMainViewModelFactory(Provider<Application> applicationProvider,
      Provider<PplusDb> databaseProvider,
      Provider<PreferenceStore> attendanceRepositoryProvider,
      Provider<TimeProvider> clockProvider,
      Provider<AttendanceRecordSource> attendanceTypeProvider,
      Provider<AttendanceStateStore> attendanceRecordProvider,
      Provider<SettingsStore> attendanceFormProvider,
      Provider<GetItinerariesFlowUseCase> activeAttendanceProvider) {
    this.applicationProvider = applicationProvider;
    this.databaseProvider = databaseProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.clockProvider = clockProvider;
    this.attendanceTypeProvider = attendanceTypeProvider;
    this.attendanceRecordProvider = attendanceRecordProvider;
    this.attendanceFormProvider = attendanceFormProvider;
    this.activeAttendanceProvider = activeAttendanceProvider;
  }

  @Override
  public ViewModel create(SavedStateHandle extras) {
    // Argument order must follow the view model constructor; each provider is read once per call.
    return new AttendanceMainViewModel(applicationProvider.get(), databaseProvider.get(), attendanceRepositoryProvider.get(), clockProvider.get(), attendanceTypeProvider.get(), attendanceRecordProvider.get(), attendanceFormProvider.get(), activeAttendanceProvider.get());
  }
}
