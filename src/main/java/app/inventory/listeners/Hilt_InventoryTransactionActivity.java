package app.inventory.listeners;

import android.os.Bundle;

import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;

/**
 * Base activity that builds its component lazily and injects the activity once, before the
 * superclass onCreate runs.
 */
public abstract class Hilt_InventoryTransactionActivity extends g0.b.c.l implements i0.a.b.b {
  /**
   * Volatile so the double-checked null test outside the lock sees a fully built manager.
   */
  public volatile i0.a.a.c.c.a componentManager;

  public final Object componentLock = new Object();

  /**
   * Guards against injecting twice on the same instance.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Lazily creates the component manager once, guarded by the lock
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new i0.a.a.c.c.a(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public g0.v.r0_2.b getDefaultViewModelProviderFactory() {
    return f.g.d.y.l.h.q(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so injected members are already set when the
    // superclass runs.
    if (!injected) {
      injected = true;
      ((Hilt_InventoryTransactionActivity_GeneratedInjector) generatedComponent()).injectTransactionActivity((InventoryTransactionActivity) this);
    }
    super.onCreate(savedInstanceState);
  }
}
