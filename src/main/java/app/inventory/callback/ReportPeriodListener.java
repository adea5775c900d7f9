/*
 * Applies a period tapped in the report's period list: it shows the label, selects the cycle at
 * the same index and reloads the summaries for it.
 */
package app.inventory.callback;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;

public final class ReportPeriodListener implements DialogInterface.OnClickListener {
    public final InventoryReportsFragment fragment;
    public final String[] labels;

    public ReportPeriodListener(InventoryReportsFragment fragment, String[] labels) {
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        InventoryReportsFragment fragment = this.fragment;
        fragment.dateView.setText(labels[i]);
        // Relies on labels having been built from cycles in the same order and length.
        fragment.selectedCycle = fragment.cycles.get(i);
        fragment.loadSummaries(fragment.items, fragment.selectedCycle);
    }
}
