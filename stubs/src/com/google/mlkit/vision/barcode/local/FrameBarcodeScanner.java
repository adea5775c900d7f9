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

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ML Kit's native barcode detector (see BarcodeScanning): reads an EAN-13 (or UPC-A, an EAN-13 with a
 * leading 0) from the bitmap of the image, the way a laser scanner does: along rows (columns when the image is
 * turned by 90 or 270 degrees), dark pixels are bars; the start guard gives the module width, the 95 modules are
 * read at their centres and decoded with the EAN tables; a code whose check digit fails is no code. The result is
 * a completed task with the codes found (none: an empty list), as the real scanner reports a frame.
 */
public class FrameBarcodeScanner implements BarcodeScanner {

    private static final String[] L_CODES = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111",
            "0111011", "0110111", "0001011"};
    /** The parity pattern (L or G) of the left six digits that encodes the first digit. */
    private static final String[] FIRST_DIGIT = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL",
            "LGLGLG", "LGLGGL", "LGGLGL"};

    private boolean closed;

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        Bitmap bitmap = image.getBitmapInternal();
        if (!closed && bitmap != null) {
            boolean columns = image.getRotationDegrees() == 90 || image.getRotationDegrees() == 270;
            int lines = columns ? bitmap.getWidth() : bitmap.getHeight();
            int length = columns ? bitmap.getHeight() : bitmap.getWidth();
            for (int step = 0; step < 8 && found.isEmpty(); step++) {
                int line = lines * (2 * step + 1) / 16;
                boolean[] dark = new boolean[length];
                for (int i = 0; i < length; i++) {
                    int pixel = columns ? bitmap.getPixel(line, i) : bitmap.getPixel(i, line);
                    dark[i] = Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114 < 128_000;
                }
                String code = decode(dark);
                if (code != null) {
                    Rect box = columns ? new Rect(line, 0, line + 1, length) : new Rect(0, line, length, line + 1);
                    found.add(new Barcode(new DecodedCode(code, box)));
                }
            }
        }
        return Tasks.forResult(found);
    }

    /** The EAN-13 digits along one line of dark/light pixels, or null. */
    static String decode(boolean[] dark) {
        int start = 0;
        while (start < dark.length && !dark[start]) start++;
        int end = start;
        while (end < dark.length && dark[end]) end++;
        double module = end - start;
        if (start >= dark.length || module < 1) return null;
        StringBuilder bits = new StringBuilder();
        for (int m = 0; m < 95; m++) {
            int at = (int) (start + (m + 0.5) * module);
            if (at >= dark.length) return null;
            bits.append(dark[at] ? '1' : '0');
        }
        if (!bits.substring(0, 3).equals("101") || !bits.substring(45, 50).equals("01010") || !bits.substring(92).equals("101")) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        StringBuilder parity = new StringBuilder();
        for (int d = 0; d < 12; d++) {
            int from = d < 6 ? 3 + 7 * d : 50 + 7 * (d - 6);
            String symbol = bits.substring(from, from + 7);
            int digit = -1;
            for (int v = 0; v < 10 && digit < 0; v++) {
                String l = L_CODES[v];
                String r = l.replace('0', 'x').replace('1', '0').replace('x', '1');
                String g = new StringBuilder(r).reverse().toString();
                if (d < 6 && symbol.equals(l)) {
                    digit = v;
                    parity.append('L');
                } else if (d < 6 && symbol.equals(g)) {
                    digit = v;
                    parity.append('G');
                } else if (d >= 6 && symbol.equals(r)) {
                    digit = v;
                }
            }
            if (digit < 0) return null;
            digits.append(digit);
        }
        int first = -1;
        for (int v = 0; v < 10; v++) if (FIRST_DIGIT[v].contentEquals(parity)) first = v;
        if (first < 0) return null;
        String code = first + digits.toString();
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10 == code.charAt(12) - '0' ? code : null;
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
