/*
 * Base dialog fragment that wires Hilt injection into SwapScheduleRequestDialog. The first
 * onAttach wraps the fragment context in a FragmentContextWrapper. It then casts the generated
 * component to SwapDialogCallback and calls onSwapDialogReady with this dialog, at most once per
 * instance. The component manager is made lazily and once under a lock, and the wrapper is what
 * getContext and the layout inflater expose.
 */
package app.schedule.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class Hilt_SwapScheduleRequestDialog extends DialogFragment implements GeneratedComponentManager<Object> {
   public ContextWrapper baseContext;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper baseContext = this.baseContext;
      // Throws when the fragment is re-attached to a different activity than the one behind the
      // existing wrapper, since that wrapper and its component would be stale.
      Preconditions.checkState(
         baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.inject();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.inject();
   }

   public final void inject() {
      // The wrapper is built only while baseContext is null, and injected limits onSwapDialogReady
      // to one call per instance.
      if (this.baseContext == null) {
         this.baseContext = new FragmentContextWrapper(super.getContext(), this);
         if (!this.injected) {
            this.injected = true;
            ((SwapDialogCallback)this.generatedComponent())
               .onSwapDialogReady((SwapScheduleRequestDialog)this);
         }
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Wrapping the inflater means every view inflated by this dialog resolves through the
      // component-aware context.
      return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking keeps creation of the manager to one instance, with the volatile
      // field making it visible to other threads.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this);
   }

   @Override
   public Context getContext() {
      // Null before the first onAttach, since the superclass context is never returned here.
      return baseContext;
   }
}
