/*
 * Runs on a sheet state change and replaces the fragment's bottom-sheet icon with an animated
 * chevron that matches the new state, then starts the animation.
 */
package app.hilt

import android.view.View
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.peldato.pplus2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetIconAnimator(private val fragment: CalendarFragment) : Function2<View, Int, Unit> {
    override operator fun invoke(view: View, newState: Int) {
        // Only expanded and collapsed pick a drawable. Any other state, or a create call that
        // returns null, exits early and leaves the current icon in place.
        val icon = when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> AnimatedVectorDrawableCompat.create(view.context, R.drawable.ic_chevron_up_to_down)
            BottomSheetBehavior.STATE_COLLAPSED -> AnimatedVectorDrawableCompat.create(view.context, R.drawable.ic_chevron_down_to_up)
            else -> null
        } ?: return
        fragment.binding.bottomSheetIcon.setImageDrawable(icon)
        icon.start()
    }
}
