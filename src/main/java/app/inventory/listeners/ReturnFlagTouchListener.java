/*
 * Touch listener that returns its fixed enabled flag: true consumes every touch so the view
 * ignores it, and false lets touches through as usual.
 */
package app.inventory.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class ReturnFlagTouchListener implements View.OnTouchListener {

    public final boolean enabled;

    public ReturnFlagTouchListener(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return enabled;
    }
}
