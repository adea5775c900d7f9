/*
 * Adds Hilt injection to DayoffMainFragment on top of BaseFragment. On attach, it wraps the host
 * context in a component-aware wrapper. Once per instance, it passes the fragment to bindFragment
 * through DayoffFragmentBinder. The component manager is created lazily under a lock. getContext
 * and the layout inflater both use the wrapped context.
 */
package com.peldato.pplus2.dayoff.fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.dayoff.listeners.DayoffFragmentBinder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class Hilt_DayoffMainFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  public ContextWrapper componentContext;

  /**
   * volatile so a thread that skips the lock in generatedComponent still sees a fully built
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Throws IllegalStateException when the fragment is attached again to a different activity
    // than the one its wrapper was built for.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    inject();
  }

  public final void inject() {
    // Only the first attach builds the wrapper; later attaches leave it alone, so inject is safe
    // to call from both onAttach overloads.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Makes sure bindFragment runs at most once per fragment instance.
      if (!injected) {
        injected = true;
        ((DayoffFragmentBinder) generatedComponent()).bindFragment((DayoffMainFragment) this);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.getLayoutInflater(savedInstanceState), this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the unsynchronized check avoids the lock once the manager exists,
    // and the second check stops two threads from both creating one.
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this);
  }

  @Override
  public Context getContext() {
    // While detached the base context is null, so null is returned rather than the stale wrapper.
    if (super.getContext() == null) {
      return null;
    }
    return componentContext;
  }
}
