package app.inventory.callback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment class with Hilt dependency injection support.
 * Provides injection point and component management for Fragment classes.
 */
public abstract class HiltInjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * This stays null until the first inject(). Because getContext() returns this field, it also
     * returns null before attach.
     */
    public ContextWrapper contextWrapper;
    /**
     * Lock object for thread-safe component manager access.
     */
    public final Object componentLock = new Object();

    /**
     * Thread-safe component manager holder.
     * Volatile ensures visibility across threads for double-checked locking.
     */
    public volatile FragmentComponentManager componentManager;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // A first attach always passes because the wrapper is still null. A later attach from a
        // different activity fails the check.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Both onAttach overloads call inject(). Its null check makes every call after the first
        // do nothing.
        inject();
    }

    /**
     * Attaches the fragment and injects it once a context is available.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    /**
     * Layout inflater that wraps the default one in the Hilt fragment context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater systemInflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated with this inflater get the Hilt fragment context instead of the plain
        // one.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(systemInflater, this));
    }

    /**
     * Gets the generated Hilt component for this fragment.
     * Uses double-checked locking pattern for thread-safe lazy initialization.
     * The component is created once per fragment instance and cached.
     *
     * @return The Hilt-generated component instance for dependency injection
     */
    @Override
    public final Object generatedComponent() {
        // First check (no locking)
        FragmentComponentManager manager = this.componentManager;
        if (manager == null) {
            // Second check with locking
            synchronized (componentLock) {
                manager = this.componentManager;
                if (manager == null) {
                    this.componentManager = manager = new FragmentComponentManager(this);
                }
            }
        }
        // One manager per fragment instance, so every call returns the same component.
        return manager.generatedComponent();
    }

    /**
     * Provides the default view model factory for Hilt integration.
     *
     * @return Factory that creates view models with Hilt dependency injection
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    /**
     * Wraps the context once and injects the fragment on first use.
     */
    public final void inject() {
        if (contextWrapper == null) {
            // super.getContext() is used because this class's getContext() returns this field,
            // which is still null here.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!injected) {
                // The flag is set before the component call, so injection happens at most once per
                // instance.
                injected = true;
                ((MultiSelectItemListener) generatedComponent()).onItemSelected((SelectionTarget) this);
            }
        }
    }

    public boolean injected = false;

    @Override
    public Context getContext() {
        // This is the wrapped context, not the raw one, and it is null before attach.
        return contextWrapper;
    }
}
