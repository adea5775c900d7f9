/*
 * Scroll listener for the PSM list that hides the soft keyboard once the user starts dragging; the
 * activity argument is not kept.
 */
package app.inventory.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

import app.util.helpers.AppUtils;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ScrollStateListener(InventoryPsmActivity activity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView root, int newState) {
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING.
        if (newState == 1) {
            AppUtils.hideKeyboard(root);
        }

    }
}
