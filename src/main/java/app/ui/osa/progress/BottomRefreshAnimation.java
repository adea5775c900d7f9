/*
 * Drives a bottom swipe-refresh layout frame by frame. Each animation step hands the interpolated
 * time, which runs from 0 to 1, to a static method on SwipeRefreshLayoutBottom, and that method
 * applies it to the layout.
 */
package app.ui.osa.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.peldato.pplus2.view.swiperefresh.SwipeRefreshLayoutBottom;

public class BottomRefreshAnimation extends Animation {

  public final SwipeRefreshLayoutBottom swipeRefreshLayout;

  public BottomRefreshAnimation(SwipeRefreshLayoutBottom swipeRefreshLayout) {
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    SwipeRefreshLayoutBottom.applyInterpolatedTime(swipeRefreshLayout, interpolatedTime);
  }
}
