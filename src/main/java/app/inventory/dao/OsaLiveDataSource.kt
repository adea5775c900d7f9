/*
 * Declares read access to transaction headers by id: four methods return LiveData that observers
 * watch for one header of a given kind, and one returns a transaction label as a plain String.
 */
package app.inventory.dao

import androidx.lifecycle.LiveData
import app.inventory.model.InventoryTransaction
import app.inventory.model.TransactionHeader
import com.zalvolia.inventorymoduleapi.entity.ShareOfShelfTransactionHeader
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

interface OsaLiveDataSource {
    fun getLiveHeader(id: Long): LiveData<TransactionOsaHeader>
    fun getLiveTransactionHeader(id: Long): LiveData<InventoryTransaction>
    fun getLiveNearExpiryHeader(id: Long): LiveData<TransactionHeader>
    fun getLiveShareOfShelfHeader(id: Long): LiveData<ShareOfShelfTransactionHeader>
    fun getTransactionLabel(id: Long): String
}
