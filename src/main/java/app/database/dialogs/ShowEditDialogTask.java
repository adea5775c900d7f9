/*
 * Shows the row editor dialog built by EditRowListener and must run on the UI thread. The back
 * button and outside touches cannot close it. "update" passes the column views, value inputs and
 * original row values to UpdateRowListener. "delete" passes the columns and original values to
 * DeleteRowListener. "close" has no listener, so it only dismisses. Nothing is shown if the
 * activity is finishing.
 */
package app.database.dialogs;

import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ShowEditDialogTask implements Runnable {
    public final DatabaseEditorActivity activity;
    public final ScrollView scrollView;
    public final LinkedList columns;
    public final LinkedList values;
    public final ArrayList rowValues;

    @Override
    public final void run() {
        if (!activity.isFinishing()) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity.context);
            dialog.setTitle("values");
            dialog.setView(this.scrollView);
            dialog.setCancelable(false);
            UpdateRowListener positiveListener = new UpdateRowListener(this.activity, this.columns, this.values, this.rowValues);
            dialog.setPositiveButton("update", positiveListener);
            dialog.setNegativeButton("close", null);
            DeleteRowListener deleteListener = new DeleteRowListener(this.activity, this.columns, this.rowValues);
            dialog.setNeutralButton("delete", deleteListener);
            dialog.create().show();
        }
    }

    public ShowEditDialogTask(DatabaseEditorActivity activity, ScrollView scrollView, LinkedList columns, LinkedList values, ArrayList rowValues) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.columns = columns;
        this.values = values;
        this.rowValues = rowValues;
    }
}
