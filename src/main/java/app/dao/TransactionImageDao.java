/*
 * Keeps image rows in the table named in the constructor as Thumbnail objects, each tied to a
 * transaction and a form answer. It inserts them, lists them from a cursor, and deletes them
 * either by row ID or by the transaction and answer pair.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Thumbnail;
import app.survey.schema.ItemImageColumn;
import net.sqlcipher.Cursor;

public class TransactionImageDao extends DatabaseHolder {

    public TransactionImageDao(Context context) {
        this.context = context;
        this.name = "k";
    }

    /**
     * The Thumbnail fields hold the link ids under their own names: key is ID, width is
     * TRANSACTION_ID, height is FORM_ANSWER_ID and path is IMAGE. An empty cursor gives null, and
     * the cursor is closed after reading.
     */
    public ArrayList<Thumbnail> readList(Cursor cursor) {
        ArrayList<Thumbnail> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Thumbnail>();
            do {
                Thumbnail item = new Thumbnail();
                item.key = cursor.getLong(cursor
                        .getColumnIndex(ItemImageColumn.ID.toString()));
                item.width = cursor.getLong(cursor
                        .getColumnIndex(ItemImageColumn.TRANSACTION_ID.toString()));
                item.height = cursor
                        .getLong(cursor
                                .getColumnIndex(ItemImageColumn.FORM_ANSWER_ID.toString()));
                item.path = cursor.getString(cursor
                        .getColumnIndex(ItemImageColumn.IMAGE.toString()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Writes the same three columns that readList reads and leaves ID to the database. Returns the
     * new row id, or -1 when the insert throws.
     */
    public long insertImage(Thumbnail item) {
        this.openDatabase();
        long key = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(ItemImageColumn.TRANSACTION_ID.toString(), item.width);
            values.put(ItemImageColumn.FORM_ANSWER_ID.toString(), item.height);
            values.put(ItemImageColumn.IMAGE.toString(), item.path);
            key = database.insert(name, null, values);
            values.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return key;
    }

    public void deleteById(Object id) {
        StringBuilder strg = new StringBuilder();
        strg.append(ItemImageColumn.ID.toString());
        strg.append("=?");

        this.openDatabase();
        try {
            database.delete(name, strg.toString(), new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every image for one transaction and answer pair, taking the pair from item.width and
     * item.height. For width 12 and height 40, all rows with TRANSACTION_ID 12 and FORM_ANSWER_ID
     * 40 are deleted, whatever their ID.
     */
    public void deleteByTransactionAndAnswer(Thumbnail item) {
        StringBuilder strg = new StringBuilder();
        strg.append(ItemImageColumn.TRANSACTION_ID.toString());
        strg.append(" = ?");
        strg.append(" AND ");
        strg.append(ItemImageColumn.FORM_ANSWER_ID.toString());
        strg.append(" = ?");
        this.openDatabase();
        try {
            database.delete(name, strg.toString(), new String[]{
                    String.valueOf(item.width), String.valueOf(item.height)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The name ItemViewBuilder reads the image rows by. */
    public ArrayList<Thumbnail> readAll(Cursor cursor) {
        return readList(cursor);
    }
}
