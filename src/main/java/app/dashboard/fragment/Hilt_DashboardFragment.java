/*
 * Base for DashboardFragment that connects it to Hilt. On the first attach it wraps the host
 * context in a FragmentContextWrapper and injects the fragment through a component that is created
 * lazily. getContext and the layout inflater both return that wrapper, so views and lookups see
 * the fragment's component. The default view model factory is Hilt's fragment factory. getContext
 * returns null until attach has run.
 */
package app.dashboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_DashboardFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Wrapper created on the first attach. It is reused on later attaches and returned by
     * getContext.
     */
    public ContextWrapper componentContext;
    /**
     * volatile, so the double-checked locking in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards the injection call so the fragment's members are injected at most once per instance.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A fragment attached again to a different activity would still hold the old activity's
        // wrapper. This check rejects that case instead of reusing the stale context.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectOnce();
    }

    // Wraps the context on first attach and injects the fragment only once
    public final void injectOnce() {
        // Both onAttach overloads reach this method. Because of the null check, only the first
        // attach builds the wrapper and injects, so later calls do nothing.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((DashboardFragmentInjector) generatedComponent()).injectDashboardFragment((DashboardFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context means views inflated for this fragment resolve Hilt
        // bindings from the fragment's component.
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the first test skips the lock once a manager exists, and the
        // second stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory is used so that view models built through assisted factories get
        // their dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    @Override
    public Context getContext() {
        // Before attach this returns null, as a plain fragment does. After attach it returns the
        // wrapper instead of the raw host context.
        if (super.getContext() == null) {
            return null;
        }
        return this.componentContext;
    }
}
