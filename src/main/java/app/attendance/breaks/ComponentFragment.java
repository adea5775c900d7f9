package app.attendance.breaks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Wraps the host context and injects fields on first attach. The cast in injectOnce means every
 * subclass must be a BreakDialogFragment.
 */
public abstract class ComponentFragment extends DialogFragment implements i0.a.b.b {

  // Generated component needed by fragments to inject dependencies.
  public volatile i0.a.a.c.c.e componentManager;

  // Wraps the host context once the fragment is attached
  public ContextWrapper contextWrapper;

  public final Object componentLock = new Object();

  // Ensures the fragment is injected only once, on attach
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // On the first attach there is no wrapper yet, so the check passes.
    f.g.d.y.l.h.g(
            wrapper == null || i0.a.a.c.c.e.b(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");

    injectOnce();
  }

  @Override
  public Context getContext() {
    // Null until the first attach, because only injectOnce sets contextWrapper.
    return contextWrapper;
  }

  public final void injectOnce() {
    // Together, contextWrapper and injected make any repeated attach a no-op, so injection happens
    // once.
    if (contextWrapper == null) {
      contextWrapper = new i0.a.a.c.c.g(super.getContext(), this);
      if (!injected) {
        injected = true;
        ((BreakDialogInjector) generatedComponent()).injectBreakFragment((BreakDialogFragment) this);
      }
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(new i0.a.a.c.c.g(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked creation under componentLock. The volatile field lets other threads see only
    // a fully built instance.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return f.g.d.y.l.h.r(this);
  }
}
