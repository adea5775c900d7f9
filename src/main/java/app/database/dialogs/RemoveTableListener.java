package app.database.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.Spinner;

import timber.log.Timber;

/**
 * Confirm handler that drops the current table, then reports the status row.
 */
public final class RemoveTableListener implements DialogInterface.OnClickListener {
    public final TableActionHandler listener;
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseEditorActivity activity = listener.helper.activity;
        String query = "Drop table " + DatabaseEditorActivity.State.tableName;
        Timber.d(query);
        Cursor cursor = activity.executeQuery(query).get(1);
        cursor.moveToLast();
        if (cursor.getString(0).equalsIgnoreCase("Success")) {
            activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            activity.statusView.setText(DatabaseEditorActivity.State.tableName + " table dropped successfully");
            // The table is gone, so the picker is filled again and the screen cleared.
            activity.loadTables();
        } else {
            activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            activity.statusView.setText("Error:" + cursor.getString(0));
            spinner.setSelection(0);
        }
    }

    public RemoveTableListener(TableActionHandler listener, Spinner spinner) {
        this.listener = listener;
        this.spinner = spinner;
    }
}
