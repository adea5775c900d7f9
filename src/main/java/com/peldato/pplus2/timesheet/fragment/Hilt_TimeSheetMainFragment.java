package com.peldato.pplus2.timesheet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.timesheet.launch.MainFragmentAttachable;

import f.g.d.y.l.h;

import g0.v.r0_2;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

/**
 * Base for the fragment's injection. It holds a lazily built component manager and a context
 * created on first attach.
 */
public abstract class Hilt_TimeSheetMainFragment extends BaseFragment implements i0.a.b.b {
    public ContextWrapper componentContext;
    public volatile e componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field ensures a single manager, seen fully built
        // even by threads that skip the lock.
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
    public Context p() {
        return this.componentContext;
    }

    /**
     * The null context gates the step, so repeat attaches neither rebuild the context nor call
     * attach again.
     */
    public final void injectIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = new g(super.p(), this);
            if (!this.injected) {
                this.injected = true;
                ((MainFragmentAttachable)this.generatedComponent()).attach((TimeSheetMainFragment)Hilt_TimeSheetMainFragment.this);
            }
        }
    }

    @Override
    public void Q(Activity activity) {
        // Sets L directly instead of calling super. The check requires either no context yet or
        // that e.b of it is this same activity, so a retained fragment fails here.
        this.L = true;
        ContextWrapper contextWrapper = this.componentContext;
        h.g(contextWrapper == null || e.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void R(Context context) {
        super.R(context);
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater inflater = this.v();
        return LayoutInflater.from(new g(inflater, this));
    }

    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return h.r(this);
    }
}
