/*
 * Base dialog fragment wired to Hilt's fragment component. It lazily creates a
 * FragmentComponentManager under a lock and wraps the host context on the first attach. It also
 * injects the concrete dialog once. getContext and the layout inflater both return wrappers bound
 * to this fragment, and view models use Hilt's default fragment factory.
 */
package app.forms.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked locking in generatedComponent sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Kept apart from contextWrapper so that inject runs at most once for each instance.
     */
    public boolean injected = false;

    public ContextWrapper contextWrapper;

    @Override
    public Context getContext() {
        // Returns null until the first attach has created the wrapper.
        return contextWrapper;
    }

    // Wraps the host context once and injects the dialog on first attach.
    public final void injectIfNecessary() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            if (!this.injected) {
                // The flag is set before injecting, so a nested call cannot inject twice. The cast
                // means any subclass other than FormDetailsDialog throws ClassCastException.
                this.injected = true;
                ((FormDetailsComponent) generatedComponent()).inject((FormDetailsDialog) this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if the fragment is attached again to a different activity, because the injected
        // objects are tied to the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking ensures that concurrent callers create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (this.componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return componentManager.generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context, so views inflated for this fragment see a fragment-bound
        // context.
        return LayoutInflater.from(new FragmentContextWrapper(layoutInflater, this));
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models requested by this dialog be created through Hilt's factory.
        return DefaultViewModelFactories.getFragmentFactory(this);
    }
}
