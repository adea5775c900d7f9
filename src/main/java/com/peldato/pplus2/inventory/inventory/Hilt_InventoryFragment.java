/*
 * Hooks the fragment into Hilt injection. On the first attach, injectIfNeeded wraps the fragment's
 * context in a FragmentContextWrapper and asks the fragment component to inject into
 * InventoryFragment, at most once. generatedComponent builds that component's manager lazily under
 * double-checked locking. getContext and onGetLayoutInflater then hand out wrapped contexts, so
 * lookups and inflated views go through this fragment's component.
 */
package com.peldato.pplus2.inventory.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.inventory.coroutines.InventoryFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_InventoryFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Stays null until the first attach; injectIfNeeded treats a non-null value as "already set
     * up".
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked first check in generatedComponent never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void injectIfNeeded() {
        // Only the first call does any work, so both attach overloads can call this without
        // wrapping or injecting twice.
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
            if (!this.injected) {
                this.injected = true;
                ((InventoryFragmentInjector) generatedComponent()).inject((InventoryFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A wrapper exists only after an earlier attach. If that attach came from a different
        // activity, checkState throws IllegalStateException with this message.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context so views inflated for this fragment resolve through its
        // component.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Second check inside the lock, so two racing callers create only one manager.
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
        // Returns null while detached; otherwise returns the wrapper, not the raw host context.
        if (super.getContext() == null) {
            return null;
        }
        return this.contextWrapper;
    }
}
