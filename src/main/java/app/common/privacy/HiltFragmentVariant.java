package app.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import g0.v.r0_2;

/**
 * Base for fragments that build their context wrapper once, on first attach, and reuse it after
 * that.
 */
public abstract class HiltFragmentVariant extends g0.r.b.c implements i0.a.b.b {

    public ContextWrapper componentContext;
    public volatile i0.a.a.c.c.e componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void Q(Activity activity) {
        L = true;
        ContextWrapper wrapper = componentContext;
        // The check passes only on a first attach or on a re-attach to the same activity the
        // existing wrapper resolves to.
        f.g.d.y.l.h.g(wrapper == null || i0.a.a.c.c.e.b(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponent();
    }

    @Override
    public void R(Context context) {
        super.R(context);
        initializeComponent();
    }

    public final void initializeComponent() {
        if (componentContext == null) {
            // This runs once, while componentContext is null; later attaches keep this wrapper.
            componentContext = new i0.a.a.c.c.g(super.p(), this);
            if (!injected) {
                // The flag is set before injecting, so a throwing injection is not retried. The
                // cast needs a FragmentVariantInjector component and a VoidedTransactionDialog
                // instance.
                injected = true;
                ((FragmentVariantInjector) generatedComponent()).inject((VoidedTransactionDialog) this);
            }
        }
    }

    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.c0(savedInstanceState);
        return LayoutInflater.from(new i0.a.a.c.c.g(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Double-checked locking on a volatile field makes sure only one manager is created.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new i0.a.a.c.c.e(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public r0_2.b getDefaultViewModelProviderFactory() {
        return f.g.d.y.l.h.r(this);
    }

    @Override
    public Context p() {
        // This is null until initializeComponent has run.
        return componentContext;
    }
}
