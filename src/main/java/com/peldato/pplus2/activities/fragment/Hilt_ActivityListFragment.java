/*
 * Sets up Hilt injection for ActivityListFragment: on attach it wraps the host context once and
 * injects fields through a lazily built fragment component. It also routes layout inflation,
 * getContext and the default ViewModel factory through Hilt.
 */
package com.peldato.pplus2.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.attendance.finalize.FragmentBinder;
import app.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ActivityListFragment extends BaseFragment
        implements GeneratedComponentManager<Object> {
  // Context handed out by p() once the fragment is attached.
  public ContextWrapper contextWrapper;

  /**
   * Volatile so the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach or a reattach to the same activity; a different activity throws
    // IllegalStateException.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");

    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater so views inflated for this fragment get the fragment's Hilt context.
    return LayoutInflater.from(
        new ViewComponentManager.FragmentContextWrapper(
            inflater,
            this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: only the first caller builds the manager, and later calls skip the
    // lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // Null while detached; otherwise the wrapper, not the raw host context.
    if (super.getContext() == null) {
      return null;
    }
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this);
  }

  public final void inject() {
    // Both onAttach overloads call here; the null check means only the first call builds the
    // wrapper and injects.
    if (contextWrapper == null) {
      Context baseContext = super.getContext();
      contextWrapper = new ViewComponentManager.FragmentContextWrapper(baseContext, this);
      if (!injected) {
        injected = true;
        ((FragmentBinder) generatedComponent())
                .injectActivityListFragment((ActivityListFragment) this);
      }
    }
  }
}
