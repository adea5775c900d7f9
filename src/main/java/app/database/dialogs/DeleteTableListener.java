/*
 * Handles the confirmation to delete every row of the table named in
 * DatabaseEditorActivity.State.tableName. It runs the statement through the activity and reads the
 * status text from the last row of the status cursor. It then colours and fills the status view
 * for success or error.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.Spinner;


public final class DeleteTableListener implements DialogInterface.OnClickListener {
    public final TableActionHandler listener;
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String query = "Delete  from " + DatabaseEditorActivity.State.tableName;
        Object[] args = new Object[0];
        // The query is logged as a format string with no arguments.
        Timber.d(query, args);
        // The second result entry holds the status message.
        Cursor cursor = (Cursor) listener.helper.activity.executeQuery(query).get(1);
        // The status text sits in column 0 of the cursor's last row.
        cursor.moveToLast();
        Timber.d(cursor.getString(0));
        // Only a case-insensitive "Success" counts; any other text, an error message included,
        // takes the failure branch.
        if (cursor.getString(0).equalsIgnoreCase("Success")) {
            listener.helper.activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            listener.helper.activity.statusView.setText(
                    DatabaseEditorActivity.State.tableName + " table content deleted successfully");
            // Sets the shared tableChanged flag before the activity switches to mode 0.
            DatabaseEditorActivity.State.tableChanged = true;
            listener.helper.activity.showMode(0);
        } else {
            listener.helper.activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            listener.helper.activity.statusView.setText(
                    "Error:" + cursor.getString(0));
            // On failure the spinner returns to position 0, and the status view shows the cursor's
            // text after "Error:".
            spinner.setSelection(0);
        }
    }

    public DeleteTableListener(TableActionHandler listener, Spinner spinner) {
        this.listener = listener;
        this.spinner = spinner;
    }
}
