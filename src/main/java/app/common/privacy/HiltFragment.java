/*
 * Dialog fragment base class that builds its Hilt fragment component lazily and injects itself, as
 * a PrivacyPolicyDialogFragment, the first time it attaches. Both onAttach overloads funnel into
 * initializeComponent, which wraps the host context in a FragmentContextWrapper; getContext and
 * the layout inflater then expose that wrapper, so code using the fragment's context or inflated
 * views sees the fragment's component.
 */
package app.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends DialogFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A fragment re-attached to a different activity would keep a wrapper around the old one,
        // since componentContext is only set while null, so the check fails fast instead.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponent();
    }

    /**
     * androidx Fragment.onAttach(Context) also calls onAttach(Activity) when there is a host
     * activity, so initializeComponent can run twice; its null check makes the second call a
     * no-op.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
    }

    public final void initializeComponent() {
        if (componentContext == null) {
            // super.getContext() is used because this class's getContext returns componentContext,
            // which is still null here.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            if (!injected) {
                // The flag is set before injecting, so a throwing injection is not retried. The
                // cast needs a FragmentInjector component and a PrivacyPolicyDialogFragment instance.
                injected = true;
                ((FragmentInjector) generatedComponent()).inject3((PrivacyPolicyDialogFragment) this);
            }
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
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
        return componentContext;
    }

}
