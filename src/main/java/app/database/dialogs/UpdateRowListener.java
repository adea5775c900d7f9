/*
 * Builds and runs an SQL UPDATE for the row shown in the edit dialog, then reports the result in
 * the status view. SET takes the edited values and WHERE matches the row's original values, each
 * paired with its column name by index and quoted as text. On "Success" the status turns green and
 * mode 0 is shown; otherwise it turns red with the error text.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

//positive Listener
public final class UpdateRowListener implements DialogInterface.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final LinkedList columnViews;
    public final LinkedList valueInputs;
    public final ArrayList originalValues;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // pageSize is reset to 10 before the update runs, whatever its outcome.
        DatabaseEditorActivity.State.pageSize = 10;
        StringBuilder sb = new StringBuilder(StringUtils.appendTwoStrings(StringUtils.newBuilderFrom("UPDATE "), DatabaseEditorActivity.State.tableName, " SET "));

        // Single quotes inside values are doubled so they stay inside the SQL string literal
        boolean firstSet = true;
        // Inputs whose text is exactly "null" are left out of SET, so those columns keep their
        // values. The separator goes only before the second and later assignments. For columns a,
        // b and c with b reading "null", this gives "SET a = 'x' , c = 'z'". If every input reads
        // "null", SET is empty.
        for (int i = 0; i < columnViews.size(); i++) {
            TextView columnView = (TextView) columnViews.get(i);
            EditText value = (EditText) valueInputs.get(i);

            if (!value.getText().toString().equals("null")) {
                if (!firstSet) {
                    sb.append(" , ");
                }
                firstSet = false;
                sb.append(columnView.getText().toString()).append(" = ");
                if (i == columnViews.size() - 1) {
                    sb.append("'").append(value.getText().toString().replace("'", "''")).append("'");
                } else {
                    sb.append("'").append(value.getText().toString().replace("'", "''")).append("'");
                }
            }
        }

        sb.append(" where ");
        // Every column appears in WHERE, and " and " follows each term except the last. Original
        // values 1 and null for columns id and note give "where id = '1' and note IS NULL".
        for (int i = 0; i < columnViews.size(); i++) {
            TextView columnView = (TextView) columnViews.get(i);

            // A column whose original value is "null" is matched with IS NULL, because "= 'null'"
            // would compare against that text and not against SQL NULL.
            if (!((String) originalValues.get(i)).equals("null")) {
                sb.append(columnView.getText().toString()).append(" = ");
                if (i == columnViews.size() - 1) {
                    sb.append("'").append(((String) originalValues.get(i)).replace("'", "''")).append("' ");
                } else {
                    sb.append("'").append(((String) originalValues.get(i)).replace("'", "''")).append("' and ");
                }
            } else {
                sb.append(columnView.getText().toString()).append(" IS NULL");
                if (i != columnViews.size() - 1) {
                    sb.append(" and ");
                }
            }
        }

        Timber.d(sb.toString());

        // Only the status cursor at index 1 is read here; the first column of its last row holds
        // "Success" or the error text.
        ArrayList<Cursor> queryResults = this.activity.executeQuery(sb.toString());
        Cursor statusCursor = queryResults.get(1);
        statusCursor.moveToLast();
        Timber.d(statusCursor.getString(0));

        if (statusCursor.getString(0).equalsIgnoreCase("Success")) {
            this.activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            this.activity.statusView.setText(DatabaseEditorActivity.State.tableName + " table Updated Successfully");
            activity.showMode(0);
        } else {
            this.activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            this.activity.statusView.setText(StringUtils.newBuilderFrom("Error:").append(statusCursor.getString(0)).toString());
        }
    }

    public UpdateRowListener(DatabaseEditorActivity activity, LinkedList columnViews, LinkedList valueInputs, ArrayList originalValues) {
        this.activity = activity;
        this.columnViews = columnViews;
        this.valueInputs = valueInputs;
        this.originalValues = originalValues;
    }
}
