/*
 * Touch listener that returns the flag given at construction. True consumes every touch on the
 * view and blocks its normal handling; false passes touches on.
 */
package app.inventory.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class TouchConsumeListener
    implements android.view.View.OnTouchListener
{
    public final boolean enabled;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        int state = InventoryReportsActivity.FIRST_PAGE;
        return enabled;
    }

    public TouchConsumeListener(boolean flag)
    {
        enabled = flag;
    }
}
