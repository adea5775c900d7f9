/*
 * Observes a Boolean LiveData and finishes the PSM activity when the value is true. Null and false
 * are ignored.
 */
package app.inventory.listeners;

import androidx.lifecycle.Observer;

import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;

public final class PsmFinishObserver
    implements Observer
{
    @Override
    public final void onChanged(Object obj)
    {
        Boolean finished = (Boolean)obj;
        // The null check guards the unboxing, since a LiveData can deliver null.
        if(finished != null && finished)
        {
            activity.finish();
        }
    }

    public PsmFinishObserver(InventoryPsmActivity inventorypsmactivity)
    {
        activity = inventorypsmactivity;
    }

    public final InventoryPsmActivity activity;
}
