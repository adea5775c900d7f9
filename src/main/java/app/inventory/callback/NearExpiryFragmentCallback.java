package app.inventory.callback;

import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;

/**
 * Callback interface for fragment initialization.
 */
public interface NearExpiryFragmentCallback {

    /**
     * Called with the list fragment once it is ready for use.
     */
    void onFragmentReady(NearExpiryListFragment fragment);

}
