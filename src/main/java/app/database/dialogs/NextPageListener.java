/*
 * Advances the editor table by one page by reusing the existing table rows instead of rebuilding
 * them. Row 0 of the table is skipped. Each later row is filled column by column from the cursor's
 * current row, and the cursor then steps forward. Once the cursor's last row has been written, the
 * remaining rows are hidden.
 */
package app.database.dialogs;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public final class NextPageListener implements View.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final Cursor cursor;

    @Override
    public final void onClick(View view) {
        // When currentPage is at or past pageCount, the last page is already shown, so the page
        // number only increases when another page exists.
        if (DatabaseEditorActivity.State.currentPage >= DatabaseEditorActivity.State.pageCount) {
            AppUtils.showShortToast(activity.context, "This is the last page");
        } else {
            ++DatabaseEditorActivity.State.currentPage;
            boolean hasMore = true;

            // The cursor must already sit on the first row of the next page; each click continues
            // from wherever the previous fill stopped.
            for (int rowIndex = 1; rowIndex < this.activity.tableLayout.getChildCount(); ++rowIndex) {
                View rowView = this.activity.tableLayout.getChildAt(rowIndex);
                TableRow row = (TableRow) rowView;
                if (hasMore) {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    row.setVisibility(0);

                    for (int column = 0; column < row.getChildCount(); ++column) {
                        View cellView = row.getChildAt(column);
                        LinearLayout cellLayout = (LinearLayout) cellView;
                        cellView = cellLayout.getChildAt(0);
                        TextView cellText = (TextView) cellView;
                        StringBuilder builder = StringUtils.newBuilderFrom("");
                        cellText.setText(builder.append(this.cursor.getString(column)).toString());
                    }

                    // hasMore turns false right after the cursor's last row is written. With 10
                    // table rows and 3 cursor rows left, rows 1 to 3 are filled and rows 4 to 10
                    // are hidden.
                    hasMore = !cursor.isLast();
                    if (!this.cursor.isLast()) {
                        cursor.moveToNext();
                    }
                } else {
                    row.setVisibility(8);
                }
            }
        }

    }

    public NextPageListener(DatabaseEditorActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }
}
