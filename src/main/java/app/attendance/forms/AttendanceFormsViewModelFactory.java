/*
 * Builds AttendanceFormsViewModel from six use-case providers supplied at construction. Each
 * create call asks every provider for an instance and passes them in the order the view model's
 * constructor takes them; the SavedStateHandle argument is not used.
 */
package app.attendance.forms;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.pplus2.attendance.forms.AttendanceFormsViewModel;

import app.attendance.usecase.AreFormsEditableUseCase;
import app.attendance.usecase.FinalizeFormsAllowedUseCase;
import app.attendance.usecase.FormRepositoryHolder;
import app.attendance.usecase.FormTimeUseCase;
import app.attendance.usecase.GetAttendanceFormsUseCase;
import app.attendance.usecase.ValidateAttendanceFormsUseCase;

import javax.inject.Provider;

public final class AttendanceFormsViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
  public final Provider<GetAttendanceFormsUseCase> formDataProvider;

  public final Provider<AreFormsEditableUseCase> formTemplateProvider;

  public final Provider<FinalizeFormsAllowedUseCase> formSubmitterProvider;

  public final Provider<ValidateAttendanceFormsUseCase> formValidatorProvider;

  public final Provider<FormRepositoryHolder> formAttachmentProvider;

  public final Provider<FormTimeUseCase> formSchemaProvider;

  /**
   * Providers are only stored here; nothing is resolved until create is called.
   */
  public AttendanceFormsViewModelFactory(Provider<GetAttendanceFormsUseCase> formDataProvider,
      Provider<AreFormsEditableUseCase> formTemplateProvider,
      Provider<FinalizeFormsAllowedUseCase> formSubmitterProvider,
      Provider<ValidateAttendanceFormsUseCase> formValidatorProvider,
      Provider<FormRepositoryHolder> formAttachmentProvider,
      Provider<FormTimeUseCase> formSchemaProvider) {
    this.formDataProvider = formDataProvider;
    this.formTemplateProvider = formTemplateProvider;
    this.formSubmitterProvider = formSubmitterProvider;
    this.formValidatorProvider = formValidatorProvider;
    this.formAttachmentProvider = formAttachmentProvider;
    this.formSchemaProvider = formSchemaProvider;
  }

  @Override
  public ViewModel create(SavedStateHandle extras) {
    // Providers are read on each call, so every view model gets its dependencies when it is
    // created rather than when the factory is built.
    return new AttendanceFormsViewModel(formDataProvider.get(), formTemplateProvider.get(), formSubmitterProvider.get(), formValidatorProvider.get(), formAttachmentProvider.get(), formSchemaProvider.get());
  }
}
