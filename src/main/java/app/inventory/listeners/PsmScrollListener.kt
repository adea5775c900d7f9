/*
 * Hides the soft keyboard when the user starts dragging the list and ignores every other scroll
 * state.
 */
package app.inventory.listeners

import androidx.recyclerview.widget.RecyclerView
import app.util.helpers.AppUtils

class PsmScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        // Only the start of a drag triggers this, so flings that settle or go idle keep the
        // keyboard.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            AppUtils.hideKeyboard(recyclerView)
        }
    }
}
