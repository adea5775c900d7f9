/*
 * Reads the items of one form category from table "c" and returns them as Ref objects whose key is
 * the item id. findByFormAndCategory builds a SELECT with the ids written into the SQL text and
 * orders it by sequence. It passes the cursor to toList, which builds the list and closes the
 * cursor.
 */
package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Ref;
import app.survey.schema.CategoryItemColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class FormItemDao extends DatabaseHolder
{
    public FormItemDao(Context context) {
        this.context = context;
        name = "c";
    }

    /**
     * Returns null for an empty cursor, otherwise one Ref per row with the ITEM_ID value as its
     * key. The cursor is closed before returning.
     */
    public ArrayList<Ref> toList(Cursor cursor){
        ArrayList<Ref> list = null;
        if (cursor.moveToFirst()) { // if there is a first item, then this means there is some data to store here
            list = new ArrayList<>();
            do {
                Ref item = new Ref();
                cursor.getLong(cursor.getColumnIndex(CategoryItemColumn.FORM_ID.toString()));
                cursor.getLong(cursor.getColumnIndex(CategoryItemColumn.CATEGORY_ID.toString()));
                item.key = cursor.getLong(cursor.getColumnIndex(CategoryItemColumn.ITEM_ID.toString()));
                cursor.getDouble(cursor.getColumnIndex(CategoryItemColumn.SEQUENCE.toString()));

                list.add(item);
            } while (cursor.moveToNext()); // this will return true if there is a next item
        }
        cursor.close();
        return list;
    }

    /**
     * Items of one category of a form, ordered by sequence ascending.
     */
    public ArrayList<Ref> findByFormAndCategory(long formId, long categoryId) {
        ArrayList<Ref> result = null;
        StringBuilder query = new StringBuilder();
        // The seeded builder holds "SELECT * FROM " plus the table name, and its text is appended
        // to query. With formId 7 and categoryId 3, the clause compares the form column to 7 and
        // the category column to 3, then sorts by sequence ascending.
        query.append(StringUtils.newBuilderFrom("SELECT * FROM ").append(name));
        query.append(" WHERE ");
        query.append(CategoryItemColumn.FORM_ID);
        query.append(" = ");
        query.append(String.valueOf(formId));
        query.append(" AND ");
        query.append(CategoryItemColumn.CATEGORY_ID);
        query.append(" = ");
        query.append(String.valueOf(categoryId));
        query.append(" ORDER BY ");
        query.append(CategoryItemColumn.SEQUENCE);
        query.append(" ASC ");

        openDatabase();
        try {
            result = toList(database.rawQuery(query.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result is null when no item matches or the query throws.
        return result;
    }
}
