/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs.
 */
package app.dashboard.fragment

import android.view.MotionEvent
import android.view.View

object PassThroughTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
