/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory, the Room open-helper factory
 * keyed with a passphrase. SQLCipher's native library does not load on the JVM (Robolectric), so
 * the factory hands on to androidx.sqlite's framework helper over Android's SQLite. The passphrase
 * is accepted and not applied: files are not encrypted here, and PRAGMA key/rekey statements are
 * ignored by plain SQLite.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
