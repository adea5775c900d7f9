/*
 * Reads and writes app_updates rows keyed by id, plus the count of loaded_items row 2.
 */
package app.attendance.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PreferenceDao {
    // ---------------------------------------------
    // STORE LOAD/VERSION CHECKS
    // ---------------------------------------------
    @Query("SELECT version FROM app_updates WHERE id = 1")
    fun getVersion(): Int

    @get:Query("SELECT count FROM loaded_items WHERE id = 2")
    val count: Int

    @Query("SELECT value FROM app_updates WHERE id = :id")
    fun readLong(id: String): Long

    /**
     * Upsert: OR REPLACE deletes any row whose id clashes, then inserts the new value.
     */
    @Query("INSERT OR REPLACE INTO app_updates(id, value) VALUES(:id, :value)")
    fun writeLong(id: String, value: Long)

    @Query("SELECT value FROM app_updates WHERE id = :id")
    fun readTimestamp(id: String): Long
}
