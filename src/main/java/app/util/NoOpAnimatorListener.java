/*
 * Animator listener whose end callback only defers to the adapter's empty default.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class NoOpAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
