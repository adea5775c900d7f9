/*
 * Adapts the area list activity to AreaAdapter.OnAreaClickListener by keeping a reference to it,
 * and declares no method beyond its constructor.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;

import app.inventory.adapter.AreaAdapter.OnAreaClickListener;

public final class AreaListCallback2
    implements OnAreaClickListener
{
    public final InventoryAreaListActivity activity;

    public AreaListCallback2(InventoryAreaListActivity inventoryarealistactivity)
    {
        activity = inventoryarealistactivity;
    }
}
