/*
 * Waits for the first layout pass where the view has a non-zero size, then unregisters itself and
 * installs tap-to-focus on the scanner preview. When a tap lifts, its position is divided by the
 * preview size and sent to CameraX as an autofocus-only metering action.
 */
package app.sellout.activity.injection

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPoint
import androidx.camera.core.SurfaceOrientedMeteringPointFactory

import com.peldato.pplus2.sellout.activity.ScannerActivity

internal class ScannerLayoutListener(
    private val view: View,
    private val activity: ScannerActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Early passes can report zero size; returning here keeps the listener registered for the
        // next pass.
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
        // Removing the listener makes setup run once, so the touch listener is not installed again
        // on later layouts.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        activity.binding.viewFinder.setOnTouchListener { _, event ->
            when (event.action) {
                // Consuming ACTION_DOWN is needed for the view to receive the matching ACTION_UP.
                MotionEvent.ACTION_DOWN -> true
                MotionEvent.ACTION_UP -> {
                    val viewX: Float = activity.binding.viewFinder.width.toFloat()
                    val viewY: Float = activity.binding.viewFinder.height.toFloat()
                    // For example, a tap at (540, 480) in a 1080 by 960 preview gives (0.5, 0.5),
                    // matching the 1 by 1 point factory.
                    val focusPoint = PointF(
                        event.x / viewX,
                        event.y / viewY
                    )
                    // Normalized touch point with a metering area of 0.15 and no aspect ratio
                    val focusAction: FocusMeteringAction = FocusMeteringAction
                        .Builder(
                            SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(focusPoint.x, focusPoint.y, 0.15f),
                            FocusMeteringAction.FLAG_AF
                        )
                        .apply {
                            // Keeps focus at the tapped point instead of letting CameraX cancel it
                            // after its default duration.
                            disableAutoCancel()
                        }.build()
                    try {
                        // Nothing happens if no camera is bound yet;
                        // CameraInfoUnavailableException is swallowed.
                        activity.camera?.cameraControl?.startFocusAndMetering(focusAction)
                    } catch (e: CameraInfoUnavailableException) {
                    }
                    // Up events are always consumed; all other actions are passed on.
                    true
                }
                else -> false
            }
        }
    }
}
