package androidx.camera.standin;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.SystemClock;
import android.view.Surface;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * Stand-in for the sensor side of the device's cameras ({@link StandInCameraConfig}): the image
 * reader that CameraX's ImageCapture and ImageAnalysis read frames from. When the camera captures
 * into its surface it takes a frame of what the lens sees (the scene set with {@link #pointAt}, else
 * a colour-bar test card), as a JPEG for a still capture or as YUV_420_888 planes for analysis,
 * and hands it to the reader's listener.
 */
public final class StandInImageReader implements ImageReaderProxy {

    static final ImageReaderProxyProvider PROVIDER = (width, height, format, queueDepth, usage) ->
            new StandInImageReader(width, height, format, queueDepth);

    private static final Map<Surface, StandInImageReader> READERS = new WeakHashMap<>();
    private static BufferedImage scene;

    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private final Deque<ImageProxy> queue = new ArrayDeque<>();
    private OnImageAvailableListener listener;
    private Executor executor;

    private StandInImageReader(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
        synchronized (READERS) {
            READERS.put(surface, this);
        }
    }

    /**
     * Sets what the lens of the cameras sees from now on (null: the test card); the analysis streams running get a
     * frame of it, as a repeating stream would.
     */
    public static void pointAt(BufferedImage view) throws IOException {
        scene = view;
        StandInImageReader[] readers;
        synchronized (READERS) {
            readers = READERS.values().toArray(new StandInImageReader[0]);
        }
        for (StandInImageReader reader : readers) {
            if (reader.format == ImageFormat.YUV_420_888) {
                reader.capture(TagBundle.emptyBundle());
            }
        }
    }

    static StandInImageReader behind(Surface surface) {
        synchronized (READERS) {
            return READERS.get(surface);
        }
    }

    /** Takes one frame of the scene into this reader, carrying the capture request's tags. */
    void capture(TagBundle tags) throws IOException {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        if (scene != null) {
            g.drawImage(scene, 0, 0, width, height, null);
        } else {
            Color[] bars = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE};
            for (int i = 0; i < bars.length; i++) {
                g.setColor(bars[i]);
                g.fillRect(i * width / bars.length, 0, width / bars.length + 1, height);
            }
        }
        g.dispose();
        ImageProxy.PlaneProxy[] planes = format == ImageFormat.JPEG ? jpeg(frame) : yuv(frame);
        ImageInfo info = ImmutableImageInfo.create(tags, SystemClock.uptimeMillis() * 1_000_000L, 0, new Matrix(), androidx.camera.core.FlashState.UNKNOWN);
        synchronized (queue) {
            queue.add(new Frame(planes, info));
        }
        OnImageAvailableListener l = listener;
        if (l != null) {
            executor.execute(() -> l.onImageAvailable(this));
        }
    }

    private static ImageProxy.PlaneProxy[] jpeg(BufferedImage frame) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(frame, "jpg", out);
        return new ImageProxy.PlaneProxy[]{plane(out.toByteArray(), 0, 1)};
    }

    /** YUV_420_888 as a device gives it: a full-size luma plane and quarter-size chroma planes. */
    private ImageProxy.PlaneProxy[] yuv(BufferedImage frame) {
        byte[] y = new byte[width * height];
        byte[] u = new byte[(width / 2) * (height / 2)];
        byte[] v = new byte[u.length];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int rgb = frame.getRGB(col, row);
                int r = (rgb >> 16) & 0xff, gr = (rgb >> 8) & 0xff, b = rgb & 0xff;
                y[row * width + col] = (byte) Math.round(0.299 * r + 0.587 * gr + 0.114 * b);
                if (row % 2 == 0 && col % 2 == 0) {
                    int i = (row / 2) * (width / 2) + col / 2;
                    u[i] = (byte) Math.round(128 - 0.168736 * r - 0.331264 * gr + 0.5 * b);
                    v[i] = (byte) Math.round(128 + 0.5 * r - 0.418688 * gr - 0.081312 * b);
                }
            }
        }
        return new ImageProxy.PlaneProxy[]{plane(y, width, 1), plane(u, width / 2, 1), plane(v, width / 2, 1)};
    }

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride, int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return pixelStride;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(data);
            }
        };
    }

    @Override
    public ImageProxy acquireLatestImage() {
        synchronized (queue) {
            ImageProxy latest = queue.pollLast();
            while (!queue.isEmpty()) {
                queue.poll().close();
            }
            return latest;
        }
    }

    @Override
    public ImageProxy acquireNextImage() {
        synchronized (queue) {
            return queue.poll();
        }
    }

    @Override
    public void close() {
        synchronized (READERS) {
            READERS.remove(surface);
        }
        surface.release();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getImageFormat() {
        return format;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void clearOnImageAvailableListener() {
        listener = null;
    }

    private final class Frame implements ImageProxy {
        private final PlaneProxy[] planes;
        private final ImageInfo info;
        private Rect crop = new Rect(0, 0, width, height);

        Frame(PlaneProxy[] planes, ImageInfo info) {
            this.planes = planes;
            this.info = info;
        }

        @Override
        public void close() {
        }

        @Override
        public Rect getCropRect() {
            return crop;
        }

        @Override
        public void setCropRect(Rect rect) {
            crop = rect != null ? rect : new Rect(0, 0, width, height);
        }

        @Override
        public int getFormat() {
            return format;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public Image getImage() {
            return null;
        }
    }
}
