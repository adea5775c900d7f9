package com.peldato.pplus2.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.message.MessagesFragmentInjector;
import f.g.d.y.l.h;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

public abstract class Hilt_MessagesFragment extends BaseFragment implements i0.a.b.b {
    public boolean injected = false;

    public volatile e component;

    public final Object componentLock = new Object();

    public ContextWrapper componentContext;

    /**
     * Creates the component manager if necessary.
     */
    @Override
    public final Object generatedComponent() {
        // Double-checked locking with a volatile field: only one component is ever created, and
        // the second check sees a fully built one.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new e(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectFragment();
    }

    public final void injectFragment() {
        // componentContext also marks completion, so later attach calls neither wrap the context
        // again nor inject again.
        if (componentContext == null) {
            componentContext = new g(super.p(), this);
            if (!injected) {
                injected = true;
                ((MessagesFragmentInjector) generatedComponent()).injectMessagesFragment((MessagesFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        L = true;
        ContextWrapper wrappedContext = componentContext;
        // Passes on first attach, while no wrapped context exists, or when e.b of it yields this
        // same activity; otherwise the given message is raised.
        h.g(wrappedContext == null || e.b(wrappedContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        injectFragment();
    }

    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater inflater = v();
        return LayoutInflater.from(new g(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h.r(this);
    }

    @Override
    public Context p() {
        // Null until the first attach has built the wrapper.
        return componentContext;
    }

}
