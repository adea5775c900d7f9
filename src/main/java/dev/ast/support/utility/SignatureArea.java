/*
 * Surface view that records finger strokes as a signature. Touch events draw lines straight into
 * an off-screen bitmap and also build a smoothed path, and onDraw paints the bitmap and then the
 * path. The bitmap and its canvas are created white in surfaceChanged, so drawing and touch
 * handling depend on that call having happened first.
 */
package dev.ast.support.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class SignatureArea extends SurfaceView implements SurfaceHolder.Callback {
    public float lastX;
    public float lastY;
    public Path path;
    public Paint paint;
    public Canvas canvas;
    public Bitmap bitmap = null;

    public SignatureArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date date = new Date(System.currentTimeMillis());
        DateTime time =  new DateTime(date.getTime());
        DateTimeFormat.forPattern(pattern).print(time);
        // Registering this view as the holder callback is what makes surfaceChanged create the
        // bitmap.
        getHolder().addCallback(this);
        setFocusable(true);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8);

        // SurfaceView sets will-not-draw by default; clearing it lets onDraw run on invalidate.
        this.setWillNotDraw(false);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String tag = this.getClass().getSimpleName();
        // canvas is assigned only in surfaceChanged; before that call, the canvas calls here would
        // fail with a NullPointerException.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
            // A one-pixel diagonal line leaves a dot for a tap without movement.
            canvas.drawLine(event.getX(), event.getY(), event.getX() + 1, event.getY() + 1, paint);
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
            float dx = Math.abs(event.getX() - lastX);
            float dy = Math.abs(event.getY() - lastY);
            if (dx >= 0 || dy >= 0) {
                // The curve uses the previous point as its control and ends at the midpoint;
                // moving from (10,10) to (20,30) ends it at (15,20).
                path.quadTo(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
            }
            lastX = event.getX();
            lastY = event.getY();
            SignatureArea.this.postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
            lastX = event.getX();
            lastY = event.getY();
            SignatureArea.this.postInvalidate();
        }
        // Returning true claims the gesture, so later MOVE and UP events arrive here.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String tag = this.getClass().getSimpleName();

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        // Each size change replaces the bitmap and canvas with new ones of the surface size, which
        // discards the strokes drawn so far.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The new bitmap starts transparent, so it is filled white first.
        canvas.drawRect(0, 0, width, height, bgPaint);
        invalidate();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
