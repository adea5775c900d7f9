package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

@Dao
abstract class TransactionOsaHeaderDao {
    @Query("SELECT * FROM transaction_osa_header")
    abstract fun getAll(): List<TransactionOsaHeader?>?


    @Query("SELECT * FROM transaction_osa_header WHERE status = 0")
    abstract fun getPending(): List<TransactionOsaHeader>

    //Fetches all of the pending transaction count
    @Query("SELECT COUNT(*) from transaction_osa_header WHERE status = 0")
    abstract fun count(): Long

    /**
     * Returns the rowid of the inserted row. REPLACE first deletes any row with a clashing key, so
     * the header is re-inserted rather than updated in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(header: TransactionOsaHeader?): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(transaction: List<TransactionOsaHeader?>?)

    /** Headers sync has still to send (the dashboard's unsent data), re-read on every change. */
    abstract fun observeUnsent(): androidx.lifecycle.LiveData<List<TransactionOsaHeader>>
}
