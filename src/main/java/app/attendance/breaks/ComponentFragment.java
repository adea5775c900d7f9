/*
 * Base dialog fragment that links its subclass to Hilt: on attach it wraps the host context,
 * builds the fragment component and injects the fragment once. Both onAttach overloads lead into
 * injectOnce. getContext and the layout inflater both hand out the component-aware wrapper, so
 * inflated views and dependencies resolve through this fragment's component.
 */
package app.attendance.breaks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ComponentFragment extends DialogFragment implements GeneratedComponentManager<Object> {

  // Generated component needed by fragments to inject dependencies.
  public volatile FragmentComponentManager componentManager;

  // Wraps the host context once the fragment is attached
  public ContextWrapper contextWrapper;

  /**
   * Guards the lazy creation of componentManager in generatedComponent.
   */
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
    // Attaching again to a different activity fails here, because the wrapper and the injected
    // fields belong to the first one.
    Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");

    injectOnce();
  }

  @Override
  public Context getContext() {
    // Returns null before the first attach, because injectOnce creates the wrapper.
    return contextWrapper;
  }

  public final void injectOnce() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The casts below mean only a BreakDialogFragment can be injected. The flag keeps a later
      // attach from injecting a second time.
      if (!injected) {
        injected = true;
        ((BreakDialogInjector) generatedComponent()).injectBreakFragment((BreakDialogFragment) this);
      }
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping the inflater ties views inflated by this fragment to its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check inside the lock, on the volatile field, keeps two threads from each
        // creating a manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this);
  }
}
