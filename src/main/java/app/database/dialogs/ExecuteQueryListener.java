/*
 * Runs the SQL typed into the query box and reports the outcome in the activity's status view.
 * executeQuery returns two cursors: index 0 holds the result rows, and index 1 holds a status
 * whose last row's first column reads "Success" or an error text. On success the status turns
 * green, and the result mode is shown when rows came back or when there is no result cursor. On
 * failure the status turns red and shows the error.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util3.StringUtils;

import java.util.ArrayList;

public final class ExecuteQueryListener implements View.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final Button runButton;
    public final EditText queryInput;

    @Override
    public final void onClick(View view) {
        // The table is cleared and the run button hidden before the query runs, so both stay that
        // way even if the query fails.
        this.activity.tableLayout.removeAllViews();
        runButton.setVisibility(View.GONE);
        String query = queryInput.getText().toString();
        Timber.d(query, new Object[0]);
        ArrayList<Cursor> result = activity.executeQuery(query);
        Cursor cursor = result.get(0);
        final Cursor statusCursor = result.get(1);
        statusCursor.moveToLast();
        if (statusCursor.getString(0).equalsIgnoreCase("Success")) {
            activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            // A non-null cursor with zero rows only reports the count: State.cursor keeps its old
            // value and no mode change happens.
            if (cursor != null) {
                activity.statusView.setText(StringUtils.newBuilderFrom("Query Executed successfully.Number of rows returned :").append(cursor.getCount()).toString());
                if (cursor.getCount() > 0) {
                    DatabaseEditorActivity.State.cursor = cursor;
                    activity.showMode(1);
                }
            } else {
                activity.statusView.setText("Query Executed successfully");
                activity.showMode(1);
            }
        } else {
            activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            activity.statusView.setText(StringUtils.newBuilderFrom("Error:").append(statusCursor.getString(0)).toString());
        }
    }

    public ExecuteQueryListener(DatabaseEditorActivity activity, Button runButton, EditText queryInput) {
        this.activity = activity;
        this.runButton = runButton;
        this.queryInput = queryInput;
    }
}
