/*
 * Room DAO for transaction_sellout_detail rows grouped by header_id: it reads one header's rows
 * once or as LiveData, reads only their codes, or deletes all of them.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import app.inventory.model.SelloutDetail

@Dao
abstract class OsaDetailDao : BaseEntityDao<SelloutDetail>() {
    @Query("SELECT * FROM transaction_sellout_detail")
    abstract fun getAll(): List<SelloutDetail>

    /**
     * A headerId that matches no row gives an empty result.
     */
    @Query("SELECT * FROM transaction_sellout_detail WHERE header_id = :headerId")
    abstract fun getByHeaderId(headerId: Long): List<SelloutDetail>?

    @Query("SELECT * FROM transaction_sellout_detail WHERE header_id = :headerId AND status = :status")
    abstract fun observeByHeaderId(headerId: Long, status: Int): LiveData<List<SelloutDetail>>?

    @Query("DELETE FROM transaction_sellout_detail WHERE header_id = :headerId")
    abstract fun deleteByHeaderId(headerId: Long)

    /**
     * Returns one code per detail row of the header, in no set order; entries are nullable, so a
     * row without a code yields null.
     */
    @Query("SELECT code FROM transaction_sellout_detail WHERE header_id = :headerId")
    abstract fun getCodesByHeaderId(headerId: Long): List<String?>?
}
