/*
 * Adds dependency injection to FormsMainFragment. On the first attach it wraps the host context in
 * a FragmentContextWrapper. It then asks the lazily built Hilt component, cast to
 * FormsMainListener, to inject the fragment through attachFormsMain. getContext and the layout
 * inflater both hand out that wrapper instead of the plain host context.
 */
package com.peldato.pplus2.forms.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.forms.details.FormsMainListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_FormsMainFragment extends BaseFragment
    implements GeneratedComponentManager<Object> {

  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A retained fragment reattached to another activity would still hold a wrapper for the old
    // one, so this throws IllegalStateException instead.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    injectIfNecessary();
  }

  /**
   * Both onAttach overrides can run for one attach, because the Context version reaches the
   * Activity one through super. The null check makes the second call a no-op, and injected limits
   * injection to once per instance.
   */
  public final void injectIfNecessary() {
    if (componentContext == null) {
      componentContext = new FragmentContextWrapper(super.getContext(), this);
      if (!injected) {
        injected = true;
        ((FormsMainListener) generatedComponent()).attachFormsMain((FormsMainFragment) this);
      }
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(
        new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets later calls skip the lock once the manager
    // exists.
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
    if (super.getContext() == null) {
      return null;
    }
    return componentContext;
  }
}
