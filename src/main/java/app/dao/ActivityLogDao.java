/*
 * Stores and reads audit-log rows in table "a" through the DatabaseHolder base, with Attachment
 * objects carrying each row. insert copies seven Attachment fields into AuditLogColumn columns,
 * and toList reads the same columns back into the same fields. The two field-to-column maps must
 * change together when a column is added. The constructor has to run first because it sets the
 * context and the table name that the other methods use.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Attachment;
import app.survey.schema.AuditLogColumn;
import net.sqlcipher.Cursor;

public class ActivityLogDao extends DatabaseHolder {

    public ActivityLogDao(Context context) {
        this.context = context;
        name = "a";
    }

    /**
     * Returns the new row id from database.insert. It returns -1 when the insert fails or throws,
     * because result starts at -1 and any exception is only printed.
     */
    public long insert(Attachment record) {
        long result = -1;
        openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(AuditLogColumn.DATE.toString(), record.title);
            cv.put(AuditLogColumn.FORM_ID.toString(), record.created);
            cv.put(AuditLogColumn.STORE_ID.toString(), record.modified);
            cv.put(AuditLogColumn.TYPE.toString(), record.kind);
            cv.put(AuditLogColumn.ACTION.toString(), record.status);
            cv.put(AuditLogColumn.CATEGORY.toString(), record.path);
            cv.put(AuditLogColumn.STATUS.toString(), record.width);
            result = database.insert(name, null, cv);

            cv.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null rather than an empty list when the cursor has no rows, so callers must check
     * for null. The cursor is closed before returning and cannot be read again.
     */
    public ArrayList<Attachment> toList(Cursor cursor){
        ArrayList<Attachment> list = null;
        if (cursor.moveToFirst()) { // if there is a first item, then that means there is some data to store here
            list = new ArrayList<>();
            do {
                Attachment item = new Attachment();
                item.title = cursor.getString(cursor.getColumnIndex(AuditLogColumn.DATE.toString()));
                item.created = cursor.getInt(cursor.getColumnIndex(AuditLogColumn.FORM_ID.toString()));
                item.modified = cursor.getInt(cursor.getColumnIndex(AuditLogColumn.STORE_ID.toString()));
                item.kind = cursor.getInt(cursor.getColumnIndex(AuditLogColumn.TYPE.toString()));
                item.status = cursor.getInt(cursor.getColumnIndex(AuditLogColumn.ACTION.toString()));
                item.path = cursor.getString(cursor.getColumnIndex(AuditLogColumn.CATEGORY.toString()));
                item.width = cursor.getInt(cursor.getColumnIndex(AuditLogColumn.STATUS.toString()));

                list.add(item);
            } while (cursor.moveToNext()); // this will return true if there is a next item
        }
        cursor.close();
        return list;
    }

    /** The name FormBuilderFragment reads the log rows by. */
    public ArrayList<Attachment> readList(Cursor cursor) {
        return toList(cursor);
    }
}
