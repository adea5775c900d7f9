package com.peldato.pplus2.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.peldato.pplus2.Backend;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.camera.CameraActivity;
import com.peldato.pplus2.camera.Shutter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The time-in photo: the photo frame of the time-in screen opens the camera (CameraX on the device's camera
 * stand-in), the shutter takes a photo into a file, the preview shows it, and keeping it puts it on the time-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeInPhotoTest {

    @Test
    public void photoTakenPreviewedAndKept() throws Exception {
        SignedIn.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        try (Backend backend = Backend.start()) {
            SignedIn.as1001(app, backend);
            SignedIn.atStore(app, 14.6537, 121.032);
            AttendanceLogActivity log = Robolectric.buildActivity(AttendanceLogActivity.class).setup().get();
            SignedIn.idle();

            // With no store picked yet the photo frame asks for the store first.
            log.findViewById(R.id.llAddPhotoPlaceHolder).performClick();
            shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("store", 501L));
            SignedIn.idle();
            log.findViewById(R.id.llAddPhotoPlaceHolder).performClick();
            Intent toCamera = shadowOf(log).getNextStartedActivityForResult().intent;
            assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
            assertTrue(toCamera.getBooleanExtra("paramFrontCam", false));
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();

            // The shutter writes the photo, a real 640x480 image, into the camera's directory.
            Intent toPreview = Shutter.press(camera);
            File photo = new File(new File(app.getCacheDir(), "attendance"), toPreview.getStringExtra("paramFileName"));
            assertTrue(photo.getName(), photo.getName().startsWith("501-1001-"));
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), size);
            assertEquals(640, size.outWidth);
            assertEquals(480, size.outHeight);

            // Kept in the preview, it becomes the time-in's photo.
            shadowOf(log).receiveResult(toCamera, Activity.RESULT_OK, Shutter.keep(camera, toPreview));
            SignedIn.idle();
            assertTrue(new File(new File(app.getFilesDir(), "attendance"), photo.getName()).exists());
            assertEquals(View.VISIBLE, log.findViewById(R.id.ivPhotoResult).getVisibility());
        }
    }
}
