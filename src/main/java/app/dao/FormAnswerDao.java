/*
 * Keeps form answers in table "d" and finds them by form transaction, category, parent item, item,
 * row number and parent row number, with Settings2 carrying each row. The Settings2 fields map to
 * columns as follows: endTime is the form transaction, lastSync the category, interval the parent
 * item, quota the item, mode the row number and priority the parent row number, while server,
 * token and region hold the answer, geo info and last-updated date. Writes go through upsert,
 * which tries an insert and falls back to an update on the key columns. Reads build SELECT
 * statements and hand the cursor to toList or toObject, which close it. Each public method calls
 * openDatabase before touching database, and the lower half exposes these methods under other
 * names.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Settings2;
import app.survey.schema.ItemAnswerColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

import static app.survey.schema.ItemAnswerColumn.ANSWER;
import static app.survey.schema.ItemAnswerColumn.CATEGORY_ID;
import static app.survey.schema.ItemAnswerColumn.FORM_TRANSACTION_ID;
import static app.survey.schema.ItemAnswerColumn.GEO_INFO;
import static app.survey.schema.ItemAnswerColumn.ID;
import static app.survey.schema.ItemAnswerColumn.ITEM_ID;
import static app.survey.schema.ItemAnswerColumn.LAST_UPDATED_DATE;
import static app.survey.schema.ItemAnswerColumn.PARENT_ITEM_ID;
import static app.survey.schema.ItemAnswerColumn.PARENT_ROW_NUMBER;
import static app.survey.schema.ItemAnswerColumn.ROW_NUMBER;

public class FormAnswerDao extends DatabaseHolder {
    public FormAnswerDao(Context context) {
        this.context = context;
        name = "d";
    }

    /**
     * Returns the id of a newly inserted row. When insert returns a negative value, the row that
     * matches the five key columns is updated instead and -1 is still returned. So -1 means either
     * that an existing row was updated or that the write failed.
     */
    public long upsert(Settings2 record) {
        long result = -1;
        openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(FORM_TRANSACTION_ID.toString(), record.endTime);
            cv.put(CATEGORY_ID.toString(), record.lastSync);
            cv.put(PARENT_ITEM_ID.toString(), record.interval);
            // record.mode fills ROW_NUMBER and record.quota fills ITEM_ID. The where clause below
            // binds them in the same roles.
            cv.put(ItemAnswerColumn.ROW_NUMBER.toString(), record.mode);
            cv.put(ItemAnswerColumn.PARENT_ROW_NUMBER.toString(), record.priority);
            cv.put(ItemAnswerColumn.ITEM_ID.toString(), record.quota);
            cv.put(ItemAnswerColumn.ANSWER.toString(), record.server);
            cv.put(ItemAnswerColumn.GEO_INFO.toString(), record.token);
            cv.put(ItemAnswerColumn.LAST_UPDATED_DATE.toString(), record.region);

            result = database.insert(name, null, cv);
            if(result < 0) {
                // insert failed: update the existing row matched by its key columns instead
                cv.remove(FORM_TRANSACTION_ID.toString());
                cv.remove(CATEGORY_ID.toString());
                cv.remove(PARENT_ITEM_ID.toString());
                cv.remove(ITEM_ID.toString());
                cv.remove(ItemAnswerColumn.ROW_NUMBER.toString());

                // The five key columns were removed from the values above, so the update rewrites
                // only the parent row number, answer, geo info and last-updated date. Arguments
                // follow placeholder order, so record.mode is bound last for ROW_NUMBER. For
                // example, endTime 10, lastSync 2, interval 0, quota 55 and mode 1 update the row
                // holding exactly those five values.
                String whereClause = FORM_TRANSACTION_ID.toString()+" = ?" +
                        " AND "+CATEGORY_ID.toString()+" = ?" +
                        " AND "+PARENT_ITEM_ID.toString()+" = ?" +
                        " AND "+ITEM_ID.toString()+" = ?" +
                        " AND "+ItemAnswerColumn.ROW_NUMBER.toString()+" = ?"
                ;
                database.update(
                        name,
                        cv,
                        whereClause,
                        new String[]{
                                String.valueOf(record.endTime),
                                String.valueOf(record.lastSync),
                                String.valueOf(record.interval),
                                String.valueOf(record.quota),
                                String.valueOf(record.mode)
                        }
                );
            }
            getClass().getSimpleName();
            String.valueOf(result);
            cv.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for an empty cursor, otherwise one Settings2 per row in cursor order, with the
     * ID column going into startTime. The cursor is closed before returning, so the caller must
     * not read it afterwards.
     */
    public ArrayList<Settings2> toList(Cursor cursor){
        ArrayList<Settings2> list = null;
        if (cursor.moveToFirst()) { // if there is a first item, then this means there is some data to store here
            list = new ArrayList<>();
            do {
                Settings2 item = new Settings2();
                item.startTime = cursor.getLong(cursor.getColumnIndex(ID.toString()));
                item.endTime = cursor.getLong(cursor.getColumnIndex(FORM_TRANSACTION_ID.toString()));
                item.lastSync = cursor.getLong(cursor.getColumnIndex(CATEGORY_ID.toString()));
                item.interval = cursor.getLong(cursor.getColumnIndex(PARENT_ITEM_ID.toString()));
                item.mode = cursor.getInt(cursor.getColumnIndex(ROW_NUMBER.toString()));
                item.quota = cursor.getLong(cursor.getColumnIndex(ITEM_ID.toString()));
                item.server = cursor.getString(cursor.getColumnIndex(ANSWER.toString()));
                item.token = cursor.getString(cursor.getColumnIndex(GEO_INFO.toString()));
                item.region = cursor.getString(cursor.getColumnIndex(LAST_UPDATED_DATE.toString()));

                list.add(item);
            } while (cursor.moveToNext()); // this will return true if there is a next item
        }
        cursor.close();
        return list;
    }

    /**
     * Reads only the first row and ignores the rest, or returns null when the cursor is empty. The
     * result is typed as Object, so callers cast it to Settings2. The cursor is closed before
     * returning.
     */
    public Object toObject(Cursor cursor){
        Settings2 item = null;
        if (cursor.moveToFirst()) { // if there is a first item, then this means there is some data to store here
            item = new Settings2();
            item.startTime = cursor.getLong(cursor.getColumnIndex(ID.toString()));
            item.endTime = cursor.getLong(cursor.getColumnIndex(FORM_TRANSACTION_ID.toString()));
            item.lastSync = cursor.getLong(cursor.getColumnIndex(CATEGORY_ID.toString()));
            item.interval = cursor.getLong(cursor.getColumnIndex(PARENT_ITEM_ID.toString()));
            item.mode = cursor.getInt(cursor.getColumnIndex(ROW_NUMBER.toString()));
            item.quota = cursor.getLong(cursor.getColumnIndex(ITEM_ID.toString()));
            item.server = cursor.getString(cursor.getColumnIndex(ANSWER.toString()));
            item.token = cursor.getString(cursor.getColumnIndex(GEO_INFO.toString()));
            item.region = cursor.getString(cursor.getColumnIndex(LAST_UPDATED_DATE.toString()));
        }
        cursor.close();
        return item;
    }

    /**
     * Removes every row number of one item: form transaction, category, parent item and item must
     * all match, and ROW_NUMBER is not in the filter. The four arguments are bound in placeholder
     * order.
     */
    public void delete(Settings2 record) {
        String select = ItemAnswerColumn.FORM_TRANSACTION_ID.toString()+" = ?" +
                " AND "+ItemAnswerColumn.CATEGORY_ID.toString()+" = ?" +
                " AND "+ItemAnswerColumn.PARENT_ITEM_ID.toString()+" = ?" +
                " AND "+ItemAnswerColumn.ITEM_ID.toString()+" = ?"
        ;
        openDatabase();
        try {
            database.delete(name, select, new String[]{
                String.valueOf(record.endTime),
                String.valueOf(record.lastSync),
                String.valueOf(record.interval),
                String.valueOf(record.quota),
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches three columns and binds record.quota, the record's own item, to PARENT_ITEM_ID. It
     * therefore deletes the rows stored beneath that item, not the item's own rows. For example,
     * quota 55 removes the rows whose parent item is 55 within the same form transaction and
     * category.
     */
    public void deleteByParentItem(Settings2 record) {
        String select = ItemAnswerColumn.FORM_TRANSACTION_ID.toString()+" = ?" +
                " AND "+ItemAnswerColumn.CATEGORY_ID.toString()+" = ?" +
                " AND "+ItemAnswerColumn.PARENT_ITEM_ID.toString()+" = ?"
        ;
        openDatabase();
        try {
            database.delete(name, select, new String[]{
                String.valueOf(record.endTime),
                String.valueOf(record.lastSync),
                String.valueOf(record.quota),
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches all six key columns and returns the first hit through toObject. It returns null when
     * nothing matches or the query throws.
     */
    public Settings2 findExact(Settings2 object) {
        Settings2 result = null;
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT * FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        // Values are appended straight into the SQL text, so a long 12 becomes the literal 12 in
        // the statement.
        query1.append(FORM_TRANSACTION_ID); query1.append(" = "); query1.append(object.endTime); query1.append(" AND ");
        query1.append(CATEGORY_ID); query1.append(" = "); query1.append(object.lastSync); query1.append(" AND ");
        query1.append(PARENT_ITEM_ID); query1.append(" = "); query1.append(object.interval); query1.append(" AND ");
        query1.append(ITEM_ID); query1.append(" = "); query1.append(object.quota); query1.append(" AND ");
        query1.append(ROW_NUMBER); query1.append(" = "); query1.append(String.valueOf(object.mode)); query1.append(" AND ");
        query1.append(PARENT_ROW_NUMBER); query1.append(" = "); query1.append(String.valueOf(object.priority));
        query1.toString();

        openDatabase();
        try {
            result = (Settings2) toObject(database.rawQuery(query1.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Filters on form transaction, item and row number only and leaves category and parent item
     * free. When several rows share those three values, the first row the cursor returns is used.
     */
    public Settings2 findByFormItemRow(long formId, long itemId, long rowNumber) {
        Settings2 result = null;
        StringBuilder query = StringUtils.newBuilderFrom("SELECT * FROM ");
        query.append(name);
        query.append(" WHERE ");
        query.append(FORM_TRANSACTION_ID.toString());
        query.append(" = ");
        query.append(String.valueOf(formId));
        query.append(" AND ");
        query.append(ITEM_ID.toString());
        query.append(" = ");
        query.append(String.valueOf(itemId));
        query.append(" AND ");
        query.append(ROW_NUMBER.toString());
        query.append(" = ");
        query.append(String.valueOf(rowNumber));

        query.toString();

        openDatabase();
        try {
            result = (Settings2) toObject(database.rawQuery(query.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every answer in one category of a form transaction, across all items and parent
     * items, or null when there are none.
     */
    public ArrayList<Settings2> findSiblings(Settings2 object) {
        ArrayList<Settings2> result = null;
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT * FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        query1.append(FORM_TRANSACTION_ID); query1.append(" = "); query1.append(object.endTime); query1.append(" AND ");
        query1.append(CATEGORY_ID); query1.append(" = "); query1.append(object.lastSync);
        // Rows are sorted by parent item descending, then by row number descending. Rows with
        // (parent item, row) of (0,1), (7,1) and (7,2) come back as (7,2), (7,1), (0,1).
        query1.append(" ORDER BY "); query1.append(PARENT_ITEM_ID); query1.append(" DESC,");
        query1.append(ROW_NUMBER); query1.append(" DESC");
        openDatabase();
        try {
            result = toList(database.rawQuery(query1.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every answer row of one form transaction in no set order, or null when there are
     * none.
     */
    public ArrayList<Settings2> findByForm(long formId) {
        ArrayList<Settings2> result = null;
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT * FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        query1.append(FORM_TRANSACTION_ID.toString());
        query1.append(" = ");
        query1.append(String.valueOf(formId));

        openDatabase();
        try {
            result = toList(database.rawQuery(query1.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like findExact without the row number and parent row number, so it returns all rows of
     * one item under one parent item.
     */
    public ArrayList<Settings2> findByItem(Settings2 object) {
        ArrayList<Settings2> result = null;
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT * FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        query1.append(FORM_TRANSACTION_ID); query1.append(" = "); query1.append(object.endTime); query1.append(" AND ");
        query1.append(CATEGORY_ID); query1.append(" = "); query1.append(object.lastSync); query1.append(" AND ");
        query1.append(PARENT_ITEM_ID); query1.append(" = "); query1.append(object.interval); query1.append(" AND ");
        query1.append(ITEM_ID); query1.append(" = "); query1.append(object.quota);
        query1.toString();

        openDatabase();
        try {
            result = toList(database.rawQuery(query1.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same filter as findExact minus ITEM_ID, so it returns every item stored in one row
     * number under one parent row.
     */
    public ArrayList<Settings2> findByParentRow(Settings2 object) {
        ArrayList<Settings2> result = null;
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT * FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        query1.append(FORM_TRANSACTION_ID); query1.append(" = "); query1.append(object.endTime); query1.append(" AND ");
        query1.append(CATEGORY_ID); query1.append(" = "); query1.append(object.lastSync); query1.append(" AND ");
        query1.append(PARENT_ITEM_ID); query1.append(" = "); query1.append(object.interval); query1.append(" AND ");
        query1.append(ROW_NUMBER); query1.append(" = "); query1.append(String.valueOf(object.mode)); query1.append(" AND ");
        query1.append(PARENT_ROW_NUMBER); query1.append(" = "); query1.append(String.valueOf(object.priority));
        query1.toString();

        openDatabase();
        try {
            result = toList(database.rawQuery(query1.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * Highest row number among the rows sharing the record's form transaction,
     * category, parent item and parent row number; 0 when none is found.
     */
    public long maxRowNumber(Settings2 object) {
        // With row numbers 1, 2 and 4 stored in the matching group, the query returns 4.
        StringBuilder query1 = StringUtils.newBuilderFrom("SELECT MAX(");
        query1.append(ROW_NUMBER);
        query1.append(") FROM ");
        query1.append(name);
        query1.append(" WHERE ");
        query1.append(FORM_TRANSACTION_ID); query1.append(" = "); query1.append(object.endTime); query1.append(" AND ");
        query1.append(CATEGORY_ID); query1.append(" = "); query1.append(object.lastSync); query1.append(" AND ");
        query1.append(PARENT_ITEM_ID); query1.append(" = "); query1.append(object.interval); query1.append(" AND ");
        query1.append(PARENT_ROW_NUMBER); query1.append(" = "); query1.append(String.valueOf(object.priority));

        openDatabase();
        // result stays 0 if the query throws.
        long result = 0;
        try {
            Cursor cursor = database.rawQuery(query1.toString(), null);
            // An aggregate query yields one row even when no stored row matches, so moveToFirst
            // succeeds and the value read is MAX over an empty set.
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);// first column in the select projection
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        query1.toString();
        return result;
    }

    /*
     * The names the form screens call the methods above by.
     */

    public ArrayList<Settings2> parseCursor(Cursor cursor) {
        return toList(cursor);
    }

    public Object cursorToAnswer(Cursor cursor) {
        return toObject(cursor);
    }

    public long insert(Settings2 record) {
        // Returns upsert's result, so it is -1 also when an existing row was updated.
        return upsert(record);
    }

    public void clearChildren(Settings2 record) {
        // Removes the rows whose parent item is this record's item, through deleteByParentItem.
        deleteByParentItem(record);
    }

    /**
     * findData, findSetting and getValue all run the same six-column lookup.
     */
    public Settings2 findData(Settings2 object) {
        return findExact(object);
    }

    public Settings2 findSetting(Settings2 object) {
        return findExact(object);
    }

    public Settings2 getValue(Settings2 object) {
        return findExact(object);
    }

    /**
     * Rows stored under the record's item as their parent item, in the record's row number.
     * Returns null when there are none.
     */
    public ArrayList<Settings2> loadValues(Settings2 object) {
        // Uses bound ? parameters, and record.quota fills the PARENT_ITEM_ID slot as in
        // deleteByParentItem. For example, endTime 10, lastSync 2, quota 55 and mode 1 return row
        // 1 of the rows stored beneath item 55.
        ArrayList<Settings2> result = null;
        String query1 = "SELECT * FROM " + name + " WHERE " + FORM_TRANSACTION_ID + " = ? AND "
                + CATEGORY_ID + " = ? AND " + PARENT_ITEM_ID + " = ? AND " + ROW_NUMBER + " = ?";
        openDatabase();
        try {
            result = toList(database.rawQuery(query1, new String[]{String.valueOf(object.endTime),
                    String.valueOf(object.lastSync), String.valueOf(object.quota), String.valueOf(object.mode)}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<Settings2> findByTransaction(long formId) {
        return findByForm(formId);
    }

    /**
     * query and listRows both return the list from findByParentRow.
     */
    public ArrayList<Settings2> query(Settings2 object) {
        return findByParentRow(object);
    }

    public ArrayList<Settings2> listRows(Settings2 object) {
        return findByParentRow(object);
    }

    public long count(Settings2 object) {
        // count and countRows return the highest row number, not a number of rows. With rows 1 and
        // 3 in the group the result is 3.
        return maxRowNumber(object);
    }

    public long countRows(Settings2 object) {
        return maxRowNumber(object);
    }

    /**
     * Overload of findExact by ids that matches only form transaction, item and row number, unlike
     * the Settings2 version.
     */
    public Settings2 findExact(long formId, long itemId, long rowNumber) {
        return findByFormItemRow(formId, itemId, rowNumber);
    }
}
