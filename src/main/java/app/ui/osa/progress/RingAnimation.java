/*
 * Animates one ring's closing step. On each frame it recomputes the ring's start trim and rotation
 * from its stored starting values through StringUtils.lerp. It also scales the arrow from 1 down
 * to 0.
 */
package app.ui.osa.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.util3.StringUtils;

public class RingAnimation extends Animation {
  public final RefreshProgressDrawable.RingData ring;

  public RingAnimation(RefreshProgressDrawable drawable, RefreshProgressDrawable.RingData ring) {
    this.ring = ring;
  }

  @Override
  public void applyTransformation(float timeInterpolation, Transformation t) {
    // The stored rotation is divided by 0.8, rounded down and then increased by one. For example,
    // a starting rotation of 1.0 gives floor(1.25) + 1 = 2.
    float targetRotation = (float) (Math.floor(ring.startingRotation / 0.8f) + 1.0);
    ring.startTrim = StringUtils.lerp(ring.startingEndTrim, ring.startingStartTrim, timeInterpolation, ring.startingStartTrim);
    ring.invalidate();
    ring.rotation = StringUtils.lerp(targetRotation, ring.startingRotation, timeInterpolation, ring.startingRotation);
    ring.invalidate();
    float arrowScale = 1 - timeInterpolation;
    if (arrowScale != ring.arrowScale) {
      ring.arrowScale = arrowScale;
      ring.invalidate();
    }
  }
}
