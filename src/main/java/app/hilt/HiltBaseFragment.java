package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import g0.v.r0_2;

/**
 * Hilt base fragment that injects {@link CalendarFragment} and supplies the component context.
 */
public abstract class HiltBaseFragment extends Fragment implements i0.a.b.b {

    // Context wrapper carrying the component for this fragment
    public ContextWrapper componentContext;
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a fully built manager.
     */
    public volatile i0.a.a.c.c.e componentManager;
    /**
     * Guards the first creation of componentManager so only one instance is ever assigned.
     */
    public final Object componentLock = new Object();

    // Set once injection has run, so it only happens once
    public boolean injected = false;

    @Override
    public void Q(Activity activity) {
        L = true;
        ContextWrapper wrapper = componentContext;
        // Passes on the first attach, when componentContext is still null.
        f.g.d.y.l.h.g(
                wrapper == null || i0.a.a.c.c.e.b(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    public void R(Context context) {
        super.R(context);
        inject();
    }

    // Wraps the inflater so inflated views see the component context
    @Override
    public LayoutInflater c0(Bundle savedInstanceState) {
        LayoutInflater original = v();

        return LayoutInflater.from(
                new i0.a.a.c.c.g(original, this));
    }

    public final void inject() {
        // inject is called from both Q and R; this check turns the second call into a no-op.
        if (componentContext == null) {
            componentContext =
                    new i0.a.a.c.c.g(
                            super.p(), this);
            if (!injected) {
                injected = true;
                FragmentInjector injector = ((FragmentInjector) generatedComponent());
                // The cast throws ClassCastException for any subclass other than CalendarFragment.
                injector.inject((CalendarFragment) this);
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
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
        // Returns null until inject has run.
        return componentContext;
    }
}
