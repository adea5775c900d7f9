package com.peldato.pplus2.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.EditText;

import com.peldato.pplus2.R;
import com.peldato.pplus2.forms.activity.FormsActivity;
import com.zalvolia.pplusformbuilder.activity.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zalvolia.pplusformbuilder.activity") // its native library loads as on a device
public class FormScanTest {

    /** The L-code bar/space widths of the EAN-13 digits. */
    static final int[][] L = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    static final String[] FIRST = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG",
            "LGLGGL", "LGGLGL"};

    /** What the camera sees of a printed EAN-13 label: a Y800 frame (one luminance byte a pixel) with the symbol's
     *  bars, 3 pixels a module, across the middle. */
    static byte[] frame(String code, int width, int height) {
        StringBuilder modules = new StringBuilder("101");
        for (int i = 1; i <= 12; i++) {
            int digit = code.charAt(i) - '0';
            boolean g = i <= 6 && FIRST[code.charAt(0) - '0'].charAt(i - 1) == 'G';
            int[] widths = L[digit];
            boolean bar = i > 6;
            for (int k = 0; k < 4; k++) {
                int w = g ? widths[3 - k] : widths[k];
                for (int m = 0; m < w; m++) modules.append(bar ? '1' : '0');
                bar = !bar;
            }
            if (i == 6) modules.append("01010");
        }
        modules.append("101");
        byte[] frame = new byte[width * height];
        java.util.Arrays.fill(frame, (byte) 0xe0);
        int left = (width - modules.length() * 3) / 2;
        for (int y = height / 4; y < height * 3 / 4; y++) {
            for (int i = 0; i < modules.length(); i++) {
                if (modules.charAt(i) == '1') java.util.Arrays.fill(frame, y * width + left + 3 * i, y * width + left + 3 * i + 3, (byte) 0x20);
            }
        }
        return frame;
    }

    /** The barcode field's scan button opens the scanner; the camera's frame of a product label is decoded, and the
     *  scanner hands the code back to the field. */
    @Test
    public void barcodeIsScannedFromTheCamera() throws Exception {
        FormsActivity form = FormFieldsTest.open(2L);
        shadowOf(form.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true); // the device's camera
        form.findViewById(R.id.barcodeScanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        Camera.Parameters parameters = scanner.camera.getParameters();
        parameters.setPreviewSize(640, 480);
        scanner.camera.setParameters(parameters);
        scanner.onPreviewFrame(frame("4006381333931", 640, 480), scanner.camera);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("4006381333931", result.getStringExtra("SCAN_RESULT"));

        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, result);
        FormsSync.await(() -> true);
        assertEquals("4006381333931", ((EditText) form.findViewById(R.id.itemBarcode)).getText().toString());
    }
}
