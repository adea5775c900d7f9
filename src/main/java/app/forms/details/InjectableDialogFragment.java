package app.forms.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import f.g.d.y.l.h;

import g0.v.r0_2;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

/**
 * Base class that wraps the host context and injects on attach. The casts in injectIfNecessary
 * fail for any subclass other than FormDetailsDialog.
 */
public abstract class InjectableDialogFragment extends g0.r.b.c implements i0.a.b.b {
    public volatile e componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper contextWrapper;

    @Override
    public Context p() {
        // Returns null until injectIfNecessary has created the wrapper.
        return contextWrapper;
    }

    // Wraps the host context once and injects the dialog on first attach.
    public final void injectIfNecessary() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new g(super.p(), this);
            // The flag keeps a later call from injecting a second time.
            if (!this.injected) {
                this.injected = true;
                ((FormDetailsComponent) generatedComponent()).inject((FormDetailsDialog) this);
            }
        }
    }

    @Override
    public void R(Context context) {
        super.R(context);
        injectIfNecessary();
    }

    @Override
    public void Q(Activity activity) {
        L = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // A repeated attach must come from the same activity as the first.
        h.g(contextWrapper == null || e.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. componentManager is volatile, so other threads never see a
        // partly built instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (this.componentManager == null) {
                    componentManager = new e(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater c0(Bundle bundle) {
        LayoutInflater layoutInflater = super.c0(bundle);
        return LayoutInflater.from(new g(layoutInflater, this));
    }


    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return h.r(this);
    }
}
