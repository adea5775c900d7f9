/*
 * Room DAO for the header table: it lists all rows or looks up one row's id by its code.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.HeaderEntity

@Dao
abstract class HeaderDao : BaseEntityDao<HeaderEntity>() {
    @Query("SELECT * FROM header")
    abstract fun getAll(): List<HeaderEntity>

    /**
     * LIMIT 1 picks a single match when several rows share a code.
     */
    @Query("SELECT id FROM header WHERE code = :code LIMIT 1")
    abstract fun findIdByCode(code: String): Long
}
