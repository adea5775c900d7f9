package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's image (the AAR's class hands the frame to a native library that does not load on the JVM): a
 * camera frame in the "Y800" format (one luminance byte a pixel, row by row) and the crop rectangle to scan.
 */
public class Image {

    final int width;
    final int height;
    byte[] data;
    int cropX;
    int cropY;
    int cropWidth;
    int cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCrop(int x, int y, int w, int h) {
        cropX = x;
        cropY = y;
        cropWidth = w;
        cropHeight = h;
    }
}
