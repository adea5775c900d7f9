/*
 * Dismisses the owning popup on touch when dismissOnTouch is set, a window exists and no animation
 * is running. If there are exit animators and an animator set, the animators play together and a
 * DismissAnimatorListener is attached. Otherwise the window is dismissed at once.
 */
package app.report.pdf;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class TouchListener implements View.OnTouchListener {

    public final PopupController owner;


    public TouchListener(PopupController owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches that arrive while the animator set is running are ignored, so an exit animation
        // in progress is not restarted.
        if (owner.dismissOnTouch && owner.window != null
                && (owner.animatorSet == null || !owner.animatorSet.isRunning())) {
            List<Animator> animators = owner.exitAnimators;
            if (owner.animatorSet != null && animators != null && animators.size() > 0) {
                owner.animatorSet.playTogether(owner.exitAnimators);
                owner.animatorSet.start();
                owner.animatorSet.addListener(new DismissAnimatorListener(owner));
            } else {
                owner.window.dismiss();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still receives it whether or
        // not a dismissal began.
        return false;
    }
}
