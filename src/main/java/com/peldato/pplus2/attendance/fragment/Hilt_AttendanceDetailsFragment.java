package com.peldato.pplus2.attendance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.attendance.detail.AttendanceDetailsInjector;
import app.base.BaseFragment;
import f.g.d.y.l.h;

import g0.v.ViewModelProvider;

import i0.a.a.c.c.FragmentComponentManager;
import i0.a.a.c.c.g;
import i0.a.b.GeneratedComponentManager;

public abstract class Hilt_AttendanceDetailsFragment extends BaseFragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;

    public boolean injected = false;

    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile field makes the unlocked read safe, and the lock
        // stops two threads from each building a manager.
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
    public void Q(Activity activity) {
        super.Q(activity);
        ContextWrapper contextWrapper = componentContext;
        // The condition holds only before the first injection, or when the held context belongs to
        // the same activity now passed in.
        h.g(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public void R(Context context) {
        super.R(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater c0(Bundle bundle) {
        LayoutInflater inflater = v();
        return LayoutInflater.from(new g(inflater, this));
    }

    public final void injectIfNeeded() {
        // A non-null component context marks injection as done. Nothing here clears it, so inject
        // runs at most once per instance.
        if (componentContext == null) {
            componentContext = new g(super.p(), this);
            if (!injected) {
                injected = true;
                AttendanceDetailsInjector injector = ((AttendanceDetailsInjector) generatedComponent());
                // This cast throws for any subclass other than AttendanceDetailsFragment.
                AttendanceDetailsFragment injectedFragment = (AttendanceDetailsFragment) this;
                injector.inject(injectedFragment);
            }
        }
    }

    @Override
    public Context p() {
        // Returns null until injectIfNeeded has run.
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.r(this);
    }
}
