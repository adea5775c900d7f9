package app.ui.osa.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * The spinning arc shown in the circle of SwipeRefreshLayoutBottom. SpinnerAnimation drives the
 * arc while it spins, RingRepeatListener moves to the next colour on every cycle, RingAnimation
 * closes an arc that was left open by a drag and RingEndListener then starts the spinner.
 */
public class RefreshProgressDrawable extends Drawable implements Animatable {

  /** The end of the arc moves in the second half of a cycle. */
  public static final Interpolator endInterpolator = new AccelerateDecelerateInterpolator() {
    @Override
    public float getInterpolation(float input) {
      return super.getInterpolation(Math.max(0, (input - 0.5f) * 2.0f));
    }
  };
  /** The start of the arc moves in the first half of a cycle. */
  public static final Interpolator startInterpolator = new AccelerateDecelerateInterpolator() {
    @Override
    public float getInterpolation(float input) {
      return super.getInterpolation(Math.min(1, input * 2.0f));
    }
  };

  public final RingData ring;
  /** The view the animations run on; it redraws this drawable. */
  public final View parent;
  public final Animation animation;
  public final Animation finishAnimation;
  /** Group rotation in degrees, set by SpinnerAnimation. */
  public float rotation;
  /** Cycles 0 to 4, see RingRepeatListener. */
  public float rotationCount;
  public final float diameter;

  public RefreshProgressDrawable(View parent) {
    this.parent = parent;
    float density = parent.getResources().getDisplayMetrics().density;
    diameter = 40 * density;
    ring = new RingData(this);
    ring.strokeWidth = 2.5f * density;
    ring.ringCenterRadius = 8.75f * density;
    ring.arrowWidth = 10 * density;
    ring.arrowHeight = 5 * density;
    ring.paint.setStrokeWidth(ring.strokeWidth);

    animation = new SpinnerAnimation(this, ring);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.RESTART);
    animation.setInterpolator(new LinearInterpolator());
    animation.setDuration(1332);
    animation.setAnimationListener(new RingRepeatListener(this, ring));

    finishAnimation = new RingAnimation(this, ring);
    finishAnimation.setInterpolator(new LinearInterpolator());
    finishAnimation.setDuration(666);
    finishAnimation.setAnimationListener(new RingEndListener(this, ring));
  }

  public void setColorSchemeColors(int... colors) {
    ring.colors = colors;
    ring.colorIndex = 0;
  }

  /** Arc from start to end, each a fraction of a full turn, as set while dragging. */
  public void setStartEndTrim(float startAngle, float endAngle) {
    ring.startTrim = startAngle;
    ring.endTrim = endAngle;
    ring.invalidate();
  }

  public void setArrowScale(float scale) {
    if (scale != ring.arrowScale) {
      ring.arrowScale = scale;
      ring.invalidate();
    }
  }

  public void showArrow(boolean show) {
    ring.setShowArrow(show);
  }

  public void setProgressRotation(float rotation) {
    ring.rotation = rotation;
    ring.invalidate();
  }

  @Override
  public int getIntrinsicWidth() {
    return (int) diameter;
  }

  @Override
  public int getIntrinsicHeight() {
    return (int) diameter;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    int saveCount = canvas.save();
    canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
    ring.draw(canvas, bounds);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public void setAlpha(int alpha) {
    ring.paint.setAlpha(alpha);
  }

  @Override
  public int getAlpha() {
    return ring.paint.getAlpha();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    ring.paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public boolean isRunning() {
    return (animation.hasStarted() && !animation.hasEnded())
        || (finishAnimation.hasStarted() && !finishAnimation.hasEnded());
  }

  /**
   * An arc left open by a drag is closed first (RingAnimation); otherwise the spinner starts from
   * the first colour.
   */
  @Override
  public void start() {
    animation.reset();
    finishAnimation.reset();
    ring.storeOriginals();
    if (ring.endTrim != ring.startTrim) {
      parent.startAnimation(finishAnimation);
    } else {
      ring.colorIndex = 0;
      ring.resetOriginals();
      parent.startAnimation(animation);
    }
  }

  @Override
  public void stop() {
    parent.clearAnimation();
    rotation = 0;
    ring.setShowArrow(false);
    ring.colorIndex = 0;
    ring.resetOriginals();
    invalidateSelf();
  }

  public static class RingData {
    public final RefreshProgressDrawable drawable;
    public final Paint paint = new Paint();
    public final Paint arrowPaint = new Paint();
    public final RectF arcBounds = new RectF();
    public Path arrow;
    public int[] colors = new int[] {0xFF000000};
    public int colorIndex;
    public float startTrim;
    public float endTrim;
    public float rotation;
    public float strokeWidth;
    public float ringCenterRadius;
    public float startingStartTrim;
    public float startingEndTrim;
    public float startingRotation;
    public boolean showArrow;
    public float arrowScale;
    public float arrowWidth;
    public float arrowHeight;

    public RingData(RefreshProgressDrawable drawable) {
      this.drawable = drawable;
      paint.setStrokeCap(Paint.Cap.SQUARE);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      arrowPaint.setStyle(Paint.Style.FILL);
      arrowPaint.setAntiAlias(true);
    }

    public void invalidate() {
      drawable.invalidateSelf();
    }

    public void storeOriginals() {
      startingStartTrim = startTrim;
      startingEndTrim = endTrim;
      startingRotation = rotation;
    }

    public void resetOriginals() {
      startingStartTrim = 0;
      startingEndTrim = 0;
      startingRotation = 0;
      startTrim = 0;
      endTrim = 0;
      rotation = 0;
      invalidate();
    }

    public void setShowArrow(boolean show) {
      if (showArrow != show) {
        showArrow = show;
        invalidate();
      }
    }

    public void draw(Canvas canvas, Rect bounds) {
      arcBounds.set(bounds);
      float inset = Math.min(bounds.width(), bounds.height()) / 2.0f - ringCenterRadius;
      arcBounds.inset(inset, inset);
      float startAngle = (startTrim + rotation) * 360;
      float endAngle = (endTrim + rotation) * 360;
      float sweepAngle = endAngle - startAngle;
      int color = colors[colorIndex];
      paint.setColor(color);
      canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
      if (showArrow) {
        if (arrow == null) {
          arrow = new Path();
          arrow.setFillType(Path.FillType.EVEN_ODD);
        } else {
          arrow.reset();
        }
        float x = ringCenterRadius + bounds.exactCenterX();
        float y = bounds.exactCenterY();
        arrow.moveTo(0, 0);
        arrow.lineTo(arrowWidth * arrowScale, 0);
        arrow.lineTo(arrowWidth * arrowScale / 2, arrowHeight * arrowScale);
        arrow.offset(x - arrowWidth * arrowScale / 2, y);
        arrow.close();
        arrowPaint.setColor(color);
        canvas.rotate(startAngle + sweepAngle, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawPath(arrow, arrowPaint);
      }
    }
  }
}
