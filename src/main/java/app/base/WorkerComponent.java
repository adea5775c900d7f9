/*
 * Declares the view-model-level Hilt component contract, exposing the entry point
 * HiltViewModelFactory uses to obtain view-model factories.
 */
package app.base;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class WorkerComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
