package app.data

import androidx.sqlite.db.SimpleSQLiteQuery
import app.util3.StringUtils
import com.peldato.data.cache.PplusDb

class DatabaseRekeyTask(private val database: PplusDb, private val key: String) :
    Runnable {
    override fun run() {
        // Single quotes in the key are doubled, so a key like a'b is sent as 'a''b' inside the
        // quoted literal.
        database.openHelper.writableDatabase.query(
            SimpleSQLiteQuery(
                StringUtils.appendTwoStrings(
                    StringUtils.newBuilderFrom(
                        "PRAGMA rekey = '",
                    ), key.replace("'", "''"), "';"
                ),
                arrayOf<Any?>()
            )
        ).close()
    }
}
