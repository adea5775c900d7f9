/*
 * Builds a SelectRecipientViewModel for Hilt's assisted ViewModel machinery from four providers
 * supplied at construction. The providers are only stored here and are resolved inside create, so
 * each view model gets whatever instances the providers hand out at that moment. The
 * SavedStateHandle passed to create is not forwarded, so the view model receives no saved state
 * from this factory.
 */
package app.message.recipient;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.message.recipient.SelectRecipientViewModel;

import app.attendance.usecase.GetItineraryUseCase;
import app.attendance.usecase.NotificationUseCase;

import javax.inject.Provider;

public final class SelectRecipientViewModelFactory implements ViewModelAssistedFactory {
  public final Provider<Application> application;

  public final Provider<PplusDb> database;

  public final Provider<GetItineraryUseCase> recipientRepository;

  public final Provider<NotificationUseCase> contactRepository;

  public SelectRecipientViewModelFactory(Provider<Application> application,
       Provider<PplusDb> database, Provider<GetItineraryUseCase> recipientRepository,
       Provider<NotificationUseCase> contactRepository) {
    this.application = application;
    this.database = database;
    this.recipientRepository = recipientRepository;
    this.contactRepository = contactRepository;
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    // Arguments must follow the SelectRecipientViewModel constructor order: application, database,
    // the GetItineraryUseCase provider's value, then the NotificationUseCase provider's value.
    return new SelectRecipientViewModel(application.get(), database.get(), recipientRepository.get(), contactRepository.get());
  }
}
