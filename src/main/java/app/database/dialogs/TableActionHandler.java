package app.database.dialogs;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Action picker of the shown table: 1 adds a row, 2 empties the table, 3 drops it. Each asks
 * first in a dialog.
 */
public final class TableActionHandler implements AdapterView.OnItemSelectedListener {
    public final TableSelectListener helper;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DatabaseEditorActivity activity = helper.activity;
        Spinner spinner = (Spinner) parent;
        if (position == 1) {
            // One label and one input per column of the table.
            LinkedList<TextView> keys = new LinkedList<>();
            LinkedList<EditText> values = new LinkedList<>();
            LinearLayout layout = new LinearLayout(activity.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            int padding = activity.toPixels(8);
            layout.setPadding(padding, padding, padding, padding);
            android.database.Cursor cursor = DatabaseEditorActivity.State.cursor;
            String[] columns = cursor != null ? cursor.getColumnNames()
                    : columnNames(activity, DatabaseEditorActivity.State.tableName);
            for (String column : columns) {
                TextView key = new TextView(activity.context);
                key.setText(column);
                key.setTextColor(Color.BLACK);
                EditText value = new EditText(activity.context);
                keys.add(key);
                values.add(value);
                layout.addView(key);
                layout.addView(value);
            }
            ScrollView scrollView = new ScrollView(activity.context);
            scrollView.addView(layout);
            activity.runOnUiThread(new ShowAddValuesDialogTask(this, scrollView, keys, values, spinner));
        } else if (position == 2) {
            activity.runOnUiThread(new ClearTableRunnable(this, spinner));
        } else if (position == 3) {
            activity.runOnUiThread(new RemoveTableRunnable(this, spinner));
        }
    }

    /** Column names of an empty table, which has no cursor to read them from. */
    public static String[] columnNames(DatabaseEditorActivity activity, String tableName) {
        try (android.database.Cursor cursor = activity.getEditorDatabase().query("select * from " + tableName + " limit 0")) {
            return cursor.getColumnNames();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public TableActionHandler(TableSelectListener helper) {
        this.helper = helper;
    }
}
