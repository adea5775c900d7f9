/*
 * Room DAO that loads all stock_inventory rows as DailySellout objects.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.DailySellout

@Dao
abstract class StockDao  : BaseEntityDao<DailySellout>() {
    @Query("SELECT * FROM stock_inventory")
    abstract fun getAll(): List<DailySellout>
}
