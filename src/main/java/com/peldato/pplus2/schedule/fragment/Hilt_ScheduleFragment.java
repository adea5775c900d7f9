/*
 * Ties the schedule fragment into Hilt dependency injection. When the fragment attaches, it wraps
 * the host context in a FragmentContextWrapper once. It then injects the fragment through the
 * component that a lazily built FragmentComponentManager provides. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views and later lookups resolve against the
 * fragment's component. Injection happens inside onAttach, so subclass fields are filled before
 * onCreate and the view callbacks run.
 */
package com.peldato.pplus2.schedule.fragment;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.schedule.ui.ScheduleFragmentInjector;




public abstract class Hilt_ScheduleFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Wrapper around the host context, created on the first ensureInjected call; null means
     * injection has not run yet.
     */
    public ContextWrapper componentContext;
    public boolean injected;
    /**
     * Built lazily in generatedComponent; volatile together with componentLock makes the
     * double-checked creation publish a fully built manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;

    public Hilt_ScheduleFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContext = this.componentContext;
        // A wrapper left from an earlier attach must belong to the same activity; re-attaching to
        // a different activity fails this check with IllegalStateException.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureInjected();
    }

    public final void ensureInjected() {
        // Only the first call builds the wrapper and injects; later attaches find componentContext
        // set and do nothing, and the injected flag is a second guard against injecting twice.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                // The casts assume the component implements ScheduleFragmentInjector and the
                // instance is a ScheduleFragment; otherwise a ClassCastException is thrown here.
                this.injected = true;
                ((ScheduleFragmentInjector) generatedComponent()).inject((ScheduleFragment) this);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.ensureInjected();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater v = super.onGetLayoutInflater(bundle);
        // Re-wraps the inflater's context, so views inflated by this fragment get a context tied
        // to the fragment's component.
        return LayoutInflater.from(new FragmentContextWrapper(v, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unsynchronized check skips the lock once the manager exists,
        // and the second check inside the lock stops two threads from each creating one.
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
        // Returns null while the fragment is detached; otherwise it returns the wrapper built in
        // ensureInjected rather than the raw host context.
        if (super.getContext() == null) {
            return null;
        }
        return this.componentContext;
    }
}
