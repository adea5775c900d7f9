package app.schedule.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * inject() casts this to ScheduleDetailDialog; a subclass of another type fails there with
 * ClassCastException.
 */
public abstract class HiltFragmentBase6 extends g0.r.b.c implements i0.a.b.b {
   public ContextWrapper baseContext;
   /**
    * volatile, so generatedComponent() can read it outside the lock without seeing a partly built
    * manager.
    */
   public volatile i0.a.a.c.c.e componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public void Q(Activity activity) {
      L = true;
      ContextWrapper baseContext = this.baseContext;
      f.g.d.y.l.h.g(
         baseContext == null || i0.a.a.c.c.e.b(baseContext) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.inject();
   }

   @Override
   public void R(Context context) {
      super.R(context);
      this.inject();
   }

   public final void inject() {
      if (this.baseContext == null) {
         this.baseContext = new i0.a.a.c.c.g(super.p(), this);
         // onDetailShown runs at most once per instance.
         if (!this.injected) {
            this.injected = true;
            ((ScheduleDetailCallback)this.generatedComponent())
               .onDetailShown((ScheduleDetailDialog)this);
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
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new i0.a.a.c.c.e(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public g0.v.r0_2.b getDefaultViewModelProviderFactory() {
      return f.g.d.y.l.h.r(this);
   }

   @Override
   public Context p() {
      return baseContext;
   }
}
