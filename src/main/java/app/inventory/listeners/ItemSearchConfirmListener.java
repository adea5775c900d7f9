/*
 * Handles the confirm button of the item search screen: it collects the itemId of every list entry
 * whose enabled flag is set, in list order. It returns them as a long array under the key
 * InventoryItemSearchActivity.RESULT with RESULT_OK, then finishes the activity.
 */
package app.inventory.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.inventory.item.ItemDiffCallback;

import com.peldato.pplus2.inventory.activity.InventoryItemSearchActivity;

import java.util.ArrayList;
import java.util.List;

public final class ItemSearchConfirmListener implements View.OnClickListener {

    public final InventoryItemSearchActivity activity;

    public ItemSearchConfirmListener(InventoryItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<ItemDiffCallback> items = activity.adapter.getCurrentList();
        List<ItemDiffCallback> enabledItems = new ArrayList<>();

        for (ItemDiffCallback idbItem : items) {

            if (!idbItem.enabled) {
                continue;
            }

            enabledItems.add(idbItem);

        }

            // The array is sized from the filtered list, so with no enabled entries the caller
            // still gets RESULT_OK with an empty array.
            long itemIds[] = new long[enabledItems.size()];

            for (int i = 0; i < itemIds.length; i++) {
                itemIds[i] = enabledItems.get(i).itemId;
            }

            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("InventoryItemSearchActivity.RESULT", itemIds));
            activity.finish();

    }

}
