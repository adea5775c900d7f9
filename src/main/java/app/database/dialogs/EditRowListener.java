/*
 * Runs when a table row is clicked. It reads each cell's text from the row, stores the values in
 * the editor's shared State, and builds a scrollable form that pairs each column name with an
 * EditText prefilled with that column's value. The form, the two view lists and the original
 * values then go to ShowEditDialogTask on the UI thread; the update and delete buttons of that
 * dialog use them.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

//Edit onClickListener
public final class EditRowListener implements View.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final Cursor cursor;
    public final TableRow tableRow;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.activity);
        // Reads one value per column of this.cursor. The row needs at least that many children,
        // each a LinearLayout whose first child is a TextView, or the getChildAt calls and casts
        // fail.
        ArrayList<String> columnValues = new ArrayList<String>();
        for (int i = 0; i < this.cursor.getColumnCount(); i++) {
            LinearLayout columnLayout = (LinearLayout) tableRow.getChildAt(i);
            TextView cell = (TextView) columnLayout.getChildAt(0);
            columnValues.add(cell.getText().toString());
        }

        // Column names come from State.cursor, not this.cursor. State.cursor must not have more
        // columns than were read here, or columnValues.get(i) below goes out of range.
        DatabaseEditorActivity.State.columnValues = columnValues;
        Cursor cursorData = DatabaseEditorActivity.State.cursor;
        columnValues = DatabaseEditorActivity.State.columnValues;

        LinkedList<TextView> columnViews = new LinkedList<>();
        LinkedList<EditText> valueInputs = new LinkedList<>();

        for (int i = 0; i < cursorData.getColumnCount(); i++) {
            String columnName = cursorData.getColumnName(i);
            TextView columnView = new TextView(this.activity.context);
            columnView.setText(columnName);
            columnViews.add(columnView);
        }

        // Each EditText takes the value at the same index as its column name, so columnViews,
        // valueInputs and columnValues stay aligned by index.
        for (int i = 0; i < columnViews.size(); i++) {
            String value = columnValues.get(i);
            EditText valueInput = new EditText(this.activity.context);
            valueInput.setText(value);
            valueInputs.add(valueInput);
        }

        RelativeLayout layout = new RelativeLayout(this.activity.context);
        layout.setBackgroundColor(Color.WHITE);
        // The toPixels(8) result is used both as layout2's inner padding and as its margins.
        int padding = this.activity.toPixels(8);
        ScrollView scrollView = new ScrollView(this.activity.context);
        LinearLayout layout2 = new LinearLayout(this.activity.context);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.setMargins(padding, padding, padding, padding);
        layout.addView(layout2, layoutParams);

        // Each column gets a TextView id of 100+index, an EditText id of 200+index and a container
        // id of 300+index; for index 2 these are 102, 202 and 302.
        for (int index = 0; index < columnViews.size(); ++index) {
            TextView columnView = (TextView) columnViews.get(index);
            EditText valueInput = (EditText) valueInputs.get(index);
            int cellId = index + 300;
            columnView.setId(index + 100);
            columnView.setTextColor(Color.parseColor("#000000"));
            // Unit 2 is scaled pixels (sp), so the text follows the user's font size setting.
            columnView.setTextSize(2, 12.0F);
            valueInput.setId(index + 200);
            valueInput.setBackgroundColor(Color.parseColor("#F2F2F2"));
            valueInput.setTextColor(Color.parseColor("#000000"));
            valueInput.setTextSize(2, 12.0F);
            Timber.d((columnView.getText().toString()));

            LinearLayout cellLayout = new LinearLayout(this.activity.context);
            cellLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            cellLayout.setId(cellId);

            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Both views share one params object with width 0 and weight 1, so they split the row
            // width evenly.
            cellParams.weight = 1.0F;
            columnView.setLayoutParams(cellParams);
            valueInput.setLayoutParams(cellParams);
            cellLayout.addView(columnView);
            cellLayout.addView(valueInput);
            Timber.d((valueInput.getText().toString()));

            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // Each container is placed below the view whose id is one less than its own; container
            // 302 goes below 301. The first container refers to 299, and no sibling in layout has
            // that id.
            rowParams.addRule(RelativeLayout.BELOW, cellLayout.getId() - 1);
            rowParams.setMargins(0, 20, 0, 0);
            layout.addView(cellLayout, rowParams);
        }

        scrollView.addView(layout);
        // The dialog is shown through runOnUiThread, and ShowEditDialogTask skips it if the
        // activity is finishing.
        this.activity.runOnUiThread(new ShowEditDialogTask(this.activity, scrollView, columnViews, valueInputs, columnValues));
    }

    public EditRowListener(DatabaseEditorActivity activity, Cursor cursor, TableRow tableRow) {
        this.activity = activity;
        this.cursor = cursor;
        this.tableRow = tableRow;
    }
}
