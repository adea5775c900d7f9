/*
 * Gives the fragment a lazily built Hilt fragment component and injects it once when it attaches.
 * generatedComponent() creates the FragmentComponentManager under a lock, with double-checked
 * locking on a volatile field. injectIfNeeded wraps the host context, then casts the component to
 * the injector and injects the fragment. getContext and the layout inflater hand out wrapped
 * contexts, so lookups and inflated views see the component's context. View models come from
 * Hilt's fragment factory.
 */
package com.peldato.pplus2.sellout.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.sales.summary.SelloutMainInjector;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_SelloutMainFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The outer null check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each building a manager.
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
        // Returns null while detached, even if componentContext is still set from an earlier
        // attach.
        if (super.getContext() == null) {
            return null;
        }
        return this.componentContext;
    }

    public final void injectIfNeeded() {
        // componentContext is the guard. It is not cleared in this class, so wrapping and
        // injection happen once per instance, and injected guards the injection a second time.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((SelloutMainInjector) this.generatedComponent()).injectSelloutMainFragment((SelloutMainFragment) this);
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The check below requires either no context yet or that the activity found from it is
        // this same activity, so a retained fragment moved to another
        // activity fails here.
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard in injectIfNeeded makes any later call from either onAttach overload do
        // nothing.
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a wrapper context tied to the fragment component
        // rather than the plain inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
