package app.sync.coroutines.prefs

import com.peldato.data.cache.PplusDb

/**
 * The version of a table saved by the last sync that downloaded it (app_data_version), 0 when it was never synced.
 */
fun PplusDb.getSavedVersion(tableName: String): Long =
    query("SELECT version FROM app_data_version WHERE table_name = ?", arrayOf(tableName)).use {
        if (it.moveToFirst()) it.getLong(0) else 0L
    }
