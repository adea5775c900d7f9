package app.dashboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import g0.v.r0_2;

/**
 * Injection runs at most once per instance. It is guarded by both componentContext and injected,
 * whichever attach callback arrives first.
 */
public abstract class Hilt_DashboardFragment extends Fragment implements i0.a.b.b {
    public ContextWrapper componentContext;
    public volatile i0.a.a.c.c.e componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void Q(Activity activity) {
        this.L = true;
        ContextWrapper contextWrapper = this.componentContext;
        // The condition holds only on first attach or when re-attached with the same activity.
        f.g.d.y.l.h.g(contextWrapper == null || i0.a.a.c.c.e.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectOnce();
    }

    // Wraps the context on first attach and injects the fragment only once
    public final void injectOnce() {
        if (this.componentContext == null) {
            // p() returns componentContext, so it stays null until this line runs on first attach.
            this.componentContext = new i0.a.a.c.c.g(super.p(), this);
            if (!this.injected) {
                this.injected = true;
                ((DashboardFragmentInjector) generatedComponent()).injectDashboardFragment((DashboardFragment) this);
            }
        }
    }

    @Override
    public void R(Context context) {
        super.R(context);
        injectOnce();
    }

    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater inflater = v();
        return LayoutInflater.from(new i0.a.a.c.c.g(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            // Double-checked locking. componentManager is volatile, so other threads see a fully
            // built manager.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new i0.a.a.c.c.e(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return f.g.d.y.l.h.r(this);
    }

    @Override
    public Context p() {
        return this.componentContext;
    }
}
