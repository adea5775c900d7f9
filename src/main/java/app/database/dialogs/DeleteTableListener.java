package app.database.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.Spinner;

import app.util3.StringUtils;

/**
 * Confirm handler that deletes every row of the current table, then reports the status row.
 */
public final class DeleteTableListener implements DialogInterface.OnClickListener {
    public final TableActionHandler listener;
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String query = "Delete  from " + DatabaseViewBaseActivity.ViewState.tableName;
        Object[] args = new Object[0];
        r0.a.a.c logger = r0.a.a.d;
        logger.a(query, args);
        // The second result entry holds the status message.
        Cursor cursor = (Cursor) listener.helper.activity.runQuery(query).get(1);
        // The status text is read from the first column of the last row.
        cursor.moveToLast();
        logger.a(cursor.getString(0));
        // Only "Success" in any letter case counts as success; any other text is shown after
        // "Error:".
        if (cursor.getString(0).equalsIgnoreCase("Success")) {
            listener.helper.activity.statusText.setBackgroundColor(Color.parseColor("#2ecc71"));
            listener.helper.activity.statusText.setText(
                    DatabaseViewBaseActivity.ViewState.tableName + " table content deleted successfully");
            // On success the table is marked changed and redrawn. On failure the spinner goes back
            // to position 0 instead.
            DatabaseViewBaseActivity.ViewState.tableChanged = true;
            listener.helper.activity.refreshTable(0);
        } else {
            listener.helper.activity.statusText.setBackgroundColor(Color.parseColor("#e74c3c"));
            listener.helper.activity.statusText.setText(
                    StringUtils.newBuilder("Error:").append(cursor.getString(0)).toString());
            spinner.setSelection(0);
        }
    }

    public DeleteTableListener(TableActionHandler listener, Spinner spinner) {
        this.listener = listener;
        this.spinner = spinner;
    }
}
