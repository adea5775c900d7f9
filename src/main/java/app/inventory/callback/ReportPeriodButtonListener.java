/*
 * Opens the period picker for the reports screen and does nothing when the fragment has no cycles.
 * Daily reports (PARAM_IS_DAILY, true when absent) get a date picker starting at today whose
 * choice goes to ReportDateSetListener; other reports get a list of cycle descriptions whose
 * choice goes to ReportPeriodListener.
 */
package app.inventory.callback;

import android.app.DatePickerDialog;
import android.view.View;

import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;

import app.ui.osa.SafeDatePickerDialog;
import app.util.helpers.AppUtils;

import java.util.Calendar;

public final class ReportPeriodButtonListener implements View.OnClickListener {
    public final InventoryReportsFragment fragment;

    public ReportPeriodButtonListener(InventoryReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InventoryReportsFragment fragment = this.fragment;
        if (fragment.cycles.size() > 0) {
            // getArguments must be non-null at click time; the default of true applies only when
            // the key is missing.
            if (fragment.getArguments().getBoolean("PARAM_IS_DAILY", true)) {
                Calendar instance = Calendar.getInstance();
                DatePickerDialog dialog = SafeDatePickerDialog.Companion.create(fragment.requireContext(), new ReportDateSetListener(fragment),
                        instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
                // Capped at the current time, so no date after today can be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
                builder.setTitle("Select Period");
                // Labels are built in cycle order, so a tapped index maps straight back to the
                // cycle, e.g. the third label selects cycles.get(2) in ReportPeriodListener.
                String[] labels = new String[fragment.cycles.size()];
                for (int i = 0; i < fragment.cycles.size(); i++) {
                    labels[i] = fragment.cycles.get(i).getDescription();
                }
                builder.setNegativeButton("cancel", DismissDialogListener.INSTANCE);
                builder.setItems(labels, new ReportPeriodListener(fragment, labels));
                AppUtils.showDialog(fragment, builder.create());
            }
        }
    }
}
