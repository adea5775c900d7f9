/*
 * Runs on the main thread to act on the result of the near-expiry pre-check. It first clears the
 * loading state and then takes exactly one branch, in a fixed order: a non-null message wins, then
 * the date picker, then the cycle chooser, and otherwise the transaction activity opens for
 * headerId. The date picker and cycle chooser both end in NearExpiryDateSetListener or
 * CycleSelectDialogListener calling onCycleSelected on the fragment. Both branches read the
 * NEAR_EXPIRY_BACKDATE_RANGE setting, with a default of 7.
 */
package app.inventory.callback;

import android.app.DatePickerDialog;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.inventory.model.ShelfRule;
import app.ui.osa.SafeDatePickerDialog;
import app.util.helpers.AppUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Shows the outcome of the pre-check: a message, a date picker, a cycle chooser
 * or the transaction itself.
 */
public final class ShowCycleChooserTask implements Runnable {

    public final NearExpiryListFragment fragment;
    public final String message;
    public final boolean showDatePicker;
    public final boolean showCycleChooser;
    public final long headerId;

    public ShowCycleChooserTask(
            NearExpiryListFragment fragment,
            String message,
            boolean showDatePicker,
            boolean showCycleChooser,
            long headerId) {
        this.fragment = fragment;
        this.message = message;
        this.showDatePicker = showDatePicker;
        this.showCycleChooser = showCycleChooser;
        this.headerId = headerId;
    }

    @Override
    public void run() {
        // Cleared before branching, so every outcome leaves the progress state off.
        fragment.setLoading(false);
        if (message != null) {
            AppUtils.showMessage(fragment.context, message);
        } else if (showDatePicker) {
            Calendar today = Calendar.getInstance();
            // The picker opens on today's date.
            DatePickerDialog dialog = SafeDatePickerDialog.Companion.create(fragment.contextWrapper,
                    new NearExpiryDateSetListener(fragment), today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH));
            int backdateRange = InventoryModuleDatabase.getInstance(fragment.contextWrapper).getSettingsDao()
                    .getIntSetting("NEAR_EXPIRY_BACKDATE_RANGE", 7);
            // The range is counted in days back from now; 7 makes the earliest pickable day seven
            // days ago, while 0 or a negative value sets no lower limit.
            if (backdateRange > 0) {
                Calendar minDate = Calendar.getInstance();
                minDate.add(Calendar.DAY_OF_MONTH, -backdateRange);
                dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            }
            // Capping the picker at the current time keeps future dates out of reach.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        } else if (showCycleChooser) {
            // The backdate setting is passed as the first argument of the query, together with 3.
            List<ShelfRule> cycles = InventoryModuleDatabase.getInstance(fragment.contextWrapper).getCycleDao()
                    .getByModuleAndStatus(InventoryModuleDatabase.getInstance(fragment.contextWrapper).getSettingsDao()
                            .getIntSetting("NEAR_EXPIRY_BACKDATE_RANGE", 7), 3);
            if (cycles.isEmpty()) {
                AppUtils.showMessage(fragment.context, fragment.getString(R.string.no_cycles_in_range));
            } else if (cycles.size() == 1) {
                fragment.onCycleSelected(cycles.get(0));
            } else {
                ArrayAdapter<ShelfRule> adapter = new ArrayAdapter<>(fragment.contextWrapper,
                        android.R.layout.simple_list_item_1, cycles);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.contextWrapper);
                builder.setTitle(R.string.select_cycle);
                builder.setNegativeButton(android.R.string.cancel, DismissDialogListener2.instance);
                // The first cycle is preselected; tapping a row selects that cycle and closes the
                // dialog, and cancel just dismisses it.
                builder.setSingleChoiceItems(adapter, 0, new CycleSelectDialogListener(fragment, cycles));
                AppUtils.showDialog(fragment, builder.create());
            }
        } else {
            // Reached only when there is no message, no date picker and no cycle chooser.
            fragment.openTransactionActivity(headerId);
        }
    }

}
