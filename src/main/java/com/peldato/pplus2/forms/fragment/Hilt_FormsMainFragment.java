package com.peldato.pplus2.forms.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.forms.details.FormsMainListener;
import f.g.d.y.l.h;

import i0.a.a.c.c.e;
import i0.a.a.c.c.g;

/**
 * Base class for FormsMainFragment that fills its injected fields and supplies the wrapped
 * component context.
 */
public abstract class Hilt_FormsMainFragment extends BaseFragment
    implements i0.a.b.b {

  public ContextWrapper componentContext;

  public volatile e componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(final Activity activity) {
    L = true;
    ContextWrapper wrapper = componentContext;
    // Attaching again to the same activity passes this check; attaching to a different activity
    // fails it.
    h.g(wrapper == null || e.b(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    injectIfNecessary();
  }

  /**
   * componentContext is created once, and the injected flag limits attachFormsMain to one call per
   * instance.
   */
  public final void injectIfNecessary() {
    if (componentContext == null) {
      componentContext = new g(super.p(), this);
      if (!injected) {
        injected = true;
        ((FormsMainListener) generatedComponent()).attachFormsMain((FormsMainFragment) this);
      }
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater inflater = v();
    return LayoutInflater.from(
        new g(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field, so concurrent callers share one component
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new e(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return h.r(this);
  }

  @Override
  public Context p() {
    // Null until injectIfNecessary has run.
    return componentContext;
  }
}
