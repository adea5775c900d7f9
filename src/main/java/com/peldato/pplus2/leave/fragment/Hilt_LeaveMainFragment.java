/*
 * Base for the leave list fragment that gives it a wrapped context and a one-time injection. On
 * the first onAttach, either overload, it wraps the host context in a FragmentContextWrapper and
 * passes the fragment once to injectLeaveMainFragment. The component manager is created lazily
 * under componentLock. getContext and the layout inflater both hand out the wrapped context.
 * Attaching again to a different activity fails a precondition.
 */
package com.peldato.pplus2.leave.fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.leave.fragment.LeaveFragmentInjector;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class Hilt_LeaveMainFragment extends BaseFragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    /**
     * volatile together with the lock gives double-checked locking: one FragmentComponentManager
     * is built, and other threads never see it half-built.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper currentWrapper = this.contextWrapper;
        // On the first attach the wrapper is null and the check passes; on a later attach the
        // wrapper's activity must be the same instance as the new one.
        if (currentWrapper != null && FragmentComponentManager.findActivity(currentWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Both onAttach overloads reach this method; the null check on contextWrapper makes any
        // call after the first do nothing.
        initializeComponentContext();
    }

    @Override
    public final Object generatedComponent() {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
    }

    public final void initializeComponentContext() {
        if (this.contextWrapper == null) {
            // super.getContext() is the raw host context; this class's getContext() would return
            // the wrapper, which is still null at this point.
            this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((LeaveFragmentInjector) generatedComponent()).injectLeaveMainFragment((LeaveMainFragment) this);
            }
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Returns null while detached even though contextWrapper stays set; once attached, callers
        // get the wrapper, not the raw context.
        if (super.getContext() == null) {
            return null;
        }
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels for this fragment are created through the factory that
        // DefaultViewModelFactories returns for it.
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
