package app.inventory.callback;

import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.ExpiryLine;
import app.data.ui.NoteCollection;
import app.inventory.AccessRights;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.ShelfRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one report row per item, then posts HideProgressRunnable to the UI thread to show the
 * rows.
 */
public final class ReportsLoadRunnable implements Runnable {
    public final InventoryReportsFragment fragment;
    public final List items;
    public final ShelfRule cycle;

    public ReportsLoadRunnable(InventoryReportsFragment fragment, List items, ShelfRule cycle) {
        this.fragment = fragment;
        this.items = items;
        this.cycle = cycle;
    }

    @Override
    public final void run() {
        InventoryReportsFragment fragment = this.fragment;
        ShelfRule cycle = this.cycle;
        // reportRows is replaced rather than cleared. The adapter keeps its earlier list until
        // HideProgressRunnable passes the new one.
        fragment.reportRows = new ArrayList<>();
        for (ExpiryLine item : (List<ExpiryLine>) items) {
            NoteCollection row = new NoteCollection();
            row.itemId = item.id;
            for (InventoryTypeBase type : fragment.inventoryTypes) {
                // Types the user may not access get no value in the row.
                if (AccessRights.isAllowed(fragment.requireContext(), type.getCode())) {
                    long ownerId = fragment.getOwnerId();
                    // Mode 1 types sum quantities over the cycle's start and end dates. All other
                    // types sum by cycle.
                    if (type.getMode() == 1) {
                        String value = fragment.formatQuantity(InventoryModuleDatabase.getInstance(fragment.requireContext()).inventoryDao()
                                .sumQuantityByRange(item.id, type.getCode(), ownerId, cycle.getId(), cycle.getStartDate(),
                                        cycle.getEndDate()));
                        row.put(type.getCode(), value, 0);
                        // Skips the cycle-based sum for this type.
                        continue;
                    }
                    String value = fragment.formatQuantity(InventoryModuleDatabase.getInstance(fragment.requireContext()).inventoryDao()
                            .sumQuantityByCycle(item.id, type.getCode(), cycle, ownerId));
                    row.put(type.getCode(), value, 0);
                }
            }
            fragment.reportRows.add(row);
        }
        fragment.requireActivity().runOnUiThread(new HideProgressRunnable(fragment));
    }
}
