/*
 * Single-method callback that receives a ShareOfShelfMainFragment through onShareOfShelfReady.
 */
package app.inventory.callback;

import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment;

public interface ShareOfShelfListener {
    void onShareOfShelfReady(ShareOfShelfMainFragment fragment);
}
