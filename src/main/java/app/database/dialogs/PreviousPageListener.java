/*
 * Moves a paged table view back one page. It positions the shared cursor at the first row of the
 * previous page, writes cursor rows into the table rows already laid out, and hides any rows left
 * over. The page number and offset live in static DatabaseEditorActivity.State, which other paging
 * code also reads.
 */
package app.database.dialogs;

import timber.log.Timber;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.util.helpers.AppUtils;
import app.util3.StringUtils;

public final class PreviousPageListener implements View.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final Cursor cursor;

    @Override
    public final void onClick(View v) {
        int page = DatabaseEditorActivity.State.currentPage;
        // Pages hold 25 rows; this is the first row of the previous page.
        int offset = (page - 2) * 25;
        // On page 1 only the message is shown; the offset of -25 computed above goes unused.
        if (page == 1) {
            AppUtils.showMessage(activity.context, "This is the first page");
        } else {
            DatabaseEditorActivity.State.currentPage = page - 1;
            // Example: from page 3 the offset is (3 - 2) * 25 = 25, so rows 25 onward fill the
            // table and the page becomes 2.
            cursor.moveToPosition(offset);
            boolean hasMore = true;
            // Row 0 is the header row.
            for (int row = 1; row < activity.tableLayout.getChildCount(); row++) {
                TableRow tableRow = (TableRow) activity.tableLayout.getChildAt(row);
                // After the cursor's last row is written, hasMore turns false, so a short final
                // page hides the remaining table rows instead of showing stale data.
                if (hasMore) {
                    tableRow.setVisibility(View.VISIBLE);
                    for (int column = 0; column < tableRow.getChildCount(); column++) {
                        ((TextView) ((LinearLayout) tableRow.getChildAt(column)).getChildAt(0))
                                .setText(StringUtils.newBuilderFrom("").append(cursor.getString(column)).toString());
                    }
                    hasMore = !cursor.isLast();
                    // The cursor stops on its last row rather than moving past the end.
                    if (!cursor.isLast()) {
                        cursor.moveToNext();
                    }
                } else {
                    tableRow.setVisibility(View.GONE);
                }
            }
            // The stored offset is the first row of the page now shown, e.g. 25 after going from
            // page 3 to page 2.
            DatabaseEditorActivity.State.pageOffset = offset;
            Timber.d("%s", offset);
        }
    }

    public PreviousPageListener(DatabaseEditorActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }
}
