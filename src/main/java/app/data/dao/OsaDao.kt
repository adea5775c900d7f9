/*
 * Room DAO for module_owner_mappings, whose rows link a module id to an owner id; callers can list
 * every link, test whether a given pair is stored and bulk-insert new links.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.inventory.model.ModuleOwnerMapping

@Dao
abstract class OsaDao  : BaseEntityDao<ModuleOwnerMapping>() {
    @Query("SELECT * FROM module_owner_mappings")
    abstract fun getAll(): List<ModuleOwnerMapping>

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false; both ids must match on the same row.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM module_owner_mappings WHERE module_id = :moduleId AND owner_id = :ownerId)")
    abstract fun hasLink(moduleId: Long, ownerId: Long): Boolean

    /**
     * IGNORE skips each row that hits a key or unique conflict and still inserts the others.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(list: List<ModuleOwnerMapping?>?)

    @Query("SELECT EXISTS(SELECT 1 FROM module_owner_mappings WHERE module_id = :moduleId AND owner_id = :ownerId)")
    abstract fun exists(moduleId: Long, ownerId: Long): Boolean
}
