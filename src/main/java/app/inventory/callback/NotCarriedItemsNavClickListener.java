/*
 * Handles the navigation button on the not-carried items screen by hiding the module details in
 * the host activity.
 */
package app.inventory.callback;

import android.view.View;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;
import com.peldato.pplus2.main.MainActivity;

/**
 * Navigation button click listener.
 */
public final class NotCarriedItemsNavClickListener implements View.OnClickListener {

    public final NotCarriedItemsFragment fragment;

    public NotCarriedItemsNavClickListener(NotCarriedItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).setModuleDetailsVisible(false);
    }
}
