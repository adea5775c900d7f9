/*
 * Stops the touched view's parent from intercepting the rest of this touch sequence, yet returns
 * false so the view still handles it.
 */
package app.form.view;

import android.view.MotionEvent;
import android.view.View;

public class DisallowInterceptTouchListener implements View.OnTouchListener {
    public DisallowInterceptTouchListener(FormBuilderFragment fragment) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
