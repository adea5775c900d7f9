package app.dao;

import java.util.HashMap;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Template;

/**
 * Runs queries that come with a form item (the query-backed select dialogs) on the shared
 * database; it has no table of its own.
 */
public class RawQueryDao extends DatabaseHolder {

    public RawQueryDao(Context context) {
        this.context = context;
    }

    /**
     * Runs query with args, a "~"-joined list (or null), bound to its placeholders in order. Each
     * row gives one Template named by its first column. Returns null when there are no rows or the
     * query throws.
     */
    public ArrayList<Template> queryWithArgs(String query, String args) {
        this.openDatabase();
        ArrayList<Template> list = null;
        try {
            Cursor cursor = this.database.rawQuery(query, args != null ? args.split("~") : null);
            if (cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    Template item = new Template();
                    item.name = cursor.getString(0);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Reads every row of the cursor. Each row is a map holding one entry, keyed by the row's
     * index as a string, whose list alternates each column's name and its value (a null value
     * as ""). Returns null when there are no rows.
     */
    public ArrayList<HashMap<String, ArrayList<String>>> readRows(Cursor cursor) {
        ArrayList<HashMap<String, ArrayList<String>>> rows = null;
        if (cursor.moveToFirst()) {
            rows = new ArrayList<>();
            int index = 0;
            do {
                ArrayList<String> row = new ArrayList<>();
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    row.add(cursor.getColumnName(column));
                    String value = cursor.getString(column);
                    row.add(value == null ? "" : value);
                }
                HashMap<String, ArrayList<String>> rowMap = new HashMap<>();
                rowMap.put(String.valueOf(index), row);
                rows.add(rowMap);
                index++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rows;
    }
}
