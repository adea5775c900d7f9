package app.database.dialogs;

import android.widget.ScrollView;

import androidx.appcompat.app.AlertController;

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
        // Nothing is shown once the activity is finishing, because a dialog cannot be shown on a
        // window that is going away.
        if (!activity.isFinishing()) {

            g0.b.c.k.a dialog = new g0.b.c.k.a(this.activity.context);
            AlertController.b params = dialog.a;
            params.e = "values";
            params.v = this.scrollView;
            params.u = 0;
            params.n = false;
            // Update receives both the inputs and rowValues, while delete receives only the column
            // labels and rowValues.
            UpdateRowListener positiveListener = new UpdateRowListener(this.activity, this.columns, this.values, this.rowValues);
            params.h = "update";
            params.i = positiveListener;
            params.j = "close";
            params.k = null;
            SyncTask deleteListener = new SyncTask(this.activity, this.columns, this.rowValues);
            params.l = "delete";
            params.m = deleteListener;
            dialog.a().show();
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
