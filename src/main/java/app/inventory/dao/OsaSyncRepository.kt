/*
 * Declares sync access for voided transaction list items: four LiveData lists, each filtered by
 * user and cycle, and four operations that act on one item by its id within a cycle.
 */
package app.inventory.dao

import androidx.lifecycle.LiveData
import app.data.ui.VoidedTransactionListItem

interface OsaSyncRepository {

    fun getLiveStatusA(userId: Long, cycleId: Long): LiveData<List<VoidedTransactionListItem>>
    fun getLiveStatusB(userId: Long, cycleId: Long): LiveData<List<VoidedTransactionListItem>>
    fun getLiveStatusC(userId: Long, cycleId: Long): LiveData<List<VoidedTransactionListItem>>
    fun getLiveStatusD(userId: Long, cycleId: Long): LiveData<List<VoidedTransactionListItem>>
    fun markSynced(id: Long, cycleId: Long)
    fun updateSyncStatus(id: Long, cycleId: Long)
    fun deleteStatus(id: Long, cycleId: Long)
    fun resetStatus(id: Long, cycleId: Long)
}
