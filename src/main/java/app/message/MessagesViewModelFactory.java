/*
 * Hilt assisted factory that builds a MessagesViewModel from the application and a ProfileUseCase.
 * Both are held as Providers and resolved only when create() is called.
 */
package app.message;

import android.app.Application;

import app.attendance.usecase.ProfileUseCase;

import com.peldato.pplus2.message.MessagesViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

public final class MessagesViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<Application> application;

    public final Provider<ProfileUseCase> messagesRepository;

    public MessagesViewModelFactory(
        Provider<Application> application,
        Provider<ProfileUseCase> messagesRepository
    ) {
        this.application = application;
        this.messagesRepository = messagesRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // The SavedStateHandle is ignored, and each call resolves both Providers, giving new or
        // shared instances as their bindings' scopes decide.
        return new MessagesViewModel(this.application.get(), this.messagesRepository.get());
    }
}
