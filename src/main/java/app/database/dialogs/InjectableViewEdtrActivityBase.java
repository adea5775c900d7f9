/*
 * Base for ViewEdtrDatabaseActivity on top of DatabaseEditorActivity. It lazily creates one Hilt
 * activity component, casts it to EditorBinder, and injects the activity once in onCreate. It also
 * provides Hilt's default view model factory.
 */
package app.database.dialogs;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import com.peldato.pplus2.datalayer.activity.ViewEdtrDatabaseActivity;

public abstract class InjectableViewEdtrActivityBase
        extends DatabaseEditorActivity
        implements GeneratedComponentManager<Object> {

    public boolean injected = false;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this);
    }

    @Override
    public final Object generatedComponent() {
        // The first check avoids locking once the manager exists; the second, under componentLock,
        // stops a racing thread from building a second manager. The volatile field makes that safe
        // to read.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects dependencies once, before the activity is created.
        if (!injected){
            // Marking injected first means a later onCreate on this instance does not inject
            // again.
            injected = true;
            ((EditorBinder) generatedComponent()).injectViewEdtrDatabaseActivity((ViewEdtrDatabaseActivity) this);
        }
        // The superclass onCreate comes after injection, so its work can use injected fields.
        super.onCreate(savedInstanceState);
    }
}
