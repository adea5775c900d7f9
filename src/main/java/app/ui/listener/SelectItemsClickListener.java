/*
 * Finishes the search activity with RESULT_OK and an intent whose ITEM_IDS extra lists the ids of
 * the selected products as strings. Ids come out in reverse list order: with selected products at
 * positions 0 and 3, the id at position 3 comes first.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvolia.inventorymoduleapi.activity.ItemSearchActivity;

import app.inventory.model.Product;
import app.ui.adapter.ItemSearchAdapter;

import java.util.ArrayList;

public final class SelectItemsClickListener implements android.view.View.OnClickListener {
    public final ItemSearchActivity activity;

    public SelectItemsClickListener(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ItemSearchActivity activity = this.activity;
        Intent intent = new Intent();
        ArrayList<String> itemIds = new ArrayList<>();
        ItemSearchAdapter adapter = activity.adapter;
        // Collect the selected items, walking the list from the end
        ArrayList<Product> selected = new ArrayList<>();
        // getItemCount counts the shown list, items2, while entries are read from the full items
        // list; after setItems both are the same list.
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            Product entry = adapter.items.get(i);
            if (entry.isSelected()) {
                selected.add(entry);
            }
        }
        for (Product item : selected) {
            itemIds.add(String.valueOf(item.getId()));
        }
        // The receiver reads these ids with getStringArrayListExtra under the same ITEM_IDS key.
        intent.putStringArrayListExtra("ITEM_IDS", itemIds);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
