package app.database.dialogs;

import android.view.View;
import android.widget.AdapterView;

/**
 * Table picker of the database editor: a table shows it, entry 0 clears the screen.
 */
public final class TableSelectListener implements AdapterView.OnItemSelectedListener {
    public final DatabaseEditorActivity activity;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Entry 0 is the "click here" hint; in edit mode the custom query keeps the screen.
            if (!DatabaseEditorActivity.State.editMode) {
                activity.tableLayout.removeAllViews();
                activity.actionSpinner.setVisibility(View.GONE);
                activity.pagingLayout.setVisibility(View.GONE);
            }
            return;
        }
        DatabaseEditorActivity.State.editMode = false;
        DatabaseEditorActivity.State.tableName = parent.getItemAtPosition(position).toString();
        activity.actionSpinner.setOnItemSelectedListener(new TableActionHandler(this));
        activity.showMode(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public TableSelectListener(DatabaseEditorActivity activity) {
        this.activity = activity;
    }
}
