/*
 * Stand-in for SQLCipher's net.sqlcipher.CursorWrapper: a net.sqlcipher.Cursor over the
 * android.database.Cursor that Android's SQLite returns (see net.sqlcipher.database.SQLiteDatabase).
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
