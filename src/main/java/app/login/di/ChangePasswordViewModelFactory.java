/*
 * Hilt assisted factory that turns five injected Provider handles into a ChangePasswordViewModel.
 * The framework passes a SavedStateHandle to create(). At that moment the factory resolves every
 * Provider and passes the results straight to the view model constructor.
 */
package app.login.di;

import android.app.Application;

import app.port.TimeProvider;
import app.preferences.PreferenceStore;
import app.util.request.RequestParamProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

/**
 * Builds a ChangePasswordViewModel from five holders; none of them is read until create() runs.
 */
public final class ChangePasswordViewModelFactory implements ViewModelAssistedFactory<ViewModel> {
    public final Provider<Application> application;

    public final Provider<PplusDb> database;

    public final Provider<PreferenceStore> userRepository;

    public final Provider<TimeProvider> settingsRepository;

    public final Provider<RequestParamProvider> syncRepository;

    public ChangePasswordViewModelFactory(
        Provider<Application> application,
        Provider<PplusDb> database,
        Provider<PreferenceStore> userRepository,
        Provider<TimeProvider> settingsRepository,
        Provider<RequestParamProvider> syncRepository
    ) {
        this.application = application;
        this.database = database;
        this.userRepository = userRepository;
        this.settingsRepository = settingsRepository;
        this.syncRepository = syncRepository;
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // Each call resolves every Provider again, so each new view model gets new or shared
        // instances depending on each binding's scope. The SavedStateHandle is not passed on, and
        // arguments are matched to the view model constructor by position, not by field name.
        return new ChangePasswordViewModel(
            this.application.get(),
            this.database.get(),
            this.userRepository.get(),
            this.settingsRepository.get(),
            this.syncRepository.get()
        );
    }
}
