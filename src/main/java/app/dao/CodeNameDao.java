/*
 * Reads rows of the table named in the constructor into Tag objects, by numeric ID, by CODE, or as
 * a whole list ordered by the SEQUENCE column. Each finder builds its SQL, calls openDatabase
 * before using the inherited database field, and hands the cursor to readItem or readList, which
 * map the columns and close the cursor.
 */
package app.dao;

import android.content.Context;

import java.util.ArrayList;

import app.database.DatabaseHolder;
import app.model2.Tag;
import app.survey.schema.FormColumn;
import app.util3.StringUtils;
import net.sqlcipher.Cursor;

public class CodeNameDao extends DatabaseHolder  {

	public CodeNameDao(Context context) {
		this.context = context;
		this.name = "i";
	}

	/**
	 * Maps every row to a Tag: key from ID, name from CODE and color from NAME. An empty result
	 * gives null rather than an empty list, and the cursor is closed in both cases.
	 */
	public ArrayList<Tag> readList(Cursor cursor) {
		ArrayList<Tag> list = null;
		if (cursor.moveToFirst()) {
			list = new ArrayList<Tag>();
			do {
				Tag item = new Tag();
				item.key = cursor.getLong(cursor.getColumnIndex(FormColumn.ID.toString()));
				item.name = cursor.getString(cursor.getColumnIndex(FormColumn.CODE.toString()));
				item.color = cursor.getString(cursor.getColumnIndex(FormColumn.NAME.toString()));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Uses the same mapping as readList but reads only the first row, so any further matches are
	 * ignored; no rows gives null.
	 */
	public Object readItem(Cursor cursor) {
		Tag item = null;
		if (cursor.moveToFirst()) {
			item = new Tag();
			item.key = cursor.getLong(cursor.getColumnIndex(FormColumn.ID.toString()));
			item.name = cursor.getString(cursor.getColumnIndex(FormColumn.CODE.toString()));
			item.color = cursor.getString(cursor.getColumnIndex(FormColumn.NAME.toString()));
		}
		cursor.close();
		return item;
	}

	/**
	 * Any exception from the query or the mapping is printed and swallowed, so callers see null
	 * both for "not found" and for a failure.
	 */
	public Object findById(Object id) {
		String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
		.append(this.name).append(" WHERE ").append(FormColumn.ID.toString()).append(" = ").append(String.valueOf(id)).toString();
		this.openDatabase();
		Tag count = null;
		try {
			count = (Tag) readItem(this.database.rawQuery(sql, null));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	public ArrayList<Tag> findAll() {
		String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
				.append(this.name).append(" ORDER BY SEQUENCE ASC").toString();
		this.openDatabase();
		ArrayList<Tag> list = null;
		try {
			Cursor cursor = this.database.rawQuery(sql, null);
			list = readList(cursor);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	public Tag findByCode(String code) {
		String sql = StringUtils.newBuilderFrom("SELECT * FROM ")
		.append(this.name).append(" WHERE ")
		.append(FormColumn.CODE.toString()).append(" = ")
		.append("?").toString();
		this.openDatabase();
		Tag count = null;
		try {
			count = (Tag) readItem(this.database.rawQuery(sql, new String[]{String.valueOf(code)}));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

}
