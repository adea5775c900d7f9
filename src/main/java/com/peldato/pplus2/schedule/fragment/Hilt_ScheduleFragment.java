package com.peldato.pplus2.schedule.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.schedule.ui.ScheduleFragmentInjector;

import f.g.d.y.l.h;

import g0.v.r0_2;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

public abstract class Hilt_ScheduleFragment extends BaseFragment implements i0.a.b.b {
    public ContextWrapper componentContext;
    public boolean injected;
    public volatile e componentManager;
    public final Object componentLock;

    public Hilt_ScheduleFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public void Q(final Activity activity) {
        super.L = true;
        final ContextWrapper componentContext = this.componentContext;
        h.g(componentContext == null || e.b(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureInjected();
    }

    public final void ensureInjected() {
        if (this.componentContext == null) {
            this.componentContext = new g(super.p(), this);
            if (!this.injected) {
                this.injected = true;
                ((ScheduleFragmentInjector) generatedComponent()).inject((ScheduleFragment) this);
            }
        }
    }

    @Override
    public void R(final Context context) {
        super.R(context);
        this.ensureInjected();
    }

    @Override
    public LayoutInflater c0(final Bundle bundle) {
        final LayoutInflater v = v();
        return LayoutInflater.from(new g(v, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new e(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return h.r(this);
    }

    @Override
    public Context p() {
        return this.componentContext;
    }
}
