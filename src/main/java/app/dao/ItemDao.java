package app.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Document;
import app.survey.schema.CategoryItemColumn;
import app.survey.schema.ItemColumn;
import app.survey.schema.ItemPropertyColumn;
import app.util3.StringUtils;

/**
 * DAO over the item table "p" (ItemColumn). ItemSyncer writes its rows directly through name and
 * database.
 */
public class ItemDao extends DatabaseHolder {

    public ItemDao(Context context) {
        this.context = context;
        this.name = "p";
    }

    /**
     * Reads the row under the cursor; the item's properties (table "n") are put into extras by
     * CODE.
     */
    public Document readRow(Cursor cursor) {
        Document item = new Document();
        item.timestamp = cursor.getLong(cursor.getColumnIndex(ItemColumn.ID.toString()));
        item.kind = cursor.getInt(cursor.getColumnIndex(ItemColumn.TYPE.toString()));
        item.title = cursor.getString(cursor.getColumnIndex(ItemColumn.CAPTION.toString()));
        item.summary = cursor.getString(cursor.getColumnIndex(ItemColumn.CHOICES.toString()));
        item.flagged = cursor.getInt(cursor.getColumnIndex(ItemColumn.REQUIRED.toString())) != 0;
        item.url = cursor.getString(cursor.getColumnIndex(ItemColumn.DESCRIPTION.toString()));
        // the name a group's add button and a grid's column headers show; a file item's label becomes its stored file
        item.label = item.url;
        item.level = cursor.getInt(cursor.getColumnIndex(ItemColumn.WEIGHT.toString()));
        String sql = StringUtils.newBuilderFrom("SELECT ").append(ItemPropertyColumn.CODE.toString())
                .append(", ").append(ItemPropertyColumn.VALUE.toString())
                .append(" FROM ").append("n")
                .append(" WHERE ").append(ItemPropertyColumn.ITEM_ID.toString()).append(" = ?").toString();
        Cursor properties = this.database.rawQuery(sql, new String[]{String.valueOf(item.timestamp)});
        while (properties.moveToNext()) {
            item.extras.put(properties.getString(0), properties.getString(1));
        }
        properties.close();
        return item;
    }

    /**
     * Returns null, not an empty list, when the cursor has no rows. The cursor is always closed.
     */
    public ArrayList<Document> readList(Cursor cursor) {
        ArrayList<Document> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Document>();
            do {
                list.add(readRow(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Reads only the first row and returns null when there is none. Always closes the cursor.
     */
    public Object readItem(Cursor cursor) {
        Document item = null;
        if (cursor.moveToFirst()) {
            item = readRow(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Items whose PARENT_ITEM_ID is parentId, ordered by SEQUENCE. Null when there are none or the
     * query throws.
     */
    public ArrayList<Document> findChildren(long parentId) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
                .append(this.name).append(" WHERE ").append(ItemColumn.PARENT_ITEM_ID.toString()).append(" = ?")
                .append(" ORDER BY ").append(ItemColumn.SEQUENCE.toString()).toString();
        this.openDatabase();
        ArrayList<Document> list = null;
        try {
            list = readList(this.database.rawQuery(sql, new String[]{String.valueOf(parentId)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Items of one category of a form, joined with table "c" and ordered by its SEQUENCE. Null
     * when there are none or the query throws.
     */
    public ArrayList<Document> findByCategory(long categoryId, long formId) {
        StringBuilder query = StringUtils.newBuilderFrom("SELECT A.* FROM ").append(this.name).append(" A");
        query.append(" JOIN ").append("c").append(" B");
        query.append(" ON A.").append(ItemColumn.ID).append(" = B.").append(CategoryItemColumn.ITEM_ID);
        query.append(" WHERE B.").append(CategoryItemColumn.CATEGORY_ID).append(" = ?");
        query.append(" AND B.").append(CategoryItemColumn.FORM_ID).append(" = ?");
        query.append(" ORDER BY B.").append(CategoryItemColumn.SEQUENCE);
        this.openDatabase();
        ArrayList<Document> list = null;
        try {
            list = readList(this.database.rawQuery(query.toString(), new String[]{String.valueOf(categoryId), String.valueOf(formId)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Any exception is printed and gives null, so callers cannot tell a missing row from a failed
     * query.
     */
    public Object findById(Object id) {
        String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
                .append(this.name).append(" WHERE ").append(ItemColumn.ID.toString()).append(" = ?").toString();
        this.openDatabase();
        Document item = null;
        try {
            item = (Document) readItem(this.database.rawQuery(sql, new String[]{String.valueOf(id)}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    public void deleteAll() {
        StringBuilder strg = StringUtils.newBuilderFrom("DELETE FROM ");
        strg.append(this.name);
        String sql = strg.toString();
        this.openDatabase();
        try {
            this.database.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The name ItemViewBuilder looks an item up by. */
    public Object findItem(Object id) {
        return findById(id);
    }
}
