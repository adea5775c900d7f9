package com.peldato.pplus2.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import app.ui.osa.progress.BottomRefreshAnimation;
import app.ui.osa.progress.CircleView;
import app.ui.osa.progress.RefreshProgressDrawable;

/**
 * A swipe-to-refresh layout that is pulled from the bottom: once its list cannot scroll further
 * down, dragging up shows the progress circle, and releasing it past the trigger distance starts a
 * refresh and calls the OnRefreshListener (used to load the next page of a list).
 */
public class SwipeRefreshLayoutBottom extends ViewGroup {

  public interface OnRefreshListener {
    void onRefresh();
  }

  public static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;

  public View target;
  public final CircleView circleView;
  public final RefreshProgressDrawable progress;
  public OnRefreshListener listener;
  public boolean refreshing;
  /** Whether the end of the current move to the refreshing position calls the listener. */
  public boolean notify;
  public final int touchSlop;
  public final int circleDiameter;
  /** Distance the circle is pulled before a release starts a refresh. */
  public final float totalDragDistance;
  /** Gap between the bottom edge and the circle while refreshing. */
  public final int spinnerOffset;
  public float initialMotionY;
  public boolean isBeingDragged;
  public int activePointerId = -1;
  /** Top of the circle, relative to this layout. */
  public int currentTargetOffsetTop = -1;
  /** Start and end tops of the running circle move (BottomRefreshAnimation). */
  public int from;
  public int to;
  public final Animation moveAnimation;

  public SwipeRefreshLayoutBottom(Context context) {
    this(context, null);
  }

  public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    float density = getResources().getDisplayMetrics().density;
    circleDiameter = (int) (40 * density);
    totalDragDistance = 64 * density;
    spinnerOffset = (int) (16 * density);
    setWillNotDraw(false);

    circleView = new CircleView(getContext(), CIRCLE_BG_LIGHT, circleDiameter / 2f);
    progress = new RefreshProgressDrawable(circleView);
    circleView.setImageDrawable(progress);
    circleView.setVisibility(View.GONE);
    addView(circleView);

    moveAnimation = new BottomRefreshAnimation(this);
    moveAnimation.setDuration(200);
    moveAnimation.setInterpolator(new DecelerateInterpolator(2f));
    moveAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (refreshing) {
          progress.setArrowScale(1f);
          progress.start();
          if (notify && listener != null) {
            listener.onRefresh();
          }
        } else {
          progress.stop();
          circleView.setVisibility(View.GONE);
          setTargetOffsetTop(getHeight() - currentTargetOffsetTop);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /** Moves the circle by interpolatedTime of the way from from to to. */
  public static void applyInterpolatedTime(SwipeRefreshLayoutBottom layout, float interpolatedTime) {
    int targetTop = layout.from + (int) ((layout.to - layout.from) * interpolatedTime);
    layout.setTargetOffsetTop(targetTop - layout.currentTargetOffsetTop);
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.listener = listener;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  public void setColorSchemeResources(int... colorResIds) {
    int[] colors = new int[colorResIds.length];
    for (int i = 0; i < colorResIds.length; i++) {
      colors[i] = androidx.core.content.ContextCompat.getColor(getContext(), colorResIds[i]);
    }
    progress.setColorSchemeColors(colors);
  }

  /** Shows or hides the refreshing circle without calling the listener. */
  public void setRefreshing(boolean refreshing) {
    if (this.refreshing != refreshing) {
      setRefreshing(refreshing, false);
    }
  }

  public void setRefreshing(boolean refreshing, boolean notify) {
    this.refreshing = refreshing;
    this.notify = notify;
    ensureTarget();
    if (currentTargetOffsetTop < 0) {
      currentTargetOffsetTop = getHeight();
    }
    circleView.setVisibility(View.VISIBLE);
    from = currentTargetOffsetTop;
    to = refreshing ? getHeight() - circleDiameter - spinnerOffset : getHeight();
    moveAnimation.reset();
    circleView.clearAnimation();
    circleView.startAnimation(moveAnimation);
  }

  public void setTargetOffsetTop(int offset) {
    circleView.bringToFront();
    circleView.offsetTopAndBottom(offset);
    currentTargetOffsetTop = circleView.getTop();
    invalidate();
  }

  public void ensureTarget() {
    if (target == null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child != circleView) {
          target = child;
          break;
        }
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    ensureTarget();
    if (target != null) {
      target.measure(
          MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }
    circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    ensureTarget();
    if (target != null) {
      target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }
    if (currentTargetOffsetTop < 0 || (!refreshing && !isBeingDragged && circleView.getAnimation() == null)) {
      currentTargetOffsetTop = height;
    }
    int circleWidth = circleView.getMeasuredWidth();
    circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop,
        width / 2 + circleWidth / 2, currentTargetOffsetTop + circleView.getMeasuredHeight());
  }

  /** Whether the list can still scroll down, in which case a drag up scrolls it instead. */
  public boolean canChildScrollDown() {
    return target != null && target.canScrollVertically(1);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    ensureTarget();
    if (!isEnabled() || refreshing || canChildScrollDown()) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);
        isBeingDragged = false;
        initialMotionY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE: {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
          return false;
        }
        float yDiff = initialMotionY - ev.getY(index);
        if (yDiff > touchSlop && !isBeingDragged) {
          isBeingDragged = true;
          initialMotionY = initialMotionY - touchSlop;
        }
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isBeingDragged = false;
        activePointerId = -1;
        break;
    }
    return isBeingDragged;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!isEnabled() || refreshing || canChildScrollDown()) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);
        isBeingDragged = false;
        break;
      case MotionEvent.ACTION_MOVE: {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
          return false;
        }
        float overscroll = (initialMotionY - ev.getY(index)) * 0.5f;
        if (isBeingDragged) {
          moveSpinner(overscroll);
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
          return false;
        }
        float overscroll = (initialMotionY - ev.getY(index)) * 0.5f;
        isBeingDragged = false;
        activePointerId = -1;
        finishSpinner(overscroll);
        return false;
      }
      case MotionEvent.ACTION_CANCEL:
        isBeingDragged = false;
        activePointerId = -1;
        finishSpinner(0);
        return false;
    }
    return true;
  }

  /** Pulls the circle up from the bottom edge and opens the arc as the drag grows. */
  public void moveSpinner(float overscroll) {
    if (overscroll <= 0) {
      circleView.setVisibility(View.GONE);
      return;
    }
    circleView.setVisibility(View.VISIBLE);
    float dragPercent = Math.min(1f, overscroll / totalDragDistance);
    float slingshot = Math.min(overscroll, totalDragDistance * 1.5f);
    progress.showArrow(true);
    progress.setStartEndTrim(0f, Math.min(0.8f, dragPercent * 0.8f));
    progress.setArrowScale(Math.min(1f, dragPercent));
    progress.setProgressRotation((-0.25f + 0.4f * dragPercent) * 0.5f);
    int targetTop = getHeight() - (int) slingshot;
    setTargetOffsetTop(targetTop - currentTargetOffsetTop);
  }

  /** A release past the trigger distance starts a refresh that calls the listener. */
  public void finishSpinner(float overscroll) {
    if (overscroll > totalDragDistance) {
      setRefreshing(true, true);
    } else {
      refreshing = false;
      progress.setStartEndTrim(0f, 0f);
      progress.showArrow(false);
      setRefreshing(false, false);
    }
  }
}
