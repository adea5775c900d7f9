/*
 * Acts as a circular image view: it paints a colored oval as its background, raises it with an
 * elevation shadow, and relays its animation start and end to an optional listener.
 */
package app.ui.osa.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CircleView extends ImageView {

  public int shadowRadius;
  public Animation.AnimationListener animationListener;

  public CircleView(Context context, int color, final float radius) {
    super(context);
    final float density = getContext().getResources().getDisplayMetrics().density;
    // Converts 3.5 dp to pixels, so a density of 2.0 gives 7.
    shadowRadius = (int) (density * 3.5f);
    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
    // An elevation of 4 dp becomes 8 px at a density of 2.0.
    setElevation(density * 4.0f);
    circle.getPaint().setColor(color);
    setBackgroundDrawable(circle);
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    if (animationListener != null) {
      animationListener.onAnimationEnd(getAnimation());
    }
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (animationListener != null) {
      animationListener.onAnimationStart(getAnimation());
    }
  }

  // The argument is treated as a color resource id
  @Override
  public void setBackgroundColor(int colorRes) {
    // The oval is recolored only while the background is still a ShapeDrawable, as set in the
    // constructor. Any other background is left unchanged.
    if (getBackground() instanceof ShapeDrawable) {
      final Resources res = getResources();
      ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(colorRes));
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
