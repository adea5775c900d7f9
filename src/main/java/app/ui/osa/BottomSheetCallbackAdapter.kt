/*
 * Adapts a lambda to BottomSheetCallback by forwarding only state changes; slide offsets are
 * ignored.
 */
package app.ui.osa

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetCallbackAdapter(private val callback: (View, Int) -> Unit) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Passes the sheet and the new state through unchanged.
        callback(bottomSheet, newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Not used
    }
}
