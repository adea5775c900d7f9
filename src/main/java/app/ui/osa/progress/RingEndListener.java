/*
 * When a ring's animation ends, it moves the ring to the next color and saves the current values
 * as new starting values. It then hides the arrow and starts the drawable's main animation on its
 * parent.
 */
package app.ui.osa.progress;

import android.view.animation.Animation;

public class RingEndListener implements Animation.AnimationListener {

  public final RefreshProgressDrawable.RingData ring;
  public final RefreshProgressDrawable drawable;

  public RingEndListener(RefreshProgressDrawable drawable, RefreshProgressDrawable.RingData ring) {
    this.drawable = drawable;
    this.ring = ring;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The color index wraps around, so index 3 of 4 colors becomes 0.
    ring.colorIndex = (ring.colorIndex + 1) % (ring.colors.length);
    ring.storeOriginals();
    ring.setShowArrow(false);
    drawable.parent.startAnimation(drawable.animation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
