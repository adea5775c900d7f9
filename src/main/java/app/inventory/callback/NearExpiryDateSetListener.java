/*
 * Turns the date picked in the date picker into a cycle lookup. The matching cycle is selected on
 * the fragment, or a message is shown when no cycle covers that date.
 */
package app.inventory.callback;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.model.ShelfRule;
import app.util.helpers.AppUtils;

import java.util.Locale;

/**
 * Looks up the cycle for the picked date and selects it.
 */
public final class NearExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final NearExpiryListFragment fragment;

    public NearExpiryDateSetListener(NearExpiryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so one is added, and month and day are zero-padded to
        // two digits; a picked month of 0 and day 5 become "01" and "05" in the year-month-day
        // string passed to getByDate.
        String date = String.format(Locale.US, "%4d-%02d-%02d", year, month + 1, day);
        ShelfRule cycle = InventoryModuleDatabase.getInstance(fragment.contextWrapper).getCycleDao().getByDate(date);
        // A null result means no cycle contains the date, so the user is told instead of a cycle
        // being selected.
        if (cycle == null) {
            AppUtils.showMessage(fragment.context, fragment.getString(R.string.date_not_in_cycle));
        } else {
            fragment.onCycleSelected(cycle);
        }
    }

}
