/*
 * Computes each frame of the spinning ring from the ring's stored starting values. The arc's end
 * grows by up to 0.8 minus a stroke allowance, and its start follows by up to 0.8 along its own
 * curve. The ring turns a quarter and the whole drawable rotates.
 */
package app.ui.osa.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SpinnerAnimation extends Animation {
  public final RefreshProgressDrawable.RingData ring;
  public final RefreshProgressDrawable drawable;

  public SpinnerAnimation(RefreshProgressDrawable drawable, RefreshProgressDrawable.RingData ring) {
    this.drawable = drawable;
    this.ring = ring;
  }

  @Override
  public void applyTransformation(float timeInterpolation, Transformation t) {
    // The stroke-to-circumference ratio is passed through toRadians, so a ratio of 0.1 becomes
    // about 0.0017 and leaves about 0.798 for the end trim to grow.
    float baseRotationDegrees = (float) Math.toRadians(ring.strokeWidth / (ring.ringCenterRadius * 2 * Math.PI));
    float scaledRotations = 0.80f - baseRotationDegrees;
    float startTrim = ring.startingEndTrim;
    float endTrim = ring.startingStartTrim;
    float rotationStart = ring.startingRotation;
    float endTrimScale = scaledRotations * RefreshProgressDrawable.endInterpolator.getInterpolation(timeInterpolation);
    ring.endTrim = startTrim + endTrimScale;
    ring.invalidate();
    float startTrimScale = 0.80f * RefreshProgressDrawable.startInterpolator.getInterpolation(timeInterpolation);
    ring.startTrim = endTrim + startTrimScale;
    ring.invalidate();
    float rotationScale = timeInterpolation * 0.25f;
    ring.rotation = rotationStart + rotationScale;
    ring.invalidate();
    // Each run adds 144 degrees, and each repeat count adds another 144. For example, count 2 at
    // the halfway point gives 72 + 288 = 360.
    float groupRotationMinusIntraRotationMod = (timeInterpolation * (144.0f) + ((drawable.rotationCount / 5.0f) * 720.0f));
    drawable.rotation = groupRotationMinusIntraRotationMod;
    drawable.invalidateSelf();
  }
}
