/*
 * Handles a date picked for a daily report: it finds the cycle containing that date, shows the
 * cycle's description, stores it as the selected cycle and reloads the summaries for it. A date
 * outside every cycle only shows a snackbar and keeps the earlier selection.
 */
package app.inventory.callback;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.model.ShelfRule;
import app.ui.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ReportDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final InventoryReportsFragment fragment;

    public ReportDateSetListener(InventoryReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        InventoryReportsFragment fragment = this.fragment;
        Calendar instance = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays as now and the formatted date
        // ignores it; i2 is zero-based as DatePicker gives it, matching Calendar.MONTH.
        instance.set(Calendar.YEAR, i);
        instance.set(Calendar.MONTH, i2);
        instance.set(Calendar.DAY_OF_MONTH, i3);
        Date time = instance.getTime();
        // Locale.US keeps the digits ASCII whatever the device locale, giving a zero-padded
        // yyyy-MM-dd string for getByDate.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
        ShelfRule cycle = InventoryModuleDatabase.getInstance(fragment.requireContext()).getCycleDao().getByDate(date);
        if (cycle == null) {
            UiHelper.showSnackbar(fragment.dateView, fragment.getString(R.string.date_not_in_cycle));
        } else {
            fragment.dateView.setText(cycle.getDescription());
            fragment.selectedCycle = cycle;
            fragment.loadSummaries(fragment.items, fragment.selectedCycle);
        }
    }
}
