/*
 * Keeps the spinner's repeat cycle going. On start it resets the drawable's rotation count. On
 * each repeat it saves the ring's values, moves to the next color and restarts the arc from its
 * end trim.
 */
package app.ui.osa.progress;

import android.view.animation.Animation;

public class RingRepeatListener implements Animation.AnimationListener {
  public final RefreshProgressDrawable.RingData ring;
  public final RefreshProgressDrawable drawable;

  public RingRepeatListener(RefreshProgressDrawable drawable, RefreshProgressDrawable.RingData ring) {
    this.drawable = drawable;
    this.ring = ring;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    drawable.rotationCount = 0.0f;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    ring.storeOriginals();
    ring.colorIndex = (ring.colorIndex + 1) % (ring.colors.length);
    ring.startTrim = ring.endTrim;
    ring.invalidate();
    // Counts repeats from 0 to 4 and wraps to 0 on the fifth. SpinnerAnimation turns this count
    // into extra rotation.
    drawable.rotationCount = (drawable.rotationCount + 1f) % (5.0f);
  }

}
