/*
 * Hides the soft keyboard as soon as the user starts dragging the near-expiry list; the settling
 * and idle states are ignored.
 */
package app.inventory.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.UiHelper;

public class NearExpiryScrollListener extends RecyclerView.OnScrollListener {

    public NearExpiryScrollListener(NearExpiryLoaderTask loader) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            UiHelper.hideKeyboard(recyclerView);
        }
    }
}
