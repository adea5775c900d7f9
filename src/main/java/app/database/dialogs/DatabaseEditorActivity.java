package app.database.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;

/**
 * Debug screen that browses and edits one local database: pick a table, page through its rows
 * 25 at a time, edit, add or delete a row, empty or drop the table, or run a query of one's own.
 * The subclass names the database. Every statement's outcome shows in the status bar.
 */
public abstract class DatabaseEditorActivity extends AppCompatActivity {

    /** What the screen shows; the listeners read and change it. */
    public static final class State {
        public static int pageSize = 10;
        public static int currentPage = 0;
        public static int pageCount = 0;
        public static int pageOffset = 0;
        public static String tableName = "";
        public static boolean tableChanged = false;
        public static boolean editMode = false;
        public static Cursor cursor;
        public static ArrayList<String> columnValues;
    }

    /** Rows per page. */
    public static final int PAGE_ROWS = 25;

    public Context context;
    public TextView statusView;
    public TableLayout tableLayout;
    public Spinner tableSpinner;
    public Spinner actionSpinner;
    public LinearLayout pagingLayout;
    public Button previousButton;
    public Button nextButton;

    /** The database this screen works on. */
    public abstract SupportSQLiteDatabase getEditorDatabase();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        State.editMode = false;
        State.tableName = "";

        int padding = toPixels(8);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        scrollView.addView(root);

        // Table picker and the custom query entry; EnableEditListener swaps one for the other.
        LinearLayout editorLayout = new LinearLayout(this);
        editorLayout.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(this);
        titleText.setText("Select Table");
        tableSpinner = new Spinner(this);
        Button editButton = new Button(this);
        editButton.setText("Custom Query");
        EditText queryInput = new EditText(this);
        queryInput.setHint("Enter your query here and press Submit");
        queryInput.setVisibility(View.GONE);
        Button runButton = new Button(this);
        runButton.setText("Submit Query");
        runButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new EnableEditListener(this, editorLayout, tableSpinner, titleText, queryInput, runButton, editButton));
        runButton.setOnClickListener(new ExecuteQueryListener(this, runButton, queryInput));
        root.addView(titleText);
        root.addView(tableSpinner);
        root.addView(editorLayout);
        root.addView(editButton);
        root.addView(queryInput);
        root.addView(runButton);

        statusView = new TextView(this);
        statusView.setTextColor(Color.WHITE);
        statusView.setPadding(padding, padding, padding, padding);
        root.addView(statusView);

        // Actions on the shown table.
        actionSpinner = new Spinner(this);
        ArrayAdapter<String> actions = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[] {"Click here to change this table", "Add row to this table", "Delete this table", "Drop this table"});
        actions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(actions);
        actionSpinner.setVisibility(View.GONE);
        editorLayout.addView(actionSpinner);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        tableLayout = new TableLayout(this);
        tableLayout.setHorizontalScrollBarEnabled(true);
        horizontalScrollView.addView(tableLayout);
        root.addView(horizontalScrollView);

        pagingLayout = new LinearLayout(this);
        pagingLayout.setOrientation(LinearLayout.HORIZONTAL);
        previousButton = new Button(this);
        previousButton.setText("Previous");
        nextButton = new Button(this);
        nextButton.setText("Next");
        pagingLayout.addView(previousButton);
        pagingLayout.addView(nextButton);
        pagingLayout.setVisibility(View.GONE);
        root.addView(pagingLayout);

        setContentView(scrollView);
        loadTables();
    }

    /** Fills the table picker from sqlite_master; entry 0 asks the user to pick. */
    public void loadTables() {
        ArrayList<String> tables = new ArrayList<>();
        tables.add("click here");
        Cursor cursor = executeQuery("SELECT name _id FROM sqlite_master WHERE type ='table'").get(0);
        if (cursor != null) {
            cursor.moveToFirst();
            do {
                tables.add(cursor.getString(0));
            } while (cursor.moveToNext());
            cursor.close();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tables);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tableSpinner.setAdapter(adapter);
        tableSpinner.setOnItemSelectedListener(new TableSelectListener(this));
    }

    /**
     * Runs one statement. Index 0 holds the result rows (null when there are none), index 1 a
     * one-column status cursor: "Success" or the error message.
     */
    public ArrayList<Cursor> executeQuery(String query) {
        return executeQuery(query, new Object[0]);
    }

    /** The same, with the values bound to the statement's ? placeholders. */
    public ArrayList<Cursor> executeQuery(String query, Object[] args) {
        ArrayList<Cursor> result = new ArrayList<>(2);
        MatrixCursor status = new MatrixCursor(new String[] {"message"});
        result.add(null);
        result.add(null);
        try {
            Cursor cursor = getEditorDatabase().query(query, args);
            // Counting steps through the statement, so writes take effect here too.
            int count = cursor.getCount();
            status.addRow(new Object[] {"Success"});
            result.set(1, status);
            if (count > 0) {
                cursor.moveToFirst();
                result.set(0, cursor);
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            timber.log.Timber.d(e.getMessage());
            status.addRow(new Object[] {"" + e.getMessage()});
            result.set(1, status);
        }
        return result;
    }

    /**
     * 0 shows the selected table again (read from the database), 1 shows the result of the custom
     * query in State.cursor, which is read only.
     */
    public void showMode(int mode) {
        tableLayout.removeAllViews();
        Cursor cursor;
        if (mode == 0) {
            cursor = executeQuery("select * from " + State.tableName).get(0);
            State.cursor = cursor;
            actionSpinner.setSelection(0);
            actionSpinner.setVisibility(View.VISIBLE);
        } else {
            cursor = State.cursor;
            actionSpinner.setVisibility(View.GONE);
        }
        if (cursor == null) {
            pagingLayout.setVisibility(View.GONE);
            return;
        }
        State.pageCount = (cursor.getCount() + PAGE_ROWS - 1) / PAGE_ROWS;
        State.currentPage = 1;
        State.pageOffset = 0;

        TableRow header = new TableRow(this);
        header.setBackgroundColor(Color.BLACK);
        for (int column = 0; column < cursor.getColumnCount(); column++) {
            header.addView(cell(cursor.getColumnName(column), true));
        }
        tableLayout.addView(header);

        cursor.moveToFirst();
        // The first page; paging refills these rows from the cursor.
        for (int row = 0; row < PAGE_ROWS && row < cursor.getCount(); row++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setBackgroundColor(Color.BLACK);
            for (int column = 0; column < cursor.getColumnCount(); column++) {
                tableRow.addView(cell("" + cursor.getString(column), false));
            }
            if (mode == 0) {
                tableRow.setOnClickListener(new EditRowListener(this, cursor, tableRow));
            }
            tableLayout.addView(tableRow);
            if (!cursor.isLast()) {
                cursor.moveToNext();
            }
        }
        previousButton.setOnClickListener(new PreviousPageListener(this, cursor));
        nextButton.setOnClickListener(new NextPageListener(this, cursor));
        pagingLayout.setVisibility(State.pageCount > 1 ? View.VISIBLE : View.GONE);
    }

    /** A cell: a LinearLayout holding one TextView, as the paging and edit listeners expect. */
    public LinearLayout cell(String text, boolean header) {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(header ? Color.parseColor("#BDBDBD") : Color.WHITE);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 2, 2);
        layout.setLayoutParams(params);
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setPadding(0, 0, 4, 3);
        layout.addView(textView);
        return layout;
    }

    public int toPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
