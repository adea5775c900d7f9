/*
 * Room DAO reading the cycle table; getAll loads every row at once, in no set order.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.CycleEntity

@Dao
abstract class CycleDao : BaseEntityDao<CycleEntity>() {
    @Query("SELECT * FROM cycle")
    abstract fun getAll(): List<CycleEntity>
}
