package app.report.pdf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tip bubble laid over the activity, pointing at an anchor view, with a tinted overlay behind it.
 * The caller sets contentView and the options, then calls show(). The bubble opens below the
 * anchor (direction 0) or above it (direction 1), kept inside the screen by the margins.
 */
public class ToolTip {

    public final Activity activity;
    public View contentView;
    /** Full-screen view behind the bubble; its colour tints the screen while the tip shows. */
    public final View outsideView;
    /** Tapping the bubble hides it. */
    public boolean autoHide;
    public boolean cancelable = true;
    public View anchor;
    public int direction;
    public int backgroundColor;
    public int marginX;
    public int marginY;
    public int inType = -1;
    public int inDuration;
    public float[] inValues;
    public int outType = -1;
    public int outDuration;
    public float[] outValues;
    public FrameLayout bubble;

    public ToolTip(Activity activity) {
        this.activity = activity;
        this.outsideView = new View(activity);
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * type 0 moves along x, type 1 along y, through values over duration ms; show is true for the
     * opening animation and false for the closing one.
     */
    public void setAnimation(boolean show, int type, int duration, float... values) {
        if (show) {
            inType = type;
            inDuration = duration;
            inValues = values;
        } else {
            outType = type;
            outDuration = duration;
            outValues = values;
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Whether a tap outside the bubble hides it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public void show() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        outsideView.setOnClickListener(v -> {
            if (cancelable) {
                hide();
            }
        });
        root.addView(outsideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bubble = new FrameLayout(activity);
        bubble.setBackgroundColor(backgroundColor);
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        bubble.addView(contentView);
        bubble.setOnClickListener(v -> {
            if (autoHide) {
                hide();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginX;
        params.rightMargin = marginX;
        root.addView(bubble, params);

        // Placed once the bubble is measured, next to the anchor's on-screen position.
        bubble.post(() -> {
            Rect anchorRect = new Rect();
            if (anchor != null) {
                anchor.getGlobalVisibleRect(anchorRect);
            }
            float y = direction == 1 ? anchorRect.top - bubble.getHeight() - marginY : anchorRect.bottom + marginY;
            y = Math.max(marginY, Math.min(y, root.getHeight() - bubble.getHeight() - marginY));
            bubble.setY(y);
            animate(inType, inDuration, inValues, null);
        });
    }

    public void hide() {
        animate(outType, outDuration, outValues, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        if (outType < 0 || outValues == null || outValues.length == 0) {
            remove();
        }
    }

    public void remove() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.removeView(bubble);
        root.removeView(outsideView);
    }

    public void animate(int type, int duration, float[] values, Animator.AnimatorListener listener) {
        if (type < 0 || values == null || values.length == 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(bubble, type == 0 ? "translationX" : "translationY", values);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
