/*
 * Base for MessagesFragment that injects it through a lazily built FragmentComponentManager when
 * the fragment attaches. Attaching wraps the host context once, and that wrapper is what
 * getContext() returns and what layout inflation uses. ViewModels come from the Hilt default
 * factory. The checkState in onAttach(Activity) stops the fragment from being attached again to a
 * different host activity.
 */
package com.peldato.pplus2.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.message.MessagesFragmentInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


public abstract class Hilt_MessagesFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    /**
     * Created lazily in generatedComponent(); volatile, so the unlocked first null check sees a
     * fully built manager that another thread published.
     */
    public volatile FragmentComponentManager component;

    public final Object componentLock = new Object();

    public ContextWrapper componentContext;

    /**
     * Creates the component manager if necessary.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked: once the manager exists, this fast path skips the lock, and the second
        // check inside the lock stops two threads from each building one.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new FragmentComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectFragment();
    }

    public final void injectFragment() {
        // Both onAttach overloads call this method; once the wrapper exists, the second call does
        // nothing, and injected additionally keeps injection to a single run.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!injected) {
                injected = true;
                ((MessagesFragmentInjector) generatedComponent()).injectMessagesFragment((MessagesFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // Passes on first attach, while no wrapped context exists, or when the activity of it is
        // this same activity; otherwise the given message is raised.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context wrapped for its component rather than the
        // plain inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    @Override
    public Context getContext() {
        // Returns null while detached; otherwise it returns the wrapper built in injectFragment,
        // not the host context itself.
        if (super.getContext() == null) {
            return null;
        }
        return componentContext;
    }

}
