/*
 * Holds a thumbnail's key, width, height, file path and in-memory bitmap.
 */
package app.model2;

import android.graphics.Bitmap;

public class Thumbnail {

    public long key;
    public long width;
    public long height;
    public String path;
    public Bitmap image;
}
