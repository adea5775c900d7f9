/*
 * Keeps the image viewer full screen. When a visibility change arrives with the fullscreen flag
 * cleared, it schedules HideSystemUiRunnable to run 500 ms later.
 */
package app.camera;

import android.os.Handler;
import android.view.View;

import com.peldato.pplus2.camera.ViewImageActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final ViewImageActivity activity;

    public SystemUiVisibilityListener(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        // System bars came back: hide them again after a short delay
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this callback must
            // arrive on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new HideSystemUiRunnable(this.activity), 500L);
        }
    }
}
