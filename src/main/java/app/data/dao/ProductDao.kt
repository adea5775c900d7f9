/*
 * Room DAO listing every product_activity_details row, mapped to SelloutTarget.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.SelloutTarget

@Dao
abstract class ProductDao : BaseEntityDao<SelloutTarget>() {
    @Query("SELECT * FROM product_activity_details")
    abstract fun getAll(): List<SelloutTarget>
}
