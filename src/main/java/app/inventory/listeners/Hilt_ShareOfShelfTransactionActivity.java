/*
 * Hilt base class for ShareOfShelfTransactionActivity. generatedComponent builds a single
 * ActivityComponentManager on first use, using double-checked locking on componentLock with a
 * volatile field. onCreate passes the activity to the component's onShareOfShelfReady before
 * super.onCreate, and the default view model factory comes from Hilt's activity factories.
 */
package app.inventory.listeners;

import android.os.Bundle;

import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;

public abstract class Hilt_ShareOfShelfTransactionActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Lazily creates the component manager once, guarded by the lock
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The injected flag ensures onShareOfShelfReady is called only once per instance.
    if (!injected) {
      injected = true;
      ((ShareOfShelfCallback) generatedComponent()).onShareOfShelfReady((ShareOfShelfTransactionActivity) this);
    }
    super.onCreate(savedInstanceState);
  }
}
