package app.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base class for data access objects that work on the shared encrypted database.
 */

public abstract class DatabaseHolder {
	/**
	 * Set by openDatabase; if opening throws, it keeps its previous value, which may be null.
	 */
	public SQLiteDatabase database;
	public String name;
	public Context context;

	public void openDatabase() {
		try {
			database = PocketDatabaseHelper.getInstance(context).getWritableDatabase();

		} catch (Exception e) {
			String message = e.toString();
		}
	}

	/** The name the form screens call openDatabase by. */
	public void open() {
		openDatabase();
	}
}
