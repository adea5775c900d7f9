package app.dao;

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
}
