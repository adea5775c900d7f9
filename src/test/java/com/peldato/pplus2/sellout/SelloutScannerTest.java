package com.peldato.pplus2.sellout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.common.InputImage;
import com.peldato.pplus2.Backend;
import com.peldato.pplus2.Screen;
import com.peldato.pplus2.sellout.activity.ScannerActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionDetailActivity;

import app.sellout.activity.injection.BarcodeSuccessListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelloutScannerTest {

    /**
     * The line screen's scan button opens the scanner, which binds the back camera (the camera stand-in) for its
     * preview and analysis. The analyzer reads the label from the preview's picture, which Robolectric's PreviewView
     * does not render: the test hands the scanner that picture (the unit's EAN-13 label) as the analyzer does. The
     * code read goes back to the line screen as the unit's serial number, read-only.
     */
    @Test
    public void scannedBarcodeBecomesTheSerialNumber() throws Exception {
        try (Backend backend = Backend.start()) {
            Application app = SelloutSync.atStore501(backend);
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
            SelloutTransactionDetailActivity lines = Robolectric.buildActivity(SelloutTransactionDetailActivity.class,
                    new Intent(app, SelloutTransactionDetailActivity.class).putExtra(SelloutTransactionDetailActivity.EXTRA_STORE_ID, 501L)
                            .putExtra(SelloutTransactionDetailActivity.EXTRA_LOCALE, Locale.US)).setup().get();
            lines.binding.secondFab.performClick();
            ScannerActivity scanner = SelloutScreens.opened(lines, ScannerActivity.class);
            Screen.await(() -> scanner.getCamera() != null);
            assertNotNull(scanner.getImageAnalysis());

            // What the preview shows in the scan band: the unit's EAN-13 label.
            scanner.getBarcodeScanner().process(InputImage.fromBitmap(ean13("4800016641503", 3, 120), 0))
                    .addOnSuccessListener(new BarcodeSuccessListener<>(scanner));
            Screen.await(scanner::isFinishing);
            SelloutScreens.back(lines, scanner);
            assertEquals(1, lines.items.size());
            assertEquals("4800016641503", lines.items.get(0).field);
            assertFalse(lines.items.get(0).isEditable());
        }
    }

    /** An EAN-13 barcode as a label shows it: black bars of moduleWidth pixels on white, with quiet zones. */
    static Bitmap ean13(String code, int moduleWidth, int height) {
        String[] l = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"};
        String[] parity = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"};
        StringBuilder bits = new StringBuilder("101");
        for (int i = 1; i <= 12; i++) {
            String left = l[code.charAt(i) - '0'];
            String right = left.replace('0', 'x').replace('1', '0').replace('x', '1');
            if (i == 7) bits.append("01010");
            bits.append(i > 6 ? right : parity[code.charAt(0) - '0'].charAt(i - 1) == 'L' ? left : new StringBuilder(right).reverse());
        }
        bits.append("101");
        int width = (bits.length() + 20) * moduleWidth;
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            int module = x / moduleWidth - 10;
            int color = module >= 0 && module < bits.length() && bits.charAt(module) == '1' ? Color.BLACK : Color.WHITE;
            for (int y = 0; y < height; y++) pixels[y * width + x] = color;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
