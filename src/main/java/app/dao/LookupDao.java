package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Link;
import app.survey.schema.CategoryColumn;
import app.survey.schema.CategoryGroupColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class LookupDao extends DatabaseHolder
{
    public LookupDao(Context context) {
        this.context = context;
        name = "b";
    }

    /**
     * Returns null for an empty cursor and closes the cursor. Only the id and the name are kept,
     * in key and url.
     */
    public ArrayList<Link> toList(Cursor cursor){
        ArrayList<Link> list = null;
        if (cursor.moveToFirst()) { // if there is a first item, then this means there is some data to store here
            list = new ArrayList<>();
            do {
                Link item = new Link();
                item.key = cursor.getLong(cursor.getColumnIndex(CategoryColumn.ID.toString()));
                cursor.getString(cursor.getColumnIndex(CategoryColumn.CODE.toString()));
                item.url = cursor.getString(cursor.getColumnIndex(CategoryColumn.NAME.toString()));

                list.add(item);
            } while (cursor.moveToNext()); // this will return true if there is a next item
        }
        cursor.close();
        return list;
    }

    public ArrayList<Link> findByForm(long formId) {
        // Stays null when no category is linked to the form or when the query throws.
        ArrayList<Link> result = null;
        StringBuilder query = new StringBuilder();
        // categories joined with table "e" on the category id, for one form, ordered by sequence
        query.append(StringUtils.newBuilderFrom("SELECT A.* FROM ").append(name).append(" A "));
        // Table "e" is the table FormCategoryDao works on. A category linked to the form by more
        // than one row in "e" comes back once per link.
        query.append(" JOIN ").append("e").append(" B");
        query.append(" ON A.").append(CategoryColumn.ID).append(" = B.").append(CategoryGroupColumn.CATEGORY_ID);
        query.append(" WHERE B.").append(CategoryGroupColumn.FORM_ID).append(" = ").append(String.valueOf(formId));
        query.append(" ORDER BY B.").append(CategoryGroupColumn.SEQUENCE);
        openDatabase();
        try {
            result = toList(database.rawQuery(query.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
