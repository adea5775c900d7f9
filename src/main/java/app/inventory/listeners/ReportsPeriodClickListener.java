/*
 * Opens a period picker on the reports screen: each cycle's description becomes one row. The
 * chosen row goes to ReportChoiceListener along with the row texts, and cancel uses the shared
 * ReportDismissListener. With no cycles nothing is shown.
 */
package app.inventory.listeners;

import android.view.View;

import app.util.helpers.AppUtils;

import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;

public final class ReportsPeriodClickListener implements View.OnClickListener {

    public final InventoryReportsActivity activity;

    public ReportsPeriodClickListener(InventoryReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InventoryReportsActivity activity1 = activity;
        if (activity1.cycles.size() > 0) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity1);
            alertDialogBuilder.setTitle("Select Period");
            // Rows are filled in cycle order, so a row index equals the index of its cycle in
            // cycles.
            String[] listChoiceStrings = new String[activity1.cycles.size()];
            for (int i = 0; activity1.cycles.size() > i; i++) {
                listChoiceStrings[i] = activity1.cycles.get(i).getDescription();
            }
            alertDialogBuilder.setNegativeButton("cancel", ReportDismissListener.INSTANCE);
            alertDialogBuilder.setItems(listChoiceStrings, new ReportChoiceListener(activity1, listChoiceStrings));
            AppUtils.showDialogSafely(activity1, alertDialogBuilder.create());
        }
    }
}
