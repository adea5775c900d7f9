/*
 * Callback contract through which a NotCarriedItemsFragment is handed over once it is ready.
 */
package app.inventory.callback;

import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;

/**
 * Callback interface for fragment initialization.
 */
public interface NotCarriedItemsFragmentCallback {

    /**
     * Receives the fragment instance after it has set itself up.
     */
    void onFragmentReady(NotCarriedItemsFragment fragment);

}
