/*
 * Looks up one stored value in the table named in the constructor by selecting the VALUE column
 * for a given form ID and code. The code is bound as a parameter and the form ID is written into
 * the SQL as a number.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseHolder;
import app.survey.schema.FormPropertyColumn;
import app.util3.StringUtils;

public class FormValueDao extends DatabaseHolder {

    public FormValueDao(Context context) {
        this.context = context;
        this.name = "g";
    }

    public Object getValue(long formId, String code) {

        String sql = StringUtils.newBuilderFrom("SELECT VALUE FROM ").append(this.name)
                .append(" WHERE ")
                .append(FormPropertyColumn.CODE.toString())
                .append(" = ")
                .append("?")
                .append(" AND ").append(FormPropertyColumn.FORM_ID.toString())
                .append(" = ").append(String.valueOf(formId)).toString();
        this.openDatabase();
        String value = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, new String[]{String.valueOf(code)});
            // Only the first matching row is read. The query selects just VALUE, so column 0 and
            // the VALUE index are the same column, and an empty string is returned as null.
            if (cursor.moveToFirst()) {
                value = (cursor.getString(cursor
                        .getColumnIndex("VALUE")).length() > 0 ? String
                        .valueOf(cursor
                                .getString(0))
                        : null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

}
