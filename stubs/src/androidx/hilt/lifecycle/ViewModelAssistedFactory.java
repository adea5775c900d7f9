/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha's ViewModelAssistedFactory, which
 * is not served at a usable version (only 1.3.0, with a different API). The app's view model
 * factories implement it and HiltViewModelFactory calls create() with the view model's
 * SavedStateHandle.
 */
package androidx.hilt.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelAssistedFactory<T extends ViewModel> {

    T create(SavedStateHandle handle);
}
