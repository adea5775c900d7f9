/*
 * Gives the timesheet fragment a lazily created Hilt fragment component and attaches it once. It
 * wraps contexts with FragmentContextWrapper directly, and it injects by casting the component to
 * MainFragmentAttachable and calling attach. generatedComponent() uses double-checked locking on
 * the volatile manager. getContext and the inflater expose the wrapped context.
 */
package com.peldato.pplus2.timesheet.fragment;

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
import app.timesheet.launch.MainFragmentAttachable;




public abstract class Hilt_TimeSheetMainFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Skips the lock once set. The second check inside the lock stops duplicate managers when
        // two threads race.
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
        // Null while detached, regardless of any stored wrapper.
        if (super.getContext() == null) {
            return null;
        }
        return this.componentContext;
    }

    public final void injectIfNeeded() {
        // Runs once per instance, since componentContext is not cleared here. attach is reached
        // only when injected is still false.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((MainFragmentAttachable)this.generatedComponent()).attach((TimeSheetMainFragment)Hilt_TimeSheetMainFragment.this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when the stored wrapper belongs to a different activity than the one now
        // attaching, which happens when an instance is reused across activities.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Safe to reach from both overloads, because injectIfNeeded returns at once after the
        // first wrap.
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a FragmentContextWrapper tied to this fragment.
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
