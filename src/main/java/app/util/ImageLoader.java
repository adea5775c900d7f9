package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static bitmap helpers of the forms and reports: decode and encode base64, load a file sampled
 * down, and scale to a target size.
 */
public class ImageLoader {

    /**
     * The image of what the caller hands: the path of an image file (a logo location, a saved
     * photo), else base64 text, as FormAnswerCollector stores photos and signatures (see
     * decodeImage).
     */
    public static Bitmap loadBitmap(String content) {
        if (content != null && new File(content).isFile()) return BitmapFactory.decodeFile(content);
        return decodeImage(content);
    }

    /**
     * Decodes base64 image data (as encodeImage writes it); null or undecodable data gives null.
     */
    public static Bitmap decodeImage(String content) {
        if (content == null || content.isEmpty()) return null;
        try {
            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(String content) {
        return decodeImage(content);
    }

    /**
     * PNG, so signatures and photos are stored without further loss; null gives null.
     */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return encodeImage(bitmap);
    }

    /**
     * Writes the bitmap to out as PNG and closes out; a null out (a file that could not be opened)
     * writes nothing.
     */
    public static void writePng(Bitmap bitmap, OutputStream out) {
        if (out == null) return;
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales down, keeping the aspect ratio, so the bitmap fits within maxWidth x maxHeight; a
     * bitmap that already fits is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) return bitmap;
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap resize(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scaleBitmap(bitmap, maxWidth, maxHeight);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scaleBitmap(bitmap, maxWidth, maxHeight);
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least
     * reqWidth x reqHeight, so large photos are not loaded at full size.
     */
    public static Bitmap decodeSampledBitmap(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The value under key as text; a missing key or a JSON null gives null.
     */
    public static String getJsonValue(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) return null;
        return json.optString(key);
    }

    public static Bitmap scaleImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        return scaleBitmap(bitmap, maxWidth, maxHeight);
    }
}
