/*
 * Lets the user draw a signature by touch: touch events build a smoothed Path, finished strokes
 * are painted into an off-screen bitmap, and onDraw shows that bitmap with the stroke in progress
 * on top. The bitmap and its Canvas are created once in surfaceChanged, sized to the surface,
 * filled white and given any overlay set earlier through setBitmap, so touch handling relies on
 * that callback having run. Stroke width and colour come from settings stored per document, and
 * the listener hears of every touch event handled.
 */
package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.util3.StringUtils;
import app.database.DatabaseInitializer;
import app.model2.Document;
import app.util4.DialogCallback;
import app.action.ActionType;

/**
 * View allowing the user to fill in with a signature
 *
 */
public class SignaturePad extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Holds the committed strokes; stays null until the first surfaceChanged, and until then
     * onDraw paints nothing of its own.
     */
    public Bitmap bitmap = null;
    /**
     * Copied onto the bitmap only at the moment the bitmap is created.
     */
    public Bitmap overlay = null;
    public DialogCallback listener;
    /**
     * Draws into bitmap, not onto the screen; it is created alongside the bitmap in
     * surfaceChanged.
     */
    public Canvas canvas;
    public Path path;
    public Paint paint;

    public SignaturePad(Context context, DialogCallback listener, Document doc) {
        super(context, null);
        this.listener = listener;
        // This registration is what gets surfaceChanged called, which creates the bitmap and
        // canvas.
        getHolder().addCallback(this);
        setFocusable(true);

        path = new Path();
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(doc);
        setStrokeColor(doc);
        // A SurfaceView skips onDraw by default, so without this neither the bitmap nor the live
        // stroke would appear.
        setWillNotDraw(false);
    }

    private void setStrokeColor(Document doc) {
        // Settings are keyed by the document's timestamp. With no document or an empty value the
        // stroke is black, and a stored value Color.parseColor cannot read throws
        // IllegalArgumentException.
        Object p = doc != null ? DatabaseInitializer.reminderDao.getValue(doc.timestamp, "STROKE_COLOR") : null;
        int color = p != null && p.toString().length() > 0 ? Color.parseColor(p.toString()) : Color.BLACK;
        paint.setColor(color);
    }

    private void setStrokeWidth(Document doc) {
        Object p = doc != null ? DatabaseInitializer.reminderDao.getValue(doc.timestamp, "STROKE_SIZE") : null;
        // With no document or an empty value the width is 8; non-integer text throws
        // NumberFormatException from parseInt.
        int width = p != null && p.toString().length() > 0 ? StringUtils.parseInt(p) : 8;
        paint.setStrokeWidth(width);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Order matters: background fill, then committed strokes, then the unfinished path, so
            // the live stroke is always on top.
            canvas.drawColor(0xFFAAAAAA);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public float lastX;
    public float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke discards any path left from an earlier one.
                path.reset();
                path.moveTo(eventX, eventY);
                lastX = eventX;
                lastY = eventY;
                // mark a dot so that a single tap leaves a visible point
                canvas.drawLine(eventX, eventY, eventX + 1, eventY + 1, paint);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(eventX - lastX);
                float dy = Math.abs(eventY - lastY);
                if (dx >= 0 || dy >= 0) {
                    // Uses the previous point as control point and ends halfway to the new one,
                    // which smooths the line: from (10, 10) to (20, 30) the segment ends at (15,
                    // 20).
                    path.quadTo(lastX, lastY, (eventX + lastX)/2, (eventY + lastY)/2);
                    lastX = eventX;
                    lastY = eventY;
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Each quadTo stopped halfway, so this extends the curve to the last touched
                // point.
                path.lineTo(lastX, lastY);
                // Commits the stroke to the bitmap before the path is cleared, so it stays visible
                // once onDraw no longer draws the path.
                canvas.drawPath(path, paint);
                path.reset();
                invalidate();
                break;
        }
        // Runs for every event, moves and unhandled actions included.
        listener.onDismiss(ActionType.SIGNATURE);
        return true;
    }

    /**
     * Set the background bitmap to use for the signaturepad.
     * Useful to restore the signature image based on a given bitmap.
     *
     * @param bitmap A image in bitmap format.
     */
    public void setBitmap(Bitmap bitmap) {
        this.overlay = bitmap;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        getClass().getSimpleName();
        // Later size changes keep the first bitmap, its size and its strokes.
        if (bitmap == null) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawRect(0, 0, (float) width, height, p);
            invalidate();

            if (overlay != null) {
                canvas.drawBitmap(overlay, 0, 0, null);
                invalidate();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
