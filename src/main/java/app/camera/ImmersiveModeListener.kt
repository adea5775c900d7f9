package app.camera

import android.os.Handler
import android.view.View
import com.peldato.pplus2.camera.CameraActivity

// Force Immersive Mode
class ImmersiveModeListener(private val activity: CameraActivity): View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Returns while the fullscreen flag is still set, so the flags are re-applied only after
        // the bars appear.
        if (!((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)) return

        // Re-apply the immersive flags shortly after the system bars became visible
        Handler().postDelayed({
            // After the delay the window or decor view may be gone, so both are checked.
            val window = activity.getWindow()
            if (window != null) {
                val dv = window.decorView
                if (dv != null) {
                    // IMMERSIVE_STICKY | LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE | FULLSCREEN | HIDE_NAVIGATION
                    dv.systemUiVisibility = 5894
                }
            }
        }, 500)
    }

}
