/*
 * Repositions a popup after every layout pass of the view tree by calling the owning
 * PopupController's updatePosition with that controller's own anchor.
 */
package app.report.pdf;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PopupController owner;

    public LayoutListener(PopupController owner) {
        this.owner = owner;
    }


    @Override
    public void onGlobalLayout() {
        owner.updatePosition(owner.anchor);
    }
}
