package app.database.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

import timber.log.Timber;

/**
 * Delete button of the row dialog: deletes the rows matching the tapped row's original values,
 * then reports the status row. A "null" value is left out of the match, as in UpdateRowListener.
 */
public final class DeleteRowListener implements DialogInterface.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final LinkedList columnViews;
    public final ArrayList originalValues;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder where = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();
        for (int i = 0; i < columnViews.size(); i++) {
            String value = (String) originalValues.get(i);
            if (value.equals("null")) {
                continue;
            }
            if (args.size() > 0) {
                where.append(" and ");
            }
            where.append(((TextView) columnViews.get(i)).getText().toString()).append(" = ?");
            args.add(value);
        }
        String query = "Delete from " + DatabaseEditorActivity.State.tableName + " where " + where;
        Timber.d(query);
        Cursor cursor = activity.executeQuery(query, args.toArray()).get(1);
        cursor.moveToLast();
        if (cursor.getString(0).equalsIgnoreCase("Success")) {
            activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            activity.statusView.setText("Row deleted from " + DatabaseEditorActivity.State.tableName + " table");
            activity.showMode(0);
        } else {
            activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            activity.statusView.setText("Error:" + cursor.getString(0));
        }
    }

    public DeleteRowListener(DatabaseEditorActivity activity, LinkedList columnViews, ArrayList originalValues) {
        this.activity = activity;
        this.columnViews = columnViews;
        this.originalValues = originalValues;
    }
}
