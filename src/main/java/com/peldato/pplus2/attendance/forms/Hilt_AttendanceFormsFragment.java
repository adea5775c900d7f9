/*
 * Supplies injection and a component-aware context for AttendanceFormsFragment, which must be the
 * concrete subclass. Both onAttach overloads lead into injectIfNeeded. It wraps the host context
 * once and calls injectAttendanceForms once, so getContext and the layout inflater see that
 * wrapper from then on. The Activity overload also checks that a repeat attach lands on the same
 * activity.
 */
package com.peldato.pplus2.attendance.forms;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.attendance.forms.AttendanceFormsInjector;
import app.base.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AttendanceFormsFragment extends BaseFragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;

    public boolean injected = false;

    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock lets only one be created if two threads race.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A non-null componentContext means this fragment was attached before; a repeat attach to
        // a different activity fails here with IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void injectIfNeeded() {
        // Only the first attach gets past this check: the wrapper is kept for the fragment's life,
        // and the injected flag stops a second injection.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!injected) {
                injected = true;
                AttendanceFormsInjector injector = ((AttendanceFormsInjector) generatedComponent());
                // The cast throws ClassCastException unless this instance is an
                // AttendanceFormsFragment.
                AttendanceFormsFragment injectedFragment = (AttendanceFormsFragment) this;
                injector.injectAttendanceForms(injectedFragment);
            }
        }
    }

    @Override
    public Context getContext() {
        // Before attach and after detach the base context is null, so null is returned instead of
        // the kept wrapper.
        if (super.getContext() == null) {
            return null;
        }
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
