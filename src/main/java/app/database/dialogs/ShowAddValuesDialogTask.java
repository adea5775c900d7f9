/*
 * Runnable that builds and shows a "values" dialog around a prepared scroll view. Add hands the
 * key and value lists and the spinner to AddValuesListener. Close resets the spinner to its first
 * entry.
 */
package app.database.dialogs;

import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedList;

public final class ShowAddValuesDialogTask implements Runnable {
    public final TableActionHandler listener;
    public final ScrollView scrollView;
    public final LinkedList keys;
    public final LinkedList values;
    public final Spinner spinner;

    @Override
    public final void run() {
        // Skipped when the activity is finishing, since a dialog needs a live activity window to
        // show.
        if (!listener.helper.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(listener.helper.activity.context);
            builder.setTitle("values");
            // Not cancelable, so the dialog closes only through Add or close.
            builder.setCancelable(false);
            builder.setView(scrollView);
            AddValuesListener addListener = new AddValuesListener(listener, keys, values, spinner);
            builder.setPositiveButton("Add", addListener);
            ResetSpinnerOnDismissListener closeListener = new ResetSpinnerOnDismissListener(spinner);
            builder.setNegativeButton("close", closeListener);
            // Shown directly rather than through showDialogSafely; the isFinishing check above is
            // the guard.
            builder.create().show();
        }
    }

    public ShowAddValuesDialogTask(TableActionHandler listener, ScrollView scrollView, LinkedList keys,
            LinkedList values, Spinner spinner) {
        this.listener = listener;
        this.scrollView = scrollView;
        this.keys = keys;
        this.values = values;
        this.spinner = spinner;
    }
}
