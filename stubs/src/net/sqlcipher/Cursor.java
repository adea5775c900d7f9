/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor. SQLCipher's native library does not load on the
 * JVM (Robolectric), so the app's SQLCipher calls are handed on to Android's own SQLite; this is the
 * cursor type those calls return. Only what the app uses: it is an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
