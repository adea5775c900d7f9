/*
 * Base fragment that wires Hilt into a CalendarFragment. On the first attach, inject wraps the
 * plain fragment context with the component. It then casts the lazily created component to
 * FragmentInjector and injects this fragment, which must therefore be a CalendarFragment.
 * getContext and the layout inflater both hand out the component-wrapped context, and the default
 * view model factory comes from Hilt.
 */
package app.hilt;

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
 * Hilt base fragment that injects {@link CalendarFragment} and supplies the component context.
 */
public abstract class HiltBaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    // Context wrapper carrying the component for this fragment
    public ContextWrapper componentContext;
    /**
     * volatile plus componentLock give double-checked locking in generatedComponent, so concurrent
     * first callers create only one manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    // Set once injection has run, so it only happens once
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // componentContext survives detach, so a later attach must come from the same activity or
        // the check fails.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    // Wraps the inflater so inflated views see the component context
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);

        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(original, this));
    }

    public final void inject() {
        // inject is called from both onAttach overloads; this check turns the second call into a no-op.
        if (componentContext == null) {
            // super.getContext is used because this class's getContext returns componentContext,
            // which is still null at this point.
            componentContext =
                    FragmentComponentManager.createContextWrapper(
                            super.getContext(), this);
            if (!injected) {
                injected = true;
                FragmentInjector injector = ((FragmentInjector) generatedComponent());
                // The cast throws ClassCastException for any subclass that is not a
                // CalendarFragment.
                injector.injectItineraryFragment((CalendarFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    @Override
    public Context getContext() {
        // Null until inject runs during attach.
        return componentContext;
    }
}
