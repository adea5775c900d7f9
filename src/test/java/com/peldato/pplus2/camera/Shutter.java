package com.peldato.pplus2.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.peldato.pplus2.R;

import org.robolectric.Robolectric;

/**
 * The user at the camera screen (CameraX on the camera stand-in of stubs/src/androidx/camera/standin): presses the
 * shutter once the camera is bound, and keeps the photo in the preview that follows. The CAMERA permission must be
 * granted.
 */
public final class Shutter {

    private Shutter() {
    }

    /** The photo the screen a caller started with this intent hands back (the camera's result intent). */
    public static Intent takePhoto(Intent toCamera) throws InterruptedException {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        return keep(camera, press(camera));
    }

    /** Presses the shutter until the photo is saved; returns the intent that opens it in the preview. */
    public static Intent press(CameraActivity camera) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            camera.findViewById(R.id.ivTakePhoto).performClick();
            idle();
            for (Intent started; (started = shadowOf(camera).getNextStartedActivity()) != null; ) {
                if (ViewImageActivity.class.getName().equals(started.getComponent().getClassName())) return started;
            }
        }
        throw new AssertionError("no photo taken");
    }

    /** Keeps the photo the preview shows; returns the camera screen's result. */
    public static Intent keep(CameraActivity camera, Intent toPreview) throws InterruptedException {
        ViewImageActivity preview = Robolectric.buildActivity(ViewImageActivity.class, toPreview).setup().get();
        ImageView shown = preview.findViewById(R.id.ivResultImage);
        for (int i = 0; i < 30 && shown.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull("preview shows no photo", shown.getDrawable());
        assertTrue(shown.getDrawable().getIntrinsicWidth() > 0);
        preview.findViewById(R.id.tvViewImageOk).performClick();
        shadowOf(camera).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        return shadowOf(camera).getResultIntent();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
