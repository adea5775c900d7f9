/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha's HiltViewModelFactory, which is
 * not served at a usable version. The generated component builds one per activity and fragment:
 * view models whose class name is a key of the map are made by their assisted factory with a
 * SavedStateHandle, all others by the SavedStateViewModelFactory delegate.
 */
package androidx.hilt.lifecycle;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Provider;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {

    private final SavedStateViewModelFactory delegateFactory;
    private final AbstractSavedStateViewModelFactory hiltViewModelFactory;
    private final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories;

    public HiltViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs,
            SavedStateViewModelFactory delegateFactory,
            final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        this.delegateFactory = delegateFactory;
        this.viewModelFactories = viewModelFactories;
        this.hiltViewModelFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            @SuppressWarnings("unchecked")
            @Override
            protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                Provider<ViewModelAssistedFactory<? extends ViewModel>> factoryProvider =
                        viewModelFactories.get(modelClass.getCanonicalName());
                if (factoryProvider == null) {
                    throw new IllegalStateException("View model request for " + modelClass.getName()
                            + " has no assisted factory.");
                }
                return (T) factoryProvider.get().create(handle);
            }
        };
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (viewModelFactories.containsKey(modelClass.getCanonicalName())) {
            return hiltViewModelFactory.create(modelClass);
        }
        return delegateFactory.create(modelClass);
    }
}
