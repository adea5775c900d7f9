package app.data.dao

import android.content.Context
import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.CycleSummary
import app.inventory.model.SelloutDetail
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader

@Dao
abstract class SelloutHeaderDao : BaseEntityDao<SelloutTransactionHeader>() {
    /**
     * Newest first by created_at_millis.
     */
    @Query("SELECT * FROM transaction_sellout_header ORDER BY created_at_millis DESC")
    abstract fun getAll(): List<SelloutTransactionHeader>

    // Fetches all of the pending transaction
    @Query("SELECT * FROM transaction_sellout_header WHERE status = 0 ORDER BY created_at_millis DESC")
    abstract fun getPending(): List<SelloutTransactionHeader>

    //Fetches all of the pending transaction count
    @Query("SELECT COUNT(*) from transaction_sellout_header WHERE status = 0")
    abstract fun count(): Long

    /**
     * Arguments bind by name, so their order need not match the SQL. A null code or cycle code
     * matches no row, because = NULL is never true. No match gives null.
     */
    @Query("SELECT * FROM transaction_sellout_header WHERE cycle_code = :cycleCode AND code = :code LIMIT 1")
    abstract fun findByCodes(code: String?, cycleCode: String?): SelloutTransactionHeader?

    @Query("SELECT COALESCE(SUM(total_price), 0) FROM transaction_sellout_detail WHERE header_id = :headerId AND status = :status")
    abstract fun sumPrice(headerId: Long, status: Int): Double

    abstract fun saveSummaries(context: Context, summaries: List<CycleSummary>)

    // Fetches the details of a sellout header
    @Query("SELECT * FROM transaction_sellout_detail WHERE header_id = :headerId")
    abstract fun getDetails(headerId: Long): List<SelloutDetail>

    // Highest stored version of transaction_sellout_header, 0 when empty (sent by the inventory sync)
    @Query("SELECT version FROM transaction_sellout_header ORDER BY version DESC LIMIT 1")
    abstract fun getLastVersion(): Long
}
