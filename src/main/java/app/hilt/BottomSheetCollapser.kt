/*
 * Whenever it is invoked with a view and a new state, it sets the fragment's bottom-sheet behavior
 * to collapsed, ignoring both arguments.
 */
package app.hilt

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetCollapser(private val fragment: CalendarFragment) : Function2<View, Int, Unit> {
    override operator fun invoke(view: View, newState: Int) {
        fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
