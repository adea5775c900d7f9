/*
 * Exposes the dashboard's data as LiveData. Some properties return the statistics DAO's streams
 * unchanged. The others map the unsent rows from each inventory transaction table into display
 * models, looking up each row's owner name and cycle text in the inventory database. The
 * attendanceSummaries property instead rewrites each record's date as a readable string. Every
 * getter builds a new LiveData chain each time it is read, so callers should keep the returned
 * object rather than read the property again.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.attendance.dao.ItineraryScheduleDao
import app.attendance.dao.StatisticsDao
import app.dashboard.model.UnsentInventoryTransaction
import app.timekeeping.model.AttendanceEntry
import app.timekeeping.model.ChangeRequestItem
import app.timekeeping.model.DashboardAlert
import app.timekeeping.model.DashboardSummary
import app.timekeeping.model.NotCarriedItem
import app.util.helpers.AppUtils.formatDate
import app.util.helpers.AppUtils.parseDate
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

class DashboardRepositoryImpl(
    private val dashboardDao: StatisticsDao,
    private val scheduleRequestDao: ItineraryScheduleDao,
    private val psmDb: InventoryModuleDatabase
) : DashboardLiveDataSource{
    override val dailyAttendanceRecords: LiveData<List<AttendanceEntry>> get() {
        return dashboardDao.observeTasks()
    }

    override val dailyStoreRecords: LiveData<List<DashboardSummary>> get() {
        return dashboardDao.observeNotes()
    }

    /**
     * Maps share-of-shelf headers with typeId fixed at -1. No transaction date is passed, so a
     * cycle that is not found shows "Unknown Cycle" for both cycle and date.
     */
    override val callActivities: LiveData<List<UnsentInventoryTransaction>> get() {
        return psmDb.getTransactionShareOfShelfHeaderDao().observeUnsent()
            .map { tlist -> tlist
                .map {data->
                    UnsentInventoryTransaction(
                        headerId = data.id,
                        typeId = -1,
                        cycleId = data.cycleId,
                        ownerId = data.ownerId,
                        cycle = getCycleDescription(data.cycleId, null),
                        owner = getOwnerName(data.ownerId),
                        date = getCycleDate(data.cycleId,null)
                    )
                }

            }
    }

    /**
     * Edits each record's date in place and emits the same objects. The branch depends on
     * requestType, and any timestamp that fails to parse keeps its raw text.
     */
    override val attendanceSummaries: LiveData<List<ChangeRequestItem>> get() {
        return dashboardDao.observeRecords().map {list ->list.
            map {
                // 0: swap request, 1: change request, otherwise a single date
                if (it.requestType == 0) {
                    // Formats the from and to dates separately and joins them with " <-> ".
                    val x = scheduleRequestDao.findScheduleById(it.id)
                    it.date = "${parseDate(x.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getFromDate()
                        } <-> ${parseDate(x.getToDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getToDate()}"
                }else if(it.requestType == 1){
                    val x = scheduleRequestDao.findItineraryById(it.id)
                    // With no end date, or an end equal to the start, this gives one formatted
                    // start date, and otherwise "start - end". The equality check compares raw
                    // strings, so the same instant written two ways still yields a range.
                    it.date = if(x.getEndDate() == null)  parseDate(x.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getStartDate()
                    else if(x.getStartDate() == x.getEndDate()) parseDate(x.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getStartDate()
                    else "${parseDate(x.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getStartDate()} - ${parseDate(x.getEndDate()!!,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: x.getEndDate()!!}"
                }else{
                    // A null date becomes an empty string first, so the result is never null.
                    val date = it.date.orEmpty()
                    it.date = parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        ?.let { it1 -> formatDate(it1, "MMM dd, yyyy") } ?: date
                }
                // Returns the mutated input item, not a copy.
                it
            }
        }
    }


    override val storeSummaries: LiveData<List<DashboardAlert>> get() {
        return dashboardDao.observeAlerts()
    }

    /**
     * A null cycleId is stored as -1, but the lookups still receive the original null, so they
     * fall back to "Unknown Cycle".
     */
    override val callSummaries: LiveData<List<UnsentInventoryTransaction>> get() {
        return psmDb.getTransactionNearExpiryHeaderDao().observeUnsent()
            .map { tlist-> tlist.map {data->
                UnsentInventoryTransaction(
                    headerId = data.id,
                    typeId = -1,
                    cycleId = data.cycleId?:-1,
                    ownerId = data.ownerId,
                    cycle = getCycleDescription(data.cycleId,null),
                    owner = getOwnerName(data.ownerId),
                    date = getCycleDate(data.cycleId,null)
                )
            } }
    }

    /**
     * Builds one NotCarriedItem per unsent not-carried row, with two extra database lookups per
     * row.
     */
    override val weeklyStoreRecords: LiveData<List<NotCarriedItem>> get() {
        // itemName is the item's short name looked up by itemId.
        return psmDb.getTransactionNotCarriedDao().observeUnsent().map {ilist->
            ilist.map {data ->
                NotCarriedItem(
                    id = data.id,
                    itemId = data.itemId,
                    ownerId = data.ownerId,
                    ownerName = getOwnerName(data.ownerId),
                    itemName = psmDb.getInventoryTypeDao().getNameById(data.itemId)
                )
            }

        }
    }

    /**
     * OSA headers pass transactionDate, so when the cycle is missing both cycle and date show that
     * date instead of "Unknown Cycle".
     */
    override val weeklyCallActivities: LiveData<List<UnsentInventoryTransaction>> get() {
        return psmDb.getTransactionOsaHeaderDao().observeUnsent()
            .map { ostlist -> ostlist
                .map {data ->
                    UnsentInventoryTransaction(
                        headerId = data.id,
                        typeId = -1,
                        cycleId = data.cycleId ?: -1,
                        ownerId = data.ownerId,
                        cycle = getCycleDescription(data.cycleId, data.transactionDate),
                        owner = getOwnerName(data.ownerId),
                        date = getCycleDate(data.cycleId, data.transactionDate)
                    )
                }
            }

        }

    /**
     * This is the only mapping that copies a real typeId, taken from inventoryTypeId.
     */
    override val weeklyAttendanceActivities: LiveData<List<UnsentInventoryTransaction>> get() {
        return psmDb.getTransactionHeaderDao().observeUnsent()
            .map { tlist-> tlist.map {data ->
                UnsentInventoryTransaction(
                    headerId = data.id,
                    typeId = data.inventoryTypeId,
                    cycleId = data.cycleId?:-1,
                    ownerId = data.ownerId,
                    cycle = getCycleDescription(data.cycleId, data.transactionDate),
                    owner = getOwnerName(data.ownerId),
                    date = getCycleDate(data.cycleId, data.transactionDate))
            }}
    }

    /**
     * Passes "Unknown Store" to the owner DAO together with the id.
     */
    private fun getOwnerName(ownerId: Long): String{
        return psmDb.getOwnerDao().getValueByIdAndField(ownerId, "Unknown Store")
    }

    /**
     * Tries the cycle name first, then the given date, then "Unknown Cycle". For example, a
     * missing cycle with date null gives "Unknown Cycle".
     */
    fun getCycleDescription(cycleId: Long?, date: String?): String {
        val data: String? = psmDb.getCycleDao().getNameById(cycleId)
        return data ?: date ?: "Unknown Cycle"
    }
    /**
     * Uses the same fallback chain as getCycleDescription but starts from the cycle's start date,
     * so a missing cycle also yields "Unknown Cycle" here.
     */
    fun getCycleDate(cycleId: Long?, date: String?): String {
        val data: String? = psmDb.getCycleDao().getStartDateById(cycleId)
        return data ?: date ?: "Unknown Cycle"
    }
}
