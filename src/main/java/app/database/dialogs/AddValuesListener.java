package app.database.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

import timber.log.Timber;

/**
 * Add button of the new-row dialog: inserts one row with the typed values, then reports the
 * status row. Empty inputs are left out, so those columns take their defaults.
 */
public final class AddValuesListener implements DialogInterface.OnClickListener {
    public final TableActionHandler listener;
    public final LinkedList keys;
    public final LinkedList values;
    public final Spinner spinner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseEditorActivity activity = listener.helper.activity;
        StringBuilder columns = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            String value = ((EditText) values.get(i)).getText().toString();
            if (value.isEmpty()) {
                continue;
            }
            if (args.size() > 0) {
                columns.append(", ");
                placeholders.append(", ");
            }
            columns.append(((TextView) keys.get(i)).getText().toString());
            placeholders.append("?");
            args.add(value);
        }
        String query = "INSERT INTO " + DatabaseEditorActivity.State.tableName
                + " (" + columns + ") VALUES (" + placeholders + ")";
        Timber.d(query);
        Cursor cursor = activity.executeQuery(query, args.toArray()).get(1);
        cursor.moveToLast();
        if (cursor.getString(0).equalsIgnoreCase("Success")) {
            activity.statusView.setBackgroundColor(Color.parseColor("#2ecc71"));
            activity.statusView.setText("New Row added successfully to " + DatabaseEditorActivity.State.tableName);
            activity.showMode(0);
        } else {
            activity.statusView.setBackgroundColor(Color.parseColor("#e74c3c"));
            activity.statusView.setText("Error:" + cursor.getString(0));
            spinner.setSelection(0);
        }
    }

    public AddValuesListener(TableActionHandler listener, LinkedList keys, LinkedList values, Spinner spinner) {
        this.listener = listener;
        this.keys = keys;
        this.values = values;
        this.spinner = spinner;
    }
}
