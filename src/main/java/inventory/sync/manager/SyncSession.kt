package inventory.sync.manager

import app.cache2.CacheEntry
import java.util.LinkedList
import java.util.Queue

/**
 * SyncSession: Holds the tables queued for one inventory sync run, together with the
 * session name and an optional proxy configuration for the requests.
 */
class SyncSession(val sessionName: String) {
    /** Base URL of the inventory API: the INVENTORY_HOST setting, set by the sync job. */
    var host: String = DEFAULT_HOST

    /** Optional proxy configuration used for sync requests. */
    var syncConfig: Proxy? = null

    /** Queue of tables pending synchronization (FIFO). */
    val pendingSyncs: Queue<CacheEntry> = LinkedList()

    /** List of sync tables. */
    val syncList = ArrayList<CacheEntry>()

    // Returns true if added, false otherwise.
    fun enqueueSync(id: Int, sessionId: String, tableName: String, lastModified: Long, attempts: Int): Boolean {
        // Create a new CacheEntry object with the specified parameters
        val syncEntry = CacheEntry(
            id,
            sessionId,
            host + tableName,
            1,
            lastModified,
            attempts
        )
        // The table name is appended to the base URL with no separator, and the fourth argument is
        // always 1. LinkedList.add always returns true, so this never returns false.
        return pendingSyncs.add(syncEntry)
    }

    /**
     * This matches enqueueSync but also passes the active flag into the entry.
     */
    fun enqueueSyncWithFlag(
        id: Int,
        sessionId: String,
        tableName: String,
        active: Boolean,
        lastModified: Long,
        attempts: Int
    ): Boolean {
        // Create a new CacheEntry object with the specified parameters
        val syncEntry = CacheEntry(
            id,
            sessionId,
            host + tableName,
            1,
            active,
            lastModified,
            attempts
        )
        return pendingSyncs.add(syncEntry)
    }

    companion object {
        const val DEFAULT_HOST = "https://api.inventory.example"
    }
}
