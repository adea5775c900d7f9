/*
 * Deferred task that calls the viewer's hideSystemUi when run. SystemUiVisibilityListener posts it
 * through a Handler after the system bars reappear.
 */
package app.camera;

import com.peldato.pplus2.camera.ViewImageActivity;

public final class HideSystemUiRunnable implements Runnable {
    public final ViewImageActivity activity;

    public HideSystemUiRunnable(ViewImageActivity viewImageActivity) {
        this.activity = viewImageActivity;
    }

    @Override
    public final void run() {
        this.activity.hideSystemUi();
    }
}
