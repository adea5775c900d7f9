/*
 * Base fragment that connects the near-expiry list to Hilt. On first attach it wraps the host
 * context in a FragmentContextWrapper, builds a FragmentComponentManager lazily, and hands the
 * concrete NearExpiryListFragment to the component through NearExpiryFragmentCallback. getContext
 * and the layout inflater both return the wrapped context, so views and lookups see the component.
 * The subclass must be NearExpiryListFragment, and the component must implement the callback
 * interface, or the casts in inject fail.
 */
package com.peldato.pplus2.inventory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.inventory.callback.NearExpiryFragmentCallback;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

public abstract class Hilt_NearExpiryListFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked creation in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;
    /**
     * Prevents a second onFragmentReady call for this instance.
     */
    public boolean injected = false;

    /**
     * Both onAttach overloads can reach this method. The contextWrapper null check turns every
     * call after the first into a no-op, and it runs while the fragment is attached, so
     * super.getContext is the host.
     */
    public final void inject() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new FragmentContextWrapper(context, this);
            if (!injected) {
                injected = true;
                NearExpiryFragmentCallback entryPoint = (NearExpiryFragmentCallback) generatedComponent();
                entryPoint.onFragmentReady((NearExpiryListFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Requires any earlier wrapper to belong to the same activity, so a fragment instance
        // re-attached to a different activity fails fast.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context, so code that reads a view's context reaches this
        // fragment's component.
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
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
        return DefaultViewModelFactories.getFragmentFactory(this);
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        }
        return this.contextWrapper;
    }
}
