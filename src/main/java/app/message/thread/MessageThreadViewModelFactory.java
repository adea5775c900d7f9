/*
 * Builds a MessageThreadViewModel for Hilt's assisted ViewModel machinery from seven providers
 * captured in the constructor. Nothing is resolved when the factory is built. Each call to create
 * asks every provider for an instance and passes the seven results straight to the view model's
 * constructor. The SavedStateHandle argument is ignored, so the view model gets no saved state
 * through this path. Field names do not always match the types they hold, so go by the declared
 * Provider types when wiring or changing them.
 */
package app.message.thread;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.message.thread.MessageThreadViewModel;

import app.attendance.usecase.GetItineraryUseCase;
import app.attendance.usecase.RepositoryUseCase;
import app.attendance.usecase.SessionUseCase;
import app.port.TimeProvider;
import app.util.request.RequestParamProvider;

import javax.inject.Provider;

public final class MessageThreadViewModelFactory implements ViewModelAssistedFactory {
  public final Provider<Application> application;

  public final Provider<PplusDb> database;

  public final Provider<TimeProvider> sessionManager;

  public final Provider<SessionUseCase> scheduleRepository;

  public final Provider<GetItineraryUseCase> messageRepository;

  public final Provider<RepositoryUseCase> threadRepository;

  public final Provider<RequestParamProvider> attachmentRepository;

  /**
   * Parameter order here and field order in create must stay in step, because several of these
   * types could be swapped without a compile error only if they shared a type, which they do not.
   * A reordering of the view model's constructor therefore shows up as a type error in create.
   */
  public MessageThreadViewModelFactory(Provider<Application> application,
      Provider<PplusDb> database, Provider<TimeProvider> sessionManager,
      Provider<SessionUseCase> scheduleRepository, Provider<GetItineraryUseCase> messageRepository,
      Provider<RepositoryUseCase> threadRepository,
      Provider<RequestParamProvider> attachmentRepository) {
    this.application = application;
    this.database = database;
    this.sessionManager = sessionManager;
    this.scheduleRepository = scheduleRepository;
    this.messageRepository = messageRepository;
    this.threadRepository = threadRepository;
    this.attachmentRepository = attachmentRepository;
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    // Order passed is Application, PplusDb, TimeProvider, SessionUseCase, GetItineraryUseCase,
    // RepositoryUseCase, RequestParamProvider, matching the MessageThreadViewModel constructor.
    return new MessageThreadViewModel(application.get(), database.get(), sessionManager.get(), scheduleRepository.get(), messageRepository.get(), threadRepository.get(), attachmentRepository.get());
  }
}
