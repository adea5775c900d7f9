package com.peldato.pplus2.inventory.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseFragment;
import app.inventory.callback.NotCarriedItemsFragmentCallback;

import f.g.d.y.l.h;

import g0.v.r0_2;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

public abstract class Hilt_NotCarriedItemsFragment extends BaseFragment implements i0.a.b.b {
    public volatile e componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;
    public boolean injected = false;

    /**
     * Runs on the first attach only. It wraps the base context and hands this fragment to the
     * entry point. The injected flag keeps that hand-off to once per instance.
     */
    public final void inject() {
        if (contextWrapper == null) {
            Context context = super.p();
            contextWrapper = new g(context, this);
            if (!injected) {
                injected = true;
                NotCarriedItemsFragmentCallback entryPoint = (NotCarriedItemsFragmentCallback) generatedComponent();
                entryPoint.onFragmentReady((NotCarriedItemsFragment) this);
            }
        }
    }

    @Override
    public void Q(Activity activity) {
        L = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // Re-attaching is only expected with the same activity, as the message states.
        h.g(contextWrapper == null || e.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    public void R(Context context) {
        super.R(context);
        inject();
    }

    /**
     * Inflation goes through a wrapper bound to this fragment rather than the plain inflater.
     */
    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater inflater = v();
        return LayoutInflater.from(new g(inflater, this));
    }

    /**
     * Double-checked locking. The volatile field makes a manager built on one thread fully visible
     * to others.
     */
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

    /**
     * Null until the first attach has run inject.
     */
    @Override
    public Context p() {
        return this.contextWrapper;
    }
}
