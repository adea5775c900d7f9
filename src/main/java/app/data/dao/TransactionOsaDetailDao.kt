package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail

@Dao
abstract class TransactionOsaDetailDao {
    @Query("SELECT * FROM transaction_osa_detail")
    abstract fun getAll(): List<TransactionOsaDetail>

    /**
     * REPLACE overwrites any existing detail with the same key. The whole list goes in one call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(details: List<TransactionOsaDetail?>?)

    /**
     * The detail rows of one OSA header, the ones the OSA sync nests under it.
     */
    @Query("SELECT * FROM transaction_osa_detail WHERE header_id = :headerId")
    abstract fun getDetailsByHeaderId(headerId: Long): List<TransactionOsaDetail>
}
