/*
 * Declares the observable lists a dashboard reads, each exposed as LiveData so observers get
 * updates when the backing list changes; it fixes only each stream's element type, not how the
 * lists are produced.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import app.dashboard.model.UnsentInventoryTransaction
import app.timekeeping.model.AttendanceEntry
import app.timekeeping.model.ChangeRequestItem
import app.timekeeping.model.DashboardAlert
import app.timekeeping.model.DashboardSummary
import app.timekeeping.model.NotCarriedItem

interface DashboardLiveDataSource {
    val dailyAttendanceRecords: LiveData<List<AttendanceEntry>>
    val dailyStoreRecords: LiveData<List<DashboardSummary>>
    /**
     * callActivities, callSummaries, weeklyCallActivities and weeklyAttendanceActivities all carry
     * UnsentInventoryTransaction elements, so type alone cannot tell them apart.
     */
    val callActivities: LiveData<List<UnsentInventoryTransaction>>
    val attendanceSummaries: LiveData<List<ChangeRequestItem>>
    val storeSummaries: LiveData<List<DashboardAlert>>
    val callSummaries: LiveData<List<UnsentInventoryTransaction>>
    val weeklyStoreRecords: LiveData<List<NotCarriedItem>>
    val weeklyCallActivities: LiveData<List<UnsentInventoryTransaction>>
    val weeklyAttendanceActivities: LiveData<List<UnsentInventoryTransaction>>
}
