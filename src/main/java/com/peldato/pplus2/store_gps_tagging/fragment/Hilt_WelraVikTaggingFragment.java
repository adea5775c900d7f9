/*
 * Gives the fragment a lazily built Hilt fragment component and injects it once on attach.
 * generatedComponent() builds the FragmentComponentManager with double-checked locking over a
 * volatile field and a lock object. injectIfNeeded wraps the host context and then injects through
 * the tagging injector interface. getContext returns the wrapped context, and the inflater is
 * rewrapped, so views and lookups resolve against the component. View models are created by Hilt's
 * fragment factory.
 */
package com.peldato.pplus2.store_gps_tagging.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.store.gps.WelraVikTaggingInjector;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_WelraVikTaggingFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // A fast path with no lock once the manager exists. The inner check stops two racing
        // threads from each creating one.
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
    public Context getContext() {
        // A detached fragment reports no context, even though componentContext may still hold the
        // earlier wrapper.
        if (super.getContext() == null) {
            return null;
        }
        return this.componentContext;
    }

    public final void injectIfNeeded() {
        // Because componentContext is set once and not reset here, a second attach neither rewraps
        // nor reinjects. injected adds a separate guard for the injection.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((WelraVikTaggingInjector)this.generatedComponent()).injectWelraVikTaggingFragment((WelraVikTaggingFragment) Hilt_WelraVikTaggingFragment.this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The check requires either no context yet or that the context's activity is this
        // activity, so a retained fragment fails here.
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whichever onAttach overloads run, only the first call does any work.
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context means inflated views see the fragment component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
