package com.google.mlkit.vision.barcode.local;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's native barcode detector (see BarcodeScanning): the bitmap of the image it is given becomes
 * a grey (Y800) frame, turned upright when the image is turned by 90 or 270 degrees, which the ZBar scanner's
 * stand-in (stubs/src/net/sourceforge/zbar) reads line by line for EAN-13 codes. The result is a completed task with
 * the codes found (none: an empty list), as the real scanner reports a frame.
 */
public class FrameBarcodeScanner implements BarcodeScanner {

    private boolean closed;

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        Bitmap bitmap = image.getBitmapInternal();
        if (!closed && bitmap != null) {
            boolean turned = image.getRotationDegrees() == 90 || image.getRotationDegrees() == 270;
            int width = turned ? bitmap.getHeight() : bitmap.getWidth();
            int height = turned ? bitmap.getWidth() : bitmap.getHeight();
            byte[] grey = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = turned ? bitmap.getPixel(y, x) : bitmap.getPixel(x, y);
                    grey[y * width + x] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
                }
            }
            Image frame = new Image(width, height, "Y800");
            frame.setData(grey);
            ImageScanner scanner = new ImageScanner();
            if (scanner.scanImage(frame) > 0) {
                for (Symbol symbol : scanner.getResults()) {
                    found.add(new Barcode(new DecodedCode(symbol.getData(), new Rect(0, 0, width, height))));
                }
            }
        }
        return Tasks.forResult(found);
    }

    @Override
    public void close() {
        closed = true;
    }

    /** A decoded code as ML Kit's Barcode reads it (its source interface, under the library's shrunk name). */
    static final class DecodedCode implements com.google.mlkit.vision.barcode.internal.zzj {
        private final String value;
        private final Rect box;

        DecodedCode(String value, Rect box) {
            this.value = value;
            this.box = box;
        }

        @Override public Rect zza() { return box; }
        @Override public Point[] zzb() {
            return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top), new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
        }
        @Override public String zzc() { return value; }
        @Override public byte[] zzd() { return value.getBytes(java.nio.charset.StandardCharsets.US_ASCII); }
        @Override public String zze() { return value; }
        @Override public int zzf() { return Barcode.FORMAT_EAN_13; }
        @Override public int zzg() { return Barcode.TYPE_PRODUCT; }
        @Override public Barcode.Email zzh() { return null; }
        @Override public Barcode.Phone zzi() { return null; }
        @Override public Barcode.Sms zzj() { return null; }
        @Override public Barcode.WiFi zzk() { return null; }
        @Override public Barcode.UrlBookmark zzl() { return null; }
        @Override public Barcode.GeoPoint zzm() { return null; }
        @Override public Barcode.CalendarEvent zzn() { return null; }
        @Override public Barcode.ContactInfo zzo() { return null; }
        @Override public Barcode.DriverLicense zzp() { return null; }
    }
}
