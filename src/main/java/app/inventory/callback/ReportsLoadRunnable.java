/*
 * Builds the report table: one NoteCollection row per ExpiryLine, holding one formatted amount for
 * each inventory type in the fragment's reportRows that is marked for display. The rows replace
 * fragment.summaryList, after which HideProgressRunnable runs on the UI thread to show them.
 */
package app.inventory.callback;

import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.ui.ExpiryLine;
import app.data.ui.NoteCollection;
import app.inventory.DateUtils2;
import app.inventory.model.InventoryTypeBase;
import app.inventory.model.ShelfRule;

import java.util.ArrayList;
import java.util.List;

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
        // A new list is assigned before filling, so rows from an earlier load never mix with
        // these.
        fragment.summaryList = new ArrayList<>();
        for (ExpiryLine item : (List<ExpiryLine>) items) {
            NoteCollection row = new NoteCollection();
            row.lastId = item.id;
            for (InventoryTypeBase type : fragment.reportRows) {
                // Types not marked for display on the report get no value in the row.
                if (DateUtils2.isDisplayInventoryTypeOnReport(fragment.requireContext(), type.getId())) {
                    long ownerId = fragment.getOwnerId();
                    // Types with a module sum quantities over the cycle's start and end dates. All other
                    // types sum by cycle.
                    if (type.getHasModule() == 1) {
                        String value = fragment.formatAmount(InventoryModuleDatabase.getInstance(fragment.requireContext()).getTransactionTypeFormulaeDao()
                                .getAmount(item.id, type.getId(), ownerId, cycle.getId(), cycle.getStartDate(),
                                        cycle.getEndDate()));
                        row.addNote(type.getId(), value, 0);
                        // continue skips the by-cycle total, so each displayed type adds exactly
                        // one value to the row.
                        continue;
                    }
                    String value = fragment.formatAmount(InventoryModuleDatabase.getInstance(fragment.requireContext()).getTransactionTypeFormulaeDao()
                            .computeTotal(item.id, type.getId(), cycle, ownerId));
                    row.addNote(type.getId(), value, 0);
                }
            }
            fragment.summaryList.add(row);
        }
        // requireActivity throws if the fragment was detached while the rows were being built.
        fragment.requireActivity().runOnUiThread(new HideProgressRunnable(fragment));
    }
}
