/*
 * Base fragment that wires Hilt injection by hand. It lazily builds one component manager and
 * wraps the host context so injected types resolve through the fragment's component. It injects
 * the fragment once, on its first attach. Both onAttach overloads go through ensureInjected.
 * getContext returns the wrapped context, so it is null until the fragment is attached. The layout
 * inflater is rewrapped the same way, so views inflated here see the same component.
 */
package app.attendance.detail;

import app.attendance.main.AttendanceMainFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseInjectFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper injectionContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock ensures only one manager is ever created.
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
        return this.injectionContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.injectionContext;
        // Once a wrapper exists, a later attach must resolve to the same activity, otherwise
        // checkState throws with the message below.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
    }

    // Wraps the host context once and injects the fragment on first attach.
    public final void ensureInjected() {
        // The null check makes repeat attaches no-ops, and the injected flag is a second guard so
        // inject runs at most once.
        if (this.injectionContext == null) {
            // super.getContext is needed here because this class's own getContext returns the
            // still-null wrapper.
            this.injectionContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            if (!this.injected) {
                this.injected = true;
                ((AttendanceFragmentInjector) generatedComponent()).inject((AttendanceMainFragment) this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureInjected();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
