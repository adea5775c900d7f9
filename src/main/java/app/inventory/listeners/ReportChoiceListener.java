/*
 * Handles a pick from the report cycle list: the label at the tapped position appears in the date
 * view, the cycle at the same position becomes current and the reports are refreshed.
 */
package app.inventory.listeners;

import android.content.DialogInterface;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class ReportChoiceListener implements DialogInterface.OnClickListener {

    public final InventoryReportsActivity activity;
    public final String[] labels;

    public ReportChoiceListener(InventoryReportsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        var act = activity;
        var names = labels;
        act.dateView.setText(names[position]);
        // labels and act.cycles must run in parallel; position 2 shows labels[2] and selects
        // cycles.get(2).
        act.currentCycle = act.cycles.get(position);
        act.refreshReports();
    }
}
